/*
 * Serves as the base for Robolectric tests that start a BookingServer on the port given in the
 * app's own URL resources and clear the static Session fields before each test. Activities are
 * started through launch so that the After method can destroy them before it stops the server.
 * waitFor and settle alternate between idling the paused main looper and real sleeps, which gives
 * both the looper and the app's requests time to run. startMain stores the login in the
 * preferences, and bookThroughRequests chains a reservation and its final booking; each step waits
 * for the Session field that the previous request fills.
 */
package de.obnebex;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.widget.AbsListView;
import android.widget.PopupMenu;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.function.BooleanSupplier;

import bookingserver.BookingServer;
import de.obnebex.activities.MainActivity;
import de.obnebex.main.R;
import de.obnebex.requests.FinalBookAppointmentAsyncRequest;
import de.obnebex.requests.ReserveAppointmentAsyncRequest;
import de.obnebex.session.Session;

/**
 * Starts the replacement booking server at the app's URL, and drives the app as a user does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * These credentials are used by tests that start logged in; startMain writes them under the
     * preference keys the app reads for its login.
     */
    protected static final String MAIL = "karla.kunde@example.org";
    protected static final String PASSWORD = "geheim123";

    protected BookingServer server;
    /**
     * Records every controller started through launch, so that stopAppAndServer can destroy the
     * ones still alive.
     */
    protected final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The port is taken from the app's own protocol and URL strings, so the server listens
        // where the app sends its requests; Uri.getPort gives -1 if the URL names no port.
        int port = Uri.parse(context.getString(R.string.app_url_protocol) + context.getString(R.string.appURL)).getPort();
        server = new BookingServer(port, context.getString(R.string.secret), new File("stubs/bookingserver.json"));
        server.start();
        // The Session fields are static and outlive a test. Without this reset, waitFor conditions
        // on them could pass at once with values left by an earlier test.
        Session.loginRequest = null;
        Session.startDialogs = null;
        Session.stores = null;
        Session.news = null;
        Session.appointment = null;
        Session.myAppointments = null;
    }

    @After
    public void stopAppAndServer() {
        // Stopping the activities ends their request chains before the server goes; it goes also
        // when the app fails, so that the next test can take its port.
        try {
            for (ActivityController<?> controller : controllers) {
                // A controller whose activity a test has already destroyed is skipped, because its
                // lifecycle has already ended.
                if (!controller.get().isDestroyed()) {
                    controller.pause().stop().destroy();
                }
            }
            // Lets the main-looper work posted during teardown run before the server goes away.
            idle(300);
        } finally {
            server.stop();
        }
    }

    protected <T extends Activity> T launch(ActivityController<T> controller) {
        controllers.add(controller);
        // setup drives the activity through create, start and resume and makes it visible; the
        // short idle then runs the work it posted.
        controller.setup();
        idle(50);
        return controller.get();
    }

    protected MainActivity startMain(String mail, String password) {
        // commit writes the values synchronously, so they are stored before MainActivity reads
        // them during its start.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("login_username_key", mail).putString("login_password_key", password).commit();
        MainActivity activity = launch(Robolectric.buildActivity(MainActivity.class));
        // Returns only after the login, news and stores requests have all set their Session
        // fields.
        waitFor(() -> Session.loginRequest != null && Session.news != null && Session.stores != null);
        return activity;
    }

    /** Books an appointment with the app's own requests: Anna, a haircut, the next weekday at 10:00. */
    protected void bookThroughRequests(Context context) {
        Calendar day = Calendar.getInstance();
        // Steps at least one day ahead and skips weekends. Starting from a Friday, the loop moves
        // to Saturday, then Sunday, then stops on Monday.
        do {
            day.add(Calendar.DAY_OF_MONTH, 1);
        } while (day.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY || day.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY);
        // The resulting form is day.month.year followed by T10:00, as the reserve request sends
        // it.
        String forDay = new SimpleDateFormat("dd.MM.yyyy").format(day.getTime()) + "T10:00";
        // Cleared first, so that the waits below see only this call's answers.
        Session.appointment = null;
        Session.finalBookAppointmentMessage = null;
        // Servicer 1 and service 2 are the servicer and the haircut named in the method's comment.
        new ReserveAppointmentAsyncRequest(context, task -> { }).execute(new AbstractMap.SimpleEntry<>("servicerId", "1"),
                new AbstractMap.SimpleEntry<>("serviceIds", "2"), new AbstractMap.SimpleEntry<>("forDay", forDay));
        waitFor(() -> Session.appointment != null);
        // The final booking needs the id that the reservation stored in Session.appointment, so it
        // can only run after the first wait.
        new FinalBookAppointmentAsyncRequest(context, task -> { }).execute(
                new AbstractMap.SimpleEntry<>("id", String.valueOf(Session.appointment.getAppointment().getId())));
        waitFor(() -> Session.finalBookAppointmentMessage != null);
    }

    protected void idle(long millis) {
        // Advances the paused main looper by simulated time and runs the tasks due in that time;
        // this does not sleep in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Lets the main looper and the app's requests run until the condition holds. */
    protected void waitFor(BooleanSupplier condition) {
        // The deadline is twenty seconds of real time, counted from the call.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            // Idling comes before the check, so a condition made true by work already queued holds
            // on the first pass.
            idle(20);
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                // fail throws an AssertionError, which ends the loop.
                fail("timed out waiting");
            }
            try {
                // The real sleep gives the app's request threads time to make progress between
                // looper passes.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets the main looper and the app's requests run for half a second, for answers that change nothing. */
    protected void settle() {
        long end = System.currentTimeMillis() + 500;
        // The condition depends only on time, so this never reaches waitFor's timeout and keeps
        // the looper running for about 500 ms.
        waitFor(() -> System.currentTimeMillis() > end);
    }

    protected static void clickItem(AbsListView list, int position) {
        // Builds a fresh row view for the position and passes it together with the adapter's item
        // id, as a tap would.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getItemIdAtPosition(position));
    }

    /** The options menu as the activity builds it. */
    protected static Menu optionsMenu(Activity activity) {
        // The PopupMenu only supplies an empty Menu; onCreateOptionsMenu fills it, so item
        // visibility reflects the activity's current state.
        Menu menu = new PopupMenu(activity, activity.getWindow().getDecorView()).getMenu();
        activity.onCreateOptionsMenu(menu);
        return menu;
    }
}
