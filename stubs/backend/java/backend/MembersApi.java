package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;

/**
 * Part of the backend stand-in (see Backend): the members directory, profiles and uploaded images.
 * The application's profile fields are the table "profileFields"; a user row keeps its saved
 * values in "ProfileFieldValues" (field id to value). The user's fields are answered with those
 * values, and the fields without a saved value as the user's UnsavedApplicationUserProfiles.
 * Uploaded files are kept in the table "uploads" (in memory, base64) and served back from
 * "uploads/file?id=N".
 */
class MembersApi {

    /** The parts of a user a profile save changes. */
    private static final String[] PROFILE_KEYS = {"FirstName", "LastName", "Title", "PhoneNumber", "ProfileImageUrl"};

    static void register(Backend b) {
        b.route("GET", "api/ApplicationUsers/GetApplicationUserDTOsByApplicationId", r -> {
            List<JsonObject> users = new ArrayList<>();
            for (JsonElement row : b.table("users")) {
                if (row.getAsJsonObject().get("ApplicationId").getAsInt() == r.qInt("applicationId")) users.add(member(b, row.getAsJsonObject()));
            }
            users.sort(Comparator.comparing(u -> (text(u, "FirstName") + " " + text(u, "LastName")).toLowerCase()));
            JsonArray answer = new JsonArray();
            users.forEach(answer::add);
            return answer;
        });
        b.route("GET", "api/v2/ApplicationUsers/GetApplicationUserDTOByUserIdAndApplicationId", r -> {
            JsonObject user = b.find("users", "UserId", r.q("userId"));
            if (user == null || user.get("ApplicationId").getAsInt() != r.qInt("applicationId")) {
                return new Backend.Reply(404, Backend.message("No user " + r.q("userId")));
            }
            JsonObject data = new JsonObject();
            data.add("ApplicationUser", member(b, user));
            data.add("UnsavedApplicationUserProfiles", unsavedFields(b, user));
            return data;
        });
        b.route("POST", "api/ApplicationUsers/UpdateApplicationUserProfile", r -> {
            JsonObject me = b.user(r);
            if (me == null) return new Backend.Reply(401, Backend.message("Not signed in"));
            JsonObject profile = r.json();
            if (!me.get("UserId").getAsString().equals(text(profile, "UserId"))) {
                return new Backend.Reply(403, Backend.message("Only your own profile"));
            }
            return save(b, me, profile);
        });
        b.route("POST", "api/ApplicationUsers/UpdateApplicationUserProfileAdminRequest", r -> {
            JsonObject me = b.user(r);
            if (me == null) return new Backend.Reply(401, Backend.message("Not signed in"));
            int role = me.get("ApplicationRole").getAsInt();
            if (!me.get("IsAdmin").getAsBoolean() && role != 0 && role != 3) {
                return new Backend.Reply(403, Backend.message("Admins and user managers only"));
            }
            JsonObject profile = r.json();
            JsonObject user = b.find("users", "UserId", text(profile, "UserId"));
            if (user == null || user.get("ApplicationId").getAsInt() != me.get("ApplicationId").getAsInt()) {
                return new Backend.Reply(404, Backend.message("No user " + text(profile, "UserId")));
            }
            return save(b, user, profile);
        });
        b.route("GET", "api/ProfileFields/GetApplicationUserProfileFieldDTOsByUserId", r -> {
            JsonObject user = b.find("users", "UserId", r.q("userId"));
            if (user == null || user.get("ApplicationId").getAsInt() != r.qInt("applicationId")) {
                return new Backend.Reply(404, Backend.message("No user " + r.q("userId")));
            }
            return userFields(b, user);
        });
        // Saves the signed-in user's values; the answer is the status only.
        b.route("POST", "api/ProfileFields/UpdateApplicationUserProfileFields", r -> {
            JsonObject me = b.user(r);
            if (me == null) return new Backend.Reply(401, Backend.message("Not signed in"));
            JsonArray fields = r.json().getAsJsonArray("Fields");
            for (JsonElement f : fields) {
                if (field(b, me, f.getAsJsonObject().get("ApplicationProfileFieldId").getAsLong()) == null) {
                    return new Backend.Reply(400, Backend.message("No profile field " + f.getAsJsonObject().get("ApplicationProfileFieldId")));
                }
            }
            if (!me.has("ProfileFieldValues")) me.add("ProfileFieldValues", new JsonObject());
            for (JsonElement f : fields) {
                JsonObject update = f.getAsJsonObject();
                me.getAsJsonObject("ProfileFieldValues").add(update.get("ApplicationProfileFieldId").getAsString(), update.get("Value"));
            }
            return new Backend.Reply(200, null);
        });
        b.route("POST", "api/Documents/CreatePrivateDocumentOrImage", r -> {
            if (b.find("users", "UserId", r.q("userId")) == null) return new Backend.Reply(400, Backend.message("No user " + r.q("userId")));
            String boundary = r.headers.get("content-type").replaceFirst(".*boundary=", "");
            // ISO-8859-1 keeps every byte as one char, so the file's bytes come back unchanged.
            String body = new String(r.body, StandardCharsets.ISO_8859_1);
            for (String part : body.split("--" + java.util.regex.Pattern.quote(boundary))) {
                int split = part.indexOf("\r\n\r\n");
                if (split < 0 || !part.substring(0, split).contains("name=\"upload\"")) continue;
                String head = part.substring(0, split);
                String name = head.replaceFirst("(?s).*filename=\"([^\"]*)\".*", "$1");
                String type = head.replaceFirst("(?s).*Content-Type: *([^\r\n]*).*", "$1");
                byte[] data = part.substring(split + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
                if (data.length == 0) return new Backend.Reply(400, Backend.message("The file is empty."));
                JsonObject upload = new JsonObject();
                upload.addProperty("Id", b.nextId("uploads"));
                upload.addProperty("Name", name);
                upload.addProperty("UserId", r.q("userId"));
                upload.addProperty("ApplicationId", r.qInt("applicationId"));
                upload.addProperty("FileType", r.qInt("fileType"));
                upload.addProperty("ContentType", type);
                upload.addProperty("Data", Base64.getEncoder().encodeToString(data));
                b.table("uploads").add(upload);
                JsonObject document = new JsonObject();
                document.add("Id", upload.get("Id"));
                document.addProperty("Name", name);
                document.addProperty("FileUrl", "http://" + r.headers.get("host") + "/uploads/file?id=" + upload.get("Id"));
                document.addProperty("Extension", name.contains(".") ? name.substring(name.lastIndexOf('.')) : "");
                document.add("VisibleForUserGroups", new JsonArray());
                return document;
            }
            return new Backend.Reply(400, Backend.message("No file in the part \"upload\""));
        });
        b.route("GET", "uploads/file", r -> {
            JsonObject upload = b.find("uploads", "Id", r.q("id"));
            if (upload == null) return new Backend.Reply(404, Backend.message("No file " + r.q("id")));
            return new Backend.Reply(200, Base64.getDecoder().decode(upload.get("Data").getAsString()), upload.get("ContentType").getAsString());
        });
    }

    /** A user as the app reads it (NepSystemUser), without the saved profile values. */
    static JsonObject member(Backend b, JsonObject row) {
        JsonObject user = b.publicUser(row);
        user.remove("ProfileFieldValues");
        return user;
    }

    private static Object save(Backend b, JsonObject user, JsonObject profile) {
        for (String key : PROFILE_KEYS) {
            if (profile.has(key)) user.add(key, profile.get(key));
        }
        return member(b, user);
    }

    /**
     * The application's profile fields as the user's fields (NepUserProfileField), each with the
     * user's saved value, null where none is saved, and the field's permission.
     */
    private static JsonArray userFields(Backend b, JsonObject user) {
        JsonObject values = user.has("ProfileFieldValues") ? user.getAsJsonObject("ProfileFieldValues") : new JsonObject();
        JsonArray answer = new JsonArray();
        for (JsonElement f : b.table("profileFields")) {
            JsonObject field = f.getAsJsonObject().deepCopy();
            if (field.remove("ApplicationId").getAsInt() != user.get("ApplicationId").getAsInt()) continue;
            field.add("Value", values.get(field.get("Id").getAsString()));
            JsonObject userField = new JsonObject();
            userField.add("UserId", user.get("UserId"));
            userField.add("ApplicationId", user.get("ApplicationId"));
            userField.add("ApplicationProfileFieldId", field.get("Id"));
            userField.add("Value", field.get("Value"));
            userField.add("Permission", field.get("Permission"));
            userField.add("ApplicationProfileField", field);
            answer.add(userField);
        }
        return answer;
    }

    /** The application's profile fields that the user has no saved value for. */
    private static JsonArray unsavedFields(Backend b, JsonObject user) {
        JsonArray unsaved = new JsonArray();
        for (JsonElement f : userFields(b, user)) {
            if (text(f.getAsJsonObject(), "Value").trim().isEmpty()) unsaved.add(f.getAsJsonObject().get("ApplicationProfileField"));
        }
        return unsaved;
    }

    private static JsonObject field(Backend b, JsonObject user, long id) {
        for (JsonElement f : b.table("profileFields")) {
            JsonObject field = f.getAsJsonObject();
            if (field.get("Id").getAsLong() == id && field.get("ApplicationId").getAsInt() == user.get("ApplicationId").getAsInt()) return field;
        }
        return null;
    }

    /** The value as text, "" when absent or null. */
    private static String text(JsonObject o, String key) {
        JsonElement v = o.get(key);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }
}
