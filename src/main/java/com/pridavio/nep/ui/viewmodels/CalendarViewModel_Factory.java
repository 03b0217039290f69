/*
 * Dagger factory that builds a CalendarViewModel, pulling its CalendarEventsRepository from a
 * Provider.
 */
package com.pridavio.nep.ui.viewmodels;

import com.pridavio.nep.data.repository.CalendarEventsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CalendarViewModel_Factory implements Factory<CalendarViewModel> {
  private final Provider<CalendarEventsRepository> calendarEventsRepositoryProvider;

  public CalendarViewModel_Factory(
      Provider<CalendarEventsRepository> calendarEventsRepositoryProvider) {
    this.calendarEventsRepositoryProvider = calendarEventsRepositoryProvider;
  }

  @Override
  public CalendarViewModel get() {
    // Every get asks the provider again and builds a new CalendarViewModel. Whether the repository
    // instance is shared is left to the provider.
    return new CalendarViewModel(calendarEventsRepositoryProvider.get());
  }

  /**
   * Static entry point that wraps the given provider in a new factory.
   */
  public static CalendarViewModel_Factory create(
      Provider<CalendarEventsRepository> calendarEventsRepositoryProvider) {
    return new CalendarViewModel_Factory(calendarEventsRepositoryProvider);
  }
}
