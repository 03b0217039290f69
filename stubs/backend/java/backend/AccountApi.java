package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.util.Iterator;
import java.util.UUID;

/**
 * Part of the backend stand-in (see Backend): the account. A member is a users row of one
 * application (Email, Password, TempPassword); the organisations one can sign in to (table
 * "organizations", with their key and secret) are those holding a users row with that e-mail.
 * Password resets asked for are kept in "passwordResets", the push devices registered for a
 * member in "devices"; signing out ends the session and drops the device.
 */
class AccountApi {

    /** Sessions last a day; the app reads ExpiresIn as milliseconds. */
    static final long SESSION_MILLIS = 24L * 60 * 60 * 1000;
    /** What a new password needs: six characters with an upper- and a lower-case letter, a digit and a symbol. */
    static final String PASSWORD_FORMAT = "(?=.*[A-Z])(?=.*[a-z])(?=.*[0-9])(?=.*[^A-Za-z0-9]).{6,}";
    static final String INVALID = "The request is invalid.";

    static void register(Backend b) {
        b.route("POST", "api/Account/Signin", r -> {
            JsonObject login = r.json();
            JsonObject user = member(b, login.get("UserName").getAsString(), login.get("ApplicationId").getAsInt());
            if (user == null || !user.get("Password").getAsString().equals(login.get("Password").getAsString())) {
                return new Backend.Reply(400, Backend.message("The user name or password is incorrect."));
            }
            String token = UUID.randomUUID().toString();
            b.sessions.put(token, user.get("UserId").getAsString());
            JsonObject tokenResponse = new JsonObject();
            tokenResponse.addProperty("AccessToken", token);
            tokenResponse.addProperty("ExpiresIn", SESSION_MILLIS);
            tokenResponse.addProperty("IsTempPassword", user.get("TempPassword").getAsBoolean());
            tokenResponse.addProperty("UserId", user.get("UserId").getAsString());
            JsonObject response = new JsonObject();
            response.add("ApplicationUser", b.publicUser(user));
            response.add("LoginResponse", tokenResponse);
            return response;
        });
        b.route("GET", "api/Account/GetAllApplicationsByUserNameOrEmail", r -> {
            JsonArray answer = new JsonArray();
            for (JsonElement organization : b.table("organizations")) {
                if (member(b, r.q("userNameOrEmail"), organization.getAsJsonObject().get("ApplicationId").getAsInt()) != null) {
                    answer.add(organization);
                }
            }
            return answer;
        });
        b.route("GET", "api/Account/ForgotPassword", r -> {
            JsonObject user = member(b, r.q("userName"), r.qInt("applicationId"));
            if (user == null) return new Backend.Reply(400, Backend.message("No member has the e-mail address " + r.q("userName") + "."));
            JsonObject reset = new JsonObject();
            reset.addProperty("ApplicationId", r.qInt("applicationId"));
            reset.add("UserId", user.get("UserId"));
            reset.add("Email", user.get("Email"));
            reset.addProperty("RequestedAt", LocalDateTime.now().withNano(0).toString());
            b.table("passwordResets").add(reset);
            return new Backend.Reply(200, null);
        });
        b.route("POST", "api/Account/ResetPasswordFromMobileApp", r -> {
            JsonObject change = r.json();
            JsonObject user = member(b, change.get("UserName").getAsString(), change.get("ApplicationId").getAsInt());
            if (user == null) return new Backend.Reply(400, Backend.message("No member has the e-mail address " + change.get("UserName").getAsString() + "."));
            if (!user.get("Password").getAsString().equals(change.get("OldPassword").getAsString())) {
                return new Backend.Reply(400, Backend.message("The current password is incorrect."));
            }
            if (!change.get("NewPassword").getAsString().matches(PASSWORD_FORMAT)) return new Backend.Reply(400, Backend.message(INVALID));
            user.add("Password", change.get("NewPassword"));
            user.addProperty("TempPassword", false);
            return new Backend.Reply(200, null);
        });
        b.route("POST", "api/Account/Register", r -> {
            JsonObject form = r.json();
            int applicationId = form.get("ApplicationId").getAsInt();
            String email = form.get("Email").getAsString();
            String password = form.get("Password").getAsString();
            if (b.find("applications", "Id", applicationId) == null) return new Backend.Reply(400, Backend.message("No application " + applicationId + "."));
            if (member(b, email, applicationId) != null) return new Backend.Reply(400, Backend.message("The e-mail address " + email + " is already registered."));
            if (!password.equals(form.get("ConfirmPassword").getAsString()) || !password.matches(PASSWORD_FORMAT)) {
                return new Backend.Reply(400, Backend.message(INVALID));
            }
            JsonObject user = new JsonObject();
            user.addProperty("UserId", "u-" + UUID.randomUUID());
            user.addProperty("ApplicationId", applicationId);
            user.addProperty("IsAdmin", false);
            user.addProperty("ApplicationRole", 2);
            user.addProperty("Email", email);
            user.addProperty("UserName", email);
            user.add("FirstName", form.get("FirstName"));
            user.add("LastName", form.get("LastName"));
            user.addProperty("Title", "");
            user.addProperty("SortOrder", b.table("users").size() + 1);
            user.add("ProfileImageUrl", form.get("ProfileImageUrl"));
            user.addProperty("PhoneNumber", "");
            user.addProperty("HidePhoneNumber", false);
            user.addProperty("HideFromMemberDirectory", false);
            user.addProperty("IsBlocked", false);
            user.add("GroupIds", new JsonArray());
            user.addProperty("Password", password);
            user.addProperty("TempPassword", false);
            b.table("users").add(user);
            return new Backend.Reply(200, null);
        });
        // One row per device: registering it again (another member, a new token) replaces the row.
        b.route("POST", "api/v2/Notifications/RegisterApplicationUserDevice", r -> {
            JsonObject device = r.json();
            JsonObject user = b.find("users", "UserId", device.get("UserId").getAsString());
            if (user == null || device.get("DeviceId").isJsonNull()) return new Backend.Reply(400, Backend.message(INVALID));
            dropDevice(b, device.get("DeviceId").getAsString(), null);
            b.table("devices").add(device);
            JsonObject registered = new JsonObject();
            registered.add("DeviceId", device.get("DeviceId"));
            JsonArray endpoints = new JsonArray();
            for (JsonElement group : b.publicUser(user).getAsJsonArray("ApplicationUserGroups")) {
                endpoints.add(group.getAsJsonObject().get("TopicARN"));
            }
            JsonObject response = new JsonObject();
            response.add("ApplicationUserDevice", registered);
            response.add("EndpointsForGroups", endpoints);
            return response;
        });
        b.route("POST", "api/Account/Signout", r -> {
            String auth = r.headers.get("authorization");
            if (auth != null) b.sessions.remove(auth.replaceFirst("^Bearer ", ""));
            JsonObject device = r.json();
            dropDevice(b, device.get("DeviceId").getAsString(), device.get("UserId").getAsString());
            return new Backend.Reply(200, null);
        });
    }

    /** The users row of that application whose e-mail or user name this is, or null. */
    static JsonObject member(Backend b, String emailOrUserName, int applicationId) {
        for (JsonElement row : b.table("users")) {
            JsonObject user = row.getAsJsonObject();
            if (user.get("ApplicationId").getAsInt() == applicationId && (user.get("Email").getAsString().equalsIgnoreCase(emailOrUserName)
                    || user.get("UserName").getAsString().equalsIgnoreCase(emailOrUserName))) {
                return user;
            }
        }
        return null;
    }

    /** Removes the device's registration (only the given member's, unless userId is null). */
    private static void dropDevice(Backend b, String deviceId, String userId) {
        for (Iterator<JsonElement> it = b.table("devices").iterator(); it.hasNext(); ) {
            JsonObject row = it.next().getAsJsonObject();
            if (row.get("DeviceId").getAsString().equals(deviceId) && (userId == null || row.get("UserId").getAsString().equals(userId))) {
                it.remove();
            }
        }
    }
}
