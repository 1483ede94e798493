/*
 * Shows the signed-in user's appointments in a list and lets a long press cancel one. onCreate
 * starts a MyAppointmentsAsyncRequest, shows the shared progress dialog and builds the adapter,
 * which onCreateView then binds to the list. Every request this fragment starts reports back
 * through onAsyncTaskComplete, which closes the dialog and refills the adapter from
 * Session.myAppointments. A confirmed cancel sends a CancelAppointmentAsyncRequest with the
 * appointment's internal ID and then requests the list again.
 */
package de.obnebex.fragment.main;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import de.obnebex.adapter.MyAppointmentAdapter;
import de.obnebex.json.Appointment;
import de.obnebex.listener.OnAsyncTaskCompleteListener;
import de.obnebex.main.R;
import de.obnebex.requests.CancelAppointmentAsyncRequest;
import de.obnebex.requests.MyAppointmentsAsyncRequest;
import de.obnebex.session.Session;

import java.util.AbstractMap;

public class MyAppointmentFragment extends Fragment implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, OnAsyncTaskCompleteListener {
    /**
     * Created in onCreate and bound in onCreateView, so onCreate must run first;
     * onAsyncTaskComplete refills it in place.
     */
    private ArrayAdapter<Appointment> mAdapter;
    private AbsListView mListView;
    /**
     * One dialog, created in onCreate, serves both the first load and every later cancel.
     */
    private ProgressDialog progressDialog;
    public static MyAppointmentFragment newInstance() {
        MyAppointmentFragment fragment = new MyAppointmentFragment();
        return fragment;
    }
    public MyAppointmentFragment() {
        // Required empty public constructor
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An empty SimpleEntry array is passed, so this list request gets no parameters.
        MyAppointmentsAsyncRequest myAppointmentsRequest = new MyAppointmentsAsyncRequest(this.getActivity(), this);
        myAppointmentsRequest.execute(new AbstractMap.SimpleEntry[0]);
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setTitle("Termine laden");
        progressDialog.setMessage("einen Moment bitte...");
        progressDialog.show();
        mAdapter = new MyAppointmentAdapter(getActivity());
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The dialog is created in onCreate, so it is not null here; dismissing it keeps it from
        // outliving the fragment.
        progressDialog.dismiss();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_myappointment, container, false);

        // Set the adapter
        mListView = (AbsListView) view.findViewById(R.id.myAppointmentsList);
        // The empty view shows whenever the adapter holds no items, for example before the first
        // load returns or after a failed one.
        TextView emptyTextView = (TextView) view.findViewById(R.id.emptyTextView);
        mListView.setEmptyView(emptyTextView);
        mListView.setAdapter(mAdapter);
        // Only long presses are wired up; onItemClick is not registered with the list.
        mListView.setOnItemLongClickListener(this);
        return view;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // The item is looked up when the press happens and kept final so the dialog's button
        // handler can use it later.
        final Appointment appointmentToCancel = mAdapter.getItem(position);
        // A fresh reload task is built on each long press because an AsyncTask can be executed
        // only once.
        final MyAppointmentsAsyncRequest myAppointmentsRequest = new MyAppointmentsAsyncRequest(this.getActivity(), this);
        AlertDialog askForCancelDialog = new AlertDialog.Builder(this.getContext())
                .setTitle(R.string.cancel_appointment_title)
                .setMessage(R.string.cancel_appointment_msg)
                .setIcon(android.R.drawable.ic_delete)
                .setPositiveButton(R.string.cancel_appointment_confirm, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Reopens the shared dialog, which the previous completion dismissed; the
                        // next completion closes it again.
                        progressDialog.show();
                        cancelAppointment(appointmentToCancel);
                        // Both requests run in the background, and each one calls
                        // onAsyncTaskComplete when it finishes.
                        myAppointmentsRequest.execute(new AbstractMap.SimpleEntry[0]);
                    }
                })
                .setNegativeButton(R.string.cancel_appointment_abort, new DialogInterface.OnClickListener() {
                    // Choosing this button only closes the dialog; no request is sent.
                    public void onClick(DialogInterface dialog, int which) {
                        // Do nothing.
                    }
                }).create();
        askForCancelDialog.show();
        // Returning true consumes the long press, so it is not passed on as an ordinary click.
        return true;
    }
    void cancelAppointment(Appointment appointment) {
        // The request key is "id", but its value comes from internalID, not from the id field. For
        // example, internalID 42 gives the pair ("id", "42").
        AbstractMap.SimpleEntry<String, String> paramAppointmentId = new AbstractMap.SimpleEntry<String, String>("id", String.valueOf(appointment.getAppointment().getInternalID()));
        CancelAppointmentAsyncRequest cancelAppointmentAsyncRequest = new CancelAppointmentAsyncRequest(this.getContext(), this);
        cancelAppointmentAsyncRequest.execute(paramAppointmentId);
    }
    @Override
    public void onAsyncTaskComplete(Class<? extends AsyncTask> asyncTaskClass) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        // Clearing first keeps repeated completions from adding the same appointments twice.
        mAdapter.clear();
        // A failed request leaves no list.
        if (Session.myAppointments != null) {
            mAdapter.addAll(Session.myAppointments.getAppointments());
        }
        mAdapter.notifyDataSetChanged();
    }
}
