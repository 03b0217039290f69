package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Part of the backend stand-in (see Backend): calendars, time zones and calendar events.
 */
class CalendarApi {

    static void register(Backend b) {
        b.route("GET", "api/CalendarEvents/GetTimeZoneList", r -> b.table("timezones"));
        b.route("GET", "api/Calendars/GetPersonalCalendarIdByApplicationIdAndUserId", r -> {
            JsonObject calendar = b.find("calendars", "OwnerUserId", r.q("userId"));
            return calendar == null ? new Backend.Reply(404, Backend.message("No personal calendar")) : calendar;
        });
        b.route("GET", "api/Calendars/GetAllCalendarDTOsByApplicationIdAndUserId", r -> {
            JsonArray visible = new JsonArray();
            for (JsonElement c : b.table("calendars")) {
                JsonElement owner = c.getAsJsonObject().get("OwnerUserId");
                if (owner.isJsonNull() || owner.getAsString().equals(r.q("userId"))) visible.add(c);
            }
            return visible;
        });
        b.route("GET", "api/v2/CalendarEvents/GetAllCurrentVisibleCalendarEventDTOsByApplicationIdAndUserId",
                r -> visibleEvents(b, r.q("userId")));
    }

    /** The events of the application that the user may see: own ones, and those of the user's groups. */
    static JsonArray visibleEvents(Backend b, String userId) {
        JsonObject user = b.find("users", "UserId", userId);
        JsonArray visible = new JsonArray();
        for (JsonElement e : b.table("events")) {
            JsonObject event = e.getAsJsonObject();
            boolean mine = userId.equals(event.get("UserId").getAsString());
            for (JsonElement group : event.getAsJsonArray("ApplicationUserGroupIds")) {
                mine |= user != null && user.getAsJsonArray("GroupIds").contains(group);
            }
            if (mine) visible.add(event);
        }
        return visible;
    }
}
