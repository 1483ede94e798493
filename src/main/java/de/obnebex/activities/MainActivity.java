/*
 * Shows the app's main screen: a navigation drawer, a content container that starts with the start
 * fragment, and an options menu whose items depend on login state. Startup runs a chain of
 * background requests whose completions all come back through onAsyncTaskComplete. The init
 * request leads to the login, stores and news requests. The login result decides between loading
 * questions and showing an email-confirmation dialog. The loaded news replaces the start screen.
 * Login state is read from the static Session.loginRequest, so every screen that checks
 * isUserLoggedIn sees the same value.
 */
package de.obnebex.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import de.obnebex.fragment.main.MainFragment;
import de.obnebex.fragment.main.MyAppointmentFragment;
import de.obnebex.fragment.main.NavigationDrawerFragment;
import de.obnebex.fragment.main.NewsFragment;
import de.obnebex.fragment.main.RegisterFragment;
import de.obnebex.fragment.main.StoreFragment;
import de.obnebex.json.Store;
import de.obnebex.listener.OnAsyncTaskCompleteListener;
import de.obnebex.listener.OnImagesLoadedListener;
import de.obnebex.main.R;
import de.obnebex.requests.InitAsyncRequest;
import de.obnebex.requests.LoadImageAsyncRequest;
import de.obnebex.requests.LoginDirectAsyncRequest;
import de.obnebex.requests.NewsAsyncRequest;
import de.obnebex.requests.QuestionAsyncRequest;
import de.obnebex.requests.StoresAsyncRequest;
import de.obnebex.session.Session;

import java.util.Set;

/**
 * Receives the callbacks of the drawer, the content fragments and the async requests;
 * onAsyncTaskComplete tells requests apart by their class.
 */
public class MainActivity extends ActionBarActivity
		implements NavigationDrawerFragment.NavigationDrawerCallbacks, MainFragment.OnMainFragmentInteractionListener,
		StoreFragment.OnStoreFragmentInteractionListener, NewsFragment.OnNewsFragmentInteractionListener, RegisterFragment.OnRegisterFragmentInteractionListener,
		OnImagesLoadedListener, OnAsyncTaskCompleteListener {

	/**
	 * Fragment managing the behaviors, interactions and presentation of the navigation drawer.
	 */
	private NavigationDrawerFragment mNavigationDrawerFragment;

	/**
	 * Used to store the last screen title. For use in {@link #restoreActionBar()}.
	 */
	private CharSequence mTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_activity);

		// Runs before the drawer is set up, so the confirmation dialog appears whenever the
		// activity is opened through a web link.
		handleExternalIntentInvocation();

		mNavigationDrawerFragment = (NavigationDrawerFragment) getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
		mTitle = getTitle();

		// Set up the drawer.
		mNavigationDrawerFragment.setUp(R.id.navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout));

		// MainFragment is the start screen; the news completion later replaces it only while it is
		// still the fragment in the container.
		getSupportFragmentManager().beginTransaction().replace(R.id.container, MainFragment.newInstance(null, null)).commit();

		// Starts the request chain; its completion is reported to onAsyncTaskComplete with
		// InitAsyncRequest.class.
		InitAsyncRequest.startInitRequest(this, this);
	}

	private void handleExternalIntentInvocation() {
		Intent intent = getIntent();
		Set<String> categories = intent.getCategories();
		// getCategories returns null for an intent without categories, hence the null check; the
		// browsable category marks a launch from a link.
		if (categories != null && categories.contains(Intent.CATEGORY_BROWSABLE)) { // for answer from website, activated by url
			AlertDialog confirmRegistrationDialog = new AlertDialog.Builder(MainActivity.this).setTitle(R.string.confirmRegistrationTitle)
					.setMessage(R.string.confirmRegistration).setIcon(android.R.drawable.ic_menu_agenda)
					.setPositiveButton(R.string.confirmRegistrationDone, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					}).create();
			confirmRegistrationDialog.show();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Login state may have changed in another activity, so the menu is rebuilt through
		// onCreateOptionsMenu, which also reapplies the title.
		ActivityCompat.invalidateOptionsMenu(this);
	}

	@Override
	public void onNavigationDrawerItemSelected(int position) {
		// update the main content by replacing fragments
		FragmentManager fragmentManager = getSupportFragmentManager();
		// Position 0 is news, 1 stores, 2 registration or settings, 3 appointments or login; the
		// stores case leaves mTitle to onStoreFragmentAttached.
		switch (position) {
			case 0:
				fragmentManager.beginTransaction().replace(R.id.container, NewsFragment.newInstance(null, null)).commit();
				mTitle = getString(R.string.title_news_fragment);
				break;
			case 1:
				fragmentManager.beginTransaction().replace(R.id.container, StoreFragment.newInstance(true)).commit();
				break;
			case 2:
				// logged-in users get the settings instead of the registration
				if (isUserLoggedIn()) {
					Intent i = new Intent(this, SettingsActivity.class);
					startActivity(i);
				} else {
					fragmentManager.beginTransaction().replace(R.id.container, RegisterFragment.newInstance(null, null)).commit();
					mTitle = getString(R.string.register_title);
				}
				break;
			case 3:
				if (isUserLoggedIn()) {
					fragmentManager.beginTransaction().replace(R.id.container, MyAppointmentFragment.newInstance()).commit();
					mTitle = getString(R.string.myAppointments);
				} else {
					// goto login
					Intent i = new Intent(this, SettingsActivity.class);
					startActivity(i);
				}
				break;
			default:
				// Any other position gets a placeholder, for example position 5 gives section
				// number 6.
				fragmentManager.beginTransaction().replace(R.id.container, PlaceholderFragment.newInstance(position + 1)).commit();
				break;
		}
	}

	/**
	 * Called from onCreateOptionsMenu, so the title set by the drawer and fragment callbacks shows
	 * once the menu is rebuilt.
	 */
	public void restoreActionBar() {
		ActionBar actionBar = getSupportActionBar();
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setTitle(mTitle);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.navigation, menu);

		MenuItem menuBookAppointment = menu.findItem(R.id.actionBookAppointment);
		// The booking and login items are complementary: exactly one of them is visible.
		menuBookAppointment.setVisible(isUserLoggedIn());

		MenuItem menuLogIn = menu.findItem(R.id.action_logIn);
		menuLogIn.setVisible(!isUserLoggedIn());

		restoreActionBar();
		return true;
	}

	/**
	 * Static so other classes can check login; a missing login request counts as logged out, and
	 * only result 1 counts as logged in.
	 */
	public static boolean isUserLoggedIn() {
		return Session.loginRequest != null && Session.loginRequest.getResult().intValue() == 1;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		// The settings screen also serves as the login screen, so both items open it.
		if (id == R.id.action_settings || id == R.id.action_logIn) {
			Intent i = new Intent(this, SettingsActivity.class);
			startActivity(i);
		} else if (id == R.id.actionBookAppointment) {
			startActivity(new Intent(this, BookingAppointmentActivity.class));
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onMainFragmentInteraction(Uri uri) {

	}

	@Override
	public void onMainSectionAttached() {
		mTitle = getString(R.string.title_main_fragment);
	}

	@Override
	public void onStoreSelected(Store currentStore) {
	}

	@Override
	public void onRegisterSuccessful() {
		// After a registration succeeds, the same direct login runs as after startup.
		executeLoginRequest();
	}

	@Override
	public void onNewsLoaded(String newsId) {
	}

	/**
	 * A placeholder fragment containing a simple view.
	 */
	public static class PlaceholderFragment extends Fragment {
		/**
		 * The fragment argument representing the section number for a fragment.
		 */
		private static final String ARG_SECTION_NUMBER = "section_number";

		/**
		 * Returns a new instance of this fragment for the given section number.
		 */
		public static PlaceholderFragment newInstance(int sectionNumber) {
			// The section number is kept in the arguments so that it survives when the fragment is
			// recreated.
			PlaceholderFragment fragment = new PlaceholderFragment();
			Bundle args = new Bundle();
			args.putInt(ARG_SECTION_NUMBER, sectionNumber);
			fragment.setArguments(args);
			return fragment;
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
								 Bundle savedInstanceState) {
			View rootView = inflater.inflate(R.layout.fragment_main, container, false);
			return rootView;
		}

	}

	@Override
	public void onNewsFragmentAttached() {
		mTitle = getString(R.string.title_news_fragment);
	}

	@Override
	public void onStoreFragmentAttached() {
		mTitle = getString(R.string.title_store_fragment);
	}

	@Override
	public void onAsyncTaskComplete(Class<? extends AsyncTask> asyncTaskClass) {
		// Login, stores and news start together once init is done; their completions may arrive in
		// any order.
		if (InitAsyncRequest.class == asyncTaskClass) {
			executeLoginRequest();
			
			StoresAsyncRequest storesRequest = new StoresAsyncRequest(this, this);
			storesRequest.execute();

            NewsAsyncRequest newsAsyncRequest = new NewsAsyncRequest(this, this);
            newsAsyncRequest.execute();
		} else if (LoginDirectAsyncRequest.class == asyncTaskClass) {				
			final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
			String email = preferences.getString("login_username_key", null);
			// Session.loginRequest is null when the login request failed, which counts as result 0.
			if (Session.loginRequest == null || Session.loginRequest.getResult() == 0) {
				// no further action for this result
			} else if (Session.loginRequest.getResult() == 1) {
				// login successful
				QuestionAsyncRequest questionAsyncRequest = new QuestionAsyncRequest(MainActivity.this, this, null);
				questionAsyncRequest.execute();
			} else if (Session.loginRequest.getResult() == 2) {
				// the user must confirm his registration via email
				new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_alert)
						.setTitle("Emailadresse bestätigen")
						.setMessage(String.format("Bevor Sie diesen Account benutzen können, müssen Sie noch Ihre Emailadresse bestätigen! Wir haben Ihnen and die Adresse: %s eine Email mit einem Aktivierungslink geschickt"
								, email))
						.setPositiveButton("Ok", null).show();
			}			
		} else if (QuestionAsyncRequest.class == asyncTaskClass) {
			// Completes after a successful login, so the menu is rebuilt to show the booking item
			// and hide the login item.
			ActivityCompat.invalidateOptionsMenu(this);
		} else if (NewsAsyncRequest.class == asyncTaskClass) {
			FragmentManager fragmentManager = getSupportFragmentManager();
			// The news list replaces the start screen only, not a screen the user chose meanwhile (nor
			// a destroyed activity's); the news may arrive after the state was saved.
			if (fragmentManager.findFragmentById(R.id.container) instanceof MainFragment) {
				// commitAllowingStateLoss lets the swap go through even when the result arrives
				// after the state has been saved.
				fragmentManager.beginTransaction()
						.replace(R.id.container, NewsFragment.newInstance(null, null))
						.commitAllowingStateLoss();
			}
		} else if (LoadImageAsyncRequest.class == asyncTaskClass) {
		}
	}

	private void executeLoginRequest() {
		// A new task is built on every call because an AsyncTask instance can execute only once.
		LoginDirectAsyncRequest loginRequest = new LoginDirectAsyncRequest(this, this);
		loginRequest.execute();
	}

	@Override
	public void imageLoaded(Integer imageID) {

	}
}
