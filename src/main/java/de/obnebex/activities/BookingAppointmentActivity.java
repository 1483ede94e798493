/*
 * Drives an appointment booking as a row of pager pages that grows step by step: store (only when
 * the session's start dialogs hold more than one start element), services, servicer, day with an
 * embedded time list, reservation, and final booking. Most listener methods store a choice in the
 * booking data, append or drop pages and start a network request. The request's answer comes back
 * through onAsyncTaskComplete, which fills the next page from results the request left in Session.
 * Day availability is fetched one day per request, in a chain that walks forward from yesterday. A
 * reservation that is not finally booked is cancelled when the activity stops, and the cancel's
 * completion finishes the activity.
 */
package de.obnebex.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import de.obnebex.adapter.SelectedServicesAdapter;
import de.obnebex.adapter.ServicerCandidatesAdapter;
import de.obnebex.adapter.booking.ServicesAdapter;
import de.obnebex.fragment.booking.DayCandidatesFragment;
import de.obnebex.fragment.booking.FinalBookAppointmentFragment;
import de.obnebex.fragment.booking.ReserveAppointmentFragment;
import de.obnebex.fragment.booking.ServicerCandidatesFragment;
import de.obnebex.fragment.booking.ServicesFragment;
import de.obnebex.fragment.booking.StoreChooserFragment;
import de.obnebex.fragment.booking.TimeCandidatesFragment;
import de.obnebex.json.Hour;
import de.obnebex.json.Servicer;
import de.obnebex.json.Store;
import de.obnebex.json.reserve.Appointment_;
import de.obnebex.listener.OnAsyncTaskCompleteListener;
import de.obnebex.listener.OnReloginListener;
import de.obnebex.main.R;
import de.obnebex.requests.CancelAppointmentAsyncRequest;
import de.obnebex.requests.DayCandidatesAsyncRequest;
import de.obnebex.requests.FinalBookAppointmentAsyncRequest;
import de.obnebex.requests.LoginAsyncRequest;
import de.obnebex.requests.QuestionAsyncRequest;
import de.obnebex.requests.ReserveAppointmentAsyncRequest;
import de.obnebex.requests.ServicerCandidatesAsyncRequest;
import de.obnebex.requests.TimeCandidatesAsyncRequest;
import de.obnebex.session.AppointmentData;
import de.obnebex.session.Session;
import de.obnebex.util.ImageURL;
import de.obnebex.util.RoundedTransformation;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Fragment based booking of an appointment.
 */
public class BookingAppointmentActivity extends FragmentActivity
        implements
        StoreChooserFragment.OnStoreChooserFragmentInteractionListener,
        ServicesFragment.OnFragmentInteractionListener,
        ServicerCandidatesFragment.OnFragmentInteractionListener,
        DayCandidatesFragment.OnFragmentInteractionListener,
        TimeCandidatesFragment.OnFragmentInteractionListener,
        ReserveAppointmentFragment.OnFragmentInteractionListener,
        FinalBookAppointmentFragment.OnFragmentInteractionListener,
        OnAsyncTaskCompleteListener,
        OnReloginListener {

    /**
     * Set each time a step starts a request with a dialog, and dismissed by the completion and
     * relogin callbacks; a later show overwrites the reference, so a completion dismisses
     * whichever dialog was shown last.
     */
    private ProgressDialog progressDialog;

    private ViewPager viewPager;
    private PagerTabStrip viewPagerStrip;

    private StoreChooserFragment storeChooserFragment;
    private ServicesFragment servicesFragment;
    private ServicerCandidatesFragment servicerCandidatesFragment;
    private DayCandidatesFragment dayCandidatesFragment;
    private TimeCandidatesFragment timeCandidatesFragment;
    private ReserveAppointmentFragment reserveAppointmentFragment;
    private FinalBookAppointmentFragment finalBookAppointmentFragment;

    /**
     * Owns the ordered page list; steps append pages to it or drop pages from it, then call
     * notifyDataSetChanged.
     */
    private BookingPagerAdapter fragmentPagerAdapter;

    /**
     * Holds the store, services, servicer, day and hour chosen so far. onDestroy sets it to null,
     * and the asynchronous callbacks and the delayed day request check for null to tell that the
     * activity is gone.
     */
    private AppointmentData appointmentData;
    /**
     * Becomes true only when the final booking request completes with a message; onStop then keeps
     * the reservation instead of cancelling it.
     */
    private boolean appointmentBooked;

    /**
     * Day whose availability the running chain requests; each day completion moves it one day
     * forward, and the delayed next request reads it.
     */
    Date iterDateForDayCandidates = null;
    /**
     * Latest day request, kept so that a new chain can cancel it before starting.
     */
    private DayCandidatesAsyncRequest dayCandidatesAsyncRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.booking_appointment);

        viewPager = (ViewPager) findViewById(R.id.bookingPager);
        viewPagerStrip = (PagerTabStrip) findViewById(R.id.bookingPagerStrip);
        viewPagerStrip.setTabIndicatorColor(ContextCompat.getColor(this, R.color.mainTextColor));

        // Must exist before the adapter is built below, because the adapter's constructor may
        // already write the selected store into it.
        appointmentData = new AppointmentData();
        // A reservation is this booking's own: the appointment of an earlier booking stays in the
        // session and must not be cancelled when this one is left.
        Session.appointment = null;

        // The constructor fills the first pages at once and, for a single store, already starts
        // the questions request with its dialog.
        fragmentPagerAdapter = new BookingPagerAdapter();
        viewPager.setAdapter(fragmentPagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Going back to the servicer page drops the day page, since the day selected
                // for the previous servicer is no longer of interest.
                if (fragmentPagerAdapter.getItem(position) == servicerCandidatesFragment) {
                    if (dayCandidatesFragment != null) {
                        // Page and title are removed together so that both lists keep matching
                        // indexes; notify then asks getItemPosition, which returns POSITION_NONE
                        // for the dropped page.
                        fragmentPagerAdapter.fragments.remove(dayCandidatesFragment);
                        fragmentPagerAdapter.fragmentTitles.remove(getString(R.string.dayCandidates_what_day_and_time));
                        fragmentPagerAdapter.notifyDataSetChanged();
                        dayCandidatesFragment = null;
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Do nothing
            }
        });

        appointmentBooked = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // A reservation that was never finally booked is cancelled whenever the activity leaves
        // the foreground, and the cancel's completion finishes the activity. A booking that holds
        // no reservation, or whose reservation was booked (and is kept), ends at once.
        if (!appointmentBooked && Session.appointment != null) {
            cancelAppointment();
        } else {
            finish();
        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the data here stops a scheduled day-availability request from being sent, and
        // the answers of requests still running are ignored.
        appointmentData = null;
    }

    /**
     * Takes no action for this interaction.
     */
    @Override
    public void onFragmentInteraction(Class<? extends Fragment> fragmentClass, String servicerId) {

    }

    // <editor-fold desc="Boilerplates + not connected kind of actions">


    /* *****************************************************************************
     *      Boilerplate & Callbacks from fragments.
     * ********************************************************************************/
    public class BookingPagerAdapter extends FragmentPagerAdapter {

        /**
         * Pages in pager order; fragmentTitles keeps each page's tab title at the same index, so
         * code that adds or removes a page changes both lists.
         */
        List<Fragment> fragments = new ArrayList<Fragment>();
        List<String> fragmentTitles = new ArrayList<String>();

        public BookingPagerAdapter() {
            super(getSupportFragmentManager());
            initFragmentPageAdapter();
        }

        private void initFragmentPageAdapter() {
            // A store page is shown only when start dialogs exist and hold more than one start
            // element. Example: with exactly one start element, no store page is made, the first
            // store is selected and the services page becomes page 0.
            if (Session.startDialogs != null && Session.startDialogs.getStartDialogs().getStartElementObjects().size() > 1) {
                fragmentTitles.add(getString(R.string.servicerCandidates_where));

                storeChooserFragment = StoreChooserFragment.newInstance(false);
                fragments.add(storeChooserFragment);
            } else {
                // On an empty store list get(0) throws, so the session must hold at least one
                // store here.
                appointmentData.selectedStore = Session.stores.getStores().get(0);

                // The adapter is passed in directly because the activity's fragmentPagerAdapter
                // field is still unassigned while this constructor runs.
                createServicesFragment(this);
                startQuestionsRequest();
            }
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // A title list shorter than the page list yields an empty title instead of an
            // exception.
            return position < fragmentTitles.size() ? fragmentTitles.get(position) : "";
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // FragmentPagerAdapter only detaches a page it destroys and later finds it again by a
            // tag built from its position; a page whose position now lies past the list's end is
            // removed from the fragment manager instead, so a different fragment added later at
            // that position is not replaced by the old one.
            super.destroyItem(container, position, object);
            if(position >= this.getCount()) {
                FragmentManager manager = ((Fragment)object).getFragmentManager();
                FragmentTransaction trans = manager.beginTransaction();
                trans.remove((Fragment)object);
                trans.commit();
            }
        }

        @Override
        public int getItemPosition(Object object) {
            // Reports each page's current index, so notifyDataSetChanged moves pages that shifted.
            // Example: after the servicer page at index 2 is removed, the day page reports 2 and
            // the servicer page reports POSITION_NONE.
            return fragments.contains(object) ? fragments.indexOf(object) : POSITION_NONE;
        }
    }

    /**
     * No action is needed when the store page attaches.
     */
    @Override
    public void onStoreChooserFragmentAttached() {
    }

    @Override
    public void onStoreChooserSelected(Store store) {
        // Called from the store page and again by reloginHappened. The services page is built only
        // on the first call; later calls point its adapter at the new store.
        appointmentData.selectedStore = store;

        if (servicesFragment == null) {
            createServicesFragment(fragmentPagerAdapter);
        }

        // To register for new selected store within send answers...
        servicesFragment.getServicesAdapter().setSelectedStore(store);

        // Shows the services page if it was just appended.
        fragmentPagerAdapter.notifyDataSetChanged();

        // Questions are reloaded for the chosen store; their completion clears any services chosen
        // earlier.
        startQuestionsRequest();

        // Moves from the store page to the services page.
        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
    }

    @Override
    public void onServicesSelected(List<Integer> serviceIds) {
        appointmentData.selectedServiceIds = serviceIds;

        // An empty choice drops only the servicer page; pages after it stay.
        if(serviceIds.size() == 0) {
            if (servicerCandidatesFragment != null) {
                fragmentPagerAdapter.fragments.remove(servicerCandidatesFragment);
                fragmentPagerAdapter.fragmentTitles.remove(getString(R.string.servicerCandidates_with_who));
                fragmentPagerAdapter.notifyDataSetChanged();
                servicerCandidatesFragment = null;
            }
        } else {
            if (servicerCandidatesFragment == null) {
                createServicersFragment();
            }

            fragmentPagerAdapter.notifyDataSetChanged();

            // The store id is sent as servicerGroupId and the ids as one comma list, e.g. ids 4
            // and 9 give serviceIds 4,9.
            AbstractMap.SimpleEntry<String, String> paramServiceStore = new AbstractMap.SimpleEntry<String, String>("servicerGroupId", appointmentData.selectedStore.getId().toString());
            AbstractMap.SimpleEntry<String, String> paramServicesId = new AbstractMap.SimpleEntry<String, String>("serviceIds", getSelectedServiceIdsAsString());
            progressDialog = ProgressDialog.show(this, "Lade Daten...", "Mögliche Mitarbeiter werden ermittelt.", true);


            // The completion builds the servicer list from Session.servicers and closes the
            // dialog.
            ServicerCandidatesAsyncRequest servicerCandidatesAsyncRequest = new ServicerCandidatesAsyncRequest(getApplicationContext(), this);
            servicerCandidatesAsyncRequest.execute(paramServiceStore, paramServicesId);
        }
    }

    @Override
    public void onServicerSelected(Integer servicerId) {
        appointmentData.selectedServicerId = servicerId;

        // A first servicer choice appends the day page; a later choice reuses it, clearing its
        // highlights and removing its time list.
        if (dayCandidatesFragment == null) {
            createDayCandidateFragment();
        } else {
            resetDayCandidateFragment();
        }

        fragmentPagerAdapter.notifyDataSetChanged();

        // get availabilities
        Session.days = null;
        // The chain starts at yesterday: the answer for yesterday highlights that day and
        // schedules today's request, and so on, one day per request.
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        iterDateForDayCandidates = yesterday.getTime();
        getAvailabilitiesForServicer(iterDateForDayCandidates, servicerId, getSelectedServiceIdsAsString());

        // Moves from the servicer page to the day page.
        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
    }

    public void getAvailabilitiesForServicer(Date forDate, Integer servicerId, String selectedServices) {
        // Formats the day as dd.MM.yyyy (two-digit day and month, four-digit year); no progress
        // dialog is shown for day requests.
        SimpleDateFormat parserSDF = new SimpleDateFormat("dd.MM.yyyy");
        AbstractMap.SimpleEntry<String, String> paramDate = new AbstractMap.SimpleEntry<String, String>("date", parserSDF.format(forDate));
        AbstractMap.SimpleEntry<String, String> paramServicerId = new AbstractMap.SimpleEntry<String, String>("servicerId", String.valueOf(servicerId));
        AbstractMap.SimpleEntry<String, String> paramServiceIds = new AbstractMap.SimpleEntry<String, String>("serviceIds", selectedServices);


        // One day request runs at a time: one still running for an earlier servicer is cancelled, so
        // its answer does not join this chain.
        if (dayCandidatesAsyncRequest != null) {
            dayCandidatesAsyncRequest.cancel(false);
        }
        dayCandidatesAsyncRequest = new DayCandidatesAsyncRequest(getApplicationContext(), this);
        // Its completion in onAsyncTaskComplete highlights this day and continues the chain.
        dayCandidatesAsyncRequest.execute(paramDate, paramServicerId, paramServiceIds);
    }

    @Override
    public void onDayCandidateSelected(Date date) {
        appointmentData.selectedDate = date;

        // Times of the previously picked day are cleared, and a fresh time page goes into the
        // placeholder at once so the old list vanishes; the completion puts another fresh one
        // there once the answer arrives.
        Session.times = null;

        createTimeCandidateFragment();

        SimpleDateFormat parserSDF = new SimpleDateFormat("dd.MM.yyyy");
        AbstractMap.SimpleEntry<String, String> paramServicerId = new AbstractMap.SimpleEntry<String, String>("servicerId", String.valueOf(appointmentData.selectedServicerId));
        AbstractMap.SimpleEntry<String, String> paramServiceIds = new AbstractMap.SimpleEntry<String, String>("serviceIds", getSelectedServiceIdsAsString());
        AbstractMap.SimpleEntry<String, String> paramDate = new AbstractMap.SimpleEntry<String, String>("date", parserSDF.format(date));
        progressDialog = ProgressDialog.show(this, "Lade Daten...", "Mögliche Zeiten laden.", true);


        TimeCandidatesAsyncRequest timeCandidatesAsyncRequest = new TimeCandidatesAsyncRequest(getApplicationContext(), this);
        timeCandidatesAsyncRequest.execute(paramServicerId, paramServiceIds, paramDate);
    }

    @Override
    public void onUnavailableDaySelected() {
        // Only the time list is cleared; the date kept in appointmentData stays as it was.
        if (timeCandidatesFragment != null) {
            timeCandidatesFragment.removeTimeCandidates();
        }
    }

    @Override
    public void onCalendarInitialized() {
        // Called when the day page's calendar is built again. It reselects the kept date, rebuilds
        // the time list only when the session still holds a non-empty time list, then reselects
        // the kept hour.
        if (appointmentData.selectedDate != null) {
            dayCandidatesFragment.getCalendarPickerView().selectDate(appointmentData.selectedDate);

            if (Session.times != null && !Session.times.getTimes().getTimeCandidateList().isEmpty()) {
                createTimeCandidateFragment();
            }
        }

        if (appointmentData.selectedHour != null) {
            timeCandidatesFragment.setSelectedTime(appointmentData.selectedHour);
        }
    }

    @Override
    public void onTimeCandidateSelected(Hour hour) {
        appointmentData.selectedHour = hour;

        // The reservation page is appended once; later time choices reuse it.
        if (reserveAppointmentFragment == null) {
            createReserveAppointmentFragment();
        }

        fragmentPagerAdapter.notifyDataSetChanged();

        SimpleDateFormat parserSDF = new SimpleDateFormat("dd.MM.yyyy");
        // forDay joins the dd.MM.yyyy day text, a literal T and hour.getStartDate() exactly as it
        // comes.
        StringBuilder forDayStringBuilder = new StringBuilder(parserSDF.format(appointmentData.selectedDate));
        forDayStringBuilder.append("T");
        forDayStringBuilder.append(hour.getStartDate());

        AbstractMap.SimpleEntry<String, String> paramServicerId = new AbstractMap.SimpleEntry<String, String>("servicerId", String.valueOf(appointmentData.selectedServicerId));
        AbstractMap.SimpleEntry<String, String> paramServiceIds = new AbstractMap.SimpleEntry<String, String>("serviceIds", getSelectedServiceIdsAsString());
        AbstractMap.SimpleEntry<String, String> paramDate = new AbstractMap.SimpleEntry<String, String>("forDay", forDayStringBuilder.toString());
        // The completion fills the reservation page and drops the earlier pages.
        progressDialog = ProgressDialog.show(this, "Termin reservieren...", "Termin wird reserviert.", true);


        ReserveAppointmentAsyncRequest reserveAppointmentAsyncRequest = new ReserveAppointmentAsyncRequest(getApplicationContext(), this);
        reserveAppointmentAsyncRequest.execute(paramServicerId, paramServiceIds, paramDate);
    }

    @Override
    public void onFinalBookAppointment(String appointmentId) {
        // Static flag on AppointmentData, separate from the appointmentBooked field, which is set
        // only when the booking request completes.
        AppointmentData.appointmentWasBooked = true;

        fragmentPagerAdapter.notifyDataSetChanged();

        AbstractMap.SimpleEntry<String, String> paramAppointmentId = new AbstractMap.SimpleEntry<String, String>("id", appointmentId);

        // The message is read from the reservation page's view, so that page must have a view at
        // this point.
        String freeText = ((EditText)this.reserveAppointmentFragment.getView().findViewById(R.id.yourMessageEditText)).getText().toString();
        try {
            // Encoded as ISO-8859-1 form text, e.g. Hallo Welt becomes Hallo+Welt and ä becomes
            // %E4; if encoding throws, the raw text is sent.
            freeText = URLEncoder.encode(freeText, "ISO-8859-1");
        } catch (UnsupportedEncodingException e) {
            Log.d("URLEncode", String.format("Could not url encode parameter %s", "freeText"), e);
        }
        AbstractMap.SimpleEntry<String, String> paramFreeText = new AbstractMap.SimpleEntry<String, String>("freeText", freeText);
        progressDialog = ProgressDialog.show(this, "Termin buchen...", "Termin wird verbindlich gebucht.", true);

        FinalBookAppointmentAsyncRequest finalBookAppointmentAsyncRequest = new FinalBookAppointmentAsyncRequest(getApplicationContext(), this);
        finalBookAppointmentAsyncRequest.execute(paramAppointmentId, paramFreeText);
    }

    @Override
    public void onCancelAppointment() {
        // Same cancel as in onStop; its completion finishes the activity. Without a reservation in
        // the session nothing happens.
        cancelAppointment();
    }

    @Override
    public void onFragmentInteraction(Uri uri) {
        // Only logs; no state changes.
        Log.i("DayCandidates", "interaction happened on fragmet day candidates!");
    }

    @Override
    public void onPutToCalendar() {
        // yyMMddHHmm reads two-digit year, month, day, hour (0 to 23) and minute, e.g. a value
        // ending in 1430 gives 14:30; SimpleDateFormat places two-digit years within 80 years
        // before and 20 years after the moment the format was created.
        SimpleDateFormat parserSDF = new SimpleDateFormat("yyMMddHHmm");

        // The calendars only carry the parsed instants; their locale does not change the
        // millisecond values passed on.
        Calendar beginTime = Calendar.getInstance(Locale.GERMANY);
        Calendar endTime = Calendar.getInstance(Locale.GERMANY);
        // Needs a reservation in the session; its from and until texts give the event's start and
        // end.
        Appointment_ appointment = Session.appointment.getAppointment();
        try {
            beginTime.setTimeInMillis(parserSDF.parse(appointment.getFromDate()).getTime());
            endTime.setTimeInMillis(parserSDF.parse(appointment.getUntilDate()).getTime());

            // ACTION_INSERT with the event item type opens a calendar app's new-event screen,
            // prefilled with the times, store name, chosen services and store address.
            Intent intent = new Intent(Intent.ACTION_INSERT)
                    .setType("vnd.android.cursor.item/event")
                    .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, beginTime.getTimeInMillis())
                    .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endTime.getTimeInMillis())
                    .putExtra(CalendarContract.Events.ALL_DAY, false)
                    .putExtra(CalendarContract.Events.TITLE, "Termin bei " + appointmentData.selectedStore.getName())
                    .putExtra(CalendarContract.Events.DESCRIPTION, appointmentData.selectedServices.toString())
                    .putExtra(CalendarContract.Events.EVENT_LOCATION, appointmentData.selectedStore.getAddress())
                    .putExtra(CalendarContract.Events.AVAILABILITY, CalendarContract.Events.AVAILABILITY_BUSY)
                    .putExtra(CalendarContract.Events.ACCESS_LEVEL, CalendarContract.Events.ACCESS_PRIVATE)

                    .putExtra(Intent.EXTRA_EMAIL, appointmentData.selectedStore.getAddress());
            startActivity(intent);
        } catch (ParseException e) {
            e.printStackTrace();
        }


    }

    @Override
    public void onAsyncTaskComplete(Class<? extends AsyncTask> asyncTaskClass) {
        // Answers that come after the activity was destroyed are ignored.
        if (appointmentData == null) {
            return;
        }
        // Every completed request dismisses the dialog. This assumes each request that reports
        // here was started together with a progress dialog. A failed request leaves its result
        // null in the session, and the step that needs it is skipped.
        progressDialog.dismiss();
        if (QuestionAsyncRequest.class.equals(asyncTaskClass)) {
            // Loaded questions reset every earlier service choice, both on the page and in the
            // booking data, so a changed store starts its questions fresh.
            servicesFragment.getServicesAdapter().getQuestionsStack().clear();
            servicesFragment.getSelectedServicesAdapter().clear();


            appointmentData.selectedServices.clear();
            appointmentData.selectedServiceIds.clear();

            // Without questions (the request failed) the page stays empty.
            if (Session.startDialogs != null) {
                servicesFragment.getServicesAdapter().startWithFirstQuestion();
            }
            servicesFragment.expandAllGroups();
        } else if (ServicerCandidatesAsyncRequest.class.equals(asyncTaskClass) && Session.servicers != null) {
            ServicerCandidatesAdapter servicerCandidatesAdapter = new ServicerCandidatesAdapter(Session.servicers.getServicers(), this, appointmentData.selectedStore);
            servicerCandidatesFragment.setServicerCandidatesAdapter(servicerCandidatesAdapter);
            servicerCandidatesAdapter.notifyDataSetChanged();
        } else if (DayCandidatesAsyncRequest.class.equals(asyncTaskClass)) {
            // The day page may have been dropped by going back to the servicer page; the chain
            // then stops here.
            if (dayCandidatesFragment != null) {
                // Highlights the day just answered if it is available and records it as the latest
                // updated day on the page.
                dayCandidatesFragment.checkAndHighlightDate(iterDateForDayCandidates);

                Calendar currentUpdated = Calendar.getInstance();
                currentUpdated.setTime(iterDateForDayCandidates);
                dayCandidatesFragment.currentUpdated = currentUpdated;


                // Request the next day until the end of the calendar is reached
                Calendar cal = Calendar.getInstance();
                cal.setTime(iterDateForDayCandidates);
                cal.add(Calendar.DAY_OF_MONTH, 1);
                iterDateForDayCandidates = cal.getTime();
                // The next day is requested only while it lies before the calendar's max instant,
                // with a 100 ms pause between one answer and the next request.
                if (iterDateForDayCandidates.before(dayCandidatesFragment.getMaxCal().getTime())) {
                    viewPager.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // onDestroy sets appointmentData to null, so this check ends the
                            // day-by-day request chain once the activity is destroyed. The next
                            // request starts on the UI thread.
                            if (appointmentData != null) {
                                getAvailabilitiesForServicer(iterDateForDayCandidates, appointmentData.selectedServicerId, getSelectedServiceIdsAsString());
                            }
                        }
                    }, 100);
                }
            }
        } else if (TimeCandidatesAsyncRequest.class.equals(asyncTaskClass)) {
            // A fresh time page reads the times just stored in the session.
            createTimeCandidateFragment();
        } else if (ReserveAppointmentAsyncRequest.class.equals(asyncTaskClass) && Session.appointment != null) {
            // Runs only when the reservation left an appointment in the session; otherwise the
            // user stays on the time step.
            TextView dateTextView = (TextView) reserveAppointmentFragment.getView().findViewById(R.id.myAppointDate);
            TextView dayTextView = (TextView) reserveAppointmentFragment.getView().findViewById(R.id.myAppointDay);
            TextView timeTextView = (TextView) reserveAppointmentFragment.getView().findViewById(R.id.myAppointTime);
            TextView durationTextView = (TextView) reserveAppointmentFragment.getView().findViewById(R.id.yourAppointmentDuration);
            TextView estimatedPriceView = (TextView) reserveAppointmentFragment.getView().findViewById(R.id.estimatedPriceLabel);
            TextView estimatedPriceCurrencyView = (TextView) reserveAppointmentFragment.getView().findViewById(R.id.estimatedPriceCurrencyLabel);
            TextView servicerName = (TextView) reserveAppointmentFragment.getView().findViewById(R.id.servicerName);
            ImageView servicerPic = (ImageView) reserveAppointmentFragment.getView().findViewById(R.id.imageViewServicer);

            Integer imageID = null;
            // Looks the servicer up by id in the store's list; if several match, the last one
            // wins, and with no match the image id stays null and the name keeps its layout text.
            for (Servicer storeServicer : appointmentData.selectedStore.getServicers()) {
                if (storeServicer.getId().equals(appointmentData.selectedServicerId)) {

                    imageID = storeServicer.getImageID();
                    servicerName.setText(storeServicer.getFirstName());
                }
            }

            String url = ImageURL.getImageURLForId(this, imageID);
            Picasso.with(this)
                    .load(url)
                    .transform(new RoundedTransformation(90,1))
                    .into(servicerPic);

            dateTextView.setText(Session.appointment.getAppointment().getFromDateDayMonth());
            dayTextView.setText(Session.appointment.getAppointment().getFromDateWeekDay());
            timeTextView.setText(Session.appointment.getAppointment().getFromDateClock());
            durationTextView.setText(Session.appointment.getAppointment().getLength());

            // The usePrices resource decides whether price and currency are shown; without prices
            // the price text is empty and the noCurrency string is used.
            boolean usePrices = getResources().getBoolean(R.bool.usePrices);

            estimatedPriceView.setText(usePrices ? Session.appointment.getAppointment().getPrice() : "");
            estimatedPriceCurrencyView.setText(usePrices ? R.string.currency : R.string.noCurrency);

            // All pages except the reservation are dropped and the titles reset to its single
            // title, so the user cannot swipe back to earlier choices once a reservation exists.
            List<Fragment> fragmentsToBeRemoved = new ArrayList<Fragment>();
            for (Fragment fragment : fragmentPagerAdapter.fragments) {
                if (fragment != reserveAppointmentFragment) {
                    fragmentsToBeRemoved.add(fragment);
                }
            }
            fragmentPagerAdapter.fragments.removeAll(fragmentsToBeRemoved);
            fragmentPagerAdapter.fragmentTitles.clear();
            fragmentPagerAdapter.fragmentTitles.add(getString(R.string.timeCandidates_reserve_appointment));
            fragmentPagerAdapter.notifyDataSetChanged();

            // With one page left, ViewPager clamps the target index to 0.
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
        } else if (FinalBookAppointmentAsyncRequest.class.equals(asyncTaskClass) && Session.finalBookAppointmentMessage != null) {
            // Stops the reservation page's countdown, puts the final page in place of the
            // reservation details, and marks the booking so that onStop keeps the appointment.
            reserveAppointmentFragment.cancelCountDownTimer();
            createFinalBookAppointmentFragment();

            fragmentPagerAdapter.notifyDataSetChanged();
            appointmentBooked = true;
        } else if (CancelAppointmentAsyncRequest.class.equals(asyncTaskClass)) {
            // Ends the chain begun by onStop or by the cancel button.
            finish();
        }
    }

    @Override
    public void onReloginNecessary(Class requestClass) {
        // As in onAsyncTaskComplete, an answer after the activity was destroyed is ignored.
        if (appointmentData == null) {
            return;
        }
        progressDialog.dismiss();
        // Only a failed questions request leads to a new login; other requests just have their
        // dialog closed.
        if (requestClass.equals(QuestionAsyncRequest.class)) {
            // The login's completion calls reloginHappened, which repeats the store step.
            LoginAsyncRequest loginAsyncRequest = new LoginAsyncRequest(this, this, true);
            loginAsyncRequest.execute();
        }
    }

    @Override
    public void reloginHappened() {
        if (appointmentData != null) {
            // Repeats the store step, which reloads the questions and moves the pager one page
            // forward.
            onStoreChooserSelected(appointmentData.selectedStore);
        }
    }

    private void startQuestionsRequest() {
        // The dialog is closed by onAsyncTaskComplete or onReloginNecessary, depending on how the
        // request ends.
        progressDialog = ProgressDialog.show(this, "Lade Daten...", "Services & Leistungen werden geladen.", true);

        QuestionAsyncRequest questionAsyncRequest = new QuestionAsyncRequest(getApplicationContext(), this, this);
        questionAsyncRequest.execute();
    }

    private void createServicesFragment(BookingPagerAdapter fragmentPagerAdapter) {
        // Takes the adapter as an argument because the adapter's constructor calls it too.
        servicesFragment = ServicesFragment.newInstance();
        ServicesAdapter servicesAdapter = new ServicesAdapter(this);
        // Without a store page (single-store case) the services adapter gets the first store at
        // once; otherwise onStoreChooserSelected sets the store.
        if (!fragmentPagerAdapter.fragments.contains(storeChooserFragment)) {
            servicesAdapter.setSelectedStore(Session.stores.getStores().get(0));
        }
        servicesFragment.setServicesAdapter(servicesAdapter);

        // The list of chosen services shown on the page is built on
        // appointmentData.selectedServices.
        SelectedServicesAdapter selectedServicesAdapter = new SelectedServicesAdapter(appointmentData.selectedServices, this);
        servicesFragment.setSelectedServicesAdapter(selectedServicesAdapter);

        fragmentPagerAdapter.fragments.add(servicesFragment);
        fragmentPagerAdapter.fragmentTitles.add(getString(R.string.servicerCandidates_what));

    }

    private void createServicersFragment() {
        // Appended after the services page and filled when the servicer request completes.
        servicerCandidatesFragment = new ServicerCandidatesFragment();
        fragmentPagerAdapter.fragments.add(servicerCandidatesFragment);
        fragmentPagerAdapter.fragmentTitles.add(getString(R.string.servicerCandidates_with_who));
    }

    private void createDayCandidateFragment() {
        dayCandidatesFragment = DayCandidatesFragment.newInstance(null, null);
        fragmentPagerAdapter.fragments.add(dayCandidatesFragment);
        fragmentPagerAdapter.fragmentTitles.add(getString(R.string.dayCandidates_what_day_and_time));
    }

    private void resetDayCandidateFragment() {
        // The time fragment is removed from the fragment manager, but the field keeps its
        // reference.
        dayCandidatesFragment.getCalendarPickerView().clearHighlightedDates();

        if (timeCandidatesFragment != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.remove(timeCandidatesFragment).commit();
        }
    }

    private void createTimeCandidateFragment() {
        // Each call makes a new time fragment and replaces whatever sits in the placeholder, so
        // the list shown always matches the times currently in the session.
        timeCandidatesFragment = new TimeCandidatesFragment();

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.timeCandidatePlaceholder, timeCandidatesFragment).commit();
    }

    private void createReserveAppointmentFragment() {
        reserveAppointmentFragment = ReserveAppointmentFragment.newInstance(appointmentData.selectedStore.getForbidFreetextMessage());
        fragmentPagerAdapter.fragments.add(reserveAppointmentFragment);
        fragmentPagerAdapter.fragmentTitles.add(getString(R.string.timeCandidates_reserve_appointment));
    }

    private void createFinalBookAppointmentFragment() {
        finalBookAppointmentFragment = new FinalBookAppointmentFragment();

        LinearLayout reserveAppointmentContainer = (LinearLayout) findViewById(R.id.reserveAppointmentContainer);
        // The reservation details are removed first, then the final page is put into the same
        // container.
        reserveAppointmentContainer.removeAllViews();

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.reserveAppointmentContainer, finalBookAppointmentFragment).commit();
    }

    public void cancelAppointment() {
        // Does nothing without a reservation; the cancel request sends the appointment's internal
        // id and shows no dialog.
        if (Session.appointment != null) {
            AbstractMap.SimpleEntry<String, String> paramAppointmentId = new AbstractMap.SimpleEntry<String, String>("id", String.valueOf(Session.appointment.getAppointment().getInternalID()));

            CancelAppointmentAsyncRequest cancelAppointmentAsyncRequest = new CancelAppointmentAsyncRequest(getApplicationContext(), this);
            cancelAppointmentAsyncRequest.execute(paramAppointmentId);
        }
    }

    /*
    * HELPER
    * */
    public String getSelectedServiceIdsAsString() {
        // Joins the chosen ids with commas and no spaces: 3, 7 and 12 give 3,7,12, and an empty
        // list gives an empty string.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < appointmentData.selectedServiceIds.size(); i++) {
            sb.append(appointmentData.selectedServiceIds.get(i));
            if (i + 1 < appointmentData.selectedServiceIds.size()) {
                sb.append(",");
            }
        }

        return sb.toString();
    }

    //</editor-fold>
}
