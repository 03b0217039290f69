/*
 * Registers an AndroidInjector factory for NepFirebaseMessagingService in the Service-keyed
 * multibinding map. A dispatching injector can then look up the service's class and build a
 * subcomponent that injects it.
 */
package com.pridavio.nep.internal.di.components;

import android.app.Service;

import com.pridavio.nep.firebase.NepFirebaseMessagingService;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.ServiceKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ServiceBuilderModule_ContributeNepFirebaseMessagingService.NepFirebaseMessagingServiceSubcomponent.class)
public abstract class ServiceBuilderModule_ContributeNepFirebaseMessagingService {
  private ServiceBuilderModule_ContributeNepFirebaseMessagingService() {}

  @Binds
  @IntoMap
  @ServiceKey(NepFirebaseMessagingService.class)
  abstract AndroidInjector.Factory<? extends Service> bindAndroidInjectorFactory(NepFirebaseMessagingServiceSubcomponent.Builder builder);

  @Subcomponent
  public interface NepFirebaseMessagingServiceSubcomponent extends AndroidInjector<NepFirebaseMessagingService> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<NepFirebaseMessagingService> {}
  }
}
