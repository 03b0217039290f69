/*
 * Fills the six injected fields of a DashboardFragment from providers, in the order navigator,
 * notifications repository, posts repository, dashboard view model, user session and calendar view
 * model. The navigator belongs to the base class and goes through BaseFragment_MembersInjector.
 * The rest are assigned directly because the fragment's fields are package-visible.
 * DashboardFragment.onCreate needs these fields set before it wires the repositories and session
 * into the view models.
 */
package com.pridavio.nep.ui.fragments;

import com.pridavio.nep.data.remote.session.UserSession;
import com.pridavio.nep.data.repository.NotificationsRepository;
import com.pridavio.nep.data.repository.PostsRepository;
import com.pridavio.nep.navigation.Navigator;
import com.pridavio.nep.ui.viewmodels.CalendarViewModel;
import com.pridavio.nep.ui.viewmodels.DashboardViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DashboardFragment_MembersInjector implements MembersInjector<DashboardFragment> {
  private final Provider<Navigator> navigatorProvider;

  private final Provider<NotificationsRepository> notificationsRepositoryProvider;

  private final Provider<PostsRepository> postsRepositoryProvider;

  private final Provider<DashboardViewModel> dashModelProvider;

  private final Provider<UserSession> userSessionProvider;

  private final Provider<CalendarViewModel> calendarViewModelProvider;

  /**
   * Keeps the providers rather than instances; nothing is fetched until injectMembers runs.
   */
  public DashboardFragment_MembersInjector(
      Provider<Navigator> navigatorProvider,
      Provider<NotificationsRepository> notificationsRepositoryProvider,
      Provider<PostsRepository> postsRepositoryProvider,
      Provider<DashboardViewModel> dashModelProvider,
      Provider<UserSession> userSessionProvider,
      Provider<CalendarViewModel> calendarViewModelProvider) {
    this.navigatorProvider = navigatorProvider;
    this.notificationsRepositoryProvider = notificationsRepositoryProvider;
    this.postsRepositoryProvider = postsRepositoryProvider;
    this.dashModelProvider = dashModelProvider;
    this.userSessionProvider = userSessionProvider;
    this.calendarViewModelProvider = calendarViewModelProvider;
  }

  /**
   * Factory with the same parameter order as the constructor; the order must match the providers
   * the component passes in.
   */
  public static MembersInjector<DashboardFragment> create(
      Provider<Navigator> navigatorProvider,
      Provider<NotificationsRepository> notificationsRepositoryProvider,
      Provider<PostsRepository> postsRepositoryProvider,
      Provider<DashboardViewModel> dashModelProvider,
      Provider<UserSession> userSessionProvider,
      Provider<CalendarViewModel> calendarViewModelProvider) {
    return new DashboardFragment_MembersInjector(
        navigatorProvider,
        notificationsRepositoryProvider,
        postsRepositoryProvider,
        dashModelProvider,
        userSessionProvider,
        calendarViewModelProvider);
  }

  /**
   * Calls get() on each provider on every injection, so injecting the same fragment again can
   * replace its view models and repositories with new instances when the providers are unscoped.
   */
  @Override
  public void injectMembers(DashboardFragment instance) {
    BaseFragment_MembersInjector.injectNavigator(instance, navigatorProvider.get());
    injectNotificationsRepository(instance, notificationsRepositoryProvider.get());
    injectPostsRepository(instance, postsRepositoryProvider.get());
    injectDashModel(instance, dashModelProvider.get());
    injectUserSession(instance, userSessionProvider.get());
    injectCalendarViewModel(instance, calendarViewModelProvider.get());
  }

  public static void injectNotificationsRepository(
      DashboardFragment instance, NotificationsRepository notificationsRepository) {
    instance.notificationsRepository = notificationsRepository;
  }

  public static void injectPostsRepository(
      DashboardFragment instance, PostsRepository postsRepository) {
    instance.postsRepository = postsRepository;
  }

  /**
   * Like the other static injectors, it overwrites the field unconditionally, which lets a caller
   * inject one member without the others.
   */
  public static void injectDashModel(DashboardFragment instance, DashboardViewModel dashModel) {
    instance.dashModel = dashModel;
  }

  public static void injectUserSession(DashboardFragment instance, UserSession userSession) {
    instance.userSession = userSession;
  }

  public static void injectCalendarViewModel(
      DashboardFragment instance, CalendarViewModel calendarViewModel) {
    instance.calendarViewModel = calendarViewModel;
  }
}
