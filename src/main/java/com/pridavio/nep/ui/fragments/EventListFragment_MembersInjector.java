/*
 * Dagger members injector for EventListFragment, built from one provider each for the navigator,
 * CalendarViewModel and UserSession. injectMembers takes one instance from each provider; the
 * navigator goes through BaseFragment's injector and the other two through the static helpers,
 * which assign the fragment's package-visible fields.
 */
package com.pridavio.nep.ui.fragments;

import com.pridavio.nep.data.remote.session.UserSession;
import com.pridavio.nep.navigation.Navigator;
import com.pridavio.nep.ui.viewmodels.CalendarViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EventListFragment_MembersInjector implements MembersInjector<EventListFragment> {
  private final Provider<Navigator> navigatorProvider;

  private final Provider<CalendarViewModel> viewModelProvider;

  private final Provider<UserSession> userSessionProvider;

  public EventListFragment_MembersInjector(Provider<Navigator> navigatorProvider,
      Provider<CalendarViewModel> viewModelProvider, Provider<UserSession> userSessionProvider) {
    this.navigatorProvider = navigatorProvider;
    this.viewModelProvider = viewModelProvider;
    this.userSessionProvider = userSessionProvider;
  }

  /**
   * Factory used by the component, equivalent to the constructor.
   */
  public static MembersInjector<EventListFragment> create(
      Provider<Navigator> navigatorProvider,
      Provider<CalendarViewModel> viewModelProvider,
      Provider<UserSession> userSessionProvider) {
    return new EventListFragment_MembersInjector(navigatorProvider, viewModelProvider, userSessionProvider);
  }

  @Override
  public void injectMembers(EventListFragment instance) {
    // The navigator field belongs to BaseFragment, so its own injector sets it.
    BaseFragment_MembersInjector.injectNavigator(instance, navigatorProvider.get());
    injectViewModel(instance, viewModelProvider.get());
    injectUserSession(instance, userSessionProvider.get());
  }

  public static void injectViewModel(EventListFragment instance, CalendarViewModel viewModel) {
    instance.viewModel = viewModel;
  }

  public static void injectUserSession(EventListFragment instance, UserSession userSession) {
    instance.userSession = userSession;
  }
}
