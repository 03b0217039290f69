package host;

import android.app.Activity;

import backend.Backend;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (see README): starts the backend stand-in on a free port, points the app at
 * it, launches the app from its launcher under Robolectric (NEPApplication first), runs it until it
 * settles and prints each screen it reaches. -Dnep.start=CentralisedLoginActivity picks the second
 * launcher; -Dnep.steps="type email a@b.org; click Sign in" hands in a user's input.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    private static Backend backend;

    /**
     * Runs before Robolectric creates the application, whose network module reads the setting. A
     * -Dnep.backend.url given on the command line points the app at that server instead.
     */
    @BeforeClass
    public static void startBackend() throws Exception {
        if (System.getProperty("nep.backend.url") != null) return;
        backend = Backend.start(0);
        System.setProperty("nep.backend.url", backend.url());
        System.setProperty("nep.google.url", backend.url());
    }

    @Test
    public void start() throws Exception {
        try {
            String launcher = System.getProperty("nep.start", "SplashScreen");
            @SuppressWarnings("unchecked")
            Class<? extends Activity> activity = (Class<? extends Activity>) Class.forName("com.pridavio.nep.ui.activities." + launcher);
            Host.print = true;
            Host host = Host.start(activity);
            String steps = System.getProperty("nep.steps", "");
            if (!steps.trim().isEmpty()) host.run(steps);
        } finally {
            if (backend != null) backend.stop();
        }
    }
}
