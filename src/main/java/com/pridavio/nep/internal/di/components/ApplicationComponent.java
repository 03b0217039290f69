/*
 * Defines the @Singleton root Dagger component. component(application) builds it from the
 * application, network, persistence and user modules, and plusActivityModule opens an activity
 * subcomponent beneath it.
 */
package com.pridavio.nep.internal.di.components;

import com.pridavio.nep.NEPApplication;
import com.pridavio.nep.firebase.NepFirebaseMessagingService;
import com.pridavio.nep.internal.di.modules.ActivityModule;
import com.pridavio.nep.internal.di.modules.ApplicationModule;
import com.pridavio.nep.internal.di.modules.NetworkModule;
import com.pridavio.nep.internal.di.modules.PersistenceModule;
import com.pridavio.nep.internal.di.modules.UserModule;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(
        modules = {
                ApplicationModule.class
        }
)
public interface ApplicationComponent {
    static ApplicationComponent component(NEPApplication application) {
        // Each call constructs a whole new graph, so singletons are shared only by callers that
        // reuse the returned component instead of calling this again.
        return DaggerApplicationComponent.builder()
                .applicationModule(new ApplicationModule(application))
                .networkModule(new NetworkModule())
                .persistenceModule(new PersistenceModule())
                .userModule(new UserModule())
                .build();
    }
    /**
     * The exposed `plus` method is what allows the activity component to
     * be built in the `component` method from {@link ActivityComponent}
     */
    ActivityComponent plusActivityModule(ActivityModule activityModule);

    void inject(NEPApplication nepApplication);

    // The messaging service's onCreate calls this to fill its deviceManager field.
    void inject(NepFirebaseMessagingService nepFirebaseMessagingService);
}
