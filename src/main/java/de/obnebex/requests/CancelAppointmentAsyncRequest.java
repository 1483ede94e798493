/*
 * Sends a cancel call built from the caller's key/value pairs, with a token hashed from
 * INTERFACE_SECRET, and then notifies the listener. The response body is not read, so the listener
 * is called the same way whether the server answered or the request returned null.
 */
package de.obnebex.requests;

import android.content.Context;

import de.obnebex.listener.OnAsyncTaskCompleteListener;

import java.util.AbstractMap;

public class CancelAppointmentAsyncRequest extends AbstractAsyncRequest<AbstractMap.SimpleEntry<String, String>, Void, String> {

    private OnAsyncTaskCompleteListener listener;

    public static final String INTERFACE_CONTEXT_CANCEL_APPOINTMENT = "appointment/cancelAppointment";
    public static final String INTERFACE_SECRET = "cancelAppointment";

    public CancelAppointmentAsyncRequest(Context context, OnAsyncTaskCompleteListener taskComplete) {
        super(context);
        listener = taskComplete;
    }

    @Override
    @SafeVarargs
    protected final String doInBackground(AbstractMap.SimpleEntry<String, String>... keyValues) {
        return doRequest(keyValues, INTERFACE_CONTEXT_CANCEL_APPOINTMENT, INTERFACE_SECRET);
    }

    @Override
    protected void onPostExecute(String responseString) {
        // Runs on the main thread after doInBackground; the task class lets one listener tell
        // requests apart.
        listener.onAsyncTaskComplete(this.getClass());
    }

}
