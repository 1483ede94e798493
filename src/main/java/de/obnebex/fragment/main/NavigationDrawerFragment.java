/*
 * Provides the drawer's list, where each row shows an icon and a title. The host must call setUp
 * once the fragment's view exists, to hand over the DrawerLayout. After that, opening the drawer
 * rebuilds the items and closing it invalidates the options menu. A tap closes the drawer before
 * passing the bare position to the host's NavigationDrawerCallbacks, so sections are identified by
 * index, not by item.
 */
package de.obnebex.fragment.main;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import de.obnebex.activities.MainActivity;
import de.obnebex.adapter.pojos.NavigationDrawerObject;
import de.obnebex.main.R;

/**
 * The drawer's list of sections. Its positions are those of MainActivity's switch; the last two
 * items depend on the login state, so the list is refilled whenever the drawer opens.
 */
public class NavigationDrawerFragment extends Fragment implements AdapterView.OnItemClickListener {

    /**
     * Set in onAttach and cleared in onDetach.
     */
    private NavigationDrawerCallbacks mCallbacks;
    /**
     * This field and mFragmentContainerView are set only in setUp, which must run before the first
     * tap.
     */
    private DrawerLayout mDrawerLayout;
    private View mFragmentContainerView;
    private ArrayAdapter<NavigationDrawerObject> mAdapter;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView drawerListView = (ListView) inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
        // The layout passed to super is unused, because getView inflates rows itself.
        mAdapter = new ArrayAdapter<NavigationDrawerObject>(getActivity(), R.layout.navigation_drawer_item) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Recycled rows are reused as they are, so the item layout's root must be a
                // TextView.
                TextView view = (TextView) (convertView != null ? convertView : inflater.inflate(R.layout.navigation_drawer_item, parent, false));
                NavigationDrawerObject item = getItem(position);
                view.setText(item.title);
                // Puts the icon on the left only; 0 leaves the other three sides empty.
                view.setCompoundDrawablesWithIntrinsicBounds(item.drawableId, 0, 0, 0);
                return view;
            }
        };
        // Filled before setAdapter, so the first display already matches the login state.
        fillItems();
        drawerListView.setAdapter(mAdapter);
        drawerListView.setOnItemClickListener(this);
        return drawerListView;
    }

    private void fillItems() {
        boolean loggedIn = MainActivity.isUserLoggedIn();
        // Clearing first keeps exactly four items after each refill; each add notifies the list,
        // since ArrayAdapter notifies on change by default.
        mAdapter.clear();
        mAdapter.add(new NavigationDrawerObject(android.R.drawable.ic_menu_info_details, getString(R.string.title_news_fragment)));
        mAdapter.add(new NavigationDrawerObject(android.R.drawable.ic_menu_mapmode, getString(R.string.title_store_fragment)));
        // Position 2: settings when logged in, registration otherwise.
        mAdapter.add(loggedIn ? new NavigationDrawerObject(android.R.drawable.ic_menu_preferences, getString(R.string.settings))
                : new NavigationDrawerObject(android.R.drawable.ic_menu_add, getString(R.string.register_title)));
        // Position 3: my appointments when logged in, log in otherwise.
        mAdapter.add(loggedIn ? new NavigationDrawerObject(android.R.drawable.ic_menu_my_calendar, getString(R.string.myAppointments))
                : new NavigationDrawerObject(android.R.drawable.ic_lock_lock, getString(R.string.logIn)));
    }

    /**
     * @param fragmentId   the id of this fragment in the activity's layout
     * @param drawerLayout the DrawerLayout holding this fragment
     */
    public void setUp(int fragmentId, DrawerLayout drawerLayout) {
        mFragmentContainerView = getActivity().findViewById(fragmentId);
        mDrawerLayout = drawerLayout;
        // Replaces any listener set earlier on this layout.
        mDrawerLayout.setDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerOpened(View drawerView) {
                fillItems();
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                // the chosen section's title goes to the action bar with the rebuilt menu
                ActivityCompat.invalidateOptionsMenu(getActivity());
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The drawer is closed first; onDrawerClosed then rebuilds the menu.
        mDrawerLayout.closeDrawer(mFragmentContainerView);
        // Only the position reaches the host, so the order in fillItems must stay as it is.
        mCallbacks.onNavigationDrawerItemSelected(position);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mCallbacks = (NavigationDrawerCallbacks) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity must implement NavigationDrawerCallbacks.");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mCallbacks = null;
    }

    /**
     * Callbacks interface that all activities using this fragment must implement.
     */
    public interface NavigationDrawerCallbacks {
        /**
         * Called when an item in the navigation drawer is selected.
         */
        void onNavigationDrawerItemSelected(int position);
    }
}
