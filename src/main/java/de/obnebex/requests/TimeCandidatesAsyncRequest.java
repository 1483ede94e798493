/*
 * Requests candidate times for an appointment. The entries are passed to doRequest with the
 * time-candidates path and secret. The body is parsed as Times into Session.times, and then the
 * listener is notified with this class.
 */
package de.obnebex.requests;

import android.content.Context;

import com.google.gson.GsonBuilder;

import de.obnebex.json.Times;
import de.obnebex.listener.OnAsyncTaskCompleteListener;
import de.obnebex.session.Session;

import java.util.AbstractMap;

public class TimeCandidatesAsyncRequest
		extends
		AbstractAsyncRequest<AbstractMap.SimpleEntry<String, String>, Void, String> {

	public static final String INTERFACE_CONTEXT_TIME_CANDIDATES = "appointment/timeCandidates";
	public static String INTERFACE_SECRET = "timeCandidates";

	private OnAsyncTaskCompleteListener listener;

	public TimeCandidatesAsyncRequest(Context context,
			OnAsyncTaskCompleteListener taskComplete) {
		super(context);
		this.listener = taskComplete;
	}

	@Override
	protected String doInBackground(AbstractMap.SimpleEntry<String, String>... params) {

        // Uses the longer constant name INTERFACE_CONTEXT_TIME_CANDIDATES for the path.
        return doRequest(params, INTERFACE_CONTEXT_TIME_CANDIDATES, INTERFACE_SECRET);
	}

	@Override
	protected void onPostExecute(String responseString) {
		GsonBuilder builder = new GsonBuilder();
		// add them to the Session
		Session.times = builder.create().fromJson(responseString,
				Times.class);

		// Session.times is already replaced when this is called, with null if the body was null or
		// empty.
		listener.onAsyncTaskComplete(this.getClass());
	}

}
