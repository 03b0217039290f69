/*
 * Supplies EventDetailsViewModel instances to the injector, building each one with a repository
 * pulled from the given provider.
 */
package com.pridavio.nep.ui.viewmodels;

import com.pridavio.nep.data.repository.CalendarEventsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EventDetailsViewModel_Factory implements Factory<EventDetailsViewModel> {
  private final Provider<CalendarEventsRepository> calendarEventsRepositoryProvider;

  public EventDetailsViewModel_Factory(Provider<CalendarEventsRepository> calendarEventsRepositoryProvider) {
    this.calendarEventsRepositoryProvider = calendarEventsRepositoryProvider;
  }

  @Override
  public EventDetailsViewModel get() {
    return new EventDetailsViewModel(calendarEventsRepositoryProvider.get());
  }

  public static EventDetailsViewModel_Factory create(Provider<CalendarEventsRepository> calendarEventsRepositoryProvider) {
    return new EventDetailsViewModel_Factory(calendarEventsRepositoryProvider);
  }
}
