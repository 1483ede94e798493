/*
 * Shows the stores in Session.stores, read once in onCreate, and reports the tapped Store to the
 * host. On attach it notifies the host at once, before onCreate has built the list.
 */
package de.obnebex.fragment.booking;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ListView;

import de.obnebex.adapter.booking.StoreChooserAdapter;
import de.obnebex.json.Store;
import de.obnebex.session.Session;

/**
 * The first booking page when there are several stores: a tap chooses the store.
 */
public class StoreChooserFragment extends ListFragment {
    private static final String ARG_PARAM1 = "param1";

    private OnStoreChooserFragmentInteractionListener mListener;

    public static StoreChooserFragment newInstance(boolean param1) {
        StoreChooserFragment fragment = new StoreChooserFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires Session.stores to be set before this fragment is created, because its list is
        // read directly here.
        setListAdapter(new StoreChooserAdapter(Session.stores.getStores(), getActivity()));
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // Passes the Store object itself, not its id.
        mListener.onStoreChooserSelected((Store) l.getItemAtPosition(position));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host without the interface fails here at attach time, not on the first tap.
            mListener = (OnStoreChooserFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnStoreChooserFragmentInteractionListener");
        }
        // Runs only after the cast succeeds, and before this fragment's onCreate, so the host
        // cannot yet rely on the list adapter.
        mListener.onStoreChooserFragmentAttached();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public interface OnStoreChooserFragmentInteractionListener {
        void onStoreChooserFragmentAttached();

        void onStoreChooserSelected(Store store);
    }
}
