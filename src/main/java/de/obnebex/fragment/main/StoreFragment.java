/*
 * Lists the stores from Session.stores, reports a tapped Store to the host and, on attach, tells
 * the host it is shown. If Session.stores is null at creation, no adapter is set and the
 * ListFragment keeps showing its progress indicator.
 */
package de.obnebex.fragment.main;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ListView;

import de.obnebex.adapter.StoreAdapter;
import de.obnebex.json.Store;
import de.obnebex.session.Session;

/**
 * The stores with their pictures, gallery and opening hours.
 */
public class StoreFragment extends ListFragment {
    private static final String ARG_PARAM1 = "param1";

    private OnStoreFragmentInteractionListener mListener;

    public static StoreFragment newInstance(boolean param1) {
        StoreFragment fragment = new StoreFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Session.stores != null) {
            // The session's own list: StoreAdapter sorts it and reads the gallery from it by position.
            setListAdapter(new StoreAdapter(Session.stores.getStores(), getActivity()));
        }
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // Passes the Store object itself, taken from the adapter at the tapped position.
        mListener.onStoreSelected((Store) l.getItemAtPosition(position));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The cast is checked at attach time, so a host without the interface fails early.
            mListener = (OnStoreFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnStoreFragmentInteractionListener");
        }
        // Runs during onAttach, before onCreate has set any adapter.
        mListener.onStoreFragmentAttached();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public interface OnStoreFragmentInteractionListener {
        void onStoreSelected(Store store);

        void onStoreFragmentAttached();
    }
}
