/*
 * Notified with the servicer id whose image has finished loading.
 */
package de.obnebex.listener;

public interface OnImagesLoadedListener {
    public void imageLoaded(Integer servicerId);
}
