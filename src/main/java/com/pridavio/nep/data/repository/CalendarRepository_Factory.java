/*
 * Builds CalendarRepository for the injector from providers of the database and the calendars
 * service. Each get() call creates a separate repository, and newCalendarRepository does the same
 * from concrete instances without providers.
 */
package com.pridavio.nep.data.repository;

import com.pridavio.nep.data.local.LocalRealmDatabase;
import com.pridavio.nep.data.remote.services.CalendarsService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CalendarRepository_Factory implements Factory<CalendarRepository> {
  private final Provider<LocalRealmDatabase> dbProvider;

  private final Provider<CalendarsService> calendarsServiceProvider;

  public CalendarRepository_Factory(
      Provider<LocalRealmDatabase> dbProvider,
      Provider<CalendarsService> calendarsServiceProvider) {
    this.dbProvider = dbProvider;
    this.calendarsServiceProvider = calendarsServiceProvider;
  }

  @Override
  public CalendarRepository get() {
    return new CalendarRepository(dbProvider.get(), calendarsServiceProvider.get());
  }

  public static CalendarRepository_Factory create(
      Provider<LocalRealmDatabase> dbProvider,
      Provider<CalendarsService> calendarsServiceProvider) {
    return new CalendarRepository_Factory(dbProvider, calendarsServiceProvider);
  }

  /**
   * Static construction path that skips the providers entirely, for cases where both instances are
   * already at hand.
   */
  public static CalendarRepository newCalendarRepository(LocalRealmDatabase db,
      CalendarsService calendarsService) {
    return new CalendarRepository(db, calendarsService);
  }
}
