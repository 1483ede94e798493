/*
 * Registers a new user. The personal data arrives through the constructor. doInBackground appends
 * it as URL-encoded query parameters after the URL from createUrlWithToken and executes the
 * request. onPostExecute parses the body as Registration into Session.registrationResponse and
 * notifies the listener.
 */
package de.obnebex.requests;

import android.content.Context;
import android.util.Log;
import android.widget.TextView;

import com.google.gson.GsonBuilder;

import de.obnebex.json.Registration;
import de.obnebex.listener.OnAsyncTaskCompleteListener;
import de.obnebex.session.Session;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * The request for registering at the backend.
 *
 */
public class RegisterRequest extends AbstractAsyncRequest<Void, Void, String> {

	/**
	 * Path and secret are both passed to createUrlWithToken.
	 */
	public static String INTERFACE_CONTEXT = "user/registration2";
	public static String INTERFACE_SECRET = "registration";

	private TextView requestStatus;
	private TextView jsonBody;
	private OnAsyncTaskCompleteListener listener;
    /**
     * These six fields are set only by the second constructor and are encoded into the query in
     * doInBackground.
     */
    private String gender;
    private String firstname;
    private String lastname;
    private String phone;
    private String email;
    private String password;

	/**
	 * Leaves all six registration fields null.
	 */
	public RegisterRequest(Context context,
			OnAsyncTaskCompleteListener listener) {
		super(context);
		this.listener = listener;
	}

	/**
	 * The parameter order here (gender, firstname, lastname, phone, email, password) differs from
	 * the order the query is built in.
	 */
	public RegisterRequest(Context context,
                           OnAsyncTaskCompleteListener listener, String gender, String firstname, String lastname, String phone, String email, String password) {
        super(context);
        this.listener = listener;
        this.gender = gender;
        this.firstname = firstname;
        this.lastname = lastname;
        this.phone = phone;
        this.email = email;
        this.password = password;
    }

	@Override
	protected String doInBackground(Void... params) {

		StringBuilder stringBuilderURL = createUrlWithToken(INTERFACE_CONTEXT, INTERFACE_SECRET);

		try {
            // Each parameter starts with "&", which assumes the URL from createUrlWithToken
            // already has a query part.
            stringBuilderURL.append("&");
            stringBuilderURL.append(URLEncoder.encode("mail", "UTF-8"));
            stringBuilderURL.append("=");
			stringBuilderURL.append(URLEncoder
					.encode(email,
                            "UTF-8"));
            stringBuilderURL.append("&");
            stringBuilderURL.append(URLEncoder.encode("gender", "UTF-8"));
            stringBuilderURL.append("=");
            stringBuilderURL.append(URLEncoder
                    .encode(gender,
                            "UTF-8"));
            stringBuilderURL.append("&");
            stringBuilderURL.append(URLEncoder.encode("firstName", "UTF-8"));
            stringBuilderURL.append("=");
            stringBuilderURL.append(URLEncoder
                    .encode(firstname,
                            "UTF-8"));
            stringBuilderURL.append("&");
            stringBuilderURL.append(URLEncoder.encode("lastName", "UTF-8"));
            stringBuilderURL.append("=");
            stringBuilderURL.append(URLEncoder
                    .encode(lastname,
                            "UTF-8"));
            stringBuilderURL.append("&");
            stringBuilderURL.append(URLEncoder.encode("password", "UTF-8"));
            stringBuilderURL.append("=");
            stringBuilderURL.append(URLEncoder
                    .encode(password,
                            "UTF-8"));
            stringBuilderURL.append("&");
            stringBuilderURL.append(URLEncoder.encode("phone", "UTF-8"));
            stringBuilderURL.append("=");
            stringBuilderURL.append(URLEncoder
                    .encode(phone,
                            "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is always supported, so this is not expected to run. If it did, the URL would
			// hold only the parameters appended so far.
			Log.d("LOGIN", "Login request had a problem", e);
		}
        // The result of executeRequest is handed unchanged to onPostExecute.
        return executeRequest(stringBuilderURL);
	}

	@Override
	protected void onPostExecute(String responseString) {
		GsonBuilder builder = new GsonBuilder();
		// A null response gives a null Registration, which still overwrites the earlier session
		// value.
		Registration registrationResponse = builder.create().fromJson(responseString,
                Registration.class);

		// Store it in the global session-object
		Session.registrationResponse = registrationResponse;

        // Send the news to whomever is listening
        listener.onAsyncTaskComplete(this.getClass());
	}

}
