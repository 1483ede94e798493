package de.obnebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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

import java.text.SimpleDateFormat;
import java.util.AbstractMap;
import java.util.Date;

import de.obnebex.activities.BookingAppointmentActivity;
import de.obnebex.activities.MainActivity;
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
    private String day;
    private String time;

    /** From the app's start, logged in, to the booking's first page. */
    private void openBooking() {
        openBooking(startMain(MAIL, PASSWORD));
    }

    private void openBooking(MainActivity main) {
        waitFor(() -> Session.startDialogs != null);
        Menu menu = optionsMenu(main);
        assertTrue(menu.findItem(R.id.actionBookAppointment).isVisible());
        main.onOptionsItemSelected(menu.findItem(R.id.actionBookAppointment));
        Intent intent = shadowOf(main).getNextStartedActivity();
        booking = Robolectric.buildActivity(BookingAppointmentActivity.class, intent);
        activity = launch(booking);
        pager = (ViewPager) activity.findViewById(R.id.bookingPager);
        pages = (FragmentPagerAdapter) pager.getAdapter();
    }

    /** Chooses "Salon Altstadt" of the two stores and answers the first question with a haircut. */
    private void chooseStoreAndService() {
        assertEquals(activity.getString(R.string.servicerCandidates_where), pages.getPageTitle(0));
        clickItem(((StoreChooserFragment) pages.getItem(0)).getListView(), 0);
        waitFor(() -> pages.getCount() == 2 && ((ServicesFragment) pages.getItem(1)).getServicesAdapter().getGroupCount() == 1);
        ServicesFragment services = (ServicesFragment) pages.getItem(1);
        ExpandableListView questions = services.getExpandableListView();
        assertEquals("Für wen ist der Termin?", ((TextView) services.getServicesAdapter().getGroupView(0, true, null, questions)).getText());
        questions.performItemClick(null, 2, 0); // "Für einen Herrn", which selects a haircut
        assertEquals(2, services.getServicesAdapter().getGroupCount());
        ListView selected = services.getSelectedServicesListView();
        assertEquals("22 €", ((TextView) selected.getAdapter().getView(0, null, selected).findViewById(R.id.selectedServicePrice)).getText().toString());
        waitFor(() -> pages.getCount() == 3 && ((ServicerCandidatesFragment) pages.getItem(2)).getListAdapter() != null);
    }

    /** Continues with Anna, the first free day from tomorrow on and its first free time. */
    private void reserve() {
        chooseStoreAndService();
        pager.setCurrentItem(2);
        ListView servicers = ((ServicerCandidatesFragment) pages.getItem(2)).getListView();
        assertEquals(2, servicers.getAdapter().getCount());
        clickItem(servicers, 0);
        waitFor(() -> pages.getCount() == 4 && firstFreeDayFromTomorrow() != null);
        day = firstFreeDayFromTomorrow();
        try {
            ((DayCandidatesFragment) pages.getItem(3)).onDateSelected(new SimpleDateFormat("yyyyMMdd").parse(day));
        } catch (java.text.ParseException e) {
            throw new AssertionError(e);
        }
        waitFor(() -> timeGrid() != null && timeGrid().getAdapter().getCount() > 0);
        time = ((Hour) timeGrid().getAdapter().getItem(0)).getStartDate();
        clickItem(timeGrid(), 0);
        waitFor(() -> Session.appointment != null && pages.getCount() == 1);
        View page = pages.getItem(0).getView();
        assertEquals(time, ((TextView) page.findViewById(R.id.myAppointTime)).getText().toString());
        assertEquals("Anna", ((TextView) page.findViewById(R.id.servicerName)).getText().toString());
        assertEquals("22,00", ((TextView) page.findViewById(R.id.estimatedPriceLabel)).getText().toString());
    }

    private static String firstFreeDayFromTomorrow() {
        String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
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
        return times == null ? null : (GridView) times.getView();
    }

    /** Whether the server offers the reserved time again, asked with the app's own request. */
    private boolean reservedTimeIsFree() throws Exception {
        Session.times = null;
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
        assertTrue(!reservedTimeIsFree());
        View page = pages.getItem(0).getView();
        ((EditText) page.findViewById(R.id.yourMessageEditText)).setText("Bitte mit Bärtrimmen");
        page.findViewById(R.id.bookAppointmentButton).performClick();
        waitFor(() -> activity.findViewById(R.id.finalBookAppointmentMessage) != null);
        assertTrue(((TextView) activity.findViewById(R.id.finalBookAppointmentMessage)).getText().toString().contains("verbindlich gebucht"));

        activity.findViewById(R.id.putToCalendarButton).performClick();
        Intent calendar = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT, calendar.getAction());
        assertEquals("Termin bei Salon Altstadt", calendar.getStringExtra(CalendarContract.Events.TITLE));

        booking.pause().stop();
        new MyAppointmentsAsyncRequest(activity, task -> { }).execute();
        waitFor(() -> Session.myAppointments != null);
        assertEquals(1, Session.myAppointments.getAppointments().size());
        assertEquals(time, Session.myAppointments.getAppointments().get(0).getAppointment().getFromDate_clock());
        assertEquals("Bitte mit Bärtrimmen", Session.myAppointments.getAppointments().get(0).getAppointment().getServicesFreetext());
    }

    @Test
    public void cancellingOnTheReservationPageFreesTheTime() throws Exception {
        openBooking();
        reserve();
        pages.getItem(0).getView().findViewById(R.id.cancelAppointmentButton).performClick();
        waitFor(activity::isFinishing);
        assertTrue(reservedTimeIsFree());
    }

    @Test
    public void leavingBeforeTheFinalBookingFreesTheTime() throws Exception {
        openBooking();
        reserve();
        booking.pause().stop();
        waitFor(activity::isFinishing);
        assertTrue(reservedTimeIsFree());
    }

    @Test
    public void leavingWithoutAReservationKeepsAnEarlierBooking() {
        MainActivity main = startMain(MAIL, PASSWORD);
        bookThroughRequests(main);
        openBooking(main);
        booking.pause().stop();
        assertTrue(activity.isFinishing());
        new MyAppointmentsAsyncRequest(activity, task -> { }).execute();
        waitFor(() -> Session.myAppointments != null);
        assertEquals(1, Session.myAppointments.getAppointments().size());
    }

    @Test
    public void removingTheOnlySelectedServiceDropsTheServicerPage() {
        openBooking();
        clickItem(((StoreChooserFragment) pages.getItem(0)).getListView(), 0);
        waitFor(() -> pages.getCount() == 2 && ((ServicesFragment) pages.getItem(1)).getServicesAdapter().getGroupCount() == 1);
        ServicesFragment services = (ServicesFragment) pages.getItem(1);
        services.getExpandableListView().performItemClick(null, 1, 0); // "Für eine Dame", no service yet
        assertEquals(2, pages.getCount());
        services.getExpandableListView().performItemClick(null, 2, 0); // "Schneiden", a haircut with a price range
        waitFor(() -> pages.getCount() == 3);
        ListView selected = services.getSelectedServicesListView();
        View row = selected.getAdapter().getView(0, null, selected);
        assertEquals("30 € - 45 €", ((TextView) row.findViewById(R.id.selectedServicePrice)).getText().toString());
        row.findViewById(R.id.selectedServiceDelete).performClick();
        assertEquals(0, selected.getAdapter().getCount());
        assertEquals(2, pages.getCount());
    }

    @Test
    public void anExpiredLoginIsRenewedAndTheQuestionsReload() {
        openBooking();
        server.dropLogins();
        clickItem(((StoreChooserFragment) pages.getItem(0)).getListView(), 1);
        waitFor(() -> pages.getCount() == 2 && ((ServicesFragment) pages.getItem(1)).getServicesAdapter().getGroupCount() == 1);
        assertEquals("Was dürfen wir für Sie tun?", ((ServicesFragment) pages.getItem(1)).getServicesAdapter().getStartQuestion().getDescription());
    }
}
