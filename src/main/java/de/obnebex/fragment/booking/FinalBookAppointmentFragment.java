/*
 * Displays the booking confirmation text held in a static Session field and sends the calendar
 * button's tap to the host activity. The host must implement the nested listener interface.
 */
package de.obnebex.fragment.booking;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.obnebex.main.R;
import de.obnebex.session.Session;

/**
 * The confirmation of the final booking, with the server's message and the calendar entry.
 */
public class FinalBookAppointmentFragment extends Fragment implements View.OnClickListener {

    private OnFragmentInteractionListener mListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_final_book_appointment, container, false);
        ((TextView) view.findViewById(R.id.finalBookAppointmentMessage)).setText(Session.finalBookAppointmentMessage);
        view.findViewById(R.id.putToCalendarButton).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View view) {
        // Relies on onAttach having set the listener; onDetach clears it again.
        mListener.onPutToCalendar();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A failed cast is rethrown with the activity's name, so a host without the interface
            // fails at attach time and not on the first click.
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
        void onPutToCalendar();
    }
}
