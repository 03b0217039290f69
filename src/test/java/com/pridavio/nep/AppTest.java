package com.pridavio.nep;

import com.pridavio.nep.models.NepSharedData;
import com.pridavio.nep.ui.activities.SplashScreen;
import com.pridavio.nep.utils.ApplicationSettingsHelper;

import backend.Backend;
import host.Host;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import io.realm.Realm;

/**
 * Base of the app's tests: one backend stand-in for the run, its state reloaded from the seed and
 * the app's process-wide singletons cleared before each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected static Backend backend;

    /** Runs before Robolectric creates the application, whose network module reads the setting. */
    @BeforeClass
    public static void startBackend() throws Exception {
        if (backend == null) {
            backend = Backend.start(0);
            System.setProperty("nep.backend.url", backend.url());
            System.setProperty("nep.google.url", backend.url());
        }
    }

    @Before
    public void resetState() throws Exception {
        backend.load();
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(r -> r.deleteAll());
        realm.close();
        clear(NepSharedData.class, "instance");
        clear(ApplicationSettingsHelper.class, "sharedInstance");
        clear(CalendarEventsStore.class, "instance");
    }

    private static void clear(Class<?> type, String field) throws Exception {
        Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    protected Host start() {
        return Host.start(SplashScreen.class);
    }

    /** Starts the app and signs in on its sign-in screen. */
    protected Host signIn(String email, String password) {
        Host host = start();
        host.type("email", email);
        host.type("password", password);
        host.click("email_sign_in_button");
        return host;
    }
}
