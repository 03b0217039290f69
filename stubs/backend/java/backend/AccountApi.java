package backend;

import com.google.gson.JsonObject;

import java.util.UUID;

/**
 * Part of the backend stand-in (see Backend): sign-in and the account.
 */
class AccountApi {

    /** Sessions last a day; the app reads ExpiresIn as milliseconds. */
    static final long SESSION_MILLIS = 24L * 60 * 60 * 1000;

    static void register(Backend b) {
        b.route("POST", "api/Account/Signin", r -> {
            JsonObject login = r.json();
            JsonObject user = b.find("users", "Email", login.get("UserName").getAsString());
            if (user == null || !user.get("Password").getAsString().equals(login.get("Password").getAsString())
                    || user.get("ApplicationId").getAsInt() != login.get("ApplicationId").getAsInt()) {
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
    }
}
