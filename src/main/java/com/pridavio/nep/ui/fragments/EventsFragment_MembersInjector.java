/*
 * Sets the three injected fields of EventsFragment from Dagger providers. injectMembers takes one
 * instance from each provider per call and fills them in a fixed order: first the navigator
 * through BaseFragment's injector, then the event view model, then the user session.
 * EventsFragment.onCreate hands the session to the view model right after injection, so both
 * fields must be filled before that call returns.
 */
package com.pridavio.nep.ui.fragments;

import com.pridavio.nep.data.remote.session.UserSession;
import com.pridavio.nep.navigation.Navigator;
import com.pridavio.nep.ui.viewmodels.EventDetailsViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EventsFragment_MembersInjector implements MembersInjector<EventsFragment> {
  private final Provider<Navigator> navigatorProvider;
  private final Provider<EventDetailsViewModel> eventViewModelsProvider;
  private final Provider<UserSession> userSessionProvider;

  /**
   * Keeps the three providers in the order that create and injectMembers use.
   */
  public EventsFragment_MembersInjector(Provider<Navigator> navigatorProvider,
      Provider<EventDetailsViewModel> eventViewModelsProvider,
      Provider<UserSession> userSessionProvider) {
    this.navigatorProvider = navigatorProvider;
    this.eventViewModelsProvider = eventViewModelsProvider;
    this.userSessionProvider = userSessionProvider;
  }

  public static MembersInjector<EventsFragment> create(Provider<Navigator> navigatorProvider,
      Provider<EventDetailsViewModel> eventViewModelsProvider,
      Provider<UserSession> userSessionProvider) {
    return new EventsFragment_MembersInjector(navigatorProvider, eventViewModelsProvider, userSessionProvider);
  }

  @Override
  public void injectMembers(EventsFragment instance) {
    // The navigator field belongs to BaseFragment, so its own injector writes it; EventsFragment
    // code uses it when opening event details.
    BaseFragment_MembersInjector.injectNavigator(instance, navigatorProvider.get());
    injectEventViewModels(instance, eventViewModelsProvider.get());
    injectUserSession(instance, userSessionProvider.get());
  }

  public static void injectEventViewModels(EventsFragment instance,
      EventDetailsViewModel eventViewModels) {
    instance.eventViewModels = eventViewModels;
  }

  /**
   * Writes the field directly; the field must be visible within the package for this to work.
   */
  public static void injectUserSession(EventsFragment instance, UserSession userSession) {
    instance.userSession = userSession;
  }
}
