/*
 * Supplies UserSession to Dagger from UserModule.provideUserSession, failing with a
 * NullPointerException if the module returns null.
 */
package com.pridavio.nep.internal.di.modules;

import com.pridavio.nep.data.remote.session.UserSession;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class UserModule_ProvideUserSessionFactory implements Factory<UserSession> {
  private final UserModule module;

  public UserModule_ProvideUserSessionFactory(UserModule module) {
    this.module = module;
  }

  /**
   * No caching happens here: each call invokes provideUserSession, which constructs a new
   * UserSession, so single-instance use depends on how the component holds this factory.
   */
  @Override
  public UserSession get() {
    return Preconditions.checkNotNull(
        module.provideUserSession(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static UserModule_ProvideUserSessionFactory create(UserModule module) {
    return new UserModule_ProvideUserSessionFactory(module);
  }

  /**
   * Takes the module instance directly instead of the stored one; same null rule.
   */
  public static UserSession proxyProvideUserSession(UserModule instance) {
    return Preconditions.checkNotNull(
        instance.provideUserSession(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
