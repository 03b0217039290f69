/*
 * Supplies a LocalRealmDatabase to Dagger by taking a Realm from realmProvider and passing it to
 * PersistenceModule.providesLocalRealmDB. Both get() and the static proxy pass the module's result
 * through Preconditions.checkNotNull, so a null from the module throws a NullPointerException with
 * the given message instead of entering the graph.
 */
package com.pridavio.nep.internal.di.modules;

import com.pridavio.nep.data.local.LocalRealmDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.realm.Realm;

import javax.inject.Provider;

public final class PersistenceModule_ProvidesLocalRealmDBFactory
    implements Factory<LocalRealmDatabase> {
  private final PersistenceModule module;

  private final Provider<Realm> realmProvider;

  public PersistenceModule_ProvidesLocalRealmDBFactory(
      PersistenceModule module, Provider<Realm> realmProvider) {
    this.module = module;
    this.realmProvider = realmProvider;
  }

  /**
   * Reads realmProvider on every call, so whether a Realm is reused or new is up to that provider,
   * not this factory.
   */
  @Override
  public LocalRealmDatabase get() {
    return Preconditions.checkNotNull(
        module.providesLocalRealmDB(realmProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static PersistenceModule_ProvidesLocalRealmDBFactory create(
      PersistenceModule module, Provider<Realm> realmProvider) {
    return new PersistenceModule_ProvidesLocalRealmDBFactory(module, realmProvider);
  }

  /**
   * Same null check as get(), but takes a Realm the caller already holds instead of a provider.
   */
  public static LocalRealmDatabase proxyProvidesLocalRealmDB(
      PersistenceModule instance, Realm realm) {
    return Preconditions.checkNotNull(
        instance.providesLocalRealmDB(realm),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
