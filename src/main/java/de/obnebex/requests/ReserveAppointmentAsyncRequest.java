/*
 * Reserves an appointment. The key/value entries go to doRequest together with the reservation
 * path and secret. The response is parsed as reserve.Appointment into Session.appointment, after
 * which the listener is notified with this class.
 */
package de.obnebex.requests;

import android.content.Context;

import com.google.gson.GsonBuilder;

import de.obnebex.json.reserve.Appointment;
import de.obnebex.listener.OnAsyncTaskCompleteListener;
import de.obnebex.session.Session;

import java.util.AbstractMap;

public class ReserveAppointmentAsyncRequest
		extends
		AbstractAsyncRequest<AbstractMap.SimpleEntry<String, String>, Void, String> {

	public static final String INTERFACE_CONTEXT = "appointment/reserveAppointment";
	public static String INTERFACE_SECRET = "reserveAppointment";

	private OnAsyncTaskCompleteListener listener;

	public ReserveAppointmentAsyncRequest(Context context,
			OnAsyncTaskCompleteListener taskComplete) {
		super(context);
		this.listener = taskComplete;
	}

	@Override
	protected String doInBackground(AbstractMap.SimpleEntry<String, String>... params) {

        // The entries are forwarded exactly as the caller passed them to execute.
        return doRequest(params, INTERFACE_CONTEXT, INTERFACE_SECRET);
	}

	@Override
	protected void onPostExecute(String responseString) {
		GsonBuilder builder = new GsonBuilder();
		// add them to the Session
		Session.appointment = builder.create()
				.fromJson(responseString,
                        Appointment.class);

		// This runs even when parsing yields null, so receivers should check Session.appointment.
		listener.onAsyncTaskComplete(this.getClass());
	}

}
