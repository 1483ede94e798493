/*
 * Logs in as an Android AsyncTask. doInBackground builds a GET URL from getMobileURL(), the login
 * path, the stored username and password, and a token from createToken. It runs that URL
 * synchronously with OkHttp on the worker thread and returns the body text. onPostExecute, on the
 * UI thread, parses the text as LoginRequest, fills two optional TextViews and, on a relogin,
 * tells the OnReloginListener.
 */
package de.obnebex.requests;

import android.content.Context;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.TextView;

import com.google.gson.GsonBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import de.obnebex.json.LoginRequest;
import de.obnebex.listener.OnReloginListener;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.CookieHandler;
import java.net.URLEncoder;

@Deprecated
public class LoginAsyncRequest extends AbstractAsyncRequest<Void, Void, String> {

	/**
	 * Appended directly after getMobileURL(), with no separator added here.
	 */
	public static String INTERFACE_CONTEXT = "login/login";
	/**
	 * Passed to createToken to build the value of the token query parameter.
	 */
	public static String INTERFACE_SECRET = "login";

	private TextView requestStatus;
	private TextView jsonBody;
	// Indicates if this request is done because a relogin was necessary..
	private boolean wasReloginRequest;
	/**
	 * Set only by the second constructor. The first leaves it null and the flag false, so there it
	 * is never called.
	 */
	private OnReloginListener listener;

	public LoginAsyncRequest(Context context, TextView requestStatus,
			TextView jsonBody) {
		super(context);
		this.requestStatus = requestStatus;
		this.jsonBody = jsonBody;
		this.wasReloginRequest = false;
	}

	/**
	 * onPostExecute calls the listener whenever wasReloginRequest is true, so a true flag needs a
	 * non-null listener.
	 */
	public LoginAsyncRequest(Context context, OnReloginListener listener,
			boolean wasReloginRequest) {
		super(context);
		this.listener = listener;
		this.wasReloginRequest = wasReloginRequest;
	}

	@Override
	protected String doInBackground(Void... params) {

		StringBuilder stringBuilderURL = new StringBuilder(getMobileURL());
		String responseString = null;

		OkHttpClient client = new OkHttpClient();
		client.setCookieHandler(CookieHandler.getDefault());

		stringBuilderURL.append(INTERFACE_CONTEXT);
		stringBuilderURL.append("?");

		// Values come from the default shared preferences, empty when unset, and are URL-encoded,
		// so a username "a b" is sent as username=a+b.
		try {
			stringBuilderURL.append(URLEncoder.encode("username", "UTF-8"));
			stringBuilderURL.append("=");
			stringBuilderURL.append(URLEncoder
					.encode(PreferenceManager.getDefaultSharedPreferences(
							context).getString("login_username_key", ""),
							"UTF-8"));
			stringBuilderURL.append("&");
			stringBuilderURL.append(URLEncoder.encode("password", "UTF-8"));
			stringBuilderURL.append("=");
			stringBuilderURL.append(URLEncoder
					.encode(PreferenceManager.getDefaultSharedPreferences(
							context).getString("login_password_key", ""),
							"UTF-8"));
		} catch (UnsupportedEncodingException e) {
			// Every Java runtime must support UTF-8, so this branch is not expected to run.
			Log.d("LOGIN", "Login request had a problem", e);
		}

		// The finished query reads ?username=…&password=…&token=….
		stringBuilderURL.append("&");
		stringBuilderURL.append("token=");
		try {
			stringBuilderURL.append(URLEncoder.encode(
					createToken(INTERFACE_SECRET), "UTF-8"));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}

		Request.Builder requestBuilder = new Request.Builder();
		requestBuilder.url(stringBuilderURL.toString());

		// Sends the static session id from InitAsyncRequest as a JSESSIONID cookie, but only when
		// one is set.
		if (InitAsyncRequest.SESSION_ID != null) {
			requestBuilder.addHeader("Cookie", "JSESSIONID="
					+ InitAsyncRequest.SESSION_ID);
		}

		Request request = requestBuilder.build();
		// On IOException responseString stays null, and that null reaches onPostExecute. The HTTP
		// status is not checked, so any body text is returned.
		try {
			Response response = client.newCall(request)
					.execute();
			responseString = response.body().string();
		} catch (IOException e) {
			Log.d("ERROR", e.getLocalizedMessage());
		}

		return responseString;
	}

	@Override
	protected void onPostExecute(String responseString) {
		GsonBuilder builder = new GsonBuilder();
		// Gson returns null for null input, so jsonBody then shows the text null.
		LoginRequest loginResponse = builder.create().fromJson(responseString,
				LoginRequest.class);

		if (requestStatus != null)
			requestStatus.setText("done");
		if (jsonBody != null)
			jsonBody.setText(String.valueOf(loginResponse));

		if (wasReloginRequest) {
			listener.reloginHappened();
		}

	}

}
