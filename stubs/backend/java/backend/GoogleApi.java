package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Part of the backend stand-in (see Backend): Google's place autocomplete and geocode web API
 * (the app's GoogleService, base URL setting nep.google.url), answered from the seed's "places"
 * table. Each place has PlaceId, Name, StreetNumber, Street, City, State, StateCode, Zip, Country,
 * Lat and Lng.
 */
class GoogleApi {

    static void register(Backend b) {
        // Places whose name or address holds the input, as predictions.
        b.route("GET", "place/autocomplete/json", r -> {
            // Every query parameter except input, including the API key, is ignored here, whereas
            // Google's Places API refuses a request without a valid key; an empty or missing input
            // gives ZERO_RESULTS here, where Google answers INVALID_REQUEST.
            String input = r.q("input") == null ? "" : r.q("input").toLowerCase();
            JsonArray predictions = new JsonArray();
            for (JsonElement p : b.table("places")) {
                JsonObject place = p.getAsJsonObject();
                String description = place.get("Name").getAsString() + ", " + address(place);
                if (!input.isEmpty() && description.toLowerCase().contains(input)) {
                    JsonObject prediction = new JsonObject();
                    prediction.addProperty("description", description);
                    prediction.addProperty("place_id", place.get("PlaceId").getAsString());
                    predictions.add(prediction);
                }
            }
            JsonObject answer = status(predictions.size());
            answer.add("predictions", predictions);
            return answer;
        });
        // The place with that id, as a geocode result.
        b.route("GET", "geocode/json", r -> {
            JsonArray results = new JsonArray();
            JsonObject place = b.find("places", "PlaceId", r.q("place_id"));
            if (place != null) {
                // Google's geocode results also carry place_id, types and a country component,
                // which this stub leaves out.
                JsonObject result = new JsonObject();
                result.addProperty("formatted_address", address(place));
                JsonArray components = new JsonArray();
                components.add(component(place.get("StreetNumber").getAsString(), null, "street_number"));
                components.add(component(place.get("Street").getAsString(), null, "route"));
                components.add(component(place.get("City").getAsString(), null, "locality"));
                components.add(component(place.get("State").getAsString(), place.get("StateCode").getAsString(), "administrative_area_level_1"));
                components.add(component(place.get("Zip").getAsString(), null, "postal_code"));
                result.add("address_components", components);
                JsonObject location = new JsonObject();
                location.add("lat", place.get("Lat"));
                location.add("lng", place.get("Lng"));
                JsonObject geometry = new JsonObject();
                geometry.add("location", location);
                result.add("geometry", geometry);
                results.add(result);
            }
            JsonObject answer = status(results.size());
            answer.add("results", results);
            return answer;
        });
    }

    /** E.g. "12 Harbor Road, San Diego, CA 92101, USA". */
    private static String address(JsonObject place) {
        return place.get("StreetNumber").getAsString() + " " + place.get("Street").getAsString() + ", "
                + place.get("City").getAsString() + ", " + place.get("StateCode").getAsString() + " "
                + place.get("Zip").getAsString() + ", " + place.get("Country").getAsString();
    }

    private static JsonObject status(int found) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", found > 0 ? "OK" : "ZERO_RESULTS");
        return answer;
    }

    private static JsonObject component(String longName, String shortName, String type) {
        JsonObject component = new JsonObject();
        component.addProperty("long_name", longName);
        component.addProperty("short_name", shortName == null ? longName : shortName);
        JsonArray types = new JsonArray();
        types.add(type);
        component.add("types", types);
        return component;
    }
}
