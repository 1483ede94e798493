package de.obnebex.requests;

import android.content.Context;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.TextView;

import com.google.gson.GsonBuilder;

import de.obnebex.json.LoginRequest;
import de.obnebex.listener.OnAsyncTaskCompleteListener;
import de.obnebex.session.Session;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The request for logging in to the backend.
 *
 */
public class LoginDirectAsyncRequest extends AbstractAsyncRequest<Void, Void, String> {

	public static String INTERFACE_CONTEXT = "login/loginDirect";
	public static String INTERFACE_SECRET = "login";

	private TextView requestStatus;
	private TextView jsonBody;
	private OnAsyncTaskCompleteListener listener;

	/**
	 * Login request to get a session to send others.
	 * @param context The context used by parent.
	 * @param listener The listener we want the result send to.
	 */
	public LoginDirectAsyncRequest(Context context,
								   OnAsyncTaskCompleteListener listener) {
		super(context);
		this.listener = listener;
	}

	/**
	 * Purely the HTTP-request in the background.
	 */
	@Override
	protected String doInBackground(Void... param) {

		// The credentials follow the URL from createUrlWithToken, each joined with "&".
		StringBuilder stringBuilderURL = createUrlWithToken(INTERFACE_CONTEXT, INTERFACE_SECRET);
		stringBuilderURL.append("&");

		try {
			// username
			stringBuilderURL.append(URLEncoder.encode("username", "UTF-8"));
			stringBuilderURL.append("=");
			stringBuilderURL.append(URLEncoder
					.encode(PreferenceManager.getDefaultSharedPreferences(
							context).getString("login_username_key", ""),
							"UTF-8"));
			stringBuilderURL.append("&");
			// password
			stringBuilderURL.append(URLEncoder.encode("password", "UTF-8"));
			stringBuilderURL.append("=");

			// A missing preference gives an empty password, and that empty string is still hashed.
			String pass = PreferenceManager.getDefaultSharedPreferences(context).getString("login_password_key", "");

			// Hash the password
			try {
				// On this path only the SHA-256 hex digest is appended, never the stored password
				// text.
				MessageDigest digest = MessageDigest.getInstance("SHA-256");
				byte[] md = digest.digest(pass.getBytes("UTF-8"));

				StringBuffer hexString = new StringBuffer();
				for (int i = 0; i < md.length; i++) {
					// Adding 0x100 and dropping the first character pads each byte to two hex
					// digits. Byte 0x0a gives 10+256=266, "10a", which is kept as "0a". The result
					// is 64 lowercase characters.
					hexString.append(Integer.toString((md[i] & 0xff) + 0x100, 16).substring(1));
				}
				stringBuilderURL.append(hexString);

			} catch(NoSuchAlgorithmException e){
				Log.d("ERROR", e.getLocalizedMessage());
			} catch (UnsupportedEncodingException e) {
				Log.d("ERROR", e.getLocalizedMessage());
			}
		} catch (UnsupportedEncodingException e) {
			Log.d("LOGIN", "Login request had a problem", e);
		}

		return executeRequest(stringBuilderURL);
	}

	/**
	 * Update the whole thing when the data is here.
	 */
	@Override
	protected void onPostExecute(String responseString) {
		GsonBuilder builder = new GsonBuilder();
		// A failed request gives a null string, and Gson returns null, which is then stored in
		// Session.
		LoginRequest loginResponse = builder.create().fromJson(responseString,
                LoginRequest.class);

		// Store it in the global session-object
		Session.loginRequest = loginResponse;
		// Send the news to whomever is listening
		if (requestStatus !=null)
			requestStatus.setText("done");
		if (jsonBody !=null)
			jsonBody.setText(String.valueOf(loginResponse));
		Log.d("LOGIN", "Login request done with result: " + responseString);
        // The listener must not be null. It is called on every completion, including failures.
        listener.onAsyncTaskComplete(this.getClass());
	}

}
