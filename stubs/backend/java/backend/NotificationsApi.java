package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Part of the backend stand-in (see Backend): notification categories, the notifications sent to
 * user groups (each row keeps the users who read it in ReadBy), and each user's push settings. A
 * seeded notification's CreatedDaysAgo and CreatedTime become CreatedAt ("yyyy-MM-dd'T'HH:mm:ss")
 * when answered; a sent one keeps the CreatedAt of its sending. NotificationType 1 is a plain
 * notification, 7 an event update.
 */
class NotificationsApi {

    static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    static final int NORMAL = 1;

    static void register(Backend b) {
        b.route("GET", "api/NotificationCategories/GetNotificationCategoryDTOsByApplicationId", r -> {
            JsonArray answer = new JsonArray();
            for (JsonElement c : b.table("notificationCategories")) {
                if (c.getAsJsonObject().get("ApplicationId").getAsInt() == r.qInt("applicationId")) answer.add(category(c.getAsJsonObject()));
            }
            return answer;
        });
        // The user's notifications, newest first, one page of them; normalNotificationsOnly leaves out event updates.
        b.route("GET", "api/v2/Notifications/GetNotificationDTOsForUser", r -> {
            List<JsonObject> rows = forUser(b, r.q("userId"), r.qInt("applicationId"));
            if (Boolean.parseBoolean(r.q("normalNotificationsOnly"))) rows.removeIf(n -> n.get("NotificationType").getAsInt() != NORMAL);
            return page(b, rows, r);
        });
        b.route("GET", "api/Notifications/GetNotificationDTOsForUserByNotificationCategoryId", r -> {
            List<JsonObject> rows = forUser(b, r.q("userId"), r.qInt("applicationId"));
            rows.removeIf(n -> n.get("NotificationCategoryId").isJsonNull() || n.get("NotificationCategoryId").getAsInt() != r.qInt("categoryId"));
            return page(b, rows, r);
        });
        b.route("GET", "api/v2/Notifications/GetNotificationDTOById", r -> {
            JsonObject row = visible(b, r.q("userId"), r.qInt("notificationId"));
            return row == null ? new Backend.Reply(404, Backend.message("No notification " + r.q("notificationId"))) : dto(b, row, r.q("userId"));
        });
        b.route("POST", "api/Notifications/MarkNotificationRead", r -> {
            JsonObject row = visible(b, r.q("userId"), r.qInt("notificationId"));
            if (row == null) return new Backend.Reply(404, Backend.message("No notification " + r.q("notificationId")));
            JsonArray readBy = row.getAsJsonArray("ReadBy");
            if (!readBy.contains(new JsonPrimitive(r.q("userId")))) readBy.add(r.q("userId"));
            return new Backend.Reply(200, null);
        });
        b.route("GET", "api/Notifications/GetUnreadNotificationsCountForUser", r -> {
            int unread = 0;
            for (JsonObject n : forUser(b, r.q("userId"), r.qInt("applicationId"))) {
                if (!isRead(n, r.q("userId"))) unread++;
            }
            JsonObject value = new JsonObject();
            value.addProperty("Value", unread);
            return value;
        });
        // An admin sends to user groups; a critical notification goes under the "Critical" category.
        b.route("POST", "api/v2/Notifications/CreateApplicationUserGroupBroadcastNotification", r -> {
            JsonObject body = r.json();
            JsonObject sender = b.find("users", "UserId", body.get("FromUserId").getAsString());
            int applicationId = body.get("ApplicationId").getAsInt();
            if (sender == null || !sender.get("IsAdmin").getAsBoolean() || sender.get("ApplicationId").getAsInt() != applicationId) {
                return new Backend.Reply(401, Backend.message("Only an admin of the application may send notifications."));
            }
            boolean critical = body.has("IsCritical") && body.get("IsCritical").getAsBoolean();
            JsonObject category = critical ? categoryNamed(b, applicationId, "Critical")
                    : body.has("NotificationCategoryId") ? b.find("notificationCategories", "Id", body.get("NotificationCategoryId").getAsInt()) : null;
            JsonArray groups = body.getAsJsonArray("ApplicationUserGroupIds");
            if ((!critical && category == null) || groups == null || groups.size() == 0
                    || body.get("Subject").getAsString().trim().isEmpty() || body.get("Message").getAsString().trim().isEmpty()) {
                return new Backend.Reply(400, Backend.message("Subject, message, user groups and a notification type are required."));
            }
            JsonObject row = new JsonObject();
            row.addProperty("NotificationId", nextId(b));
            row.addProperty("ApplicationId", applicationId);
            row.addProperty("FromUserId", sender.get("UserId").getAsString());
            row.addProperty("Subject", body.get("Subject").getAsString());
            row.addProperty("Message", body.get("Message").getAsString());
            row.addProperty("CreatedAt", LocalDateTime.now().format(DATE));
            row.add("NotificationCategoryId", category == null ? null : category.get("Id"));
            row.addProperty("NotificationType", NORMAL);
            row.addProperty("IsCritical", critical);
            row.add("ObjectId", null);
            row.add("ApplicationUserGroupIds", groups);
            row.add("ReadBy", new JsonArray());
            b.table("notifications").add(row);
            JsonObject answer = new JsonObject();
            answer.add("Notification", dto(b, row, sender.get("UserId").getAsString()));
            return answer;
        });
        b.route("GET", "api/ApplicationUsers/GetApplicationUserSettingDTOsByUserId", r -> {
            JsonObject user = b.find("users", "UserId", r.q("userId"));
            return user == null ? new Backend.Reply(404, Backend.message("No user " + r.q("userId"))) : settings(b, user);
        });
        b.route("GET", "api/ApplicationUsers/GetApplicationUserNotificationCategory", r -> {
            JsonArray answer = new JsonArray();
            for (JsonObject s : categorySettings(b, r.q("userId"))) answer.add(s);
            return answer;
        });
        // The three fixed settings come with category id 0 and are told apart by name.
        b.route("POST", "api/ApplicationUsers/ToggleApplicationUserNotificationCategory", r -> {
            JsonObject body = r.json();
            JsonObject user = b.find("users", "UserId", body.get("UserId").getAsString());
            if (user == null) return new Backend.Reply(404, Backend.message("No user " + body.get("UserId")));
            boolean enabled = body.get("IsEnabled").getAsBoolean();
            int categoryId = body.get("NotificationCategoryId").getAsInt();
            if (categoryId == 0) {
                String name = body.get("NotificationSettingName").getAsString();
                if (name.equals("Share Phone Number")) {
                    user.addProperty("HidePhoneNumber", !enabled);
                } else if (name.equals("Event Notifications") || name.equals("Document Notifications")) {
                    userSettings(b, user).addProperty(name.replace(" ", ""), enabled);
                } else {
                    return new Backend.Reply(400, Backend.message("No setting " + name));
                }
            } else {
                if (b.find("notificationCategories", "Id", categoryId) == null) {
                    return new Backend.Reply(404, Backend.message("No notification category " + categoryId));
                }
                JsonObject setting = null;
                for (JsonObject s : categorySettings(b, user.get("UserId").getAsString())) {
                    if (s.get("NotificationCategoryId").getAsInt() == categoryId) setting = s;
                }
                if (setting == null) {
                    setting = new JsonObject();
                    setting.addProperty("Id", b.nextId("userNotificationCategories"));
                    setting.addProperty("NotificationCategoryId", categoryId);
                    setting.add("UserId", user.get("UserId"));
                    setting.add("ApplicationId", user.get("ApplicationId"));
                    b.table("userNotificationCategories").add(setting);
                }
                setting.addProperty("Enable", enabled);
                setting.addProperty("LastSyncAt", LocalDateTime.now().format(DATE));
            }
            return settings(b, user);
        });
    }

    static JsonObject category(JsonObject row) {
        JsonObject c = new JsonObject();
        c.add("Id", row.get("Id"));
        c.add("Name", row.get("Name"));
        return c;
    }

    static JsonObject categoryNamed(Backend b, int applicationId, String name) {
        for (JsonElement c : b.table("notificationCategories")) {
            JsonObject row = c.getAsJsonObject();
            if (row.get("ApplicationId").getAsInt() == applicationId && row.get("Name").getAsString().equals(name)) return row;
        }
        return null;
    }

    /** The application's notifications sent to any group of the user, newest first. */
    static List<JsonObject> forUser(Backend b, String userId, int applicationId) {
        JsonObject user = b.find("users", "UserId", userId);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : b.table("notifications")) {
            JsonObject n = e.getAsJsonObject();
            if (user != null && n.get("ApplicationId").getAsInt() == applicationId && inGroups(user, n)) rows.add(n);
        }
        rows.sort(Comparator.comparing(NotificationsApi::createdAt).reversed());
        return rows;
    }

    static JsonObject visible(Backend b, String userId, int notificationId) {
        JsonObject user = b.find("users", "UserId", userId);
        JsonObject n = b.find("notifications", "NotificationId", notificationId);
        return user == null || n == null || !inGroups(user, n) ? null : n;
    }

    static boolean inGroups(JsonObject user, JsonObject notification) {
        for (JsonElement group : notification.getAsJsonArray("ApplicationUserGroupIds")) {
            if (user.getAsJsonArray("GroupIds").contains(group)) return true;
        }
        return false;
    }

    static boolean isRead(JsonObject notification, String userId) {
        return notification.getAsJsonArray("ReadBy").contains(new JsonPrimitive(userId));
    }

    static JsonArray page(Backend b, List<JsonObject> rows, Backend.Request r) {
        int size = r.qInt("pageSize");
        int from = (r.qInt("page") - 1) * size;
        JsonArray answer = new JsonArray();
        for (int i = Math.max(from, 0); i < Math.min(from + size, rows.size()); i++) {
            answer.add(dto(b, rows.get(i), r.q("userId")));
        }
        return answer;
    }

    static String createdAt(JsonObject n) {
        if (n.has("CreatedAt")) return n.get("CreatedAt").getAsString();
        return LocalDateTime.parse(LocalDateTime.now().toLocalDate().minusDays(n.get("CreatedDaysAgo").getAsInt())
                + "T" + n.get("CreatedTime").getAsString()).format(DATE);
    }

    /** A notification as the app reads it (NepNotification), read or not for that user. */
    static JsonObject dto(Backend b, JsonObject n, String userId) {
        JsonObject d = new JsonObject();
        d.add("NotificationId", n.get("NotificationId"));
        d.add("Subject", n.get("Subject"));
        d.add("Message", n.get("Message"));
        d.addProperty("CreatedAt", createdAt(n));
        JsonElement categoryId = n.get("NotificationCategoryId");
        JsonObject category = categoryId.isJsonNull() ? null : b.find("notificationCategories", "Id", categoryId.getAsInt());
        d.add("NotificationCategory", category == null ? null : category(category));
        d.add("NotificationType", n.get("NotificationType"));
        d.addProperty("IsRead", isRead(n, userId));
        d.add("IsCritical", n.get("IsCritical"));
        d.add("ObjectId", n.get("ObjectId"));
        return d;
    }

    static int nextId(Backend b) {
        int max = 0;
        for (JsonElement n : b.table("notifications")) {
            max = Math.max(max, n.getAsJsonObject().get("NotificationId").getAsInt());
        }
        return max + 1;
    }

    /** The user's row of event and document settings; both are on until the user turns them off. */
    static JsonObject userSettings(Backend b, JsonObject user) {
        JsonObject row = b.find("userSettings", "UserId", user.get("UserId").getAsString());
        if (row == null) {
            row = new JsonObject();
            row.add("UserId", user.get("UserId"));
            row.addProperty("EventNotifications", true);
            row.addProperty("DocumentNotifications", true);
            b.table("userSettings").add(row);
        }
        return row;
    }

    static List<JsonObject> categorySettings(Backend b, String userId) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement s : b.table("userNotificationCategories")) {
            if (s.getAsJsonObject().get("UserId").getAsString().equals(userId)) rows.add(s.getAsJsonObject());
        }
        return rows;
    }

    /** The user's settings as the app reads them (NepApplicationUserSettings). */
    static JsonObject settings(Backend b, JsonObject user) {
        JsonObject row = userSettings(b, user);
        JsonObject s = new JsonObject();
        s.add("UserId", user.get("UserId"));
        s.add("ApplicationId", user.get("ApplicationId"));
        s.add("HidePhoneNumber", user.get("HidePhoneNumber"));
        s.add("EventNotifications", row.get("EventNotifications"));
        s.add("DocumentNotifications", row.get("DocumentNotifications"));
        JsonArray categories = new JsonArray();
        for (JsonObject c : categorySettings(b, user.get("UserId").getAsString())) categories.add(c);
        s.add("CategoriesNotifications", categories);
        return s;
    }
}
