/*
 * Signals that a request class needs a relogin, and that relogin finished.
 */
package de.obnebex.listener;

public interface OnReloginListener {
	public void onReloginNecessary(Class requestClass);
	public void reloginHappened();
}
