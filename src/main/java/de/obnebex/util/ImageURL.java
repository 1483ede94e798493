/*
 * Builds an image URL from the context's base URL, the image interface path and an id query
 * parameter.
 */
package de.obnebex.util;

import android.content.Context;

import de.obnebex.requests.AbstractAsyncRequest;
import de.obnebex.requests.LoadImageAsyncRequest;

public class ImageURL {

	public static String getImageURLForId(Context context, Integer iconId){
		StringBuilder url = new StringBuilder(AbstractAsyncRequest.getBaseURL(context));
		url.append(LoadImageAsyncRequest.INTERFACE_CONTEXT);
		url.append("?id=");
		// A null iconId is appended as the text null.
		url.append(iconId);
		
		return url.toString();
	}
}
