package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;

/**
 * Part of the backend stand-in (see Backend): sponsors, each member's favourite sponsors, and the
 * shuttle hotels with their departures (kept as day offsets from today, answered as dates).
 */
class SponsorsApi {

    private static final String[] CATEGORIES = {"Food", "Equipment", "Clothing", "Advertising", "Office", "Other"};

    static void register(Backend b) {
        b.route("GET", "api/Sponsors/GetSponsorDTOsByApplicationId", r -> {
            JsonArray answer = new JsonArray();
            for (JsonElement s : b.table("sponsors")) {
                if (s.getAsJsonObject().get("ApplicationId").getAsInt() == r.qInt("applicationId")) {
                    answer.add(forUser(b, s.getAsJsonObject(), r.q("userId")));
                }
            }
            return answer;
        });
        // The sponsors of the application in any category whose flag the request sets to true.
        b.route("GET", "api/Sponsors/GetSponsorDTOsByCategory", r -> {
            JsonArray answer = new JsonArray();
            for (JsonElement s : b.table("sponsors")) {
                JsonObject sponsor = s.getAsJsonObject();
                boolean match = false;
                for (String category : CATEGORIES) {
                    match |= "true".equals(r.q("category" + category)) && sponsor.get("Category" + category).getAsBoolean();
                }
                if (match && sponsor.get("ApplicationId").getAsInt() == r.qInt("applicationId")) {
                    answer.add(forUser(b, sponsor, r.q("userId")));
                }
            }
            return answer;
        });
        b.route("PUT", "api/Sponsors/MarkSponsorFavoredByUser", r -> {
            JsonObject body = r.json();
            if (b.find("sponsors", "RegistrantId", body.get("RegistrantId").getAsInt()) == null) {
                return new Backend.Reply(404, Backend.message("No sponsor " + body.get("RegistrantId")));
            }
            if (favorite(b, body.get("UserId").getAsString(), body.get("RegistrantId").getAsInt()) == null) {
                JsonObject row = new JsonObject();
                row.addProperty("UserId", body.get("UserId").getAsString());
                row.addProperty("RegistrantId", body.get("RegistrantId").getAsInt());
                b.table("sponsorFavorites").add(row);
            }
            return new Backend.Reply(200, null);
        });
        b.route("PUT", "api/Sponsors/RemoveSponsorFromFavorites", r -> {
            JsonObject body = r.json();
            JsonObject row = favorite(b, body.get("UserId").getAsString(), body.get("RegistrantId").getAsInt());
            if (row != null) {
                b.table("sponsorFavorites").remove(row);
            }
            return new Backend.Reply(200, null);
        });
        b.route("GET", "api/Shuttles/GetAllShuttleDTOsByApplicationId", r -> {
            JsonArray answer = new JsonArray();
            for (JsonElement h : b.table("shuttles")) {
                JsonObject hotel = h.getAsJsonObject().deepCopy();
                if (hotel.get("ApplicationId").getAsInt() != r.qInt("applicationId")) continue;
                JsonArray schedules = new JsonArray();
                for (JsonElement s : hotel.getAsJsonArray("ShuttleSchedules")) {
                    JsonObject time = new JsonObject();
                    time.addProperty("ScheduleDate", LocalDate.now().plusDays(s.getAsJsonObject().get("DayOffset").getAsInt())
                            + "T" + s.getAsJsonObject().get("Time").getAsString());
                    schedules.add(time);
                }
                hotel.add("ShuttleSchedules", schedules);
                answer.add(hotel);
            }
            return answer;
        });
    }

    /** A sponsor as the given member sees it: FavoredByCurrentUser from that member's favourites. */
    private static JsonObject forUser(Backend b, JsonObject sponsor, String userId) {
        JsonObject copy = sponsor.deepCopy();
        copy.addProperty("FavoredByCurrentUser", userId != null && favorite(b, userId, sponsor.get("RegistrantId").getAsInt()) != null);
        return copy;
    }

    private static JsonObject favorite(Backend b, String userId, int registrantId) {
        for (JsonElement f : b.table("sponsorFavorites")) {
            JsonObject row = f.getAsJsonObject();
            if (row.get("UserId").getAsString().equals(userId) && row.get("RegistrantId").getAsInt() == registrantId) {
                return row;
            }
        }
        return null;
    }
}
