/*
 * Loads the store list through doRequest, parses it as Stores into Session.stores and notifies the
 * listener. It also offers a static helper that pulls a numeric imageId out of a URL-like string.
 */
package de.obnebex.requests;

import android.content.Context;

import com.google.gson.GsonBuilder;

import de.obnebex.json.Stores;
import de.obnebex.listener.OnAsyncTaskCompleteListener;
import de.obnebex.listener.OnImagesLoadedListener;
import de.obnebex.session.Session;

import java.util.AbstractMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StoresAsyncRequest extends
		AbstractAsyncRequest<AbstractMap.SimpleEntry<String, String>, Void, String> implements
		OnImagesLoadedListener {

	public static String INTERFACE_CONTEXT = "data/stores";
	public static String INTERFACE_SECRET = "stores";

	private OnAsyncTaskCompleteListener listener;

	public StoresAsyncRequest(Context context,
			OnAsyncTaskCompleteListener listener) {
		super(context);
		this.listener = listener;
	}

	@Override
	protected String doInBackground(AbstractMap.SimpleEntry<String, String>... params) {
        return doRequest(params, INTERFACE_CONTEXT, INTERFACE_SECRET);

	}

	@Override
	protected void onPostExecute(String responseString) {

		GsonBuilder gsonBuilder = new GsonBuilder();
		// Write them in the session
		Session.stores = gsonBuilder.create().fromJson(responseString,
                Stores.class);
		listener.onAsyncTaskComplete(this.getClass());
	}

	// ################################################### //
	// ###################### HELPERS #################### //
	// ################################################### //

	public static Integer getImageIdFromString(String imageString) {

		if (imageString != null) {
			// Captures everything after the first "imageId=" up to the next "&" or the end. For
			// "img?x=1&imageId=42&w=3" it yields "42", which becomes 42.
			Pattern pattern = Pattern.compile("imageId=([^&]*)");
			Matcher matcher = pattern.matcher(imageString);
			if (matcher.find()) {
                // parseInt throws NumberFormatException for an empty or non-numeric capture, such
                // as "imageId=&w=1", and for values outside the int range. Nothing here catches
                // it.
                return Integer.parseInt(matcher.group(1));
			}
		}
		// Returns null for null input or when no imageId parameter is found.
		return null;
	}

	/**
	 * The callback has an empty body.
	 */
	@Override
	public void imageLoaded(Integer imageID) {
	}

}
