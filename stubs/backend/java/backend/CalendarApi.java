package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Part of the backend stand-in (see Backend): calendars, time zones, calendar events and notes
 * (reminders). Dates are "yyyy-MM-dd'T'HH:mm:ss" in UTC. Seed rows give their dates as day offsets
 * from today ("StartDay"/"StartTime", "EndDay"/"EndTime", "ReminderMinutes" before the start;
 * notes "ReminderDay"/"ReminderTime"), turned into dates when the rows are first answered.
 * Events are stored with their "ApplicationUserGroupIds"; answers add the groups themselves and
 * the calendar's title.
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

        // Events of the application the user may see that have not ended before today, by start.
        b.route("GET", "api/v2/CalendarEvents/GetAllCurrentVisibleCalendarEventDTOsByApplicationIdAndUserId", r -> {
            String today = format(startOfDay(0));
            List<JsonObject> current = new ArrayList<>();
            for (JsonElement e : visibleEvents(b, r.q("userId"))) {
                JsonObject event = e.getAsJsonObject();
                if (event.get("ApplicationId").getAsString().equals(r.q("applicationId"))
                        && event.get("EndDate").getAsString().compareTo(today) >= 0) {
                    current.add(event);
                }
            }
            current.sort((x, y) -> x.get("StartDate").getAsString().compareTo(y.get("StartDate").getAsString()));
            if ("false".equals(r.q("displayRecentAscOrder"))) java.util.Collections.reverse(current);
            JsonArray answer = new JsonArray();
            current.forEach(answer::add);
            return answer;
        });
        b.route("POST", "api/v2/CalendarEvents/CreateCalendarEvent", r -> {
            JsonObject user = b.user(r);
            Backend.Reply refused = refuseEventWrite(b, user, r.json());
            if (refused != null) return refused;
            JsonObject event = r.json();
            event.remove("Id");
            event.addProperty("Id", b.nextId("events"));
            event.addProperty("UserId", user.get("UserId").getAsString());
            event.addProperty("ApplicationId", user.get("ApplicationId").getAsInt());
            if (!event.has("ApplicationUserGroupIds") || event.get("ApplicationUserGroupIds").isJsonNull()) {
                event.add("ApplicationUserGroupIds", new JsonArray());
            }
            // Events for groups go to the shared calendar, others to the creator's own one.
            JsonObject calendar = event.getAsJsonArray("ApplicationUserGroupIds").size() > 0
                    ? b.find("calendars", "Id", SHARED_CALENDAR_ID) : b.find("calendars", "OwnerUserId", user.get("UserId").getAsString());
            if (calendar != null) event.add("CalendarId", calendar.get("Id"));
            b.table("events").add(event);
            return answer(b, event);
        });
        b.route("POST", "api/v2/CalendarEvents/UpdateCalendarEvent", r -> {
            JsonObject changes = r.json();
            JsonObject event = changes.has("Id") && !changes.get("Id").isJsonNull() ? b.find("events", "Id", changes.get("Id").getAsString()) : null;
            if (event == null) return new Backend.Reply(404, Backend.message("No such event"));
            Backend.Reply refused = refuseEventWrite(b, b.user(r), changes);
            if (refused != null) return refused;
            dated(event);
            for (String key : new String[] {"Id", "UserId", "ApplicationId", "CalendarId", "CreatedAt"}) {
                changes.remove(key);
            }
            changes.entrySet().forEach(e -> event.add(e.getKey(), e.getValue()));
            return answer(b, event);
        });
        b.route("DELETE", "api/v2/CalendarEvents/DeleteCalendarEvent", r -> {
            JsonObject event = b.find("events", "Id", r.q("id"));
            if (event == null) return new Backend.Reply(404, Backend.message("No such event"));
            JsonObject user = b.user(r);
            if (user == null) return new Backend.Reply(401, Backend.message("Sign in first."));
            if (!user.get("IsAdmin").getAsBoolean()) return new Backend.Reply(403, Backend.message("Only administrators may cancel events."));
            b.table("events").remove(event);
            return null;
        });

        b.route("GET", "api/Notes/GetAllNoteDTOsByUserId", r -> {
            List<JsonObject> mine = new ArrayList<>();
            for (JsonElement n : b.table("notes")) {
                JsonObject note = dated(n.getAsJsonObject());
                if (note.get("UserId").getAsString().equals(r.q("userId"))
                        && note.get("ApplicationId").getAsString().equals(r.q("applicationId"))) {
                    mine.add(note);
                }
            }
            mine.sort((x, y) -> String.valueOf(x.get("ReminderAt")).compareTo(String.valueOf(y.get("ReminderAt"))));
            JsonArray answer = new JsonArray();
            mine.forEach(answer::add);
            return answer;
        });
        b.route("POST", "api/Notes/CreateNote", r -> {
            JsonObject user = b.user(r);
            JsonObject note = r.json();
            Backend.Reply refused = refuseNoteWrite(user, note, null);
            if (refused != null) return refused;
            note.addProperty("Id", b.nextId("notes"));
            note.addProperty("UserId", user.get("UserId").getAsString());
            note.addProperty("ApplicationId", user.get("ApplicationId").getAsInt());
            b.table("notes").add(note);
            return note;
        });
        b.route("POST", "api/Notes/UpdateNote", r -> {
            JsonObject changes = r.json();
            JsonObject note = b.find("notes", "Id", changes.get("Id").getAsInt());
            if (note == null) return new Backend.Reply(404, Backend.message("No such note"));
            Backend.Reply refused = refuseNoteWrite(b.user(r), changes, note);
            if (refused != null) return refused;
            dated(note);
            for (String key : new String[] {"Title", "Body", "HasReminder", "ReminderAt", "Complete"}) {
                if (changes.has(key)) note.add(key, changes.get(key));
            }
            return note;
        });
        b.route("DELETE", "api/Notes/DeleteNote", r -> {
            JsonObject note = b.find("notes", "Id", r.q("id"));
            if (note == null) return new Backend.Reply(404, Backend.message("No such note"));
            Backend.Reply refused = refuseNoteWrite(b.user(r), null, note);
            if (refused != null) return refused;
            b.table("notes").remove(note);
            return null;
        });
    }

    /** The calendar every member sees; events for user groups are put on it. */
    static final String SHARED_CALENDAR_ID = "1";

    /** Why a create or update of an event is refused, or null: admins only, with a title, dates and a known time zone. */
    private static Backend.Reply refuseEventWrite(Backend b, JsonObject user, JsonObject event) {
        if (user == null) return new Backend.Reply(401, Backend.message("Sign in first."));
        if (!user.get("IsAdmin").getAsBoolean()) return new Backend.Reply(403, Backend.message("Only administrators may edit events."));
        if (text(event, "Title").trim().isEmpty()) return new Backend.Reply(400, Backend.message("The event needs a title."));
        if (parse(text(event, "StartDate")) == null || parse(text(event, "EndDate")) == null) {
            return new Backend.Reply(400, Backend.message("The event needs a start and an end."));
        }
        if (b.find("timezones", "StandardName", text(event, "TimeZone")) == null) {
            return new Backend.Reply(400, Backend.message("Unknown time zone."));
        }
        return null;
    }

    /** Why a note change is refused, or null: the signed-in owner only, with a title and a text. */
    private static Backend.Reply refuseNoteWrite(JsonObject user, JsonObject changes, JsonObject note) {
        if (user == null) return new Backend.Reply(401, Backend.message("Sign in first."));
        if (note != null && !note.get("UserId").getAsString().equals(user.get("UserId").getAsString())) {
            return new Backend.Reply(403, Backend.message("This note belongs to someone else."));
        }
        if (changes != null && (text(changes, "Title").trim().isEmpty() || text(changes, "Body").trim().isEmpty())) {
            return new Backend.Reply(400, Backend.message("The note needs a title and a text."));
        }
        return null;
    }

    private static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    /** The events of the application that the user may see: own ones, and those of the user's groups. */
    static JsonArray visibleEvents(Backend b, String userId) {
        JsonObject user = b.find("users", "UserId", userId);
        JsonArray visible = new JsonArray();
        for (JsonElement e : b.table("events")) {
            JsonObject event = dated(e.getAsJsonObject());
            boolean mine = userId.equals(event.get("UserId").getAsString());
            for (JsonElement group : event.getAsJsonArray("ApplicationUserGroupIds")) {
                mine |= user != null && user.getAsJsonArray("GroupIds").contains(group);
            }
            if (mine) visible.add(answer(b, event));
        }
        return visible;
    }

    /** The event as the app reads it: with its groups and its calendar's title. */
    private static JsonObject answer(Backend b, JsonObject event) {
        JsonObject out = event.deepCopy();
        JsonArray groups = new JsonArray();
        JsonObject application = b.find("applications", "Id", event.get("ApplicationId").getAsInt());
        for (JsonElement g : application.getAsJsonArray("ApplicationUserGroups")) {
            if (event.getAsJsonArray("ApplicationUserGroupIds").contains(g.getAsJsonObject().get("Id"))) groups.add(g);
        }
        out.add("ApplicationUserGroupDTOs", groups);
        JsonObject calendar = event.has("CalendarId") ? b.find("calendars", "Id", event.get("CalendarId").getAsString()) : null;
        out.addProperty("CalendarTitle", calendar == null ? null : calendar.get("Title").getAsString());
        return out;
    }

    /** Turns a seed row's day offsets into dates, once (the row is changed in place). */
    static JsonObject dated(JsonObject row) {
        if (row.has("StartDay")) {
            Date start = at(row.remove("StartDay").getAsInt(), row.remove("StartTime").getAsString());
            int endDay = row.remove("EndDay").getAsInt();
            row.addProperty("StartDate", format(start));
            row.addProperty("EndDate", format(at(endDay, row.remove("EndTime").getAsString())));
            if (row.has("ReminderMinutes")) {
                row.addProperty("ReminderAt", format(new Date(start.getTime() - row.remove("ReminderMinutes").getAsLong() * 60000)));
            }
        }
        if (row.has("ReminderDay")) {
            row.addProperty("ReminderAt", format(at(row.remove("ReminderDay").getAsInt(), row.remove("ReminderTime").getAsString())));
        }
        return row;
    }

    private static Date startOfDay(int days) {
        long day = 24L * 60 * 60 * 1000;
        return new Date((System.currentTimeMillis() / day + days) * day);
    }

    /** The day that many days from today (UTC) at the time "HH:mm:ss". */
    private static Date at(int days, String time) {
        String[] t = time.split(":");
        return new Date(startOfDay(days).getTime()
                + ((Integer.parseInt(t[0]) * 60L + Integer.parseInt(t[1])) * 60 + Integer.parseInt(t[2])) * 1000);
    }

    private static SimpleDateFormat utc() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f;
    }

    static String format(Date date) {
        return utc().format(date);
    }

    private static Date parse(String text) {
        try {
            return utc().parse(text);
        } catch (ParseException e) {
            return null;
        }
    }
}
