package de.obnebex.fragment.booking;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.timessquare.CalendarCellDecorator;
import com.squareup.timessquare.CalendarCellView;
import com.squareup.timessquare.CalendarPickerView;

import de.obnebex.main.R;
import de.obnebex.session.Session;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;

/**
 * The fragment which contains the day candidates
 * An implementation of the calendar from square was used.
 *
 */
public class DayCandidatesFragment extends Fragment implements CalendarPickerView.OnDateSelectedListener, CalendarCellDecorator{

    // TODO: Rename parameter arguments, choose names that match
    // the fragment initialization parameters, e.g. ARG_ITEM_NUMBER
    private static final String ARG_PARAM_SELECTED_DATE = "paramSelectedDate";
    private static final String ARG_PARAM_SELECTED_TIME = "paramSelectedTime";

    // TODO: Rename and change types of parameters
    private String mParamSelectedDate;
    private String mParamSelectedTime;

    private OnFragmentInteractionListener mListener;

    private Collection<Date> highlightedDates = new ArrayList<>();

    private CalendarPickerView calendarPickerView;
    private Calendar maxCal;
    private Calendar minCal;

    //Used to disable the past days for today
    public Calendar currentUpdated;


    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param paramSelectedDate Selected date.
     * @param paramSelectedTime Selected time.
     * @return A new instance of fragment DayCandidatesFragment.
     */
    public static DayCandidatesFragment newInstance(final String paramSelectedDate, final String paramSelectedTime) {
        DayCandidatesFragment fragment = new DayCandidatesFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM_SELECTED_DATE, paramSelectedDate);
        args.putString(ARG_PARAM_SELECTED_TIME, paramSelectedTime);

        fragment.setArguments(args);
        return fragment;
    }

    public DayCandidatesFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParamSelectedDate = getArguments().getString(ARG_PARAM_SELECTED_DATE);
            mParamSelectedTime = getArguments().getString(ARG_PARAM_SELECTED_TIME);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_day_candidates, container, false);

        initCalendarPicker(view);

        return view;
    }

    // TODO: Rename method, update argument and hook method into UI event
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mListener = (OnFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        // TODO: Update argument type and name
        public void onFragmentInteraction(Uri uri);
        public void onDayCandidateSelected(final Date date);
        public void onUnavailableDaySelected();
        public void onCalendarInitialized();
    }

    /**
     * A date counts as a candidate only if it equals a stored highlighted Date exactly, so both
     * must be midnight of the same day.
     */
    @Override
    public void onDateSelected(final Date date) {
        if (highlightedDates.contains(date)) {
            mListener.onDayCandidateSelected(date);
        } else {
            mListener.onUnavailableDaySelected();
        }
    }

    @Override
    public void onDateUnselected(final Date date) {
        //TODO anything to do here?
    }

    @Override
    public void decorate(final CalendarCellView cellView, final Date date){
        //Highlight all same month cells
        Calendar maxCalMinusOneDay = Calendar.getInstance();
        maxCalMinusOneDay.setTime(getMaxCal().getTime());
        maxCalMinusOneDay.add(Calendar.DAY_OF_MONTH, -1);
        Date maxDate = maxCalMinusOneDay.getTime();

        if (cellView.isCurrentMonth() && !date.after(maxDate)) {
            cellView.setVisibility(View.VISIBLE);

        } else {
            cellView.setVisibility(View.GONE);

        }
        //Give the past days a different color
        if (currentUpdated != null && date.before(currentUpdated.getTime()) && !highlightedDates.contains(date)) {
            cellView.setBackgroundResource(R.color.alphaBackground);

        } else if (cellView.isSelected()) {
            cellView.setBackgroundResource(R.color.calendar_selected_day_bg);

        } else if (highlightedDates.contains(date)) {

            cellView.setBackgroundResource(R.color.calendar_highlighted_day_bg);

        } else {
            cellView.setBackgroundResource(R.color.calendar_active_month_bg);
        }

    }

    /**
     * Range runs from now to three months ahead; onCalendarInitialized is called last, once
     * calendarPickerView is set, and mListener must already be attached.
     */
    private void initCalendarPicker(final View parentView) {

        Calendar nextMonth = Calendar.getInstance();
        nextMonth.add(Calendar.MONTH, 3);
        maxCal = nextMonth;

        final CalendarPickerView calendarView = (CalendarPickerView) parentView.findViewById(R.id.calendar_view);

        minCal = Calendar.getInstance();

        calendarView.init(minCal.getTime(), maxCal.getTime()).withSelectedDate(minCal.getTime());

        calendarView.setOnDateSelectedListener(this);

        calendarView.setDecorators(Collections.singletonList(this));

        this.calendarPickerView = calendarView;

        mListener.onCalendarInitialized();
    }

    /**
     * Rebuilds the highlight set from Session.days, keeping days from the day of minCal up to
     * before maxCal minus one day. The same-day check is needed because the parsed date is
     * midnight and falls before minDate, which carries the current time.
     */
    public void setHighlightedDates() {
        getCalendarPickerView().clearHighlightedDates();
        final SimpleDateFormat parserSDF = new SimpleDateFormat("yyyyMMdd");

        //the last day of the range is excluded, so -1 day will be taken
        final Date minDate = getMinCal().getTime();
        Calendar maxCalMinusOneDay = Calendar.getInstance();
        maxCalMinusOneDay.setTime(getMaxCal().getTime());
        maxCalMinusOneDay.add(Calendar.DAY_OF_MONTH, -1);
        final Date maxDate = maxCalMinusOneDay.getTime();

        highlightedDates.clear();

        //Populate the highlightedDates array list
        if (Session.days != null) {
            for (String day : Session.days.getDays()) {
                try {
                    final Date date = parserSDF.parse(day);
                    Calendar dateCal = Calendar.getInstance();
                    dateCal.setTime(date);

                    boolean sameDay = false;
                    if (dateCal.get(Calendar.YEAR) == minCal.get(Calendar.YEAR) &&
                            dateCal.get(Calendar.DAY_OF_YEAR) == minCal.get(Calendar.DAY_OF_YEAR)) {
                        sameDay = true;
                    }
                    if ((sameDay || date.after(minDate)) && date.before(maxDate)){
                        highlightedDates.add(date);
                    }

                } catch (ParseException e) {
                    // A malformed day string is logged and skipped; the other days are still
                    // handled.
                    Log.d("PARSE", "Error while parsing day candidates", e);
                }
            }

            getCalendarPickerView().highlightDates(highlightedDates);
        }
    }

    /**
     * Highlights one date if Session.days lists it and it is in range; it is reparsed from
     * yyyyMMdd to drop the time of day so equality with picker dates holds.
     */
    public void checkAndHighlightDate(final Date date) {
        SimpleDateFormat parserSDF = new SimpleDateFormat("yyyyMMdd");
        final String dateFormatted = parserSDF.format(date);

        if (Session.days != null && Session.days.getDays().contains(dateFormatted)){

            //the last day of the range is excluded, so -1 day will be taken
            final Date minDate = getMinCal().getTime();
            Calendar maxCalMinusOneDay = Calendar.getInstance();
            maxCalMinusOneDay.setTime(getMaxCal().getTime());
            maxCalMinusOneDay.add(Calendar.DAY_OF_MONTH, -1);
            final Date maxDate = maxCalMinusOneDay.getTime();

            Calendar dateCal = Calendar.getInstance();
            dateCal.setTime(date);
            boolean sameDay = false;
            if (dateCal.get(Calendar.YEAR) == minCal.get(Calendar.YEAR) &&
                    dateCal.get(Calendar.DAY_OF_YEAR) == minCal.get(Calendar.DAY_OF_YEAR)) {
                    sameDay = true;
            }

            if ((sameDay || date.after(minDate)) && date.before(maxDate)){
                try {
                    final Date roundDate = new SimpleDateFormat("yyyyMMdd").parse(dateFormatted);
                    highlightedDates.add(roundDate);
                    getCalendarPickerView().highlightDates(Collections.singletonList(roundDate));
                } catch (ParseException e) {
                    e.printStackTrace();
                }

            }

        } else {
            getCalendarPickerView().highlightDates(Collections.<Date>emptyList());
        }
    }

    public CalendarPickerView getCalendarPickerView() {
        return calendarPickerView;
    }

    public Calendar getMaxCal() {
        return maxCal;
    }

    public Calendar getMinCal() {
        return minCal;
    }

}
