/*
 * Shows the preferences screen built from the preferences XML resource and, while the screen is in
 * the foreground, starts a direct login on every preference change. The completion callback checks
 * MainActivity's static login state and starts the question request only when that login
 * succeeded.
 */
package de.obnebex.activities;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceActivity;

import de.obnebex.listener.OnAsyncTaskCompleteListener;
import de.obnebex.main.R;
import de.obnebex.requests.LoginDirectAsyncRequest;
import de.obnebex.requests.QuestionAsyncRequest;

/**
 * Edits the login preferences and logs in with them whenever they change; after a successful login
 * the questions are loaded, as MainActivity does after its own login.
 */
public class SettingsActivity extends PreferenceActivity
		implements SharedPreferences.OnSharedPreferenceChangeListener, OnAsyncTaskCompleteListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The listener is registered only between onResume and onPause, so edits are not observed
		// while the screen is paused.
		getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		// Every changed key starts its own full login, so editing two fields starts two requests.
		new LoginDirectAsyncRequest(this, this).execute();
	}

	@Override
	public void onAsyncTaskComplete(Class<? extends AsyncTask> asyncTaskClass) {
		if (LoginDirectAsyncRequest.class == asyncTaskClass && MainActivity.isUserLoggedIn()) {
			new QuestionAsyncRequest(this, this, null).execute();
		}
	}
}
