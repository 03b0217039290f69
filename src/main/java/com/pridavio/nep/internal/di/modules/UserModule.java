/*
 * Binds UserSession for a Singleton-scoped component; provideUserSession constructs it with no
 * arguments.
 */
package com.pridavio.nep.internal.di.modules;

import com.pridavio.nep.data.remote.session.UserSession;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
public class UserModule {

  @Provides
  @Singleton
  UserSession provideUserSession() {
    return new UserSession();
  }
}
