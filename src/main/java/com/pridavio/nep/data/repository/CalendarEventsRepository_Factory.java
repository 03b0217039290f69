/*
 * Provides CalendarEventsRepository instances from a database provider and a calendar-events
 * service provider. get() constructs a new repository each time, reading both providers at that
 * moment. create wraps the providers in a factory, and newCalendarEventsRepository constructs a
 * repository from ready instances.
 */
package com.pridavio.nep.data.repository;

import com.pridavio.nep.data.local.LocalRealmDatabase;
import com.pridavio.nep.data.remote.services.CalendarEventsService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CalendarEventsRepository_Factory implements Factory<CalendarEventsRepository> {
  private final Provider<LocalRealmDatabase> dbProvider;

  private final Provider<CalendarEventsService> calendarEventsServiceProvider;

  public CalendarEventsRepository_Factory(
      Provider<LocalRealmDatabase> dbProvider,
      Provider<CalendarEventsService> calendarEventsServiceProvider) {
    this.dbProvider = dbProvider;
    this.calendarEventsServiceProvider = calendarEventsServiceProvider;
  }

  /**
   * Provider values are read on each call and never stored, so the factory holds only the
   * providers themselves.
   */
  @Override
  public CalendarEventsRepository get() {
    return new CalendarEventsRepository(dbProvider.get(), calendarEventsServiceProvider.get());
  }

  public static CalendarEventsRepository_Factory create(
      Provider<LocalRealmDatabase> dbProvider,
      Provider<CalendarEventsService> calendarEventsServiceProvider) {
    return new CalendarEventsRepository_Factory(dbProvider, calendarEventsServiceProvider);
  }

  public static CalendarEventsRepository newCalendarEventsRepository(LocalRealmDatabase db,
      CalendarEventsService calendarEventsService) {
    return new CalendarEventsRepository(db, calendarEventsService);
  }
}
