/*
 * Shows the user's calendar events in a vertical list and opens the details screen when one is
 * tapped. onCreate injects the view model and user session and hands the session to the view
 * model, so injection must come first. Events are fetched when the view is created and again
 * whenever the details screen returns, regardless of its result code.
 */
package com.pridavio.nep.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.pridavio.nep.R;
import com.pridavio.nep.data.remote.session.UserSession;
import com.pridavio.nep.internal.di.components.ActivityComponent;
import com.pridavio.nep.ui.adapter.EventListAdapter;
import com.pridavio.nep.ui.viewmodels.CalendarViewModel;

import javax.inject.Inject;

public class EventListFragment extends BaseFragment {

    private static final int CALENDAR_FRAGMENT_START_ACTIVITY = 2344;

    private EventListAdapter eventsListAdapter;
    private ProgressBar loadingIndicator;

    @Inject UserSession userSession;
    @Inject CalendarViewModel viewModel;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unlike the details fragment, injection here does not check for a null activity.
        ActivityComponent.component(getActivity()).inject(this);

        viewModel.setUserSession(userSession);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.event_list_fragment_layout, container, false);

        RecyclerView recyclerView = view.findViewById(R.id.events_list);
        loadingIndicator = view.findViewById(R.id.loadingProgressBar);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Item taps go through clickListener to the details screen.
        eventsListAdapter = new EventListAdapter(clickListener());
        recyclerView.setAdapter(eventsListAdapter);

        recyclerView.setBackgroundColor(getResources().getColor(R.color.resources_background));

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadEventListData();
    }

    private void loadEventListData() {
        loadingIndicator.setVisibility(View.VISIBLE);
        // The observation is scoped to the view lifecycle; each emitted list replaces the
        // adapter's events and hides the spinner.
        viewModel.getCalendarEvents().observe(getViewLifecycleOwner(), events -> {
            eventsListAdapter.setEvents(events);
            loadingIndicator.setVisibility(View.GONE);
        });
    }

    private EventListAdapter.OnItemClickListener clickListener() {
        // Details open for a result with CALENDAR_FRAGMENT_START_ACTIVITY, so returning triggers a
        // reload.
        return event -> navigator.navigateToEventsDetailsForResult(getActivity(), event, CALENDAR_FRAGMENT_START_ACTIVITY);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The result code and data are not checked, so a cancelled or edited event and a plain
        // back press all refresh the list.
        if (requestCode != CALENDAR_FRAGMENT_START_ACTIVITY) return;

        loadEventListData();
    }
}
