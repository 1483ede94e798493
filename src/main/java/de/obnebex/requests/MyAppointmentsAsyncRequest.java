/*
 * Fetches the user's appointment list. doInBackground hands the key/value entries, path and secret
 * to the inherited doRequest. onPostExecute parses the body as MyAppointments into
 * Session.myAppointments and then notifies the listener.
 */
package de.obnebex.requests;

import android.content.Context;

import com.google.gson.GsonBuilder;

import de.obnebex.json.MyAppointments;
import de.obnebex.listener.OnAsyncTaskCompleteListener;
import de.obnebex.session.Session;

import java.util.AbstractMap;

public class MyAppointmentsAsyncRequest
        extends
        AbstractAsyncRequest<AbstractMap.SimpleEntry<String, String>, Void, String> {

    public static String INTERFACE_CONTEXT = "myAppointments/list";
    public static String INTERFACE_SECRET = "myAppointments";

    private OnAsyncTaskCompleteListener listener;

    public MyAppointmentsAsyncRequest(Context context,
                                      OnAsyncTaskCompleteListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected String doInBackground(AbstractMap.SimpleEntry<String, String>... params) {

        return doRequest(params, INTERFACE_CONTEXT, INTERFACE_SECRET);
    }

    @Override
    protected void onPostExecute(String responseString) {

        GsonBuilder builder = new GsonBuilder();
        // add them to the Session
        Session.myAppointments =
                builder.create().fromJson(
                        responseString,
                        MyAppointments.class);

        // Session is already updated at this point, and the class object lets one shared listener
        // tell which request finished.
        listener.onAsyncTaskComplete(this.getClass());
    }
}
