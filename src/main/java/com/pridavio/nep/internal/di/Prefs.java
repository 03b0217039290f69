/*
 * Opens the private preferences file nep_prefs once at construction and keeps the handle.
 */
package com.pridavio.nep.internal.di;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The application's shared preferences.
 */
public class Prefs {
    private final SharedPreferences preferences;

    public Prefs(Context context) {
        preferences = context.getSharedPreferences("nep_prefs", Context.MODE_PRIVATE);
    }
}
