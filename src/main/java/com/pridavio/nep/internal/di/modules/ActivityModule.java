package com.pridavio.nep.internal.di.modules;

import android.app.Activity;

import dagger.Module;

/**
 * Carries the activity that an ActivityComponent is built for.
 */
@Module
public class ActivityModule {
    private final Activity activity;

    public ActivityModule(Activity activity) {
        this.activity = activity;
    }
}
