/*
 * Fills the injected fields of a ParentActivity from nine providers. The navigator, declared on
 * BaseActivity, is set through BaseActivity_MembersInjector. The other eight are fields of
 * ParentActivity: the calendar, calendar events, application, documents and system users
 * repositories, the event details view model, the user session and the device manager. The
 * injector is built with the constructor or create, and injectMembers is then called on each
 * activity instance. Each static inject method assigns one field and can be called without an
 * injector instance.
 */
package com.pridavio.nep.ui.activities;

import com.pridavio.nep.data.remote.session.UserSession;
import com.pridavio.nep.data.repository.ApplicationRepository;
import com.pridavio.nep.data.repository.CalendarEventsRepository;
import com.pridavio.nep.data.repository.CalendarRepository;
import com.pridavio.nep.data.repository.DocumentsRepository;
import com.pridavio.nep.data.repository.SystemUsersRepository;
import com.pridavio.nep.managers.DeviceManager;
import com.pridavio.nep.navigation.Navigator;
import com.pridavio.nep.ui.viewmodels.EventDetailsViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ParentActivity_MembersInjector implements MembersInjector<ParentActivity> {
  /**
   * Each provider is stored unchanged and is only asked for a value inside injectMembers, never at
   * construction.
   */
  private final Provider<Navigator> navigatorProvider;

  private final Provider<CalendarRepository> calendarRepositoryProvider;

  private final Provider<CalendarEventsRepository> calendarEventsRepositoryProvider;

  private final Provider<ApplicationRepository> applicationRepositoryProvider;

  private final Provider<DocumentsRepository> documentsRepositoryProvider;

  private final Provider<SystemUsersRepository> systemUsersRepositoryProvider;

  private final Provider<EventDetailsViewModel> eventViewModelsProvider;

  private final Provider<UserSession> userSessionProvider;

  private final Provider<DeviceManager> deviceManagerProvider;

  /**
   * The parameter order matches the field order and the call order in injectMembers; create takes
   * the same order.
   */
  public ParentActivity_MembersInjector(Provider<Navigator> navigatorProvider,
      Provider<CalendarRepository> calendarRepositoryProvider,
      Provider<CalendarEventsRepository> calendarEventsRepositoryProvider,
      Provider<ApplicationRepository> applicationRepositoryProvider,
      Provider<DocumentsRepository> documentsRepositoryProvider,
      Provider<SystemUsersRepository> systemUsersRepositoryProvider,
      Provider<EventDetailsViewModel> eventViewModelsProvider,
      Provider<UserSession> userSessionProvider,
      Provider<DeviceManager> deviceManagerProvider) {
    this.navigatorProvider = navigatorProvider;
    this.calendarRepositoryProvider = calendarRepositoryProvider;
    this.calendarEventsRepositoryProvider = calendarEventsRepositoryProvider;
    this.applicationRepositoryProvider = applicationRepositoryProvider;
    this.documentsRepositoryProvider = documentsRepositoryProvider;
    this.systemUsersRepositoryProvider = systemUsersRepositoryProvider;
    this.eventViewModelsProvider = eventViewModelsProvider;
    this.userSessionProvider = userSessionProvider;
    this.deviceManagerProvider = deviceManagerProvider;
  }

  /**
   * Only forwards its nine providers to the constructor, adding no caching or checks.
   */
  public static MembersInjector<ParentActivity> create(Provider<Navigator> navigatorProvider,
      Provider<CalendarRepository> calendarRepositoryProvider,
      Provider<CalendarEventsRepository> calendarEventsRepositoryProvider,
      Provider<ApplicationRepository> applicationRepositoryProvider,
      Provider<DocumentsRepository> documentsRepositoryProvider,
      Provider<SystemUsersRepository> systemUsersRepositoryProvider,
      Provider<EventDetailsViewModel> eventViewModelsProvider,
      Provider<UserSession> userSessionProvider,
      Provider<DeviceManager> deviceManagerProvider) {
    return new ParentActivity_MembersInjector(navigatorProvider, calendarRepositoryProvider, calendarEventsRepositoryProvider, applicationRepositoryProvider, documentsRepositoryProvider, systemUsersRepositoryProvider, eventViewModelsProvider, userSessionProvider, deviceManagerProvider);
  }

  @Override
  public void injectMembers(ParentActivity instance) {
    // The base-class field is set first, then the subclass fields in declaration order. Each get
    // runs once per call, so injecting two activities asks every provider twice; whether the
    // values are shared depends on how each provider was bound.
    BaseActivity_MembersInjector.injectNavigator(instance, navigatorProvider.get());
    injectCalendarRepository(instance, calendarRepositoryProvider.get());
    injectCalendarEventsRepository(instance, calendarEventsRepositoryProvider.get());
    injectApplicationRepository(instance, applicationRepositoryProvider.get());
    injectDocumentsRepository(instance, documentsRepositoryProvider.get());
    injectSystemUsersRepository(instance, systemUsersRepositoryProvider.get());
    injectEventViewModels(instance, eventViewModelsProvider.get());
    injectUserSession(instance, userSessionProvider.get());
    injectDeviceManager(instance, deviceManagerProvider.get());
  }

  /**
   * Each of these setters writes straight into a ParentActivity field. Those fields must stay
   * non-private and keep these names and types, or the assignments stop compiling.
   */
  public static void injectCalendarRepository(ParentActivity instance,
      CalendarRepository calendarRepository) {
    // The value is stored as given, with no null check.
    instance.calendarRepository = calendarRepository;
  }

  public static void injectCalendarEventsRepository(ParentActivity instance,
      CalendarEventsRepository calendarEventsRepository) {
    instance.calendarEventsRepository = calendarEventsRepository;
  }

  public static void injectApplicationRepository(ParentActivity instance,
      ApplicationRepository applicationRepository) {
    instance.applicationRepository = applicationRepository;
  }

  public static void injectDocumentsRepository(ParentActivity instance,
      DocumentsRepository documentsRepository) {
    instance.documentsRepository = documentsRepository;
  }

  public static void injectSystemUsersRepository(ParentActivity instance,
      SystemUsersRepository systemUsersRepository) {
    instance.systemUsersRepository = systemUsersRepository;
  }

  public static void injectEventViewModels(ParentActivity instance,
      EventDetailsViewModel eventViewModels) {
    instance.eventViewModels = eventViewModels;
  }

  public static void injectUserSession(ParentActivity instance, UserSession userSession) {
    instance.userSession = userSession;
  }

  /**
   * Set last by injectMembers, so until that call returns, some of the activity's injected fields
   * may still be null.
   */
  public static void injectDeviceManager(ParentActivity instance, DeviceManager deviceManager) {
    instance.deviceManager = deviceManager;
  }
}
