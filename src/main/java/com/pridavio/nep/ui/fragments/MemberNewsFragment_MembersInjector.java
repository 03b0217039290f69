/*
 * Fills MemberNewsFragment's injected fields from three providers. Each injectMembers call asks
 * every provider for an instance. The navigator is set through BaseFragment's injector, and the
 * posts repository and session are assigned straight to the fragment's package-visible fields.
 */
package com.pridavio.nep.ui.fragments;

import com.pridavio.nep.data.remote.session.UserSession;
import com.pridavio.nep.data.repository.PostsRepository;
import com.pridavio.nep.navigation.Navigator;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MemberNewsFragment_MembersInjector implements MembersInjector<MemberNewsFragment> {
  private final Provider<Navigator> navigatorProvider;

  private final Provider<PostsRepository> postsRepositoryProvider;

  private final Provider<UserSession> userSessionProvider;

  /**
   * Only the providers are stored; instances are fetched on each injectMembers call.
   */
  public MemberNewsFragment_MembersInjector(Provider<Navigator> navigatorProvider,
      Provider<PostsRepository> postsRepositoryProvider,
      Provider<UserSession> userSessionProvider) {
    this.navigatorProvider = navigatorProvider;
    this.postsRepositoryProvider = postsRepositoryProvider;
    this.userSessionProvider = userSessionProvider;
  }

  public static MembersInjector<MemberNewsFragment> create(Provider<Navigator> navigatorProvider,
      Provider<PostsRepository> postsRepositoryProvider,
      Provider<UserSession> userSessionProvider) {
    return new MemberNewsFragment_MembersInjector(navigatorProvider, postsRepositoryProvider, userSessionProvider);
  }

  @Override
  public void injectMembers(MemberNewsFragment instance) {
    // The navigator field lives in BaseFragment, so that class's injector sets it before this
    // fragment's own two fields.
    BaseFragment_MembersInjector.injectNavigator(instance, navigatorProvider.get());
    injectPostsRepository(instance, postsRepositoryProvider.get());
    injectUserSession(instance, userSessionProvider.get());
  }

  /**
   * Static setters allow single-field assignment without an injector instance; they depend on the
   * fields being package-visible.
   */
  public static void injectPostsRepository(MemberNewsFragment instance,
      PostsRepository postsRepository) {
    instance.postsRepository = postsRepository;
  }

  public static void injectUserSession(MemberNewsFragment instance, UserSession userSession) {
    instance.userSession = userSession;
  }
}
