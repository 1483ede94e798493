/*
 * Opens the server session that the other requests depend on. It calls the init path without a
 * token, because no token exists yet, and parses the reply into the static SESSION_ID and
 * SESSION_TOKEN that every later request reads. It also records the session timeout and the time
 * of this request in Session. The listener is notified only when a reply was parsed.
 */
package de.obnebex.requests;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import de.obnebex.json.InitRequest;
import de.obnebex.listener.OnAsyncTaskCompleteListener;
import de.obnebex.session.Session;

import java.util.Calendar;

public class InitAsyncRequest extends AbstractAsyncRequest<Void, Void, String>{

	private OnAsyncTaskCompleteListener listener;

    /**
     * Static and shared by every request; read for the cookie and the token hash, written only in
     * onPostExecute below.
     */
    public static String SESSION_ID = null;
    public static String SESSION_TOKEN = null;

    public static String INTERFACE_CONTEXT = "init/initSession";
	
	public InitAsyncRequest(Context context, OnAsyncTaskCompleteListener listener) {
		super(context);
		this.listener = listener;
	}

    public static void startInitRequest(Context context, OnAsyncTaskCompleteListener taskComplete) {
        InitAsyncRequest initRequest = new InitAsyncRequest(context, taskComplete);

        initRequest.execute();
    }


    @Override
	protected String doInBackground(Void... nothing) {
        // No token and no parameters: the token is derived from SESSION_TOKEN, which this request
        // is fetching.
        StringBuilder stringBuilderURL = createUrl(INTERFACE_CONTEXT);
        return executeRequest(stringBuilderURL);
	}

    @Override
    protected void onPostExecute(String responseString) {
		GsonBuilder gsonBuilder = new GsonBuilder();
		Gson gson = gsonBuilder.create();

		// A failed request gives no session: the other requests need its token, so none starts.
		InitRequest initRequest = gson.fromJson(responseString, InitRequest.class);
		if (initRequest == null)
			return;
		
		Session.maxInactiveInterval = initRequest.getMaxInactiveInterval();
		Session.lastRequestTimeMillis = Calendar.getInstance().getTimeInMillis();
		
		String sessionID = initRequest.getSessionID();
		String token = initRequest.getToken();
		
		// A reply missing one of the values keeps the value from the previous init rather than
		// clearing it.
		if(sessionID != null)
			SESSION_ID = sessionID;
		
		if(token != null)
			SESSION_TOKEN = token;

        listener.onAsyncTaskComplete(this.getClass());
    }
	
}
