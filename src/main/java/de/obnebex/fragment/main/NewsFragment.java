package de.obnebex.fragment.main;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ListFragment;

import de.obnebex.adapter.NewsAdapter;
import de.obnebex.session.Session;

/**
 * The news list. Until the news are loaded it shows the list's progress; MainActivity then puts a
 * new instance in its place.
 */
public class NewsFragment extends ListFragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private OnNewsFragmentInteractionListener mListener;

    public static NewsFragment newInstance(String param1, String param2) {
        NewsFragment fragment = new NewsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter is built once, from the news present at creation. Without news no adapter is
        // set and the list shows its progress.
        if (Session.news != null) {
            setListAdapter(new NewsAdapter(Session.news.getNews(), getActivity()));
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host activity must implement the listener, or attaching fails with a
            // ClassCastException naming it.
            mListener = (OnNewsFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnNewsFragmentInteractionListener");
        }
        // The activity hears of the news page before the menu is rebuilt below.
        mListener.onNewsFragmentAttached();
        // the news replace the start screen without the drawer, so the bar takes their title here
        ActivityCompat.invalidateOptionsMenu(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public interface OnNewsFragmentInteractionListener {
        void onNewsLoaded(String newsId);

        void onNewsFragmentAttached();
    }
}
