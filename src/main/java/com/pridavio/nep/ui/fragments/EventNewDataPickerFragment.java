/*
 * Shows one searchable list on a picker screen, which may hold timezones, user groups, reminders
 * or places depending on the type set before the fragment is created. The picked value goes back
 * to the hosting activity under the extra "data_result", with the type's ordinal as the result
 * code. Every search change passes through assignFilteredList. Timezones, user groups and
 * reminders are filtered locally from NepSharedData by lowercase substring, while locations are
 * fetched from GoogleApiRepository, and a tapped place needs a second request for its location
 * before the activity finishes. setType, setToolbar and setUserGroups must run before onCreate and
 * onCreateView, which read the toolbar and userGroups. The toolbar's custom button toggles
 * select-all state, kept in step through checkUserGroupCount, and its back arrow returns the
 * adapter's selected user groups.
 */
package com.pridavio.nep.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ProgressBar;

import com.pridavio.nep.R;
import com.pridavio.nep.data.local.entity.NepApplicationUserGroup;
import com.pridavio.nep.data.repository.GoogleApiRepository;
import com.pridavio.nep.internal.di.components.ActivityComponent;
import com.pridavio.nep.models.NepGoogleGeocodeResponse;
import com.pridavio.nep.models.NepGooglePlace;
import com.pridavio.nep.models.NepGooglePlacesResponse;
import com.pridavio.nep.models.NepReminder;
import com.pridavio.nep.models.NepSharedData;
import com.pridavio.nep.models.NepTimezone;
import com.pridavio.nep.ui.adapter.EventNewDataPickerAdapter;
import com.pridavio.nep.ui.custom.NepToolbar;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class EventNewDataPickerFragment extends Fragment implements EventNewDataPickerAdapter.OnItemClickListener {

    /**
     * The toolbar's custom button label is compared to these texts ignoring case, so the label is
     * the select-all state; a label matching neither makes a tap do nothing.
     */
    private static final String SELECT_ALL = "Select All";
    private static final String DESELECT_ALL = "Deselect All";
    /**
     * Timezones are listed when setType is never called.
     */
    private EventNewDataPickerType type = EventNewDataPickerType.SELECT_TIMEZONE;
    /**
     * The caller's list is held by reference, not copied. The back arrow clears and refills it, a
     * group tap appends to it, and it is sent back as the result.
     */
    private ArrayList<NepApplicationUserGroup> userGroups = new ArrayList<>();
    private NepToolbar toolbar;
    private RecyclerView recyclerView;
    private EventNewDataPickerAdapter adapter;
    @Inject GoogleApiRepository googleApiRepository;
    /**
     * Kept so a new search can cancel the previous request and onDestroyView can cancel both
     * pending requests.
     */
    private Disposable placesDisposable;
    private Disposable placeInfoDisposable;

    private ProgressBar progressBar;

    public enum EventNewDataPickerType {
        SELECT_TIMEZONE,
        SELECT_USER_GROUPS,
        SELECT_REMINDER,
        SELECT_LOCATION
    }

    public void setType(EventNewDataPickerType type) {
        this.type = type;
    }

    public void setToolbar(NepToolbar toolbar) {
        this.toolbar = toolbar;
    }

    public void setUserGroups(ArrayList<NepApplicationUserGroup> userGroups) {
        this.userGroups = userGroups;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getActivity() != null) {
            ActivityComponent.component(getActivity()).inject(this);
        }
        if (this.toolbar != null) {
            this.toolbar.showCustomButton(getString(R.string.select_all), createSelectAllButtonClickListener());
            this.toolbar.showBackArrow(true, createBackButtonClickListener());
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_event_new_data_picker, container, false);
        progressBar = view.findViewById(R.id.loadingProgressBar);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Must follow the RecyclerView setup, because createAdapter attaches the adapter to it and
        // loads the unfiltered list.
        createAdapter();

        // Preselects the caller's groups. If their count equals all event user groups (for example
        // 4 of 4), the label starts as Deselect All.
        if (userGroups != null && !userGroups.isEmpty()) {
            this.adapter.setSelectedUserGroupsList(userGroups);
            if (userGroups.size() == getFilteredUserGroups(null).size()) {
                this.toolbar.setCustomButtonText(DESELECT_ALL);
            }
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels pending requests so their callbacks no longer update the adapter or progress bar
        // after the view is gone.
        if (placesDisposable != null) { placesDisposable.dispose(); }
        if (placeInfoDisposable != null) { placeInfoDisposable.dispose(); }
    }

    // region HELPER METHODS

    private List<NepTimezone> getFilteredTimezones(String filter) {
        // With a null or empty filter, the shared list itself is returned. Otherwise a timezone is
        // kept when its lowercased standard name contains the filter, which the caller has already
        // lowercased; "pac" keeps "Pacific Standard Time".
        List<NepTimezone> timezones = NepSharedData.getInstance().getTimezones();
        if (filter == null || filter.isEmpty()) { return timezones; }
        List<NepTimezone> filteredTimezones = new ArrayList<>();
        for (NepTimezone timezone : timezones) {
            if (timezone.getStandardName().toLowerCase().contains(filter)) { filteredTimezones.add(timezone); }
        }
        return filteredTimezones;
    }

    private List<NepApplicationUserGroup> getFilteredUserGroups(String filter) {
        // Same scheme as timezones, matching on group name. A null filter gives the full event
        // user group list that select-all counts are compared against.
        List<NepApplicationUserGroup> userGroups = NepSharedData.getInstance().getEventsUserGroups();
        if (filter == null || filter.isEmpty()) { return userGroups; }
        List<NepApplicationUserGroup> filteredUserGroups = new ArrayList<>();
        for (NepApplicationUserGroup userGroup : userGroups) {
            if (userGroup.getName().toLowerCase().contains(filter)) { filteredUserGroups.add(userGroup); }
        }
        return filteredUserGroups;
    }

    private List<NepReminder> getFilteredReminders(String filter) {
        // Same scheme, matching on reminder title.
        List<NepReminder> reminders = NepSharedData.getInstance().getReminders();
        if (filter == null || filter.isEmpty()) { return reminders; }
        List<NepReminder> filteredReminders = new ArrayList<>();
        for (NepReminder reminder : reminders) {
            if (reminder.getTitle().toLowerCase().contains(filter)) { filteredReminders.add(reminder); }
        }
        return filteredReminders;
    }

    private void filterLocations(String keyword) {
        // Disposing the earlier search stops its response from overwriting the list for the newer
        // keyword.
        if (placesDisposable != null) { placesDisposable.dispose(); }
        // An empty keyword clears the list without making a request.
        if (keyword == null || keyword.isEmpty() || this.googleApiRepository == null) {
            this.adapter.setLocationList(new ArrayList<>()); return;
        }
        // Each response replaces the list with its places, and any error leaves an empty list.
        this.googleApiRepository.getGooglePlacesData("YOUR_GOOGLE_PLACES_API_KEY", keyword).subscribe(new Observer<NepGooglePlacesResponse>() {
            @Override public void onSubscribe(Disposable d) { placesDisposable = d; }
            @Override public void onNext(NepGooglePlacesResponse response) { adapter.setLocationList(response.getPlaces()); }
            @Override public void onError(Throwable e) { adapter.setLocationList(new ArrayList<>()); }
            @Override public void onComplete() { }
        });
    }

    private void getLocationFromPlace(NepGooglePlace place) {
        // A null place or a missing repository finishes the activity without setting a result.
        if (place == null || this.googleApiRepository == null) { if (getActivity() != null) { getActivity().finish(); } return; }
        this.progressBar.setVisibility(View.VISIBLE);
        // On success the location is returned with the SELECT_LOCATION code. On error the progress
        // bar is hidden and the activity finishes without a result.
        this.googleApiRepository.getPlaceInfoData("YOUR_GOOGLE_PLACE_DETAILS_API_KEY", place.getPlaceId()).subscribe(new Observer<NepGoogleGeocodeResponse>() {
            @Override public void onSubscribe(Disposable d) { placeInfoDisposable = d; }
            @Override public void onNext(NepGoogleGeocodeResponse response) {
                progressBar.setVisibility(View.GONE);
                Intent intent = new Intent();
                intent.putExtra("data_result", response.getLocation());
                if (getActivity() != null) {
                    getActivity().setResult(EventNewDataPickerType.SELECT_LOCATION.ordinal(), intent);
                    getActivity().finish();
                }
            }
            @Override public void onError(Throwable e) { progressBar.setVisibility(View.GONE); if (getActivity() != null) { getActivity().finish(); } }
            @Override public void onComplete() { }
        });
    }

    private void assignFilteredList(String input) {
        // Lowercasing once here lets every filter compare lowercase to lowercase. A null input
        // stays null so the full lists are shown.
        String keyword = null;
        if (input != null) {
            keyword = input.toLowerCase();
        }
        if (type == EventNewDataPickerType.SELECT_TIMEZONE) {
            adapter.setTimezoneList(getFilteredTimezones(keyword));
        } else if (type == EventNewDataPickerType.SELECT_USER_GROUPS) {
            adapter.setUserGroupsList(getFilteredUserGroups(keyword));
        } else if (type == EventNewDataPickerType.SELECT_REMINDER) {
            adapter.setReminderList(getFilteredReminders(keyword));
        } else if (type == EventNewDataPickerType.SELECT_LOCATION) {
            filterLocations(keyword);
        }
    }

    private void createAdapter() {
        adapter = new EventNewDataPickerAdapter(getActivity());
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
        // Fills the initial list: the full local list for the first three types, or an empty list
        // with no request for locations.
        assignFilteredList(null);
    }

    private void dismissKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden only when some view in the activity has focus.
        if (getActivity().getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
        }
    }

    private View.OnClickListener createSelectAllButtonClickListener() {
        return view -> {
            // Both branches pass true as the first selectAll argument; only the second flips
            // between selecting and deselecting.
            if (toolbar.getCustomButtonText().equalsIgnoreCase(SELECT_ALL)) {
                toolbar.setCustomButtonText(DESELECT_ALL);
                adapter.selectAll(true, true);
            } else if (toolbar.getCustomButtonText().equalsIgnoreCase(DESELECT_ALL)) {
                toolbar.setCustomButtonText(SELECT_ALL);
                adapter.selectAll(true, false);
            }
        };
    }

    private View.OnClickListener createBackButtonClickListener() {
        return view -> {
            // Clearing first drops groups the user deselected. The result uses the user-group code
            // whatever the picker type.
            this.userGroups.clear();
            this.userGroups.addAll(this.adapter.getSelectedUserGroupList());
            dismissKeyboard();
            Intent intent = new Intent();
            intent.putExtra("data_result", this.userGroups);
            getActivity().setResult(EventNewDataPickerType.SELECT_USER_GROUPS.ordinal(), intent);
            getActivity().finish();
        };
    }

    // endregion HELPER METHODS

    // region DELEGATES

    @Override
    public void onSearchTextChanged(String keyword) {
        // Each text change reruns the filter for the current type, so for locations every change
        // issues a new request.
        assignFilteredList(keyword);
    }

    @Override
    public void onItemClick(NepTimezone timezone) {
        dismissKeyboard();
        Intent intent = new Intent();
        intent.putExtra("data_result", timezone);
        getActivity().setResult(EventNewDataPickerType.SELECT_TIMEZONE.ordinal(), intent);
        getActivity().finish();
    }

    @Override
    public void onItemClick(NepApplicationUserGroup userGroup) {
        dismissKeyboard();
        Intent intent = new Intent();
        // The clicked group is appended to the groups already held, unless one of its name is there.
        boolean held = false;
        // Groups are matched by name equality, not by object identity.
        for (NepApplicationUserGroup group : this.userGroups) { if (group.getName().equals(userGroup.getName())) { held = true; } }
        if (!held) { this.userGroups.add(userGroup); }
        // The whole accumulated list is returned, not only the tapped group, and the screen closes
        // right away.
        intent.putExtra("data_result", this.userGroups);
        getActivity().setResult(EventNewDataPickerType.SELECT_USER_GROUPS.ordinal(), intent);
        getActivity().finish();
    }

    @Override
    public void onItemClick(NepReminder reminder) {
        dismissKeyboard();
        Intent intent = new Intent();
        intent.putExtra("data_result", reminder);
        getActivity().setResult(EventNewDataPickerType.SELECT_REMINDER.ordinal(), intent);
        getActivity().finish();
    }

    @Override
    public void onItemClick(NepGooglePlace place) {
        dismissKeyboard();
        // The activity finishes inside getLocationFromPlace once the lookup ends or is skipped.
        getLocationFromPlace(place);
    }

    @Override
    public void checkUserGroupCount(int selectedUserGroupCount) {
        // The label changes only at the extremes. When 2 of 4 groups are selected the label stays
        // as it was, while 4 of 4 gives Deselect All and 0 gives Select All.
        if (selectedUserGroupCount == getFilteredUserGroups(null).size()) {
            this.toolbar.setCustomButtonText(DESELECT_ALL);
        } else if (selectedUserGroupCount == 0) {
            this.toolbar.setCustomButtonText(SELECT_ALL);
        }
    }

    // endregion DELEGATES
}
