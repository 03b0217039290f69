package com.pridavio.nep;

import com.pridavio.nep.models.NepCalendarEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide holder of the last fetched list of current calendar events. Listeners get every
 * new list through onEvents, and the list already held, if any, through currentEvents when they
 * register. Callbacks run on the calling thread (the main thread for the view models).
 */
public class CalendarEventsStore {

    private static CalendarEventsStore instance;

    private final List<OnEventsFetchedListener> listeners = new ArrayList<>();
    private List<NepCalendarEvent> events;

    public interface OnEventsFetchedListener {
        void onEvents(List<NepCalendarEvent> events);

        void currentEvents(List<NepCalendarEvent> events);
    }

    private CalendarEventsStore() {
    }

    public static synchronized CalendarEventsStore getInstance() {
        if (instance == null) {
            instance = new CalendarEventsStore();
        }
        return instance;
    }

    /**
     * Keeps the list and hands it to every registered listener.
     */
    public void setEventsFetched(List<NepCalendarEvent> events) {
        this.events = events;
        for (OnEventsFetchedListener listener : new ArrayList<>(listeners)) {
            listener.onEvents(events);
        }
    }

    /**
     * Registering the same listener again adds it only once, but it is still handed the list
     * already held.
     */
    public void registerListener(OnEventsFetchedListener listener) {
        if (listener == null) return;
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
        if (events != null) {
            listener.currentEvents(events);
        }
    }

    public void unregisterListener(OnEventsFetchedListener listener) {
        listeners.remove(listener);
    }
}
