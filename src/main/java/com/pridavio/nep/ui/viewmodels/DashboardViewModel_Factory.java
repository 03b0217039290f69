/*
 * Dagger factory that builds a new DashboardViewModel on each get call, taking the calendar
 * repository from the supplied provider at that moment; the session and other repositories still
 * have to be set on the result.
 */
package com.pridavio.nep.ui.viewmodels;

import com.pridavio.nep.data.repository.CalendarEventsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Provides {@link DashboardViewModel} instances.
 */
public final class DashboardViewModel_Factory implements Factory<DashboardViewModel> {
    private final Provider<CalendarEventsRepository> calendarEventsRepositoryProvider;


    public DashboardViewModel_Factory(Provider<CalendarEventsRepository> calendarEventsRepositoryProvider) {
        this.calendarEventsRepositoryProvider = calendarEventsRepositoryProvider;
    }

    @Override
    public DashboardViewModel get() {
        return new DashboardViewModel(calendarEventsRepositoryProvider.get());
    }

    /**
     * Static entry point with the same effect as the constructor.
     */
    public static DashboardViewModel_Factory create(Provider<CalendarEventsRepository> calendarEventsRepositoryProvider) {
        return new DashboardViewModel_Factory(calendarEventsRepositoryProvider);
    }
}
