/*
 * Fills the injectable fields of a NewEventFragment: a navigator inherited from BaseFragment, plus
 * a documents repository, a calendar events repository and a user session. injectMembers pulls one
 * value from each provider per call. It hands the navigator to BaseFragment_MembersInjector, then
 * assigns the other three through the static helpers below, which write the fragment's
 * package-visible fields directly. Since the providers are held as they are and only read during
 * injection, creating the injector has no side effects.
 */
package com.pridavio.nep.ui.fragments;

import com.pridavio.nep.data.remote.session.UserSession;
import com.pridavio.nep.data.repository.CalendarEventsRepository;
import com.pridavio.nep.data.repository.DocumentsRepository;
import com.pridavio.nep.navigation.Navigator;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NewEventFragment_MembersInjector implements MembersInjector<NewEventFragment> {
  private final Provider<Navigator> navigatorProvider;

  private final Provider<DocumentsRepository> documentsRepositoryProvider;

  private final Provider<CalendarEventsRepository> calendarEventsRepositoryProvider;

  private final Provider<UserSession> userSessionProvider;

  public NewEventFragment_MembersInjector(
      Provider<Navigator> navigatorProvider,
      Provider<DocumentsRepository> documentsRepositoryProvider,
      Provider<CalendarEventsRepository> calendarEventsRepositoryProvider,
      Provider<UserSession> userSessionProvider) {
    this.navigatorProvider = navigatorProvider;
    this.documentsRepositoryProvider = documentsRepositoryProvider;
    this.calendarEventsRepositoryProvider = calendarEventsRepositoryProvider;
    this.userSessionProvider = userSessionProvider;
  }

  /**
   * Static factory with the same effect as the constructor; it only stores the four providers.
   */
  public static MembersInjector<NewEventFragment> create(
      Provider<Navigator> navigatorProvider,
      Provider<DocumentsRepository> documentsRepositoryProvider,
      Provider<CalendarEventsRepository> calendarEventsRepositoryProvider,
      Provider<UserSession> userSessionProvider) {
    return new NewEventFragment_MembersInjector(
        navigatorProvider,
        documentsRepositoryProvider,
        calendarEventsRepositoryProvider,
        userSessionProvider);
  }

  @Override
  public void injectMembers(NewEventFragment instance) {
    // The base class navigator is set first, then the three fields declared on NewEventFragment,
    // and each provider's get() is called once per injection.
    BaseFragment_MembersInjector.injectNavigator(instance, navigatorProvider.get());
    injectDocumentsRepository(instance, documentsRepositoryProvider.get());
    injectCalendarEventsRepository(instance, calendarEventsRepositoryProvider.get());
    injectUserSession(instance, userSessionProvider.get());
  }

  /**
   * Static, so it can set this one field on any instance without going through a provider.
   */
  public static void injectDocumentsRepository(
      NewEventFragment instance, DocumentsRepository documentsRepository) {
    instance.documentsRepository = documentsRepository;
  }

  public static void injectCalendarEventsRepository(
      NewEventFragment instance, CalendarEventsRepository calendarEventsRepository) {
    instance.calendarEventsRepository = calendarEventsRepository;
  }

  public static void injectUserSession(NewEventFragment instance, UserSession userSession) {
    instance.userSession = userSession;
  }
}
