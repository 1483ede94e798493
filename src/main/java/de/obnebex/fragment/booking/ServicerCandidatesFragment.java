/*
 * Lists servicer candidates through an adapter handed in by the host and reports the id of the
 * tapped servicer to the host activity. The host must implement the nested interface.
 */
package de.obnebex.fragment.booking;

import android.app.Activity;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ListView;

import de.obnebex.adapter.ServicerCandidatesAdapter;
import de.obnebex.json.appointment.Servicer;

/**
 * The servicers who offer the selected services; a tap selects one. The adapter may be set before
 * the list exists, ListFragment keeps it until then.
 */
public class ServicerCandidatesFragment extends ListFragment {

    private OnFragmentInteractionListener mListener;

    public void setServicerCandidatesAdapter(ServicerCandidatesAdapter servicerCandidatesAdapter) {
        setListAdapter(servicerCandidatesAdapter);
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // The tapped item is cast to the appointment package's Servicer, so the adapter passed to
        // setServicerCandidatesAdapter must hold objects of that type.
        mListener.onServicerSelected(((Servicer) l.getItemAtPosition(position)).getId());
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The cast is checked at attach time, so a host without the interface fails early and
            // not on the first tap.
            mListener = (OnFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        void onServicerSelected(Integer servicerId);
    }
}
