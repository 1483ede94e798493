/*
 * Fetches start dialogs through doRequest. Before parsing, the raw response is checked for a
 * relogin marker. If the marker is found, the relogin listener is told and Session stays
 * unchanged. Otherwise the body is parsed, with a custom StartDialogs_ deserializer, into
 * Session.startDialogs.
 */
package de.obnebex.requests;

import android.content.Context;
import android.util.Log;

import com.google.gson.GsonBuilder;

import de.obnebex.gson.StartDialogs_Deserializer;
import de.obnebex.json.StartDialogs;
import de.obnebex.json.StartDialogs_;
import de.obnebex.listener.OnAsyncTaskCompleteListener;
import de.obnebex.listener.OnReloginListener;
import de.obnebex.session.Session;

import java.util.AbstractMap;

public class QuestionAsyncRequest extends
		AbstractAsyncRequest<AbstractMap.SimpleEntry<String, String>, Void, String> {

	public static String INTERFACE_CONTEXT = "question/index";
	public static String INTERFACE_SECRET = "questions";

	private OnAsyncTaskCompleteListener listener;
	private OnReloginListener reloginListener;

	public QuestionAsyncRequest(Context context,
								OnAsyncTaskCompleteListener taskComplete, OnReloginListener reloginListener) {
		super(context);
		this.listener = taskComplete;
		this.reloginListener = reloginListener;
	}

	@Override
	protected String doInBackground(AbstractMap.SimpleEntry<String, String>... params) {
        return doRequest(params, INTERFACE_CONTEXT, INTERFACE_SECRET);
	}

	@Override
	protected void onPostExecute(String responseString) {
		GsonBuilder builder = new GsonBuilder();
		// Every StartDialogs_ value nested in the response goes through StartDialogs_Deserializer
		// instead of Gson's default reflection.
		builder.registerTypeAdapter(StartDialogs_.class,
                new StartDialogs_Deserializer());
		// This is a plain substring test on the raw text, so only the exact form "relogin":true
		// matches. With a space, as in "relogin": true, the response is parsed normally.
		if (responseString != null && responseString.contains("\"relogin\":true")) {
			if (reloginListener != null) {
				reloginListener.onReloginNecessary(this.getClass());
			} else {
				Log.w("LOGIN",
						"Should relogin but no relogin-Handler was found to do this...");
			}
			// Returning here means the completion listener is not called in the relogin case.
			return;
		}

		// add them to the Session
		Session.startDialogs = builder.create().fromJson(
				responseString, StartDialogs.class);

		listener.onAsyncTaskComplete(this.getClass());
	}

}
