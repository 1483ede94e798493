/*
 * Sends the final booking call with the caller's pairs and leaves the raw response in Session for
 * the screen that follows. The listener is notified in all cases, with the message null when the
 * request failed or returned an error status.
 */
package de.obnebex.requests;

import android.content.Context;

import de.obnebex.listener.OnAsyncTaskCompleteListener;
import de.obnebex.session.Session;

import java.util.AbstractMap;

public class FinalBookAppointmentAsyncRequest extends AbstractAsyncRequest<AbstractMap.SimpleEntry<String, String>, Void, String> {

    private OnAsyncTaskCompleteListener listener;

    public static final String INTERFACE_CONTEXT = "appointment/finalBookAppointment";
    public static String INTERFACE_SECRET = "finalBookAppointment";


    public FinalBookAppointmentAsyncRequest(Context context, OnAsyncTaskCompleteListener taskComplete) {
        super(context);
        listener = taskComplete;
    }

    @Override
    @SafeVarargs
    protected final String doInBackground(AbstractMap.SimpleEntry<String, String>... pairs) {
        return doRequest(pairs, INTERFACE_CONTEXT, INTERFACE_SECRET);
    }

    @Override
    protected void onPostExecute(String responseString) {
        // Stored unparsed; null means an I/O error or an error status from executeRequest.
        Session.finalBookAppointmentMessage = responseString;

        listener.onAsyncTaskComplete(this.getClass());
    }
}
