/*
 * Assigns RemainderDetailActivity's three injected dependencies. injectMembers takes one value
 * from each provider per call and sets the navigator through BaseActivity's injector, then the
 * notes repository, then the user session.
 */
package com.pridavio.nep.ui.activities;

import com.pridavio.nep.data.remote.session.UserSession;
import com.pridavio.nep.data.repository.NotesRepository;
import com.pridavio.nep.navigation.Navigator;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RemainderDetailActivity_MembersInjector implements MembersInjector<RemainderDetailActivity> {
  private final Provider<Navigator> navigatorProvider;

  private final Provider<NotesRepository> notesRepositoryProvider;

  private final Provider<UserSession> userSessionProvider;

  /**
   * Stores the providers without calling them; values are fetched on each injectMembers call, so
   * one injector can fill several activity instances.
   */
  public RemainderDetailActivity_MembersInjector(Provider<Navigator> navigatorProvider, Provider<NotesRepository> notesRepositoryProvider, Provider<UserSession> userSessionProvider) {
    this.navigatorProvider = navigatorProvider;
    this.notesRepositoryProvider = notesRepositoryProvider;
    this.userSessionProvider = userSessionProvider;
  }

  public static MembersInjector<RemainderDetailActivity> create(Provider<Navigator> navigatorProvider, Provider<NotesRepository> notesRepositoryProvider, Provider<UserSession> userSessionProvider) {
    return new RemainderDetailActivity_MembersInjector(navigatorProvider, notesRepositoryProvider, userSessionProvider);
  }

  @Override
  public void injectMembers(RemainderDetailActivity instance) {
    // The navigator field belongs to BaseActivity, so its injector writes it; the two fields below
    // are declared in RemainderDetailActivity itself.
    BaseActivity_MembersInjector.injectNavigator(instance, navigatorProvider.get());
    injectNotesRepository(instance, notesRepositoryProvider.get());
    injectUserSession(instance, userSessionProvider.get());
  }

  /**
   * Writes the field directly, which needs notesRepository to be non-private and in this package;
   * being static, it works without a provider.
   */
  public static void injectNotesRepository(RemainderDetailActivity instance,
      NotesRepository notesRepository) {
    instance.notesRepository = notesRepository;
  }

  /**
   * Same direct write for userSession; the activity checks it for null before use, so a null value
   * from elsewhere only skips the id copy on new notes.
   */
  public static void injectUserSession(RemainderDetailActivity instance, UserSession userSession) {
    instance.userSession = userSession;
  }
}
