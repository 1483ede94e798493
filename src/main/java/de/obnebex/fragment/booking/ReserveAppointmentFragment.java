/*
 * Builds the reservation screen, hides the message field when the arguments bundle asks for it,
 * and sends the book and cancel buttons to the host activity. A CountDownTimer started in onCreate
 * belongs to the fragment, not to its view. Each second it writes the remaining minutes and
 * seconds into the countDown text view, whenever that view exists. The timer is cancelled in
 * onDestroy, or earlier by the host through cancelCountDownTimer.
 */
package de.obnebex.fragment.booking;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.obnebex.main.R;
import de.obnebex.session.Session;

import java.util.Locale;

/**
 * The reservation page. BookingAppointmentActivity fills in the reserved appointment; this page
 * holds the message field, books or cancels, and counts down how long the reservation is held: a
 * session's inactive interval from the moment the time was chosen.
 */
public class ReserveAppointmentFragment extends Fragment implements View.OnClickListener {
    /**
     * Bundle key under which newInstance stores the flag that onCreateView reads.
     */
    private static final String ARG_FORBID_FREETEXT_MESSAGE = "forbidFreetextMessage";

    private OnFragmentInteractionListener mListener;
    private CountDownTimer countDownTimer;

    public static ReserveAppointmentFragment newInstance(boolean forbidFreetextMessage) {
        ReserveAppointmentFragment fragment = new ReserveAppointmentFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_FORBID_FREETEXT_MESSAGE, forbidFreetextMessage);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Session.maxInactiveInterval is used as seconds: 1800 becomes 1,800,000 ms, ticking every
        // 1000 ms. The timer starts before any view exists, so the first ticks find no view and
        // draw nothing.
        countDownTimer = new CountDownTimer(Session.maxInactiveInterval * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                showCountDown(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                // The last tick comes before zero is reached, so onFinish writes 0:00 itself.
                showCountDown(0);
            }
        }.start();
    }

    private void showCountDown(long millis) {
        // getView() is null before onCreateView and after the view is destroyed; a tick then
        // changes nothing.
        TextView countDown = getView() == null ? null : (TextView) getView().findViewById(R.id.countDown);
        if (countDown != null) {
            // Minutes are not wrapped at 60: 3,725,000 ms gives 3725000/60000 = 62 and 3725 % 60 =
            // 5, shown as 62:05.
            countDown.setText(String.format(Locale.GERMANY, "%d:%02d", millis / 60000, millis / 1000 % 60));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_reserve_appointment, container, false);
        // Requires the bundle set by newInstance; without arguments getArguments returns null.
        if (getArguments().getBoolean(ARG_FORBID_FREETEXT_MESSAGE)) {
            view.findViewById(R.id.yourMessageEditText).setVisibility(View.GONE);
        }
        view.findViewById(R.id.bookAppointmentButton).setOnClickListener(this);
        view.findViewById(R.id.cancelAppointmentButton).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.bookAppointmentButton) {
            // Sends the id of the appointment held in Session.appointment as text, so that session
            // field must be set before the button can be tapped.
            mListener.onFinalBookAppointment(String.valueOf(Session.appointment.getAppointment().getId()));
        } else {
            mListener.onCancelAppointment();
        }
    }

    public void cancelCountDownTimer() {
        // The host may cancel before onDestroy calls this again; cancelling a CountDownTimer twice
        // has no further effect.
        countDownTimer.cancel();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelCountDownTimer();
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
        void onFinalBookAppointment(String appointmentId);

        void onCancelAppointment();
    }
}
