/*
 * Requests the servicer candidates for an appointment. The caller's key/value entries go to
 * doRequest with the candidates path and secret. The body is parsed as Servicers into
 * Session.servicers, and then the listener is notified.
 */
package de.obnebex.requests;

import android.content.Context;

import com.google.gson.GsonBuilder;

import de.obnebex.json.appointment.Servicers;
import de.obnebex.listener.OnAsyncTaskCompleteListener;
import de.obnebex.session.Session;

import java.util.AbstractMap;

public class ServicerCandidatesAsyncRequest
		extends
		AbstractAsyncRequest<AbstractMap.SimpleEntry<String, String>, Void, String> {

	public static final String INTERFACE_CONTEXT_SERVICER_CANDIDATES = "appointment/servicerCandidates";
	public static String INTERFACE_SECRET = "servicerCandidates";

	private OnAsyncTaskCompleteListener listener;

	public ServicerCandidatesAsyncRequest(Context context,
			OnAsyncTaskCompleteListener taskComplete) {
		super(context);
		this.listener = taskComplete;
	}

	@Override
	protected String doInBackground(AbstractMap.SimpleEntry<String, String>... params) {

        // The path constant here is named INTERFACE_CONTEXT_SERVICER_CANDIDATES, not
        // INTERFACE_CONTEXT as in the other requests.
        return doRequest(params, INTERFACE_CONTEXT_SERVICER_CANDIDATES, INTERFACE_SECRET);
	}

	@Override
	protected void onPostExecute(String responseString) {
		GsonBuilder builder = new GsonBuilder();
		// add them to the Session
		Session.servicers = builder.create().fromJson(responseString,
				Servicers.class);

		// Receivers read Session.servicers, which is null when the response was null or empty.
		listener.onAsyncTaskComplete(this.getClass());
	}

}
