package backend;

import com.google.gson.JsonObject;

/**
 * Part of the backend stand-in (see Backend): the application with its settings, user groups and
 * link tree.
 */
class ApplicationApi {

    static void register(Backend b) {
        b.route("GET", "api/Applications/GetApplicationDTOWithLinkTreeById", r -> {
            JsonObject application = b.find("applications", "Id", r.q("id"));
            return application == null ? new Backend.Reply(404, Backend.message("No application " + r.q("id"))) : application;
        });
    }
}
