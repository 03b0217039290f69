/*
 * Asks Dagger's Android support to generate an injector subcomponent for
 * NepFirebaseMessagingService, keyed by the service class.
 */
package com.pridavio.nep.internal.di.components;

import com.pridavio.nep.firebase.NepFirebaseMessagingService;

import dagger.Module;
import dagger.android.ContributesAndroidInjector;

@Module
abstract class ServiceBuilderModule {
    @ContributesAndroidInjector
    abstract NepFirebaseMessagingService contributeNepFirebaseMessagingService();
}
