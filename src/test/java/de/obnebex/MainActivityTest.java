/*
 * Tests MainActivity's screens against the booking server: the news at start, the stores chosen in
 * the drawer, registration, My appointments, logging in from the settings, and the confirmation
 * link. Checks on the drawer and the title rely on slide, which draws the window repeatedly so
 * that the drawer's animation advances under Robolectric. Tests that hold the server's monitor
 * start or act while the answers are held back. They check that late news does not replace a
 * screen the user chose and still reaches an activity that was stopped or recreated. Other tests
 * stop the server to check that a missing answer leaves the screen unchanged.
 */
package de.obnebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.preference.EditTextPreference;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.function.Consumer;

import de.obnebex.activities.MainActivity;
import de.obnebex.activities.SettingsActivity;
import de.obnebex.fragment.main.MainFragment;
import de.obnebex.fragment.main.MyAppointmentFragment;
import de.obnebex.fragment.main.NewsFragment;
import de.obnebex.fragment.main.RegisterFragment;
import de.obnebex.fragment.main.StoreFragment;
import de.obnebex.main.R;
import de.obnebex.session.Session;

public class MainActivityTest extends AppTestBase {

    private static Fragment content(MainActivity activity) {
        // The fragment in the main container is the screen currently shown.
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** The drawer's list, opened as a user opens it, so that a choice closes the drawer. */
    private ListView drawer(MainActivity activity) {
        ((DrawerLayout) activity.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START);
        // The drawer only reaches its open state once frames are drawn, which slide provides.
        slide(activity);
        return drawerList(activity);
    }

    /** The drawer's list as it is, for a choice made before any answer can come. */
    private static ListView drawerList(MainActivity activity) {
        // The navigation drawer fragment's root view is the list itself.
        return (ListView) activity.getSupportFragmentManager().findFragmentById(R.id.navigation_drawer).getView();
    }

    /** Robolectric draws no frames, so the drawer's slide is driven by drawing the window here. */
    private void slide(MainActivity activity) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        // Twenty frames 50 ms apart give one second of simulated looper time, with a draw after
        // each step.
        for (int frame = 0; frame < 20; frame++) {
            idle(50);
            activity.getWindow().getDecorView().draw(canvas);
        }
    }

    /** The action bar's title once the drawer has closed. */
    private void assertTitle(MainActivity activity, int title) {
        // The title changes only once the drawer's closing slide has run, so slide is called
        // first.
        slide(activity);
        assertEquals(activity.getString(title), activity.getSupportActionBar().getTitle().toString());
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void startShowsTheNews() {
        MainActivity activity = startMain(MAIL, PASSWORD);
        waitFor(() -> content(activity) instanceof NewsFragment && content(activity).getView() != null);

        ListView news = ((NewsFragment) content(activity)).getListView();
        // There are two news items; the first row has a picture view.
        assertEquals(2, news.getAdapter().getCount());
        View withPicture = news.getAdapter().getView(0, null, news);
        assertEquals("Neue Filiale am Bahnhof", text(withPicture, R.id.newsHeadline));
        assertNotNull(withPicture.findViewById(R.id.newsPic));
        // The second row has no picture view at all, as opposed to a hidden one.
        assertNull(news.getAdapter().getView(1, null, news).findViewById(R.id.newsPic));
        assertTitle(activity, R.string.title_news_fragment);
        assertTrue(MainActivity.isUserLoggedIn());
        waitFor(() -> Session.startDialogs != null);
    }

    @Test
    public void startWithoutTheServerKeepsTheStartScreen() {
        // The server is stopped before launch, so no news arrives and the start fragment stays in
        // place.
        server.stop();
        MainActivity activity = launch(Robolectric.buildActivity(MainActivity.class));
        settle();
        assertTrue(content(activity) instanceof MainFragment);
    }

    /** Starts the app while the server holds its answers (it answers under its lock), then lets the user act. */
    private ActivityController<MainActivity> startBeforeTheAnswers(Consumer<ActivityController<MainActivity>> action) {
        // Cleared so that the wait below sees the news for this start.
        Session.news = null;
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        controllers.add(controller);
        synchronized (server) {
            // setup and the user's action both happen while the monitor is held, so they come
            // before any answer.
            action.accept(controller.setup());
        }
        waitFor(() -> Session.news != null);
        settle();
        return controller;
    }

    @Test
    public void lateNewsLeaveAChosenScreenAndAnActivityThatIsAwayOrGone() {
        // The stores entry is chosen before the news arrives, and the late news must not replace
        // that screen.
        MainActivity chosen = startBeforeTheAnswers(started -> clickItem(drawerList(started.get()), 1)).get();
        assertTrue(content(chosen) instanceof StoreFragment);

        ActivityController<MainActivity> away = startBeforeTheAnswers(started -> started.pause().stop());
        // The activity was stopped before the answers; once it is started again, it shows the
        // news.
        away.start().resume();
        assertTrue(content(away.get()) instanceof NewsFragment);

        // A recreated activity still ends up on the news screen.
        ActivityController<MainActivity> turned = startBeforeTheAnswers(ActivityController::recreate);
        waitFor(() -> content(turned.get()) instanceof NewsFragment);
    }

    @Test
    public void storesAreListedByNameWithTheirHoursAndGallery() {
        MainActivity activity = startMain(MAIL, PASSWORD);
        clickItem(drawer(activity), 1);
        waitFor(() -> content(activity) instanceof StoreFragment && content(activity).getView() != null);

        assertTitle(activity, R.string.title_store_fragment);
        ListView stores = ((StoreFragment) content(activity)).getListView();
        View first = stores.getAdapter().getView(0, null, stores);
        View second = stores.getAdapter().getView(1, null, stores);
        assertEquals("Salon Altstadt", text(first, R.id.storeName));
        assertEquals("Salon Bahnhof", text(second, R.id.storeName));
        LinearLayout hours = (LinearLayout) first.findViewById(R.id.storeOpenHours);
        // There is one row of hours for each of the seven weekdays.
        assertEquals(7, hours.getChildCount());
        assertEquals("Montag", text(hours.getChildAt(0), R.id.openHoursDayLabel));
        assertEquals("09:00 - 18:00", text(hours.getChildAt(0), R.id.openHoursDayValue));
        assertEquals(3, ((GridView) first.findViewById(R.id.storeGallery)).getAdapter().getCount());
        // A store without gallery pictures has its grid set to GONE.
        assertEquals(View.GONE, second.findViewById(R.id.storeGallery).getVisibility());
    }

    /**
     * The form is first filled with a password copy that does not match: the label reports the
     * mismatch, and clicking register leaves errorMessages empty. The copy is then corrected, and
     * the form is returned ready to submit.
     */
    private View registrationForm(MainActivity activity, String email, String phone) {
        clickItem(drawer(activity), 2);
        idle(50);
        View form = ((RegisterFragment) content(activity)).getView();
        ((EditText) form.findViewById(R.id.reg_firstname)).setText("Rita");
        ((EditText) form.findViewById(R.id.reg_lastname)).setText("Neu");
        ((EditText) form.findViewById(R.id.reg_phone)).setText(phone);
        ((EditText) form.findViewById(R.id.reg_email)).setText(email);
        ((EditText) form.findViewById(R.id.reg_password)).setText("passwort1");
        ((EditText) form.findViewById(R.id.reg_password_copy)).setText("passwort");
        assertEquals(activity.getString(R.string.passwordMismatch), text(form, R.id.reg_password_copy_label));
        form.findViewById(R.id.btnRegister).performClick();
        settle();
        assertEquals("", text(form, R.id.errorMessages));
        ((EditText) form.findViewById(R.id.reg_password_copy)).setText("passwort1");
        assertEquals(activity.getString(R.string.passwordMatch), text(form, R.id.reg_password_copy_label));
        return form;
    }

    @Test
    public void registrationSavesTheLoginAndAsksToConfirmTheEmail() {
        MainActivity activity = startMain("", "");
        View form = registrationForm(activity, "rita.neu@example.org", "0171 2345678");
        form.findViewById(R.id.btnRegister).performClick();
        waitFor(() -> Session.loginRequest.getResult() == 2);

        assertTrue(text(form, R.id.errorMessages).contains("rita.neu@example.org"));
        // The registered mail is saved as the login name, yet the user is not counted as logged
        // in.
        assertEquals("rita.neu@example.org", PreferenceManager.getDefaultSharedPreferences(activity).getString("login_username_key", null));
        assertEquals("Emailadresse bestätigen", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertFalse(MainActivity.isUserLoggedIn());
    }

    @Test
    public void registrationShowsTheServersErrors() {
        MainActivity activity = startMain("", "");
        // The mail is one the server already knows and the phone is empty, so the server reports
        // both problems.
        View form = registrationForm(activity, MAIL, "");
        form.findViewById(R.id.btnRegister).performClick();
        waitFor(() -> text(form, R.id.errorMessages).length() > 0);

        assertTrue(text(form, R.id.errorMessages).contains("Telefon"));
        assertTrue(text(form, R.id.errorMessages).contains("bereits registriert"));
        // The login name stays the empty string that startMain stored.
        assertEquals("", PreferenceManager.getDefaultSharedPreferences(activity).getString("login_username_key", null));

        // the user leaves the form before the answer comes (the server answers under its lock)
        synchronized (server) {
            form.findViewById(R.id.btnRegister).performClick();
            // The first drawer entry is picked from the closed drawer while the registration
            // answer is held back.
            clickItem(drawerList(activity), 0);
            idle(50);
        }
        settle();
        assertTrue(content(activity) instanceof NewsFragment);

        // no answer comes at all
        View again = registrationForm(activity, "rita.neu@example.org", "0171 2345678");
        server.stop();
        again.findViewById(R.id.btnRegister).performClick();
        settle();
        // Without an answer, the error area stays empty.
        assertEquals("", text(again, R.id.errorMessages));
    }

    private void changeLoginPreference(SettingsActivity settings, String key, String value) {
        // Cleared so that the wait shows that setting the preference led to a new login request.
        Session.loginRequest = null;
        ((EditTextPreference) settings.findPreference(key)).setText(value);
        waitFor(() -> Session.loginRequest != null);
    }

    @Test
    public void logInInTheSettingsShowsTheBookingItem() {
        MainActivity activity = startMain("", "");
        Menu menu = optionsMenu(activity);
        // Without a login, the booking item is hidden.
        assertFalse(menu.findItem(R.id.actionBookAppointment).isVisible());
        activity.onOptionsItemSelected(menu.findItem(R.id.action_logIn));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), next.getComponent().getClassName());
        SettingsActivity settings = launch(Robolectric.buildActivity(SettingsActivity.class, next));

        changeLoginPreference(settings, "login_username_key", MAIL);
        changeLoginPreference(settings, "login_password_key", "falsch");
        // A wrong password leaves the login item visible.
        assertTrue(optionsMenu(activity).findItem(R.id.action_logIn).isVisible());

        changeLoginPreference(settings, "login_password_key", PASSWORD);
        waitFor(() -> Session.startDialogs != null);
        menu = optionsMenu(activity);
        // With the right password, the booking item appears and the login item disappears.
        assertTrue(menu.findItem(R.id.actionBookAppointment).isVisible());
        assertFalse(menu.findItem(R.id.action_logIn).isVisible());
    }

    @Test
    public void myAppointmentsListsTheBookingsAndALongPressCancelsOne() {
        MainActivity activity = startMain(MAIL, PASSWORD);
        bookThroughRequests(activity);
        clickItem(drawer(activity), 3);
        waitFor(() -> content(activity) instanceof MyAppointmentFragment && content(activity).getView() != null);
        ListView list = (ListView) content(activity).getView().findViewById(R.id.myAppointmentsList);
        waitFor(() -> list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        // The row shows the 10:00 time, the first servicer and the haircut booked by
        // bookThroughRequests.
        assertEquals("10:00", text(row, R.id.myAppointTime));
        assertEquals("Anna", text(row, R.id.appointmentWith));
        assertEquals("Herrenhaarschnitt", text(row, R.id.appointmentWhat));

        AdapterView.OnItemLongClickListener longClick = list.getOnItemLongClickListener();
        // The long press is sent straight to the list's listener, with a freshly built row.
        longClick.onItemLongClick(list, row, 0, 0);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.cancel_appointment_title), shadowOf(ask).getTitle().toString());
        // Confirming cancels the appointment; the wait requires that both the session list and the
        // adapter become empty.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> Session.myAppointments.getAppointments().isEmpty() && list.getAdapter().getCount() == 0);

        server.stop();
        clickItem(drawer(activity), 3);
        settle();
        // With the server gone, reopening My appointments shows an empty list.
        assertEquals(0, ((ListView) content(activity).getView().findViewById(R.id.myAppointmentsList)).getAdapter().getCount());
    }

    @Test
    public void confirmationLinkOpensTheAppWithItsDialog() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("obnebex://confirmed")).addCategory(Intent.CATEGORY_BROWSABLE);
        // Checks that the package manager resolves the browsable link to MainActivity through the
        // activity's intent filters.
        assertEquals(MainActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0).activityInfo.name);
        MainActivity activity = launch(Robolectric.buildActivity(MainActivity.class, link));
        waitFor(() -> content(activity) instanceof NewsFragment);
        assertTitle(activity, R.string.title_news_fragment);
        // Opening the app through the link shows the registration confirmation dialog over the
        // news.
        assertEquals(activity.getString(R.string.confirmRegistrationTitle),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }
}
