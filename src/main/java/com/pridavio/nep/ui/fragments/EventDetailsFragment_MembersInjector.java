/*
 * Dagger members injector for EventDetailsFragment, holding one provider per dependency.
 * injectMembers takes one instance from each provider and assigns the navigator through
 * BaseFragment's injector, then viewModel and userSession through the static helpers, which write
 * the fragment's package-visible fields directly.
 */
package com.pridavio.nep.ui.fragments;

import com.pridavio.nep.data.remote.session.UserSession;
import com.pridavio.nep.navigation.Navigator;
import com.pridavio.nep.ui.viewmodels.EventDetailsViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EventDetailsFragment_MembersInjector implements MembersInjector<EventDetailsFragment> {
  private final Provider<Navigator> navigatorProvider;

  private final Provider<EventDetailsViewModel> viewModelProvider;

  private final Provider<UserSession> userSessionProvider;

  public EventDetailsFragment_MembersInjector(Provider<Navigator> navigatorProvider,
      Provider<EventDetailsViewModel> viewModelProvider,
      Provider<UserSession> userSessionProvider) {
    this.navigatorProvider = navigatorProvider;
    this.viewModelProvider = viewModelProvider;
    this.userSessionProvider = userSessionProvider;
  }

  /**
   * Factory used by the component, equivalent to the constructor.
   */
  public static MembersInjector<EventDetailsFragment> create(
      Provider<Navigator> navigatorProvider,
      Provider<EventDetailsViewModel> viewModelProvider,
      Provider<UserSession> userSessionProvider) {
    return new EventDetailsFragment_MembersInjector(navigatorProvider, viewModelProvider, userSessionProvider);
  }

  @Override
  public void injectMembers(EventDetailsFragment instance) {
    // The navigator field belongs to BaseFragment, so its own injector sets it before this class's
    // fields.
    BaseFragment_MembersInjector.injectNavigator(instance, navigatorProvider.get());
    injectViewModel(instance, viewModelProvider.get());
    injectUserSession(instance, userSessionProvider.get());
  }

  public static void injectViewModel(EventDetailsFragment instance,
      EventDetailsViewModel viewModel) {
    instance.viewModel = viewModel;
  }

  public static void injectUserSession(EventDetailsFragment instance, UserSession userSession) {
    instance.userSession = userSession;
  }
}
