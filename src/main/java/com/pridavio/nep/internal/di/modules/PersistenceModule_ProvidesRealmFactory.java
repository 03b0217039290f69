/*
 * Supplies a Realm to Dagger by obtaining a RealmConfiguration from its provider and passing it to
 * PersistenceModule.providesRealm. This is the link between the configuration factory and the
 * local-database factory, which asks its own Realm provider for the Realm it wraps. A null Realm
 * from the module is turned into an immediate NullPointerException in both get() and the static
 * proxy.
 */
package com.pridavio.nep.internal.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import javax.inject.Provider;

public final class PersistenceModule_ProvidesRealmFactory implements Factory<Realm> {
  private final PersistenceModule module;

  private final Provider<RealmConfiguration> realmConfigurationProvider;

  public PersistenceModule_ProvidesRealmFactory(
      PersistenceModule module, Provider<RealmConfiguration> realmConfigurationProvider) {
    this.module = module;
    this.realmConfigurationProvider = realmConfigurationProvider;
  }

  /**
   * Fetches the configuration and calls the module on every invocation, so this class itself does
   * not reuse a Realm between calls.
   */
  @Override
  public Realm get() {
    return Preconditions.checkNotNull(
        module.providesRealm(realmConfigurationProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static PersistenceModule_ProvidesRealmFactory create(
      PersistenceModule module, Provider<RealmConfiguration> realmConfigurationProvider) {
    return new PersistenceModule_ProvidesRealmFactory(module, realmConfigurationProvider);
  }

  /**
   * Takes the configuration directly, skipping the provider, with the same null check as get().
   */
  public static Realm proxyProvidesRealm(
      PersistenceModule instance, RealmConfiguration realmConfiguration) {
    return Preconditions.checkNotNull(
        instance.providesRealm(realmConfiguration),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
