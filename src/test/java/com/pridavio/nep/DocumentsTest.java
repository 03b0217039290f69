/*
 * Drives the documents and contact screens end to end through the Host returned by signIn,
 * checking both the visible views and the rows the stub backend stores. Each test signs in as a
 * seeded member and opens a drawer item through open. It then clicks, types and goes back,
 * asserting on titles, rows and folder counts. Downloads are checked on the device's public
 * downloads folder, and outgoing intents in host.external. The contact tests check the stored
 * email row and how the form handles bad input or a session the server has dropped.
 */
package com.pridavio.nep;

import android.Manifest;
import android.os.Environment;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pridavio.nep.ui.activities.ContactActivity;
import com.pridavio.nep.ui.activities.DocumentDetailsActivity;
import com.pridavio.nep.ui.activities.ParentActivity;

import host.Host;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Documents (folders, open, download) and the contact form. */
public class DocumentsTest extends AppTest {

    /** Signs in, opens the drawer (as the dashboard's menu icon does) and picks the item. */
    private Host open(String email, String password, String item) {
        // The cast on the next line needs the top activity after sign-in to be a ParentActivity,
        // or it throws ClassCastException.
        Host host = signIn(email, password);
        ((ParentActivity) host.top()).openMenu();
        // Settling between opening the menu and clicking means the item is looked up only after
        // the drawer has been opened.
        host.settle();
        host.click(item);
        return host;
    }

    /**
     * Resolves a string resource through the Robolectric application, so assertions follow
     * whatever text the resources define instead of a literal.
     */
    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** The folder count shown on the row of that folder. */
    private static String count(Host host, String folder) {
        // Goes from the folder's name view to its direct parent and reads tvFolderCount there.
        // Name and count must share that parent, or the lookup returns null and getText throws.
        ViewGroup row = (ViewGroup) host.find(folder).getParent();
        return ((TextView) row.findViewById(R.id.tvFolderCount)).getText().toString();
    }

    @Test
    public void browsesFoldersDownAndBackUpShowingOnlyTheMembersDocuments() {
        Host host = open("lena.park@nep.example", "Lena-2026", "Documents");

        // Root: the folders with their visible documents counted through sub-folders, then the
        // documents of the member's groups (Draft budget is not on the documents page).
        assertEquals("2", count(host, "Handbooks"));
        // A zero count still leaves the folder row on screen, so an empty folder stays listed at
        // the root.
        assertEquals("0", count(host, "Volunteering"));
        assertNotNull(host.find("Welcome.txt"));
        assertNull(host.find("Draft budget.txt"));

        host.click("Handbooks");
        assertEquals("Handbooks", ((TextView) host.find("title")).getText().toString());
        assertNotNull(host.find("Member handbook.pdf"));
        // Inside a folder the root's loose documents are gone, so the list shows only that
        // folder's contents.
        assertNull(host.find("Welcome.txt"));
        host.click("Archive");
        assertNotNull(host.find("Handbook 2025.pdf"));
        assertNull(host.find("Board rules 2025.txt"));

        // Hardware back and the toolbar arrow each go up exactly one folder level, as the
        // assertions after each step check.
        host.back();
        assertNotNull(host.find("Member handbook.pdf"));
        host.click("toolbar_back_arrow");
        assertNotNull(host.find("Welcome.txt"));
        // At the root the title falls back to the documents page title instead of a folder name.
        assertEquals(string(R.string.documents_title), ((TextView) host.find("title")).getText().toString());

        // Back at the root goes to the dashboard.
        host.back();
        assertNull(host.find("Welcome.txt"));
        assertNotNull(host.find("dashboard_toolbar"));
    }

    @Test
    public void aFolderShowsNothingToMembersOutsideItsGroups() {
        Host host = open("tom.fischer@nep.example", "Tom-2026", "Documents");
        // A folder with a zero count is still listed, and opening it shows its title but no
        // tvFileName row at all.
        assertEquals("0", count(host, "Board"));
        assertEquals("1", count(host, "Volunteering"));
        host.click("Board");
        assertEquals("Board", ((TextView) host.find("title")).getText().toString());
        assertNull(host.find("tvFileName"));
    }

    @Test
    public void opensADocumentInTheWebView() {
        Host host = open("anna.berg@nep.example", "Anna-2026", "Documents");
        // The same folder counts 3 here against 2 in the browsing test, so counts depend on which
        // member is signed in.
        assertEquals("3", count(host, "Handbooks"));
        host.click("Board");
        host.click("Board minutes.pdf");

        // A PDF goes through the online document viewer.
        assertEquals(DocumentDetailsActivity.class, host.top().getClass());
        assertEquals("Board minutes.pdf", ((TextView) host.find("title")).getText().toString());
        WebView web = (WebView) host.find("webView");
        // The expected address is built from backend.url(), so the check follows whatever base URL
        // the stub backend reports.
        assertEquals("https://docs.google.com/viewer?url=" + backend.url() + "files/board-minutes.pdf&embedded=true",
                shadowOf(web).getLastLoadedUrl());

        host.back();
        // The first back leaves the viewer and the second leaves the Board folder, so the root
        // list with Welcome.txt is shown again.
        host.back();
        host.click("Welcome.txt");
        web = (WebView) host.find("webView");
        // A text document loads straight from the backend's files path, without the viewer wrapper
        // used for the PDF.
        assertEquals(backend.url() + "files/welcome.txt", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void downloadsADocumentIntoTheDownloadsFolder() throws Exception {
        // The target path keeps the document's listed name; the refusal test checks that the same
        // file does not appear.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "Welcome.txt");
        Host host = open("lena.park@nep.example", "Lena-2026", "Documents");

        ViewGroup row = (ViewGroup) host.find("Welcome.txt").getParent();
        // Clicks the row's own download icon; clicking the name itself would open the document in
        // the web view instead.
        row.findViewById(R.id.ivDownload).performClick();
        host.settle();

        // Compares byte for byte with the stub backend's copy on disk, read through a path
        // relative to the directory the tests run in.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/backend/files/welcome.txt")), Files.readAllBytes(file.toPath()));
        assertNotNull(host.find(string(R.string.document_downloaded)));
        host.click(string(R.string.open_downloads_folder));
        // The last entry of host.external is the intent that the open-downloads action sent.
        assertEquals("android.intent.action.VIEW_DOWNLOADS", host.external.get(host.external.size() - 1).getAction());
    }

    @Test
    public void aDownloadWithoutTheStoragePermissionIsRefused() {
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "Welcome.txt");
        Host host = open("lena.park@nep.example", "Lena-2026", "Documents");
        // The permission is denied after sign-in and before the click, so only the download step
        // meets the refusal.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        ViewGroup row = (ViewGroup) host.find("Welcome.txt").getParent();
        row.findViewById(R.id.ivDownload).performClick();
        host.settle();

        // Only the prefix of the toast is checked, so the rest of its text may change freely.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Permission Denied"));
        assertFalse(file.exists());
        assertNull(host.find(string(R.string.document_downloaded)));
    }

    @Test
    public void sendsAContactMessage() {
        Host host = open("lena.park@nep.example", "Lena-2026", "Contact");
        assertEquals(ContactActivity.class, host.top().getClass());
        // The sender field is already filled with that address before anything is typed.
        assertEquals("office@nep.example", ((TextView) host.find("emailEditText")).getText().toString());

        host.type("subjectEditText", "Parking");
        // The padded message is expected back without its surrounding spaces, which the Message
        // assertion below relies on.
        host.type("messageEditText", "  Where can I park on Sunday?  ");
        host.click("contact_send_action");

        assertNotNull(host.find(string(R.string.email_sent)));
        assertEquals(1, backend.table("emails").size());
        JsonObject email = backend.table("emails").get(0).getAsJsonObject();
        assertEquals("u-lena", email.get("UserId").getAsString());
        assertEquals("office@nep.example", email.get("FromEmailAddress").getAsString());
        assertEquals("Lena Park", email.get("FromDisplayName").getAsString());
        assertEquals("Parking", email.get("Subject").getAsString());
        assertEquals("Where can I park on Sunday?", email.get("Message").getAsString());
        assertEquals(22, email.get("ApplicationId").getAsInt());
        // A successful send clears the message field.
        assertEquals("", ((TextView) host.find("messageEditText")).getText().toString());
    }

    @Test
    public void theContactFormRefusesEmptyOrInvalidFieldsAndReportsAServerRefusal() {
        Host host = open("lena.park@nep.example", "Lena-2026", "Contact");

        host.type("subjectEditText", "Parking");
        // A message of only spaces counts as empty, so the fill-all-details alert appears and
        // nothing is sent.
        host.type("messageEditText", "   ");
        host.click("contact_send_action");
        assertNotNull(host.find(string(R.string.fill_all_details)));
        // Each alert is dismissed with OK before the form is used again.
        host.click("OK");

        host.type("messageEditText", "Where can I park?");
        host.type("emailEditText", "office at nep");
        host.click("contact_send_action");
        assertNotNull(host.find(string(R.string.error_invalid_email)));
        host.click("OK");
        // Neither refusal reached the backend: the emails table is still empty.
        assertEquals(0, backend.table("emails").size());

        // The server no longer knows the session: the screen says so and keeps the message.
        host.type("emailEditText", "office@nep.example");
        // Clearing the backend's sessions makes the next send fail on the server while the app
        // still treats the user as signed in.
        backend.sessions.clear();
        host.click("contact_send_action");
        assertNotNull(host.find(string(R.string.something_wrong_at_server_end)));
        assertEquals(0, backend.table("emails").size());
        // Unlike after a successful send, the message stays in the field so it can be sent again.
        assertEquals("Where can I park?", ((TextView) host.find("messageEditText")).getText().toString());
    }
}
