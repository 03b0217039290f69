/*
 * Supplies Prefs to Dagger by resolving a Context from contextProvider and handing it to
 * PersistenceModule.providesPrefs. The instance get() and the static proxy apply the same non-null
 * rule: a null from the module fails at once with a NullPointerException.
 */
package com.pridavio.nep.internal.di.modules;

import android.content.Context;

import com.pridavio.nep.internal.di.Prefs;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PersistenceModule_ProvidesPrefsFactory implements Factory<Prefs> {
  private final PersistenceModule module;

  private final Provider<Context> contextProvider;

  public PersistenceModule_ProvidesPrefsFactory(
      PersistenceModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  /**
   * Resolves the Context on every call and keeps no Prefs, so any caching has to come from outside
   * this class.
   */
  @Override
  public Prefs get() {
    return Preconditions.checkNotNull(
        module.providesPrefs(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static PersistenceModule_ProvidesPrefsFactory create(
      PersistenceModule module, Provider<Context> contextProvider) {
    return new PersistenceModule_ProvidesPrefsFactory(module, contextProvider);
  }

  /**
   * For callers that already hold a Context; no provider lookup is made.
   */
  public static Prefs proxyProvidesPrefs(PersistenceModule instance, Context context) {
    return Preconditions.checkNotNull(
        instance.providesPrefs(context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
