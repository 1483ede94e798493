/*
 * Fetches day candidates for the caller's pairs and merges them into the shared Session.days. The
 * first response sets Session.days; later responses extend its list, so several requests collect
 * days into one list. The listener is notified after every response, including a failed one.
 */
package de.obnebex.requests;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import de.obnebex.json.Days;
import de.obnebex.listener.OnAsyncTaskCompleteListener;
import de.obnebex.session.Session;

import java.util.AbstractMap;
import java.util.List;

public class DayCandidatesAsyncRequest extends AbstractAsyncRequest<AbstractMap.SimpleEntry<String, String>, Void, String> {

    private OnAsyncTaskCompleteListener listener;

    public static final String INTERFACE_CONTEXT_DAY_CANDIDATES = "appointment/dayCandidates2";
    public static final String INTERFACE_SECRET = "dayCandidates";

    public DayCandidatesAsyncRequest(Context context, OnAsyncTaskCompleteListener taskComplete) {
        super(context);
        listener = taskComplete;
    }

    @Override
    @SafeVarargs
    protected final String doInBackground(AbstractMap.SimpleEntry<String, String>... pairs) {
        return doRequest(pairs, INTERFACE_CONTEXT_DAY_CANDIDATES, INTERFACE_SECRET);
    }

    @Override
    protected void onPostExecute(String responseString) {
        GsonBuilder gsonBuilder = new GsonBuilder();
        Gson gson = gsonBuilder.create();

        // A null response (a failed request) makes fromJson return null; it adds no days.
        Days days = gson.fromJson(responseString, Days.class);
        // The first parsed result is kept as is; later ones append in arrival order. With two days
        // stored and a response holding one, the list holds three.
        if(Session.days == null){
            Session.days = days;
        }
        else if (days != null){
            List<String> daysList = days.getDays();
            Session.days.getDays().addAll(daysList);
        }

        // Reached on success and on failure alike, so the listener must check Session.days itself.
        listener.onAsyncTaskComplete(this.getClass());
    }

}
