/*
 * Loads one servicer's picture and files it under the servicer id. getURL builds the image URL
 * from the base URL, not the mobile one, with URL-encoded query pairs. doInBackground downloads
 * the picture through Picasso, and onPostExecute puts the result into Session.pics and notifies
 * the listener with the same id.
 */
package de.obnebex.requests;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.squareup.okhttp.Request;
import com.squareup.picasso.Picasso;

import de.obnebex.listener.OnImagesLoadedListener;
import de.obnebex.session.Session;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.AbstractMap;

public class LoadImageAsyncRequest extends AbstractAsyncRequest<AbstractMap.SimpleEntry<String, String>, Void, Bitmap> {

    private OnImagesLoadedListener imagesLoadedListener;
    private Integer servicerId;

    public static String INTERFACE_CONTEXT = "/dbContainerImage/index";

    public LoadImageAsyncRequest(Context context, Integer servicerId, OnImagesLoadedListener listener) {
        super(context);
        this.servicerId = servicerId;
        this.imagesLoadedListener = listener;
    }

    @Override
    protected Bitmap doInBackground(AbstractMap.SimpleEntry<String, String>... params) {
        URL requestURL = getURL(params);
        Bitmap bmp = null;
        try {
            // get() loads synchronously, which is allowed here because doInBackground runs off the
            // main thread; an IOException leaves the bitmap null.
            bmp = Picasso.with(context).load(requestURL.toString()).get();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return bmp;
    }

    @SuppressWarnings("unchecked")
    public URL getURL(AbstractMap.SimpleEntry<String, String>... params) {

        // No token here, unlike doRequest: only the base URL, the image path and the pairs.
        StringBuilder stringBuilderURL = new StringBuilder(getBaseURL());
        stringBuilderURL.append(INTERFACE_CONTEXT);
        stringBuilderURL.append("?");

        int i = 0;
        for (AbstractMap.SimpleEntry<String, String> param : params) {
            try {
                stringBuilderURL.append(URLEncoder.encode(param.getKey(), "UTF-8"));
                stringBuilderURL.append("=");
                stringBuilderURL.append(URLEncoder.encode(param.getValue(), "UTF-8"));
                // The "&" goes between pairs only, never after the last: ("id", "7") and ("w",
                // "100") give "?id=7&w=100".
                if (i + 1 < params.length)
                    stringBuilderURL.append("&");

            } catch (UnsupportedEncodingException e) {
                Log.d("ERROR", e.getLocalizedMessage());
            }
            i++;
        }

        Request.Builder builder = new Request.Builder();
        builder.url(stringBuilderURL.toString());

        if(InitAsyncRequest.SESSION_ID != null){
            builder.addHeader("Cookie", "JSESSIONID=" + InitAsyncRequest.SESSION_ID);
        }
        Request request = builder.build();
        return request.url();
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        // Stored even when null after a failed load, so readers of Session.pics must allow a null
        // bitmap for this id.
        Session.pics.put(servicerId, bitmap);

        imagesLoadedListener.imageLoaded(servicerId);
    }

}
