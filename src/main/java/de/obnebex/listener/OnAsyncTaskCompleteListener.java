/*
 * Notified with the finishing task's class when a request completes.
 */
package de.obnebex.listener;

import android.os.AsyncTask;

public interface OnAsyncTaskCompleteListener {
    public void onAsyncTaskComplete(Class<? extends AsyncTask> asyncTaskClass);
}
