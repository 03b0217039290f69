/*
 * Lists the user's calendar events in month sections under sticky headers, reloading them from
 * EventDetailsViewModel on each resume and filtering locally on the toolbar's search text.
 * loadEvents first removes the observers it registered on the previous pass, using observedData,
 * and then observes the view model's errors and events again. Each event delivery replaces
 * allEvents, regroups the events into groupedEvents and hands that map to the adapter. When the
 * fragment was given arguments, the first delivery also opens the event matching
 * from_notif_event_id. Both the sync button and the toolbar button request calendar permissions
 * and, once granted, write allEvents to the device calendar through CalendarHelper.
 */
package com.pridavio.nep.ui.fragments;

import android.Manifest;
import android.arch.lifecycle.LiveData;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.pridavio.nep.R;
import com.pridavio.nep.data.remote.session.UserSession;
import com.pridavio.nep.internal.di.components.ActivityComponent;
import com.pridavio.nep.models.NepCalendarEvent;
import com.pridavio.nep.ui.adapter.EventsRecyclerViewAdapter;
import com.pridavio.nep.ui.custom.NepToolbar;
import com.pridavio.nep.ui.viewmodels.EventDetailsViewModel;
import com.pridavio.nep.utils.CalendarHelper;
import com.pridavio.nep.utils.NepDateUtils;
import com.pridavio.nep.utils.NepUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

import org.zakariya.stickyheaders.StickyHeaderLayoutManager;

@Deprecated
public class EventsFragment extends BaseFragment implements
        NepToolbar.ToolbarSearchListener {

    @Inject UserSession userSession;
    @Inject EventDetailsViewModel eventViewModels;
    private ProgressBar loadingProgressBar;
    private EventsRecyclerViewAdapter eventsAdapter;
    /**
     * Keys are the millis of a fixed point inside each event's month, and values are that month's
     * events in start order. The same map instance is cleared and refilled on every regroup and
     * passed to the adapter.
     */
    private HashMap<Long, List<NepCalendarEvent>> groupedEvents = new HashMap<>();
    private List<NepCalendarEvent> allEvents = new ArrayList<>();
    private List<NepCalendarEvent> filteredEvents = new ArrayList<>();
    private TextView emptyListTextView;
    /**
     * Armed in onCreate and cleared on the first event delivery, so the notification event is
     * opened at most once.
     */
    private boolean hasNotificationToShow = false;
    /**
     * LiveData observed during the current loadEvents pass, so the next pass can detach them.
     */
    private final List<LiveData<?>> observedData = new ArrayList<>();

    /* Lifecycle */

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityComponent.component(getActivity()).inject(this);

        // Assign viewModel elements
        eventViewModels.setUserSession(userSession);
        // Any arguments bundle arms the flag, even one without an event id; the id is checked
        // later.
        if (getArguments() != null) { hasNotificationToShow = true; }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_events, container, false);
        loadingProgressBar = view.findViewById(R.id.loadingProgressBar);
        emptyListTextView = view.findViewById(R.id.emptyListTextView);

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        StickyHeaderLayoutManager layoutManager = new StickyHeaderLayoutManager();
        recyclerView.setLayoutManager(layoutManager);

        eventsAdapter = new EventsRecyclerViewAdapter(getActivity(), new HashMap<>());
        eventsAdapter.setOnItemClickListener(getOnItemClickListener());
        recyclerView.setAdapter(eventsAdapter);

        Button syncButton = view.findViewById(R.id.syncButton);
        syncButton.setOnClickListener(clickedView -> requestSyncWithCalendar());
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initToolbarData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the list after returning from another screen.
        loadEvents();
    }

    /* Helpers */

    private void initToolbarData() {
        if (toolbar != null) {
            toolbar.setTitle(getResources().getString(R.string.events_title));
            toolbar.showMenuButton();
            toolbar.showSearchField();
            toolbar.addSearchTextListener(this);
            toolbar.showTwoButtonsEvents(syncButtonClickListener());
        }

    }

    /**
     * Records the LiveData before it is observed. Without this record, repeated resumes would
     * stack observers on the same data and run each callback several times.
     */
    private <T> LiveData<T> observed(LiveData<T> data) {
        observedData.add(data);
        return data;
    }

    private void loadEvents() {
        for (LiveData<?> data : observedData) { data.removeObservers(this); }
        observedData.clear();
        observed(eventViewModels.getNepError()).observe(this, nepError -> {
            if (nepError != null) {
                NepUtils.showErrorAlert(getContext(), nepError, null);
            }
        });

        // The list is emptied before results arrive. A null delivery keeps this empty list, so the
        // empty-list text shows.
        allEvents.clear();
        loadingProgressBar.setVisibility(View.VISIBLE);
        observed(eventViewModels.getCurrentCalendarEvents()).observe(this, events -> {
            loadingProgressBar.setVisibility(View.GONE);
            if (events != null) { allEvents = events; }
            groupEvents(allEvents);
            eventsAdapter.setEvents(groupedEvents);
            if (allEvents != null && allEvents.size() == 0) {
                emptyListTextView.setVisibility(View.VISIBLE);
            } else {
                emptyListTextView.setVisibility(View.GONE);
            }
            if (hasNotificationToShow) {
                hasNotificationToShow = false;
                Bundle args = getArguments();
                if (args != null) {
                    // A missing id defaults to "", which skips the lookup. The loop does not stop
                    // early, so every event whose id matches navigates.
                    String eventId = args.getString("from_notif_event_id", "");
                    if (!eventId.equals("")) {
                        for (NepCalendarEvent event : allEvents) {
                            if (event.getId().equalsIgnoreCase(eventId)) {
                                navigator.navigateToEventsDetails(getActivity(), event);
                            }
                        }
                    }
                }
            }
        });
    }

    private void groupEvents(List<NepCalendarEvent> events) {
        // A null list returns before clearing, so the previous sections stay on screen.
        if (events == null) { return; }
        groupedEvents.clear();
        for (NepCalendarEvent event : events) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(NepDateUtils.getDateFromString(event.getStartDateAsDate()));
            // Setting day, hour, minute, second and millis to fixed values makes every event in
            // one month share one key in the default time zone. For example, 3 March 14:00 and 28
            // March 09:00 both become 10 March 01:01:01.000, while an April event gets another
            // key.
            calendar.set(Calendar.DATE, 10);
            calendar.set(Calendar.HOUR_OF_DAY, 1);
            calendar.set(Calendar.MINUTE, 1);
            calendar.set(Calendar.SECOND, 1);
            calendar.set(Calendar.MILLISECOND, 0);
            long timeInMilliSec = calendar.getTimeInMillis();
            if (groupedEvents.get(timeInMilliSec) == null) { groupedEvents.put(timeInMilliSec, new ArrayList<>()); }
            groupedEvents.get(timeInMilliSec).add(event);
        }
        for (long key : groupedEvents.keySet()) {
            // Each section is sorted by comparing the events' getStartDateAsDate values.
            Collections.sort(groupedEvents.get(key), (one, two) -> one.getStartDateAsDate().compareTo(two.getStartDateAsDate()));
        }
    }

    private EventsRecyclerViewAdapter.OnItemClickListener getOnItemClickListener() {
        return event -> navigator.navigateToEventsDetails(getContext(), event);
    }

    private void requestSyncWithCalendar() {
        // Both read and write calendar permissions are asked for, with a denied message; the
        // outcome goes to mPermissionListener.
        TedPermission.with(getContext())
                .setPermissionListener(mPermissionListener)
                .setDeniedMessage("Please enable calendar permissions for this app.")
                .setPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)
                .check();
    }

    PermissionListener mPermissionListener = new PermissionListener() {
        @Override public void onPermissionGranted() {
            // Nothing happens when allEvents is null. Any exception from building CalendarHelper
            // or setting the events counts as a failed sync, and an alert reports either outcome.
            if (allEvents != null) {
                boolean didSync;
                try {
                    CalendarHelper helper = new CalendarHelper(getContext(), userSession.getCurrentUser().getEmail());
                    helper.setEvents(allEvents);
                    didSync = true;
                } catch (Exception e) {
                    e.printStackTrace();
                    didSync = false;
                }
                String message = didSync ? getContext().getString(R.string.events_synced_successfully) : getContext().getString(R.string.failed_sync);
                NepUtils.showAlert(getContext(), message, null);
            }
        }
        @Override public void onPermissionDenied(ArrayList<String> deniedPermissions) {
            Toast.makeText(getActivity(), "Permission Denied\n" + deniedPermissions.toString(), Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    public void onSearchTextChanged(String keyword) {
        // Trimming makes a whitespace-only search show all events.
        filterEvents(keyword.trim());
    }

    private void searchTitle(String searchText) {
        loadingProgressBar.setVisibility(View.VISIBLE);
        eventViewModels.searchCalendarEvents(searchText);
    }

    private void filterEvents(String keyword) {
        // An event is kept when its lowercased title or details contains the lowercased keyword,
        // so "lunch" keeps a title "Team Lunch". The filtered list then replaces groupedEvents,
        // and the next delivery from loadEvents regroups allEvents and drops the filter.
        filteredEvents.clear();

        String search = keyword.toLowerCase();
        if (search.isEmpty()) {
            filteredEvents.addAll(allEvents);
        } else {
            for (NepCalendarEvent calendarEvent : allEvents) {
                if (!calendarEvent.getTitle().toLowerCase().contains(search) &&
                        !calendarEvent.getDetails().toLowerCase().contains(search)) {
                    continue;
                }
                filteredEvents.add(calendarEvent);
            }
        }

        groupEvents(filteredEvents);
        eventsAdapter.setEvents(groupedEvents);
        if (filteredEvents != null && filteredEvents.size() == 0) {
            emptyListTextView.setVisibility(View.VISIBLE);
        } else {
            emptyListTextView.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getTitleResource() {
        return R.string.events_title;
    }

    // Toolbar button persmission check
    private View.OnClickListener syncButtonClickListener() {
        return view -> requestSyncWithCalendar();
    }
}
