/*
 * Fills the four injected fields of a CalendarFragment from their providers. The navigator
 * declared in BaseFragment is set through BaseFragment_MembersInjector.injectNavigator. The view
 * models and the user session go through this class's own static setters, which can reach the
 * package-private fields because both classes are in the same package. Each injectMembers call
 * asks every provider for a value, in the order navigator, calendar view model, user session,
 * event details view model.
 */
package com.pridavio.nep.ui.fragments;

import com.pridavio.nep.data.remote.session.UserSession;
import com.pridavio.nep.navigation.Navigator;
import com.pridavio.nep.ui.viewmodels.CalendarViewModel;
import com.pridavio.nep.ui.viewmodels.EventDetailsViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CalendarFragment_MembersInjector implements MembersInjector<CalendarFragment> {
  private final Provider<Navigator> navigatorProvider;

  private final Provider<CalendarViewModel> viewModelProvider;

  private final Provider<UserSession> userSessionProvider;

  private final Provider<EventDetailsViewModel> eventDetailsViewModelProvider;

  /**
   * The providers are only stored here; none is called until injectMembers runs.
   */
  public CalendarFragment_MembersInjector(
      Provider<Navigator> navigatorProvider,
      Provider<CalendarViewModel> viewModelProvider,
      Provider<UserSession> userSessionProvider,
      Provider<EventDetailsViewModel> eventDetailsViewModelProvider) {
    this.navigatorProvider = navigatorProvider;
    this.viewModelProvider = viewModelProvider;
    this.userSessionProvider = userSessionProvider;
    this.eventDetailsViewModelProvider = eventDetailsViewModelProvider;
  }

  public static MembersInjector<CalendarFragment> create(
      Provider<Navigator> navigatorProvider,
      Provider<CalendarViewModel> viewModelProvider,
      Provider<UserSession> userSessionProvider,
      Provider<EventDetailsViewModel> eventDetailsViewModelProvider) {
    return new CalendarFragment_MembersInjector(
        navigatorProvider, viewModelProvider, userSessionProvider, eventDetailsViewModelProvider);
  }

  /**
   * Every call reassigns all four fields. Whether repeated calls give the same instances depends
   * on each provider.
   */
  @Override
  public void injectMembers(CalendarFragment instance) {
    BaseFragment_MembersInjector.injectNavigator(instance, navigatorProvider.get());
    injectViewModel(instance, viewModelProvider.get());
    injectUserSession(instance, userSessionProvider.get());
    injectEventDetailsViewModel(instance, eventDetailsViewModelProvider.get());
  }

  public static void injectViewModel(CalendarFragment instance, CalendarViewModel viewModel) {
    instance.viewModel = viewModel;
  }

  public static void injectUserSession(CalendarFragment instance, UserSession userSession) {
    instance.userSession = userSession;
  }

  public static void injectEventDetailsViewModel(CalendarFragment instance,
      EventDetailsViewModel eventDetailsViewModel) {
    instance.eventDetailsViewModel = eventDetailsViewModel;
  }
}
