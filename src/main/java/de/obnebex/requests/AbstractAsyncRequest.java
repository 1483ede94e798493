/*
 * Subclasses call doRequest from doInBackground, which builds the mobile URL, interface path and
 * hashed token, appends the pairs and runs a blocking OkHttp call. SESSION_ID and SESSION_TOKEN
 * are static fields of InitAsyncRequest shared by every request, so the init request has to finish
 * before any tokened URL is built. Each subclass then reads the returned string in onPostExecute,
 * updates Session and notifies its listener.
 */
package de.obnebex.requests;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Base64;
import android.util.Log;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import de.obnebex.main.R;
import de.obnebex.session.Session;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.CookieHandler;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.AbstractMap;

/**
 * Base for server calls: builds the URL with its token, sends the session cookie, and returns the
 * raw body, or null on an I/O error or an error status.
 */
public abstract class AbstractAsyncRequest<Params, Progress, Result> extends
		AsyncTask<Params, Progress, Result> {

	protected Context context;

	public AbstractAsyncRequest(Context context){
		this.context = context;
	}

	public String getBaseURL() {
		return getBaseURL(context);
	}
	
	/**
	 * Interface paths are appended to this: the base URL followed by the app_url_postfix string
	 * resource.
	 */
	public String getMobileURL() {
		if(context == null)
			throw new RuntimeException("Context not set");
		return getBaseURL() + context.getString(R.string.app_url_postfix);
	}

	/**
	 * Static so the URL can be built from a Context alone; joins the protocol and host string
	 * resources.
	 */
	public static String getBaseURL(Context context) {
		return context.getString(R.string.app_url_protocol) + context.getString(R.string.appURL);
	}

	public String createToken(String interfaceSecret) {
		String finalToken = null;

		// Before the init request has stored a session token, no hash is computed and null is
		// returned.
		if (InitAsyncRequest.SESSION_TOKEN != null) {
			// token = Base64(SHA-256(app secret + session token + interface secret))
			StringBuilder tokenStringBuilder = new StringBuilder();
			tokenStringBuilder.append(context.getString(R.string.secret));
			tokenStringBuilder.append(InitAsyncRequest.SESSION_TOKEN);
			tokenStringBuilder.append(interfaceSecret);

			try {
				MessageDigest md = MessageDigest.getInstance("SHA-256");
				finalToken = Base64.encodeToString(md.digest(tokenStringBuilder.toString().getBytes("UTF-8")),Base64.NO_WRAP);
			} catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
				Log.d("ERROR", e.getLocalizedMessage());
			}
		}

		return finalToken;
	}

    /**
     * With one pair ("id", "5") this sends a URL of the form mobile URL + interfaceContext +
     * "?token=<encoded token>&id=5".
     */
    protected String doRequest(AbstractMap.SimpleEntry<String, String>[] params, String interfaceContext, String interfaceSecret) {

    	StringBuilder stringBuilderURL = createUrlWithToken(interfaceContext, interfaceSecret);
    	
        addParamsToURL(stringBuilderURL, params);

		return executeRequest(stringBuilderURL);
	}

	@SafeVarargs
	protected final void addParamsToURL(StringBuilder sb, AbstractMap.SimpleEntry<String, String>... params) {
		// Pairs are appended only while Session.stores is non-null; otherwise the URL carries just
		// the token. Keys and values go in as given, not URL-encoded.
		if(Session.stores != null){
			for (AbstractMap.SimpleEntry<String, String> entry : params) {
				sb.append("&");
				sb.append(entry.getKey());
				sb.append("=");
				sb.append(entry.getValue());
			}
		}
	}

    protected StringBuilder createUrl(String interfaceContext){
       	StringBuilder stringBuilderURL = new StringBuilder(getMobileURL());
    	stringBuilderURL.append(interfaceContext);
        return stringBuilderURL;
    }

	protected StringBuilder createUrlWithToken(String interfaceContext, String interfaceSecret){
        StringBuilder stringBuilderURL = createUrl(interfaceContext);
        
    	// The token is the first query parameter, which is why addParamsToURL puts "&" before
    	// every pair.
    	stringBuilderURL.append("?");
    	stringBuilderURL.append("token=");
		try {
			// Base64 output can hold "+", "/" and "=", so it is URL-encoded before entering the
			// query string.
			stringBuilderURL.append(URLEncoder.encode(createToken(interfaceSecret), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
    	return stringBuilderURL;
    }
	
	protected String executeRequest(StringBuilder stringBuilderURL){
		Request.Builder builder = new Request.Builder();
		builder.url(stringBuilderURL.toString());
		
		// The cookie ties this call to the server session opened by the init request; before init
		// no cookie is sent.
		if(InitAsyncRequest.SESSION_ID != null){
			builder.addHeader("Cookie", "JSESSIONID=" + InitAsyncRequest.SESSION_ID);
		}
		Request request = builder.build();
		
		String responseString = null;
		try {
			// A new client for each call; execute() blocks, so this runs in doInBackground, not on
			// the main thread.
			OkHttpClient client = new OkHttpClient();
		    client.setCookieHandler(CookieHandler.getDefault());
			Response response = client.newCall(request).execute();
			// Returns null on IOException or an error status; the body is read fully as a string.
			responseString = response.body().string();
			if (!response.isSuccessful()) {
				responseString = null;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return responseString;
	}

}
