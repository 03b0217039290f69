/*
 * Calendar screen with a month view and a yearly grid of months. Events arrive from
 * CalendarViewModel as LiveData. Each delivery replaces the cached list, and processAllEvents then
 * indexes every event under each day it covers, in a map keyed first by the first day of the month
 * and then by the day. Those days get a dot through CalendarDecorator, and the selected day's
 * events are listed below the month view. Selecting a day, tapping a month in the grid or coming
 * back from the event screens reads that index again or requests a reload. If the fragment was
 * opened with arguments naming an event, that event's details screen is opened once.
 */
package com.pridavio.nep.ui.fragments;

import android.arch.lifecycle.Observer;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pridavio.nep.R;
import com.pridavio.nep.data.remote.session.UserSession;
import com.pridavio.nep.internal.di.components.ActivityComponent;
import com.pridavio.nep.models.NepCalendarEvent;
import com.pridavio.nep.ui.adapter.CalendarAdapter;
import com.pridavio.nep.ui.adapter.CalendarEventsAdapter;
import com.pridavio.nep.ui.custom.SegmentedButton;
import com.pridavio.nep.ui.viewmodels.CalendarViewModel;
import com.pridavio.nep.ui.viewmodels.EventDetailsViewModel;
import com.pridavio.nep.utils.ApplicationSettingsHelper;
import com.pridavio.nep.utils.NepDateUtils;
import com.pridavio.nep.utils.NepUtils;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.prolificinteractive.materialcalendarview.spans.DotSpan;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class CalendarFragment extends BaseFragment implements SegmentedButton.OnClickListenerSegmentedButton
    ,CalendarAdapter.OnItemClickListener
    , OnDateSelectedListener {

    /**
     * Request code shared by the new-event and event-details screens; onActivityResult reacts only
     * to this code.
     */
    private static final int CALENDAR_FRAGMENT_START_ACTIVITY = 2345;

    private LinearLayout monthlyLayout, yearlyLayout;
    private RecyclerView recyclerView, eventsRecyclerView;

    private CalendarEventsAdapter calendarEventsAdapter;
    private CalendarAdapter adapter;

    private MaterialCalendarView calendarView;
    private CalendarDecorator decorator;
    /**
     * Extra key that a returned intent must carry for the calendar to reload.
     */
    public static final String DATA_EVENT = "data_event";

    private FloatingActionButton newEventButton;

    @Inject CalendarViewModel viewModel;
    @Inject UserSession userSession;
    @Inject EventDetailsViewModel eventDetailsViewModel;

    private List<NepCalendarEvent> calendarEvents = new ArrayList<>();
    private TextView openScheduleTextView;
    /**
     * The outer key is the first day of a month, the inner key the exact day, and the value the
     * events on that day. It stays null until the first event list arrives.
     */
    private Map<CalendarDay, Map<CalendarDay, List<NepCalendarEvent>>> eventsByDay;

    private ProgressBar loadingProgressBar;
    private int mainColor;

    /**
     * Set when any arguments were supplied, and consumed once in loadCalendarEvents.
     */
    private boolean hasNotificationToShow = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injects this subclass's fields after BaseFragment's onCreate has injected the navigator.
        // This call runs without an activity check, so onCreate needs an attached activity.
        ActivityComponent.component(getActivity()).inject(this);

        // The colour is read only here and reused by applySkin and the dot spans, so a later skin
        // change only shows once the fragment is recreated.
        mainColor = ApplicationSettingsHelper.getInstance().getPrimaryBackgroundColor();
        viewModel.setUserSession(userSession);
        if(getArguments() != null)
            hasNotificationToShow = true;


    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_calendar, container, false);

        loadingProgressBar = view.findViewById(R.id.loadingProgressBar);
        monthlyLayout = view.findViewById(R.id.monthly_layout);
        yearlyLayout  = view.findViewById(R.id.yearly_layout);
        newEventButton = view.findViewById(R.id.new_event);
        newEventButton.setOnClickListener(view1 -> newEventPressed());
        openScheduleTextView = view.findViewById(R.id.openSchedule);
        calendarView = view.findViewById(R.id.calendarView);
        calendarView.setOnDateChangedListener(this);

        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new CalendarAdapter(getContext());
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);

        eventsRecyclerView = view.findViewById(R.id.events_recycler_view);
        eventsRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        calendarEventsAdapter = new CalendarEventsAdapter(getContext());
        calendarEventsAdapter.setOnItemClickListener(getOnItemClickListener());
        eventsRecyclerView.setAdapter(calendarEventsAdapter);

        // The month view stays hidden until processAllEvents has built the first index and shows
        // it.
        monthlyLayout.setVisibility(View.GONE);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        applySkin();
        initToolbarData();
        // The decorator must exist before loadCalendarEvents, because the observer's
        // processAllEvents resets and refills it.
        decorator = new CalendarDecorator();
        calendarView.setSelectedDate(new Date());
        if (userSession.isAdmin()) {
            newEventButton.show();
        } else {
            newEventButton.hide();
        }
        scrollGridViewToCurrentCalendar();

        loadCalendarEvents();
    }

    private void initToolbarData() {
      if (toolbar != null) {
          toolbar.setTitle(getResources().getString(R.string.calendar_title));
          toolbar.showMenuButton();
      }
    }

    private void applySkin() {
        calendarView.setSelectionColor(mainColor);
        newEventButton.setBackgroundColor(mainColor);
        openScheduleTextView.setTextColor(mainColor);
        ApplicationSettingsHelper.getInstance().setLayoutPrimaryColor(newEventButton);
    }

    private void loadCalendarEvents() {
        loadingProgressBar.setVisibility(View.VISIBLE);

        // The lambda parameter shadows the field. A null delivery only hides the spinner and keeps
        // the previously cached events and index.
        viewModel.getCalendarEvents().observe(getViewLifecycleOwner(), calendarEvents -> {
            if (calendarEvents == null) {
                loadingProgressBar.setVisibility(View.GONE);
                return;
            }
            // The delivered list is copied into the field list that processAllEvents reads. The
            // selected day's list is then refreshed from the new index.
            this.calendarEvents.clear();
            this.calendarEvents.addAll(calendarEvents);
            processAllEvents();
            reloadCurrentDateEvents();
            loadingProgressBar.setVisibility(View.GONE);
        });

        // The flag is cleared before use, so recreating the view doesn't reopen the notified
        // event.
        if(hasNotificationToShow){
            hasNotificationToShow = false;
            Bundle args=getArguments();
            if(args!=null)
            {
               String eventId= args.getString("from_notif_event_id", "");

               // When the key is missing, the default value skips navigation.
               if ( !eventId.equals(""))
               {
                   // Observed with the fragment rather than its view as lifecycle owner; each
                   // value delivered opens the details screen.
                   eventDetailsViewModel.getCalendarEvent(eventId).observe(this, new Observer<NepCalendarEvent>()
                   {
                       @Override
                       public void onChanged(@Nullable NepCalendarEvent event)
                       {
                           navigator.navigateToEventsDetails(getActivity(), event);
                       }
                   });
               }
            }
        }

    }

    /**
     * Shows the spinner and calls getCalendarEvents again without adding an observer. Only the
     * observer registered in loadCalendarEvents hides the spinner.
     */
    private void reloadCalendarEvents() {
        loadingProgressBar.setVisibility(View.VISIBLE);
        viewModel.getCalendarEvents();
    }

    /**
     * Process all events and add them to eventsByDay map.
     * If an event spans through multiple days, add the event to all its days where the event occurs.
     */
    private void processAllEvents() {
        // The map is rebuilt from scratch on each delivery, so days from a previous list don't
        // linger.
        eventsByDay = new HashMap<>();
        Calendar cal = Calendar.getInstance();
        for (NepCalendarEvent e : calendarEvents) {
            Date startDate = NepDateUtils.getDateFromString(e.getStartDateAsDate());
            cal.setTime(startDate);
            Date endDate  = NepDateUtils.getDateFromString(e.getEndDateAsDate());

            // The number of whole 24-hour periods between start and end, rounded down.
            long days = (endDate.getTime() - startDate.getTime()) / (1000*60*60*24);
            // a remainder that ends on a later calendar day covers one more day
            String endDateString = NepUtils.dateToDayOfWeekMonthAndDayString(endDate, null);
            // Example: from 22:00 to 02:00 the next day is 4 hours, so days is 0. Start plus 0
            // days still falls on the start day, whose string differs from the end day's, so days
            // becomes 1 and the loop covers both dates. An event from 10:00 to 12:00 keeps 0 and
            // covers one date.
            cal.add(Calendar.DATE, (int) days);
            if (!NepUtils.dateToDayOfWeekMonthAndDayString(cal.getTime(), null).equals(endDateString)) {
                days++;
            }
            Log.d("Calenadr fragment", "event " + e.getTitle() + "has " + days + "days");
            // Resets to the start, because the check above moved the calendar forward.
            cal.setTime(startDate);
            // The bound is inclusive, so the loop runs days + 1 times, putting the event into one
            // date's month and day buckets per pass.
            for (int i = 0; i <= days; i++) {
                int year = cal.get(Calendar.YEAR);
                int month = cal.get(Calendar.MONTH);
                int date = cal.get(Calendar.DATE);
                addEventForMonth(CalendarDay.from(year, month, 1),
                                 CalendarDay.from(year, month, date),
                                 e);
                cal.add(Calendar.DATE, 1);
            }
        }

        // The decorator's day list is refilled from every month bucket. Old decorators are removed
        // before the refilled one is added, so it is attached only once.
        decorator.resetCalendarDays();
        Collection<Map<CalendarDay, List<NepCalendarEvent>>> eventsForDates = eventsByDay.values();
        for (Map<CalendarDay, List<NepCalendarEvent>> e : eventsForDates) {
            List<CalendarDay> calendarDaysWithEvents = new ArrayList<>(e.keySet());
            decorator.addCalendarDays(calendarDaysWithEvents);
        }
        calendarView.removeDecorators();
        calendarView.addDecorator(decorator);
        monthlyLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Creates the month bucket on first use and then delegates. addEventForDay does the same for
     * the day list, and the event is appended on each call without a duplicate check.
     */
    private void addEventForMonth(CalendarDay key, CalendarDay dateKey, NepCalendarEvent event) {
        Map<CalendarDay, List<NepCalendarEvent>> month = eventsByDay.get(key);
        if (month == null) {
            month = new HashMap<>();
            eventsByDay.put(key, month);
        }
        addEventForDay(month, dateKey, event);
    }

    private void addEventForDay(Map<CalendarDay, List<NepCalendarEvent>> month,
                                CalendarDay key, NepCalendarEvent event) {
        List<NepCalendarEvent> day = month.get(key);
        if (day == null) {
            day = new ArrayList<>();
            month.put(key, day);
        }
        day.add(event);
    }

    private void reloadCurrentDateEvents() {
        // getSelectedDate is null when no day is selected; the list is then left as it is.
        CalendarDay selectedDate = calendarView.getSelectedDate();
        if (selectedDate != null) {
            showEventsForSelectedDate(selectedDate);
        }
    }

    private void scrollGridViewToCurrentCalendar() {
        this.recyclerView.scrollToPosition(this.adapter.getPositionForCurrentCalendar());
    }

    /**
     * Selects today, pages the month view to it and lists its events.
     */
    private void monthLayoutScrollToToday() {
        calendarView.setSelectedDate(new Date());
        adjustCalendarViewToCalendarDay(calendarView.getSelectedDate());
        showEventsForSelectedDate(calendarView.getSelectedDate());
    }

    private void adjustCalendarViewToCalendarDay(CalendarDay calendarDay) {
        CalendarDay currentDate = calendarView.getCurrentDate();
        // The distance in months between the target and the displayed month. For example, a
        // displayed month index of 10 and a target index of 1 in the next year give 12 + 1 - 10 =
        // 3, so goToNext runs three times. A negative value pages back, and zero does nothing.
        int diff = (calendarDay.getYear() * 12 + calendarDay.getMonth()) -
                (currentDate.getYear() * 12 + currentDate.getMonth());

        if (diff > 0) {
            while (diff > 0) {
                diff--;
                calendarView.goToNext();
            }
        } else {
            while (diff < 0) {
                diff++;
                calendarView.goToPrevious();
            }
        }
    }

    private void yearlyLayoutScrollToCurrentMonth() {
        scrollGridViewToCurrentCalendar();
    }

    private void newEventPressed() {
        // Passes the selected day (today if none) as the new event's date and uses the request
        // code that onActivityResult checks.
        CalendarDay selectedDate = calendarView.getSelectedDate();
        navigator.navigateToNewEvent(this.getActivity(), null, selectedDate != null ? selectedDate.getDate() : new Date(), CALENDAR_FRAGMENT_START_ACTIVITY);
    }

    private void hideCurrentCalendarEvents(){
        eventsRecyclerView.setVisibility(View.GONE);
        openScheduleTextView.setVisibility(View.VISIBLE);
    }

    private void showEventsForSelectedDate(CalendarDay date) {

        // This is the same first-of-month key that processAllEvents builds, so the lookup matches.
        CalendarDay key = CalendarDay.from(date.getYear(), date.getMonth(), 1);

        Map<CalendarDay, List<NepCalendarEvent>> monthEvents = eventsByDay != null ?
                eventsByDay.get(key) : null;

        if (monthEvents == null) {
            hideCurrentCalendarEvents();
            return;
        }

        // Looks up the selected CalendarDay directly, which depends on CalendarDay equality with
        // the keys built from year, month and date.
        List<NepCalendarEvent> dateEvents = monthEvents.get(date);

        if (dateEvents == null) {
            hideCurrentCalendarEvents();
            return;
        }

        final Calendar cal = Calendar.getInstance();
        // Sorts the list stored in eventsByDay in place: all-day events first, then by start hour
        // only. So 9:10 and 9:45 compare equal and keep their earlier order, because
        // Collections.sort is stable.
        Collections.sort(dateEvents, (NepCalendarEvent a, NepCalendarEvent b) -> {
            if (a.isAllDay() && !b.isAllDay()) {
                return -1;
            } else if (!a.isAllDay() && b.isAllDay()) {
                return 1;
            } else {
                cal.setTime(NepDateUtils.getDateFromString(a.getStartDateAsDate()));
                int aHour = cal.get(Calendar.HOUR_OF_DAY);
                cal.setTime(NepDateUtils.getDateFromString(b.getStartDateAsDate()));
                int bHour = cal.get(Calendar.HOUR_OF_DAY);
                return Integer.compare(aHour, bHour);
            }
        });

        calendarEventsAdapter.setCalendarEvents(dateEvents);
        eventsRecyclerView.setVisibility(View.VISIBLE);
        openScheduleTextView.setVisibility(View.GONE);
    }

    private CalendarEventsAdapter.OnItemClickListener getOnItemClickListener() {
        // Opening details uses the shared request code, so a returned DATA_EVENT extra reloads the
        // calendar.
        return (NepCalendarEvent calendarEvent) -> navigator.navigateToEventsDetailsForResult(getActivity(), calendarEvent, CALENDAR_FRAGMENT_START_ACTIVITY);
    }
    @Override
    public void onClick(int position) {
        // Segment 0 shows the yearly grid, and any other position shows the month view.
        if (position == 0) {
            this.showYearlyLayout();
        } else {
            this.showMonthlyLayout();
        }
    }

    private void showYearlyLayout() {
        this.yearlyLayout.setVisibility(View.VISIBLE);
        this.monthlyLayout.setVisibility(View.GONE);
    }

    private void showMonthlyLayout() {
        this.yearlyLayout.setVisibility(View.GONE);
        this.monthlyLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onItemClick(MaterialCalendarView widget) {
        // Takes the date the tapped month widget reports as current. That date is selected, the
        // month view is paged to it and its events are listed before the layouts switch.
        CalendarDay date = widget.getCurrentDate();
        calendarView.setSelectedDate(date);
        adjustCalendarViewToCalendarDay(date);
        showEventsForSelectedDate(date);
        this.yearlyLayout.setVisibility(View.GONE);
        this.monthlyLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {
        // Deselecting the day hides the list and shows the open-schedule text instead.
        if (!selected) {
            hideCurrentCalendarEvents();
        } else {
            showEventsForSelectedDate(date);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch(requestCode) {
            case CALENDAR_FRAGMENT_START_ACTIVITY:
                // resultCode is not checked. A missing intent, or one without DATA_EVENT, leaves
                // the calendar as it is.
                if (data == null || !data.hasExtra(DATA_EVENT)) {
                    return;
                }
                reloadCalendarEvents();
                break;
        }
    }

    @Override
    protected int getTitleResource() {
        return R.string.calendar_title;
    }

    /**
     * Marks each day that has at least one event with a dot in the main colour and bold text.
     * processAllEvents resets and refills the day list.
     */
    private class CalendarDecorator implements DayViewDecorator {

        private List<CalendarDay> calendarDays = new ArrayList<>();
        private List<Object> spans = new ArrayList<>();

        CalendarDecorator() {
            // DotSpan takes a radius and a colour. mainColor is already set here, because onCreate
            // runs before onViewCreated builds the decorator.
            spans.add(new DotSpan((float)10, mainColor));
            spans.add(new StyleSpan(Typeface.BOLD));
        }

        void resetCalendarDays() {
            this.calendarDays.clear();
        }

        void addCalendarDays(List<CalendarDay> calendarDays) {
            this.calendarDays.addAll(calendarDays);
        }

        @Override
        public boolean shouldDecorate(CalendarDay day) {
            // A linear search of the list, with CalendarDay equality deciding the match.
            return calendarDays.contains(day);
        }

        @Override
        public void decorate(DayViewFacade view) {
            // The same span instances are added to every decorated day.
            for (Object s : spans) {
                view.addSpan(s);
            }
        }
    }
}
