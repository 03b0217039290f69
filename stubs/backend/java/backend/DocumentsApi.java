package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;

/**
 * Part of the backend stand-in (see Backend): the member's user groups, the document folder tree
 * with its documents, the document files (served from stubs/backend/files) and contact e-mails.
 */
class DocumentsApi {

    static final String FILES_DIR = "stubs/backend/files";

    static void register(Backend b) {
        b.route("GET", "api/ApplicationUserGroups/GetApplicationUserGroupDTOsByUserId", r -> {
            JsonObject user = b.find("users", "UserId", r.q("userId"));
            if (user == null) return new Backend.Reply(404, Backend.message("No user " + r.q("userId")));
            JsonArray groups = new JsonArray();
            if (user.get("ApplicationId").getAsInt() == r.qInt("applicationId")) {
                groups = b.publicUser(user).getAsJsonArray("ApplicationUserGroups");
            }
            return groups;
        });
        // The root folder (id 0) of the application: its documents and, nested, every folder with
        // the documents shown on the documents page, each with the groups allowed to see it.
        b.route("GET", "api/DocumentCategories/GetAllDocumentDTOsByApplicationIdAndVisibilityOnDocumentsPage", r -> {
            JsonObject root = new JsonObject();
            root.addProperty("Id", 0);
            root.addProperty("ParentId", 0);
            root.addProperty("Name", "Documents");
            fill(b, root, r.qInt("applicationId"), "http://" + r.headers.get("host") + "/");
            return root;
        });
        File[] files = new File(FILES_DIR).listFiles();
        for (File file : files == null ? new File[0] : files) {
            String type = file.getName().endsWith(".pdf") ? "application/pdf" : "text/plain";
            b.route("GET", "files/" + file.getName(), r -> new Backend.Reply(200, Files.readAllBytes(file.toPath()), type));
        }
        b.route("POST", "api/Notifications/CreateEmail", r -> {
            JsonObject user = b.user(r);
            if (user == null) return new Backend.Reply(401, Backend.message("Authorization has been denied for this request."));
            JsonObject email = r.json();
            email.addProperty("Id", b.nextId("emails"));
            email.addProperty("UserId", user.get("UserId").getAsString());
            email.addProperty("CreatedAt", LocalDateTime.now().truncatedTo(ChronoUnit.SECONDS).toString());
            b.table("emails").add(email);
            return new Backend.Reply(200, null);
        });
    }

    /** Adds the folder's documents and its sub-folders (filled the same way) to it. */
    private static void fill(Backend b, JsonObject folder, int applicationId, String base) {
        int id = folder.get("Id").getAsInt();
        JsonArray documents = new JsonArray();
        for (JsonElement d : b.table("documents")) {
            JsonObject row = d.getAsJsonObject();
            if (row.get("FolderId").getAsInt() == id && row.get("ApplicationId").getAsInt() == applicationId
                    && row.get("ShowOnDocumentsPage").getAsBoolean()) {
                documents.add(document(b, row, base));
            }
        }
        JsonArray children = new JsonArray();
        for (JsonElement f : b.table("documentFolders")) {
            JsonObject row = f.getAsJsonObject();
            if (row.get("ParentId").getAsInt() == id && row.get("ApplicationId").getAsInt() == applicationId) {
                JsonObject child = new JsonObject();
                child.addProperty("Id", row.get("Id").getAsInt());
                child.addProperty("ParentId", id);
                child.addProperty("Name", row.get("Name").getAsString());
                fill(b, child, applicationId, base);
                children.add(child);
            }
        }
        folder.add("Children", children);
        folder.add("Documents", documents);
    }

    /** A document as the app sees it (NepDocument): its file's address and the groups that see it. */
    private static JsonObject document(Backend b, JsonObject row, String base) {
        JsonObject document = new JsonObject();
        document.addProperty("Id", row.get("Id").getAsInt());
        document.addProperty("Name", row.get("Name").getAsString());
        document.addProperty("FileUrl", base + "files/" + row.get("File").getAsString());
        document.addProperty("Extension", row.get("Extension").getAsString());
        JsonArray visible = new JsonArray();
        JsonObject application = b.find("applications", "Id", row.get("ApplicationId").getAsInt());
        for (JsonElement id : row.getAsJsonArray("GroupIds")) {
            for (JsonElement g : application.getAsJsonArray("ApplicationUserGroups")) {
                if (g.getAsJsonObject().get("Id").getAsInt() == id.getAsInt()) {
                    JsonObject group = g.getAsJsonObject().deepCopy();
                    group.remove("ApplicationUsers");
                    group.addProperty("IsHidden", false);
                    group.addProperty("ParentId", 0);
                    visible.add(group);
                }
            }
        }
        document.add("VisibleForUserGroups", visible);
        return document;
    }
}
