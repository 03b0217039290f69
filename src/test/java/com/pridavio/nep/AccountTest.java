/*
 * Robolectric tests drive the account screens through Host, typing into views found by id name or
 * shown text and clicking them, then check both the UI and what the backend fake holds: the
 * sessions map from access token to user id, and the users, passwordResets, applications and
 * devices tables. Each test starts at a login activity, either through start() or
 * Host.start(CentralisedLoginActivity.class), or already signed in through signIn. Stored state is
 * read from the default Realm, where appState() takes the NEPAppState row with id 1. Relaunch
 * tests clear the in-memory UserSession and finish the activity before starting again, so the
 * session can only come back from stored state.
 */
package com.pridavio.nep;

import android.support.design.widget.NavigationView;
import android.support.design.widget.TextInputLayout;
import android.view.Menu;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pridavio.nep.data.local.entity.NEPAppState;
import com.pridavio.nep.data.remote.session.UserSession;
import com.pridavio.nep.firebase.NepFirebaseMessagingService;
import com.pridavio.nep.ui.activities.CentralisedLoginActivity;
import com.pridavio.nep.ui.activities.ChangePasswordActivity;
import com.pridavio.nep.ui.activities.ForgotPasswordActivity;
import com.pridavio.nep.ui.activities.ParentActivity;
import com.pridavio.nep.ui.activities.RegisterActivity;
import com.pridavio.nep.ui.activities.StandaloneLoginActivity;
import com.pridavio.nep.utils.UserRoles;

import host.Host;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import io.realm.Realm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The account: sign-in refusals, staying signed in, passwords, registering, organisations, log out, device token. */
public class AccountTest extends AppTest {

    /**
     * Member addresses known to the backend; the tests pair them with the user ids "u-anna",
     * "u-tom" and "u-omar" in their assertions.
     */
    private static final String ANNA = "anna.berg@nep.example";
    private static final String TOM = "tom.fischer@nep.example";
    private static final String OMAR = "omar.haddad@nep.example";

    @Test
    public void signInRefusesEmptyAndMalformedFieldsAndAWrongPassword() {
        Host host = start();

        // Each attempt fixes one fault and expects the next error: an empty email, then a
        // malformed one, then a too-short password, and at last a well-formed but wrong password.
        host.click("email_sign_in_button");
        assertEquals(text(R.string.error_field_required), error(host, "email"));
        host.type("email", "anna.berg");
        host.click("email_sign_in_button");
        assertEquals(text(R.string.error_invalid_email), error(host, "email"));
        host.type("email", ANNA);
        host.type("password", "Anna");
        host.click("email_sign_in_button");
        assertEquals(text(R.string.error_invalid_password), error(host, "password"));
        // None of the refused attempts so far may leave a session behind.
        assertTrue(backend.sessions.isEmpty());

        host.type("password", "Anna-2025");
        host.click("email_sign_in_button");
        assertEquals(text(R.string.error_incorrect_password), error(host, "password"));
        assertNotNull(host.find("email_sign_in_button"));
        assertEquals(StandaloneLoginActivity.class, host.top().getClass());
        assertTrue(backend.sessions.isEmpty());
    }

    @Test
    public void aRelaunchRestoresTheStoredSession() throws Exception {
        Host first = signIn(ANNA, "Anna-2026");
        NEPAppState state = appState();
        assertEquals(UserRoles.ADMIN.getValue(), state.getUserRole());
        assertEquals("u-anna", backend.sessions.get(state.getAccessToken()));
        // The session is read by reflection through field(); clearing it empties the in-memory
        // copy, so the relaunch below can only succeed from what was stored.
        UserSession session = (UserSession) field(first.top(), "userSession");
        session.clearSession();
        first.top().finish();
        first.settle();

        // The assertions read the same session object taken before the relaunch, so they expect it
        // to be filled again with role ADMIN, the user id and application 22.
        Host relaunch = start();

        assertEquals(ParentActivity.class, relaunch.top().getClass());
        assertEquals(UserRoles.ADMIN, session.getUserRole());
        assertEquals("u-anna", session.getUserId());
        assertEquals(22, session.getApplicationId());
    }

    @Test
    public void forgotPasswordSendsTheResetRequest() {
        Host host = start();
        host.click("tvForgotPassword");
        assertEquals(ForgotPasswordActivity.class, host.top().getClass());

        // An empty address is reported as invalid, not as a required field.
        host.click("btnForgotPasswordSend");
        assertEquals(text(R.string.error_invalid_email), error(host, "etForgotPasswordEmail"));
        host.type("etForgotPasswordEmail", "nobody@nep.example");
        host.click("btnForgotPasswordSend");
        // An unknown address gets a dialog naming it and must write no reset row.
        assertNotNull(host.find("No member has the e-mail address nobody@nep.example."));
        host.click("OK");
        assertEquals(0, backend.table("passwordResets").size());

        host.type("etForgotPasswordEmail", TOM);
        host.click("btnForgotPasswordSend");
        assertNotNull(host.find(text(R.string.forgot_password_email_sent)));
        // A known address writes one reset row carrying the member's UserId and application 22.
        JsonObject reset = backend.table("passwordResets").get(0).getAsJsonObject();
        assertEquals("u-tom", reset.get("UserId").getAsString());
        assertEquals(22, reset.get("ApplicationId").getAsInt());
        host.click("OK");
        assertEquals(StandaloneLoginActivity.class, host.top().getClass());
    }

    @Test
    public void aTemporaryPasswordIsChangedAndTheNewOneSignsIn() {
        // A member whose password is temporary lands on ChangePasswordActivity straight after
        // signing in.
        Host host = signIn(OMAR, "Temp-2026");
        assertEquals(ChangePasswordActivity.class, host.top().getClass());

        host.type("etCurrentPassword", "Temp-2026");
        host.type("etNewPassword", "Omar-2026!");
        // performClick is followed by checks made before host.settle(), so the screen can be seen
        // while the request is still running.
        host.find("btnChangePasswordSend").performClick();
        // The form gives way to the progress bar while the request runs.
        assertNotNull(host.find("loadingProgressBar"));
        assertNull(host.find("btnChangePasswordSend"));
        host.settle();
        assertNotNull(host.find(text(R.string.change_password_success)));
        host.click("OK");

        assertEquals(ParentActivity.class, host.top().getClass());
        // The new password and a cleared TempPassword must reach both the backend row and the
        // stored app state.
        JsonObject omar = backend.find("users", "UserId", "u-omar");
        assertEquals("Omar-2026!", omar.get("Password").getAsString());
        assertFalse(omar.get("TempPassword").getAsBoolean());
        assertFalse(appState().isTempPassword());

        // Deleting every Realm object removes the stored session, so the next signIn has to go
        // through the login screen with the new password.
        clearAppState();
        host.top().finish();
        host.settle();
        Host again = signIn(OMAR, "Omar-2026!");
        assertEquals(ParentActivity.class, again.top().getClass());
    }

    @Test
    public void changePasswordChecksTheFieldsAndShowsTheServersRefusal() {
        Host host = signIn(OMAR, "Temp-2026");

        host.type("etCurrentPassword", "Temp-2026");
        // "Omar" is refused on the device; "omar2026" passes the local check, but the server
        // refuses it, and the dialog joins the server's message with the format hint.
        host.type("etNewPassword", "Omar");
        host.click("btnChangePasswordSend");
        assertEquals(text(R.string.error_invalid_password), error(host, "etNewPassword"));

        host.type("etNewPassword", "omar2026");
        host.click("btnChangePasswordSend");
        assertNotNull(host.find("The request is invalid. " + text(R.string.error_invalid_password_format)));
        host.click("OK");

        // A wrong current password is refused by the server; the checks below show that nothing
        // changed: same screen, old password, temporary flag still set.
        host.type("etCurrentPassword", "Wrong-2026");
        host.type("etNewPassword", "Omar-2026!");
        host.click("btnChangePasswordSend");
        assertNotNull(host.find("The current password is incorrect."));
        host.click("OK");

        assertEquals(ChangePasswordActivity.class, host.top().getClass());
        assertEquals("Temp-2026", backend.find("users", "UserId", "u-omar").get("Password").getAsString());
        assertTrue(appState().isTempPassword());
    }

    @Test
    public void registerOpensFromTheSignInScreenAndTheNewMemberSignsIn() {
        Host host = start();
        host.click("register_action");
        assertEquals(RegisterActivity.class, host.top().getClass());

        // After a successful registration a toast is shown and the login screen returns; the row
        // is stored with ApplicationId 22, and signing in with the new details creates a session
        // for that row's UserId.
        host.type("first_name", "Ida");
        host.type("last_name", "Moss");
        host.type("email", "ida.moss@nep.example");
        host.type("password", "Ida-2026!");
        host.type("confirm_password", "Ida-2026!");
        host.click("register_action");

        assertEquals("User registered", ShadowToast.getTextOfLatestToast());
        assertEquals(StandaloneLoginActivity.class, host.top().getClass());
        JsonObject ida = backend.find("users", "Email", "ida.moss@nep.example");
        assertEquals("Moss", ida.get("LastName").getAsString());
        assertEquals(22, ida.get("ApplicationId").getAsInt());

        host.type("email", "ida.moss@nep.example");
        host.type("password", "Ida-2026!");
        host.click("email_sign_in_button");
        assertTrue(backend.sessions.containsValue(ida.get("UserId").getAsString()));
        assertEquals(ida.get("UserId").getAsString(), appState().getUserId());
    }

    @Test
    public void registerChecksTheFieldsAndShowsTheServersRefusal() {
        Host host = start();
        host.click("register_action");
        // The count is taken once the form is open, so the checks below can show that refused
        // attempts add no row.
        int members = backend.table("users").size();

        host.type("first_name", "Ida");
        host.click("register_action");
        // Only the first name is filled in, so it has no error, while the empty last name reports
        // that the field is required.
        assertNull(layout(host, "first_name").getError());
        assertEquals(text(R.string.error_field_required), layout(host, "last_name").getError());
        host.type("last_name", "Moss");
        host.type("email", "ida.moss");
        host.type("password", "Ida-2026!");
        // The confirmation differs by one character, but the bad email is reported first; the
        // mismatch only shows once the email is fixed.
        host.type("confirm_password", "Ida-2026?");
        host.click("register_action");
        assertEquals(text(R.string.error_invalid_email), layout(host, "email").getError());
        host.type("email", TOM);
        host.click("register_action");
        assertEquals(text(R.string.error_passwords_do_not_match), layout(host, "confirm_password").getError());

        host.type("confirm_password", "Ida-2026!");
        host.click("register_action");
        // An address that is already registered is refused by the server with a toast, and the
        // screen and member count stay as they were.
        assertEquals("The e-mail address " + TOM + " is already registered.", ShadowToast.getTextOfLatestToast());
        assertEquals(RegisterActivity.class, host.top().getClass());
        assertEquals(members, backend.table("users").size());

        // Corrected, the next attempt handles its own reply, once.
        int toasts = ShadowToast.shownToastCount();
        // The toast count must rise by exactly one, so a reply handled twice would show up as an
        // extra toast.
        host.type("email", "ida.moss@nep.example");
        host.click("register_action");
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals("User registered", ShadowToast.getTextOfLatestToast());
        assertEquals(members + 1, backend.table("users").size());
    }

    @Test
    public void centralisedSignInPicksTheOrganisationAndARelaunchRestoresIt() throws Exception {
        // After the credentials are entered, organization_input lists the organisations; picking
        // one fills the field, and entering stores that organisation's key and secret with a
        // session for the member.
        Host host = Host.start(CentralisedLoginActivity.class);
        host.type("email", TOM);
        host.type("password", "Tom-2026");
        host.click("email_sign_in_button");
        host.click("organization_input");
        assertNotNull(host.find("NEP Alumni"));
        host.click("NEP Members");
        assertEquals("NEP Members", ((TextView) host.find("organization_input")).getText().toString());
        host.click("enter_action_button");

        assertEquals(ParentActivity.class, host.top().getClass());
        NEPAppState state = appState();
        assertEquals("nep-members-key", state.getApplicationKey());
        assertEquals("nep-members-secret", state.getApplicationSecret());
        assertEquals("u-tom", backend.sessions.get(state.getAccessToken()));
        UserSession session = (UserSession) field(host.top(), "userSession");
        session.clearSession();
        host.top().finish();
        host.settle();

        // Launching the centralised login again must skip straight to ParentActivity and refill
        // the cleared session with role USER.
        Host relaunch = Host.start(CentralisedLoginActivity.class);
        assertEquals(ParentActivity.class, relaunch.top().getClass());
        assertEquals(UserRoles.USER, session.getUserRole());
        assertEquals("u-tom", session.getUserId());
    }

    @Test
    public void centralisedSignInRetriesAfterAnUnknownEmailAndAnOrganisationThatFails() throws Exception {
        // The application row with Id 23 is removed before launch, which sets up the not-found
        // failure checked below.
        backend.table("applications").remove(backend.find("applications", "Id", 23));
        Host host = Host.start(CentralisedLoginActivity.class);
        host.type("email", "nobody@nep.example");
        host.type("password", "Tom-2026");
        host.click("email_sign_in_button");
        // An address with no member is shown as an invalid-email error on the field.
        assertEquals(text(R.string.error_invalid_email), error(host, "email"));

        host.type("email", TOM);
        host.click("email_sign_in_button");
        // Entering before an organisation is picked only shows a toast.
        host.click("enter_action_button");
        assertEquals("Please select organization", ShadowToast.getTextOfLatestToast());
        host.click("organization_input");
        host.click("NEP Alumni");
        host.click("enter_action_button");
        assertNotNull(host.find(text(R.string.error_not_found)));
        host.click("OK");
        // After the failed organisation, signing in again and picking the other one must still
        // succeed, ending with application 22.
        host.click("email_sign_in_button");

        host.click("organization_input");
        host.click("NEP Members");
        host.click("enter_action_button");
        assertEquals(ParentActivity.class, host.top().getClass());
        UserSession session = (UserSession) field(host.top(), "userSession");
        assertEquals("u-tom", session.getUserId());
        assertEquals(22, session.getApplicationId());
    }

    @Test
    public void signInRegistersTheDeviceTokenAndANewTokenIsRegisteredAgain() {
        Host host = signIn(ANNA, "Anna-2026");
        List<JsonObject> devices = devices("u-anna");
        assertEquals(1, devices.size());
        // After signing in there is exactly one device row for the member, holding the current
        // Firebase token and the application's ARN.
        assertEquals(FirebaseInstanceId.getInstance().getToken(), devices.get(0).get("DeviceId").getAsString());
        assertEquals("arn:nep:app/GCM/nep-22", devices.get(0).get("ApplicationARN").getAsString());

        // Delivering the same token through the service's onNewToken must write the deleted row
        // again, once.
        backend.table("devices").remove(0);
        Robolectric.buildService(NepFirebaseMessagingService.class).create().get().onNewToken(FirebaseInstanceId.getInstance().getToken());
        host.settle();
        assertEquals(1, devices("u-anna").size());
    }

    @Test
    public void logOutSignsOutDropsTheDeviceAndClearsTheStoredState() {
        Host host = signIn(ANNA, "Anna-2026");
        String token = appState().getAccessToken();
        assertEquals(1, devices("u-anna").size());

        ((ParentActivity) host.top()).openMenu();
        Menu menu = ((NavigationView) host.top().findViewById(R.id.navigation_view)).getMenu();
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getTitle().toString().equals("Log out")) menu.performIdentifierAction(menu.getItem(i).getItemId(), 0);
        }
        host.settle();
        host.click(text(android.R.string.yes));

        // Logging out must return to the login screen, delete the stored state, end the server
        // session and remove the member's device rows.
        assertEquals(StandaloneLoginActivity.class, host.top().getClass());
        assertNull(appState());
        assertFalse(backend.sessions.containsKey(token));
        assertEquals(0, devices("u-anna").size());
    }

    /**
     * Resolves a string resource against the Robolectric application, so tests compare against the
     * same text the screens use.
     */
    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /**
     * Returns the EditText's error as a String, or null when none is set.
     */
    private static String error(Host host, String id) {
        CharSequence error = ((EditText) host.find(id)).getError();
        return error == null ? null : error.toString();
    }

    private static TextInputLayout layout(Host host, String id) {
        return (TextInputLayout) host.find(id);
    }

    /**
     * Returns null when no row with id 1 exists, which the log-out test relies on.
     */
    private static NEPAppState appState() {
        Realm realm = Realm.getDefaultInstance();
        NEPAppState state = realm.where(NEPAppState.class).equalTo("id", 1).findFirst();
        realm.close();
        return state;
    }

    private static void clearAppState() {
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(r -> r.deleteAll());
        realm.close();
    }

    /**
     * Walks from the runtime class up through each superclass, because getDeclaredField only sees
     * fields declared on that exact class; setAccessible lets it read fields that are not public,
     * and NoSuchFieldException is thrown once the chain runs out.
     */
    private static Object field(Object owner, String name) throws Exception {
        for (Class<?> type = owner.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field f = type.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(owner);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }

    /**
     * Collects the devices rows whose UserId matches, keeping their order in the table.
     */
    private static List<JsonObject> devices(String userId) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement row : backend.table("devices")) {
            if (row.getAsJsonObject().get("UserId").getAsString().equals(userId)) rows.add(row.getAsJsonObject());
        }
        return rows;
    }
}
