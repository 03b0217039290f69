package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Part of the backend stand-in (see Backend): member news. A "news" row is one post with its
 * category; CreatedDaysAgo and CreatedTime become CreatedAt ("yyyy-MM-dd'T'HH:mm:ss") when answered.
 */
class NewsApi {

    static void register(Backend b) {
        // The members-only posts of the application, grouped by category in seed order.
        b.route("GET", "api/v2/Posts/GetJoomlaMembersOnlyNews", r -> {
            JsonObject user = b.find("users", "UserId", r.q("userId"));
            int applicationId = r.qInt("applicationId");
            if (user == null || user.get("ApplicationId").getAsInt() != applicationId) {
                return new Backend.Reply(401, Backend.message("Members only"));
            }
            Map<String, JsonArray> categories = new LinkedHashMap<>();
            for (JsonElement e : b.table("news")) {
                JsonObject row = e.getAsJsonObject();
                if (row.get("ApplicationId").getAsInt() != applicationId || !row.get("MembersOnly").getAsBoolean()) continue;
                categories.computeIfAbsent(row.get("CategoryTitle").getAsString(), k -> new JsonArray()).add(post(row));
            }
            JsonArray answer = new JsonArray();
            for (JsonArray posts : categories.values()) {
                JsonObject category = new JsonObject();
                category.add("Posts", posts);
                answer.add(category);
            }
            return answer;
        });
    }

    /** A post as the app reads it (NepNews). */
    static JsonObject post(JsonObject row) {
        JsonObject post = new JsonObject();
        for (String key : new String[]{"Title", "Intro", "FullContent", "CategoryTitle", "Image", "PostVisibility"}) {
            post.add(key, row.get(key));
        }
        post.addProperty("CreatedAt", LocalDate.now().minusDays(row.get("CreatedDaysAgo").getAsInt()) + "T" + row.get("CreatedTime").getAsString());
        return post;
    }
}
