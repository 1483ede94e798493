/*
 * Shows a grid of Hour entries taken from Session.times, or an empty grid when no times are
 * loaded, and highlights the selected hour. The selection is kept in a field, so setSelectedTime
 * works before the view exists and is applied again whenever onCreateView builds a new adapter. A
 * tap updates the selection and then tells the host.
 */
package de.obnebex.fragment.booking;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import de.obnebex.adapter.TimeCandidatesAdapter;
import de.obnebex.json.Hour;
import de.obnebex.main.R;
import de.obnebex.session.Session;

import java.util.ArrayList;

/**
 * The free times of the selected day, as a grid; a tap selects one. Shows nothing while the times
 * of the day are still loading.
 */
public class TimeCandidatesFragment extends Fragment implements AdapterView.OnItemClickListener {

    private OnFragmentInteractionListener mListener;
    private TimeCandidatesAdapter timeCandidatesAdapter;
    /**
     * Outlives view recreation; null while nothing is selected.
     */
    private Hour selectedHour;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        GridView gridView = (GridView) inflater.inflate(R.layout.fragment_time_candidates, container, false);
        timeCandidatesAdapter = new TimeCandidatesAdapter(getActivity(),
                Session.times != null ? Session.times.getTimes().getTimeCandidateList() : new ArrayList<Hour>());
        timeCandidatesAdapter.setSelectedHour(selectedHour);
        gridView.setAdapter(timeCandidatesAdapter);
        gridView.setOnItemClickListener(this);
        return gridView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Hour hour = timeCandidatesAdapter.getItem(position);
        // The new hour is highlighted here before the host hears of it in the next call.
        setSelectedTime(hour);
        mListener.onTimeCandidateSelected(hour);
    }

    public void setSelectedTime(Hour hour) {
        selectedHour = hour;
        // Before onCreateView the adapter is null, so only the field is stored and applied when
        // the view is built.
        if (timeCandidatesAdapter != null) {
            timeCandidatesAdapter.setSelectedHour(hour);
            timeCandidatesAdapter.notifyDataSetChanged();
        }
    }

    public void removeTimeCandidates() {
        // Does nothing before the view exists.
        if (timeCandidatesAdapter != null) {
            timeCandidatesAdapter.removeTimeCandidates();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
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
        void onTimeCandidateSelected(Hour hour);
    }
}
