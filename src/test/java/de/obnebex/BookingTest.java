/*
 * Walks through BookingAppointmentActivity against the booking server. A logged-in MainActivity
 * opens it from the options menu, and the ViewPager then gains pages one by one: store, service
 * questions, servicers, days and times, and finally a single reservation page. The helpers build
 * on each other, from openBooking and chooseStore through chooseStoreAndService and showTimes to
 * reserve, and they keep the pager, its adapter, and the chosen day and time in fields for later
 * checks. Tests cover a full booking, freeing a reserved time by cancelling or leaving, renewed
 * logins, late answers and a lost connection. Some tests hold the server's monitor so that answers
 * arrive only after the app has moved on.
 */
package de.obnebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.provider.CalendarContract;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import de.obnebex.activities.BookingAppointmentActivity;
import de.obnebex.activities.MainActivity;
import de.obnebex.adapter.SelectedServicesAdapter;
import de.obnebex.fragment.booking.DayCandidatesFragment;
import de.obnebex.fragment.booking.ServicerCandidatesFragment;
import de.obnebex.fragment.booking.ServicesFragment;
import de.obnebex.fragment.booking.StoreChooserFragment;
import de.obnebex.fragment.booking.TimeCandidatesFragment;
import de.obnebex.json.Hour;
import de.obnebex.main.R;
import de.obnebex.requests.MyAppointmentsAsyncRequest;
import de.obnebex.requests.TimeCandidatesAsyncRequest;
import de.obnebex.session.Session;

public class BookingTest extends AppTestBase {
    private ActivityController<BookingAppointmentActivity> booking;
    private BookingAppointmentActivity activity;
    private ViewPager pager;
    private FragmentPagerAdapter pages;
    /**
     * The chosen free day as yyyyMMdd, set by showTimes; reservedTimeIsFree converts it to the
     * form the request sends.
     */
    private String day;
    /**
     * The start string of the first offered Hour, set by reserve and later looked for in the
     * server's list of times.
     */
    private String time;

    /** From the app's start, logged in, to the booking's first page. */
    private void openBooking() {
        openBooking(startMain(MAIL, PASSWORD));
    }

    private void openBooking(MainActivity main) {
        // Waits for the start dialogs answer before checking that the booking item is visible in
        // the menu.
        waitFor(() -> Session.startDialogs != null);
        Menu menu = optionsMenu(main);
        assertTrue(menu.findItem(R.id.actionBookAppointment).isVisible());
        main.onOptionsItemSelected(menu.findItem(R.id.actionBookAppointment));
        // Under Robolectric the menu action only records the intent it started, so the booking
        // activity is built from that intent here.
        Intent intent = shadowOf(main).getNextStartedActivity();
        booking = Robolectric.buildActivity(BookingAppointmentActivity.class, intent);
        activity = launch(booking);
        pager = (ViewPager) activity.findViewById(R.id.bookingPager);
        // The adapter's page count grows as choices are made; the tests read getCount to learn
        // which steps exist.
        pages = (FragmentPagerAdapter) pager.getAdapter();
    }

    /** Chooses a store of the two and waits for its first question. */
    private ServicesFragment chooseStore(int position) {
        clickItem(((StoreChooserFragment) pages.getItem(0)).getListView(), position);
        // Waits until the second page exists and its adapter holds one group, which is the start
        // question.
        waitFor(() -> pages.getCount() == 2 && ((ServicesFragment) pages.getItem(1)).getServicesAdapter().getGroupCount() == 1);
        return (ServicesFragment) pages.getItem(1);
    }

    /** Chooses "Salon Altstadt" of the two stores and answers the first question with a haircut. */
    private void chooseStoreAndService() {
        assertEquals(activity.getString(R.string.servicerCandidates_where), pages.getPageTitle(0));
        ServicesFragment services = chooseStore(0);
        ExpandableListView questions = services.getExpandableListView();
        assertEquals("Für wen ist der Termin?", ((TextView) services.getServicesAdapter().getGroupView(0, true, null, questions)).getText());
        // In the expanded first group, flat position 0 is the header and 1 and 2 are its answers,
        // so 2 is the second answer.
        questions.performItemClick(null, 2, 0); // "Für einen Herrn", which selects a haircut
        // Answering adds a second question group.
        assertEquals(2, services.getServicesAdapter().getGroupCount());
        ListView selected = services.getSelectedServicesListView();
        assertEquals("22 €", ((TextView) selected.getAdapter().getView(0, null, selected).findViewById(R.id.selectedServicePrice)).getText().toString());
        // Selecting a service adds the servicer page as the third page.
        waitFor(() -> pages.getCount() == 3 && ((ServicerCandidatesFragment) pages.getItem(2)).getListAdapter() != null);
    }

    /** Continues with Anna, the first free day from tomorrow on and its first free time. */
    private void reserve() {
        showTimes();
        GridView grid = timeGrid();
        // The first offered time is recorded before the click, so later checks can compare against
        // it.
        time = ((Hour) grid.getAdapter().getItem(0)).getStartDate();
        clickItem(grid, 0);
        View chosenCell = grid.getAdapter().getView(0, null, grid);
        assertEquals(Color.BLUE, ((ColorDrawable) chosenCell.getBackground()).getColor());
        // The view for position 1 is built from the chosen cell as its convertView and comes back
        // transparent, which shows that a recycled view does not keep the highlight.
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) grid.getAdapter().getView(1, chosenCell, grid).getBackground()).getColor());
        // After a reservation, the pager collapses to a single reservation page.
        waitFor(() -> Session.appointment != null && pages.getCount() == 1);
        View page = pages.getItem(0).getView();
        assertEquals(time, ((TextView) page.findViewById(R.id.myAppointTime)).getText().toString());
        assertEquals("Anna", ((TextView) page.findViewById(R.id.servicerName)).getText().toString());
        // The reservation page shows the price with a comma and two decimals, unlike the "22 €"
        // shown in the services list.
        assertEquals("22,00", ((TextView) page.findViewById(R.id.estimatedPriceLabel)).getText().toString());
    }

    /** Chooses the store and a haircut, then Anna and her first free day from tomorrow on, and shows its times. */
    private void showTimes() {
        chooseStoreAndService();
        pager.setCurrentItem(2);
        ListView servicers = ((ServicerCandidatesFragment) pages.getItem(2)).getListView();
        assertEquals(2, servicers.getAdapter().getCount());
        // The first servicer is chosen; its free days arrive as a fourth page and in Session.days.
        clickItem(servicers, 0);
        waitFor(() -> pages.getCount() == 4 && firstFreeDayFromTomorrow() != null);
        day = firstFreeDayFromTomorrow();
        try {
            ((DayCandidatesFragment) pages.getItem(3)).onDateSelected(new SimpleDateFormat("yyyyMMdd").parse(day));
        } catch (java.text.ParseException e) {
            throw new AssertionError(e);
        }
        // timeGrid is null until the time fragment has been placed, which the wait allows for.
        waitFor(() -> timeGrid() != null && timeGrid().getAdapter().getCount() > 0);
    }

    private static String firstFreeDayFromTomorrow() {
        String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
        // Days are fixed-width yyyyMMdd strings, so comparing them as text orders them as dates.
        // The method returns the first listed day after today in list order, or null while no days
        // have come or none is later.
        if (Session.days != null) {
            for (String free : Session.days.getDays()) {
                if (free.compareTo(today) > 0) {
                    return free;
                }
            }
        }
        return null;
    }

    private GridView timeGrid() {
        TimeCandidatesFragment times = (TimeCandidatesFragment) activity.getSupportFragmentManager().findFragmentById(R.id.timeCandidatePlaceholder);
        // Null while no time fragment sits in its placeholder.
        return times == null ? null : (GridView) times.getView();
    }

    /** Whether the server offers the reserved time again, asked with the app's own request. */
    private boolean reservedTimeIsFree() throws Exception {
        // Cleared so that the wait below sees this request's answer.
        Session.times = null;
        // Converts the stored yyyyMMdd day into the dd.MM.yyyy form the times request sends.
        String date = new SimpleDateFormat("dd.MM.yyyy").format(new SimpleDateFormat("yyyyMMdd").parse(day));
        new TimeCandidatesAsyncRequest(activity, task -> { }).execute(new AbstractMap.SimpleEntry<>("servicerId", "1"),
                new AbstractMap.SimpleEntry<>("serviceIds", "2"), new AbstractMap.SimpleEntry<>("date", date));
        waitFor(() -> Session.times != null);
        return Session.times.getTimes().getTimeCandidateAsStringList().contains(time);
    }

    @Test
    public void booksAnAppointmentFromStartToEnd() throws Exception {
        openBooking();
        reserve();
        // Right after the reservation, the server no longer offers that time.
        assertTrue(!reservedTimeIsFree());
        View page = pages.getItem(0).getView();
        ((EditText) page.findViewById(R.id.yourMessageEditText)).setText("Bitte mit Bärtrimmen");
        page.findViewById(R.id.bookAppointmentButton).performClick();
        // The confirmation view replaces the reservation page once the final booking has been
        // answered.
        waitFor(() -> activity.findViewById(R.id.finalBookAppointmentMessage) != null);
        assertTrue(((TextView) activity.findViewById(R.id.finalBookAppointmentMessage)).getText().toString().contains("verbindlich gebucht"));

        activity.findViewById(R.id.putToCalendarButton).performClick();
        Intent calendar = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT, calendar.getAction());
        assertEquals("Termin bei Salon Altstadt", calendar.getStringExtra(CalendarContract.Events.TITLE));

        // The activity is stopped after the final booking, so the appointment must remain, unlike
        // when leaving before it.
        booking.pause().stop();
        new MyAppointmentsAsyncRequest(activity, task -> { }).execute();
        waitFor(() -> Session.myAppointments != null);
        // Exactly one appointment exists, at the reserved time and carrying the typed message.
        assertEquals(1, Session.myAppointments.getAppointments().size());
        assertEquals(time, Session.myAppointments.getAppointments().get(0).getAppointment().getFromDate_clock());
        assertEquals("Bitte mit Bärtrimmen", Session.myAppointments.getAppointments().get(0).getAppointment().getServicesFreetext());
    }

    @Test
    public void cancellingOnTheReservationPageFreesTheTime() throws Exception {
        openBooking();
        reserve();
        pages.getItem(0).getView().findViewById(R.id.cancelAppointmentButton).performClick();
        // The cancel button finishes the activity, after which the time is offered again.
        waitFor(activity::isFinishing);
        assertTrue(reservedTimeIsFree());
    }

    @Test
    public void leavingBeforeTheFinalBookingFreesTheTime() throws Exception {
        openBooking();
        reserve();
        // Stopping the activity with a reservation but no final booking finishes it and frees the
        // reserved time.
        booking.pause().stop();
        waitFor(activity::isFinishing);
        assertTrue(reservedTimeIsFree());
    }

    @Test
    public void leavingWithoutAReservationKeepsAnEarlierBooking() {
        MainActivity main = startMain(MAIL, PASSWORD);
        // An appointment is booked first through the requests alone, without using the booking
        // screens.
        bookThroughRequests(main);
        openBooking(main);
        booking.pause().stop();
        // With no reservation there is nothing to release, so the activity is already finishing
        // right after the stop, without a wait.
        assertTrue(activity.isFinishing());
        new MyAppointmentsAsyncRequest(activity, task -> { }).execute();
        waitFor(() -> Session.myAppointments != null);
        // The earlier booking is still the only appointment.
        assertEquals(1, Session.myAppointments.getAppointments().size());
    }

    @Test
    public void removingTheOnlySelectedServiceDropsTheServicerPage() {
        openBooking();
        ServicesFragment services = chooseStore(0);
        services.getExpandableListView().performItemClick(null, 1, 0); // "Für eine Dame", no service yet
        // The answer selects no service, so no servicer page has been added yet.
        assertEquals(2, pages.getCount());
        services.getExpandableListView().performItemClick(null, 2, 0); // "Schneiden", a haircut with a price range
        waitFor(() -> pages.getCount() == 3);
        ListView selected = services.getSelectedServicesListView();
        View row = selected.getAdapter().getView(0, null, selected);
        // A service with a price range shows its lower and upper price joined by a dash.
        assertEquals("30 € - 45 €", ((TextView) row.findViewById(R.id.selectedServicePrice)).getText().toString());
        row.findViewById(R.id.selectedServiceDelete).performClick();
        assertEquals(0, selected.getAdapter().getCount());
        // Deleting the last selected service drops the servicer page, which brings the count back
        // to two.
        assertEquals(2, pages.getCount());
    }

    @Test
    public void anExpiredLoginIsRenewedAndTheQuestionsReload() {
        openBooking();
        // The server forgets its logins, so the questions for the second store come only after the
        // app has logged in again.
        server.dropLogins();
        assertEquals("Was dürfen wir für Sie tun?", chooseStore(1).getServicesAdapter().getStartQuestion().getDescription());
    }

    @Test
    public void aRefusedFinalBookingKeepsTheReservationPage() {
        openBooking();
        reserve();
        server.dropLogins();
        pages.getItem(0).getView().findViewById(R.id.bookAppointmentButton).performClick();
        // The progress dialog is captured right after the click; its closing marks the end of the
        // refused request.
        Dialog progress = ShadowDialog.getLatestDialog();
        waitFor(() -> !progress.isShowing());
        idle(50);
        // No confirmation view appears, and the book button is still present.
        assertNull(activity.findViewById(R.id.finalBookAppointmentMessage));
        assertNotNull(activity.findViewById(R.id.bookAppointmentButton));
    }

    @Test
    public void answeringAgainKeepsEachServiceOnceAndDropsThoseOfDiscardedQuestions() {
        openBooking();
        ServicesFragment services = chooseStore(0);
        ExpandableListView questions = services.getExpandableListView();
        SelectedServicesAdapter selected = (SelectedServicesAdapter) services.getSelectedServicesAdapter();
        services.onChildClick(questions, null, 0, 0, 0); // "Für eine Dame"
        services.onChildClick(questions, null, 1, 0, 0); // "Schneiden", then "föhnen?"
        services.onChildClick(questions, null, 2, 0, 0); // "Ja, bitte"
        services.onChildClick(questions, null, 2, 0, 0); // the same answer again
        // The repeated answer adds service 4 only once, which leaves ids 1 and 4.
        assertEquals(Arrays.asList(1, 4), selected.getServicesIds());
        services.onChildClick(questions, null, 0, 1, 0); // "Für einen Herrn" instead: a haircut, then "föhnen?"
        // Changing the first answer drops the services of the later questions, so only the
        // haircut, id 2, remains.
        assertEquals(Arrays.asList(2), selected.getServicesIds());
        services.onChildClick(questions, null, 1, 0, 0); // "Ja, bitte"
        services.onChildClick(questions, null, 0, 0, 0); // "Für eine Dame", which adds no service
        assertEquals(Arrays.asList(2), selected.getServicesIds());
        // The activity joins the selected ids into one string; a single id gives "2".
        assertEquals("2", activity.getSelectedServiceIdsAsString());
    }

    @Test
    public void choosingAnotherServicerWhileTheDaysLoadAsksEachDayOnce() {
        openBooking();
        chooseStoreAndService();
        ListView servicers = ((ServicerCandidatesFragment) pages.getItem(2)).getListView();
        pager.setCurrentItem(2);
        clickItem(servicers, 0);
        pager.setCurrentItem(2); // back to the servicers before the first day's answer comes
        // The second servicer is chosen while the first servicer's day answers may still be on
        // their way.
        clickItem(servicers, 1);

        SimpleDateFormat yyyyMMdd = new SimpleDateFormat("yyyyMMdd");
        String today = yyyyMMdd.format(new Date());
        Calendar day = Calendar.getInstance();
        List<String> openDays = new ArrayList<>();
        // The expected open days are the next seven days without Sundays. From a Friday, for
        // example, days +1 to +7 run from Saturday to Friday, and six remain once Sunday is
        // dropped.
        for (int i = 1; i <= 7; i++) {
            day.add(Calendar.DAY_OF_MONTH, 1);
            if (day.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY) {
                openDays.add(yyyyMMdd.format(day.getTime()));
            }
        }
        // After the loop, day is seven days ahead, the last day of the window.
        String inAWeek = yyyyMMdd.format(day.getTime());
        // Waits until a day beyond the window is listed, so that the window has been fully
        // answered.
        waitFor(() -> Session.days != null && Session.days.getDays().stream().anyMatch(free -> free.compareTo(inAWeek) > 0));
        // Each open day must appear exactly once and in order; days also added from the first
        // servicer's answers would break the equality.
        assertEquals(openDays, Session.days.getDays().stream()
                .filter(free -> free.compareTo(today) > 0 && free.compareTo(inAWeek) <= 0).collect(Collectors.toList()));
    }

    @Test
    public void leavingWhileAnswersAreOnTheirWayEndsTheBookingQuietly() {
        MainActivity main = startMain(MAIL, PASSWORD);
        openBooking(main);
        ServicesFragment services = chooseStore(0);
        // the server answers under its lock, so the servicers come after the booking is gone
        synchronized (server) {
            services.onChildClick(services.getExpandableListView(), null, 0, 1, 0); // "Für einen Herrn"
            // The activity is destroyed while the server still holds the answer to the click.
            booking.pause().stop().destroy();
        }
        // settle gives the late answer time to arrive; the test fails if handling it throws.
        settle();

        // the next booking's questions ask for a new login after it is gone
        openBooking(main);
        server.dropLogins();
        synchronized (server) {
            // Choosing the second store sends the questions request, which first has to renew the
            // login.
            clickItem(((StoreChooserFragment) pages.getItem(0)).getListView(), 1);
            booking.pause().stop().destroy();
        }
        settle();
        // The second booking activity is finishing as well after the held answers arrive.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aLostConnectionLeavesEachStepAsItWas() {
        openBooking();
        showTimes();
        // With the server stopped, every later request fails.
        server.stop();
        clickItem(timeGrid(), 0); // the reservation fails, and so do the next days' requests
        settle();
        // The failed reservation stores no appointment.
        assertNull(Session.appointment);

        pager.setCurrentItem(1);
        ServicesFragment services = (ServicesFragment) pages.getItem(1);
        // The answer's servicers request fails, so no servicer page follows.
        services.onChildClick(services.getExpandableListView(), null, 1, 0, 0); // "Ja, bitte": no servicers come
        settle();
        pager.setCurrentItem(0);
        clickItem(((StoreChooserFragment) pages.getItem(0)).getListView(), 0); // no questions come
        // Choosing the store again ends with a services adapter that has no groups, once its
        // failed questions request is handled.
        waitFor(() -> services.getServicesAdapter().getGroupCount() == 0);
    }
}
