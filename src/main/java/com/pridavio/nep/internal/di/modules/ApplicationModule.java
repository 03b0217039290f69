/*
 * Binds the single NEPApplication passed to the constructor as both Application and @AppContext
 * Context. It also pulls in the network and persistence bindings, so a component that installs
 * this module gets all three sets. Because the module takes a constructor argument, it has to be
 * built by hand with the application instance.
 */
package com.pridavio.nep.internal.di.modules;

import android.app.Application;
import android.content.Context;

import com.pridavio.nep.NEPApplication;
import com.pridavio.nep.internal.di.AppContext;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module(includes = {
    NetworkModule.class,
    PersistenceModule.class
})
@Singleton
public class ApplicationModule {
    private final NEPApplication nepApplication;

    public ApplicationModule(NEPApplication nepApplication) {
        this.nepApplication = nepApplication;
    }

    @Provides
    @Singleton
    Application providesApplication() {
        return nepApplication;
    }

    @AppContext
    @Provides
    @Singleton
    Context providesContext() {
        return nepApplication;
    }
}
