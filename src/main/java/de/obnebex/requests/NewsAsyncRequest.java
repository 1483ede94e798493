/*
 * Loads news without parameters. doInBackground builds the URL with createUrl from the path alone
 * and executes it. onPostExecute parses the body as News, stores it in Session.news and notifies
 * the listener.
 */
package de.obnebex.requests;

import android.content.Context;

import com.google.gson.GsonBuilder;

import de.obnebex.json.News;
import de.obnebex.listener.OnAsyncTaskCompleteListener;
import de.obnebex.session.Session;

public class NewsAsyncRequest extends AbstractAsyncRequest<Void, Void, String> {

	public static String INTERFACE_CONTEXT = "data/news";
	public static String INTERFACE_SECRET = "news";

	private OnAsyncTaskCompleteListener listener;

	public NewsAsyncRequest(Context context,
							OnAsyncTaskCompleteListener taskComplete) {
		super(context);
		listener = taskComplete;
	}

	@Override
	protected String doInBackground(Void... params) {
        StringBuilder stringBuilderURL = createUrl(INTERFACE_CONTEXT);

        return executeRequest(stringBuilderURL);
	}

	@Override
	protected void onPostExecute(String responseString) {
		GsonBuilder gsonBuilder = new GsonBuilder();
		// A null or empty response parses to null, and that null still replaces any earlier
		// Session.news.
		News news = gsonBuilder.create().fromJson(responseString, News.class);

		// Send the news to whomever is listening
		Session.news = news;
		listener.onAsyncTaskComplete(this.getClass());
	}

}
