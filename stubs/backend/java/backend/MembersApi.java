package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * Part of the backend stand-in (see Backend): members and profiles.
 */
class MembersApi {

    static void register(Backend b) {
        b.route("GET", "api/v2/ApplicationUsers/GetApplicationUserDTOByUserIdAndApplicationId", r -> {
            JsonObject user = b.find("users", "UserId", r.q("userId"));
            if (user == null) return new Backend.Reply(404, Backend.message("No user " + r.q("userId")));
            JsonObject data = new JsonObject();
            data.add("ApplicationUser", b.publicUser(user));
            data.add("UnsavedApplicationUserProfiles", user.has("UnsavedProfileFields") ? user.get("UnsavedProfileFields") : new JsonArray());
            return data;
        });
    }
}
