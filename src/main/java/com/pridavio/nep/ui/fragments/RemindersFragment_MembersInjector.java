/*
 * Assigns a RemindersFragment's navigator, user session and notes repository from three stored
 * providers. `injectMembers` calls `get()` on each provider. It sets the navigator through
 * `BaseFragment_MembersInjector` and the other two fields through the static methods below, which
 * write the fields directly.
 */
package com.pridavio.nep.ui.fragments;

import com.pridavio.nep.data.remote.session.UserSession;
import com.pridavio.nep.data.repository.NotesRepository;
import com.pridavio.nep.navigation.Navigator;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RemindersFragment_MembersInjector implements MembersInjector<RemindersFragment> {
  private final Provider<Navigator> navigatorProvider;

  private final Provider<UserSession> userSessionProvider;

  private final Provider<NotesRepository> notesRepositoryProvider;

  public RemindersFragment_MembersInjector(
      Provider<Navigator> navigatorProvider,
      Provider<UserSession> userSessionProvider,
      Provider<NotesRepository> notesRepositoryProvider) {
    this.navigatorProvider = navigatorProvider;
    this.userSessionProvider = userSessionProvider;
    this.notesRepositoryProvider = notesRepositoryProvider;
  }

  public static MembersInjector<RemindersFragment> create(
      Provider<Navigator> navigatorProvider,
      Provider<UserSession> userSessionProvider,
      Provider<NotesRepository> notesRepositoryProvider) {
    // Static factory, equivalent to calling the constructor with the same three providers.
    return new RemindersFragment_MembersInjector(
        navigatorProvider, userSessionProvider, notesRepositoryProvider);
  }

  @Override
  public void injectMembers(RemindersFragment instance) {
    // Order of assignment: the inherited navigator first, then the session, then the repository.
    // Each value is fetched from its provider at the moment of injection.
    BaseFragment_MembersInjector.injectNavigator(instance, navigatorProvider.get());
    injectUserSession(instance, userSessionProvider.get());
    injectNotesRepository(instance, notesRepositoryProvider.get());
  }

  public static void injectUserSession(RemindersFragment instance, UserSession userSession) {
    instance.userSession = userSession;
  }

  /**
   * Direct field write, which works because `notesRepository` in RemindersFragment is
   * package-private.
   */
  public static void injectNotesRepository(
      RemindersFragment instance, NotesRepository notesRepository) {
    instance.notesRepository = notesRepository;
  }
}
