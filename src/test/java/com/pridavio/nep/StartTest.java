/*
 * Checks start-up and sign-in against the backend. start() must land on the sign-in screen with
 * application 22's settings saved in Realm and applied to its colours. signIn() must end in the
 * main shell, with the session saved in Realm's NEPAppState. Two tests stop the backend and set
 * the field to null to force failures, and the @After method restarts it for the tests that
 * follow.
 */
package com.pridavio.nep;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.pridavio.nep.data.local.entity.NEPAppState;
import com.pridavio.nep.data.local.entity.NepApplicationSetting;
import com.pridavio.nep.ui.activities.ParentActivity;
import com.pridavio.nep.ui.activities.StandaloneLoginActivity;
import com.pridavio.nep.utils.ApplicationSettingsHelper;

import host.Host;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import io.realm.Realm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The start: application 22's settings, the sign-in screen and signing in to the main shell. */
public class StartTest extends AppTest {

    @After
    public void restartBackend() throws Exception {
        // Only the tests that stop the server leave backend null, so a restart happens only after
        // those.
        if (backend == null) startBackend();
    }

    @Test
    public void startStoresTheApplicationSettingsAndSkinsTheSignInScreen() {
        Host host = start();

        assertEquals(StandaloneLoginActivity.class, host.top().getClass());
        Realm realm = Realm.getDefaultInstance();
        List<NepApplicationSetting> settings = realm.where(NepApplicationSetting.class).findAll();
        realm.close();
        // The number of stored settings must equal the number application 22 holds on the server.
        assertEquals(backend.find("applications", "Id", 22).getAsJsonArray("ApplicationSettings").size(), settings.size());
        // Both the settings helper and the forgot-password link's text colour must give this
        // primary colour.
        int primary = Color.parseColor("#6A1B9A");
        assertEquals(primary, ApplicationSettingsHelper.getInstance().getPrimaryBackgroundColor());
        assertEquals(primary, ((TextView) host.find("tvForgotPassword")).getCurrentTextColor());
    }

    @Test
    public void splashShowsTheServerErrorWhenTheServerIsDown() {
        // Stopping the server before start makes the splash's first request fail, which must show
        // the server-issue message in a dialog.
        backend.stop();
        backend = null;

        Host host = start();

        assertNotNull(host.dialog());
        String message = RuntimeEnvironment.getApplication().getString(R.string.error_server_issue);
        assertNotNull(host.find(message));
    }

    @Test
    public void signInStoresTheSessionAndOpensTheShell() {
        Host host = signIn("anna.berg@nep.example", "Anna-2026");

        assertEquals(ParentActivity.class, host.top().getClass());
        Realm realm = Realm.getDefaultInstance();
        // The session is read from the NEPAppState row with id 1; its access token must be a live
        // session on the server.
        NEPAppState state = realm.where(NEPAppState.class).equalTo("id", 1).findFirst();
        realm.close();
        assertTrue(backend.sessions.containsKey(state.getAccessToken()));
        assertEquals("u-anna", state.getUserId());
        assertEquals("Anna Berg", ((TextView) host.top().findViewById(R.id.emailTextView)).getText().toString());
    }

    @Test
    public void aSignInThatFailsOnTheServerGivesTheFormBack() {
        Host host = start();
        // The server stops after start, so the settings load but the sign-in fails; the form must
        // come back visible with the progress view hidden.
        backend.stop();
        backend = null;
        host.type("email", "anna.berg@nep.example");
        host.type("password", "Anna-2026");
        host.click("email_sign_in_button");

        assertNotNull(host.dialog());
        assertEquals(View.VISIBLE, host.top().findViewById(R.id.login_form).getVisibility());
        assertEquals(View.GONE, host.top().findViewById(R.id.login_progress).getVisibility());
    }

    @Test
    public void aWrongPasswordIsRefusedWithTheCodesMessage() {
        // A wrong password must keep the sign-in screen and show the app's incorrect-password
        // string as the field's error, with no session created.
        Host host = signIn("anna.berg@nep.example", "wrong-password");

        assertEquals(StandaloneLoginActivity.class, host.top().getClass());
        TextView password = (TextView) host.find("password");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.error_incorrect_password), password.getError().toString());
        assertTrue(backend.sessions.isEmpty());
    }
}
