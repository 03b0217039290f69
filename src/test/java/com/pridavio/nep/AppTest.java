package com.pridavio.nep;

import com.pridavio.nep.models.NepSharedData;
import com.pridavio.nep.ui.activities.SplashScreen;
import com.pridavio.nep.utils.ApplicationSettingsHelper;

import backend.Backend;
import host.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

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

    /** Endpoints a test replaced, with the handlers they had. */
    private final Map<String, Backend.Handler> replaced = new HashMap<>();

    /**
     * The endpoint holds each request until the condition holds (ten seconds at most), then answers
     * with a server error; the endpoint is given back when the test ends. The backend answers one
     * request at a time, so the others wait meanwhile.
     */
    @SuppressWarnings("unchecked")
    protected void failWhen(String method, String path, BooleanSupplier condition) throws Exception {
        Field routes = Backend.class.getDeclaredField("routes");
        routes.setAccessible(true);
        replaced.putIfAbsent(method + " " + path, ((Map<String, Backend.Handler>) routes.get(backend)).get(method + " " + path));
        backend.route(method, path, request -> {
            long end = System.currentTimeMillis() + 10000;
            while (!condition.getAsBoolean() && System.currentTimeMillis() < end) Thread.sleep(20);
            return new Backend.Reply(500, Backend.message("The server failed."));
        });
    }

    @After
    public void restoreRoutes() {
        replaced.forEach((route, handler) -> backend.route(route.split(" ")[0], route.split(" ")[1], handler));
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
