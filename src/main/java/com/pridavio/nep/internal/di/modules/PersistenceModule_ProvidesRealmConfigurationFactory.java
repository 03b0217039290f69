/*
 * Supplies the RealmConfiguration that the Realm factory consumes, built by
 * PersistenceModule.providesRealmConfiguration from a Context taken from contextProvider. get()
 * and the static proxy both reject a null result through Preconditions.checkNotNull, so a broken
 * module method surfaces here rather than later when a Realm is opened.
 */
package com.pridavio.nep.internal.di.modules;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.realm.RealmConfiguration;

import javax.inject.Provider;

public final class PersistenceModule_ProvidesRealmConfigurationFactory
    implements Factory<RealmConfiguration> {
  private final PersistenceModule module;

  private final Provider<Context> contextProvider;

  public PersistenceModule_ProvidesRealmConfigurationFactory(
      PersistenceModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  /**
   * Resolves the Context and asks the module again on each call; this class holds no configuration
   * between calls.
   */
  @Override
  public RealmConfiguration get() {
    return Preconditions.checkNotNull(
        module.providesRealmConfiguration(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static PersistenceModule_ProvidesRealmConfigurationFactory create(
      PersistenceModule module, Provider<Context> contextProvider) {
    return new PersistenceModule_ProvidesRealmConfigurationFactory(module, contextProvider);
  }

  /**
   * Does the same as get() but with a Context the caller passes in, bypassing the provider.
   */
  public static RealmConfiguration proxyProvidesRealmConfiguration(
      PersistenceModule instance, Context context) {
    return Preconditions.checkNotNull(
        instance.providesRealmConfiguration(context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
