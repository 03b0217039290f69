package com.pridavio.nep;

import android.app.Application;
import android.content.Context;

import com.pridavio.nep.internal.di.components.ApplicationComponent;
import com.pridavio.nep.managers.DeviceManager;

import io.realm.Realm;

import javax.inject.Inject;

/**
 * Builds and keeps the application component. Injecting itself builds the device manager and,
 * through it, the Realm configuration that every later Realm.getDefaultInstance() uses.
 */
public class NEPApplication extends Application {

    private ApplicationComponent component;

    @Inject
    DeviceManager deviceManager;

    public static ApplicationComponent component(Context context) {
        return ((NEPApplication) context.getApplicationContext()).component;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Realm.init(this);
        component = ApplicationComponent.component(this);
        component.inject(this);
    }
}
