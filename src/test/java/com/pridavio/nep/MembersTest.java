/*
 * Tests the members directory, profile editing by a member and by an admin, the profile picture
 * upload and member news, all through a signed-in Host on the tall screen set by the Config
 * qualifier. openDrawerItem opens screens by finding the drawer entry's text and clicking its
 * nearest clickable ancestor. Helpers such as rows, memberRow and field walk the view tree to read
 * what a user would see. Results are checked on screen and in the stub backend's tables through
 * backend.find and backend.table, so each test confirms the server stored what the screen sent.
 */
package com.pridavio.nep;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SectionIndexer;
import android.widget.Switch;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pridavio.nep.ui.activities.NewsDetailsActivity;
import com.pridavio.nep.ui.activities.ParentActivity;
import com.pridavio.nep.ui.activities.ProfileActivity;
import com.pridavio.nep.ui.custom.UserProfileField;
import com.pridavio.nep.ui.fragments.MemberNewsFragment;
import com.pridavio.nep.ui.fragments.MembersDirectoryFragment;

import host.Host;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The members directory, member profiles (own and as admin), the profile picture and member news. */
@Config(qualifiers = "h2000dp")
public class MembersTest extends AppTest {

    @Test
    public void directoryListsTheBoardThenMembersAtoZUnderLetterHeadersWithTheIndex() throws Exception {
        Host host = signIn("anna.berg@nep.example", "Anna-2026");
        openDrawerItem(host, "Member Directory");

        // The directory is a fragment hosted in the dashboard container, not a separate activity.
        assertTrue(current(host) instanceof MembersDirectoryFragment);
        // David Zimmer is hidden from the directory.
        assertEquals(Arrays.asList("Board of Directors", "Anna Berg", "Ben Adler", "C", "Carla Brandt", "L", "Lena Park",
                "M", "Mia Hoffmann", "O", "Omar Haddad", "T", "Tom Fischer"), rows(host));
        // Member titles show on the rows next to the names.
        assertNotNull(host.find("Tom Fischer"));
        assertNotNull(host.find("Treasurer"));
        // The index lists A and B although no A or B header rows appear, because those members sit
        // under the board header.
        assertArrayEquals(new Object[]{"A", "B", "C", "L", "M", "O", "T"}, ((SectionIndexer) adapter(host, R.id.recyclerView)).getSections());

        // The sticky header drawn over the list names the top row's section.
        RecyclerView list = host.top().findViewById(R.id.recyclerView);
        // Draws the list once onto an off-screen bitmap the size of the list, so its item
        // decorations run before their header is read.
        list.draw(new Canvas(Bitmap.createBitmap(list.getWidth(), list.getHeight(), Bitmap.Config.ARGB_8888)));
        // Reads the private headerHolder of the first item decoration through ShuttleTest.field;
        // the cast expects a RecyclerView.ViewHolder there.
        View header = ((RecyclerView.ViewHolder) ShuttleTest.field(list.getItemDecorationAt(0), "headerHolder")).itemView;
        assertEquals("Board of Directors", ((TextView) header.findViewById(R.id.sticky_header_label)).getText().toString());
    }

    @Test
    public void directorySearchesByNamePrefixAndFiltersByGroup() {
        Host host = signIn("anna.berg@nep.example", "Anna-2026");
        openDrawerItem(host, "Member Directory");

        host.click("search_button");
        // One letter matches members whose first or last name begins with it, and the matches keep
        // their board and letter headers.
        host.type("search", "b");
        assertEquals(Arrays.asList("Board of Directors", "Anna Berg", "Ben Adler", "C", "Carla Brandt"), rows(host));
        // Case and surrounding spaces are ignored: the padded upper-case query still finds the one
        // last name that begins with fis.
        host.type("search", " FIS ");
        assertEquals(Arrays.asList("T", "Tom Fischer"), rows(host));
        host.type("search", "zz");
        // With no match the list has no rows and no_results_found becomes visible.
        assertEquals(new ArrayList<String>(), rows(host));
        assertEquals(View.VISIBLE, host.top().findViewById(R.id.no_results_found).getVisibility());

        // custom_right_container opens the group filter; confirming a group also clears the search
        // field, as checked below.
        host.click("custom_right_container");
        host.click("Volunteers");
        host.click("dialog_action_select");
        assertEquals("", ((TextView) host.top().findViewById(R.id.search)).getText().toString());
        assertEquals(Arrays.asList("C", "Carla Brandt", "M", "Mia Hoffmann", "T", "Tom Fischer"), rows(host));
        // The empty-state view hides again once the filtered list has rows.
        assertEquals(View.GONE, host.top().findViewById(R.id.no_results_found).getVisibility());
        // A search runs inside the chosen group.
        host.click("search_button");
        host.type("search", "t");
        // Within the chosen group the same prefix search applies, so t leaves a single member.
        assertEquals(Arrays.asList("T", "Tom Fischer"), rows(host));
    }

    @Test
    public void callingOrMailingAMemberHandsTheNumberOrAddressToTheDialerOrMailApp() {
        Host host = signIn("tom.fischer@nep.example", "Tom-2026");
        openDrawerItem(host, "Member Directory");

        // memberRow climbs from the name to the list row, so that row's own buttons can be
        // clicked.
        memberRow(host, "Anna Berg").findViewById(R.id.phoneButton).performClick();
        host.settle();
        Intent dial = host.external.get(host.external.size() - 1);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The number goes through Uri.encode, so its spaces and plus sign appear escaped in the
        // tel URI.
        assertEquals("tel:" + Uri.encode("+1 555 0101"), dial.getData().toString());

        memberRow(host, "Anna Berg").findViewById(R.id.emailButton).performClick();
        host.settle();
        // The mail app is reached through a chooser: the SENDTO intent is the EXTRA_INTENT of the
        // last external intent, not that intent itself.
        Intent mail = host.external.get(host.external.size() - 1).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:anna.berg@nep.example", mail.getData().toString());

        // No button for a hidden or a missing number.
        assertEquals(View.GONE, memberRow(host, "Lena Park").findViewById(R.id.phoneButton).getVisibility());
        // Both cases, a hidden number and a missing one, end with the phone button gone rather
        // than disabled.
        assertEquals(View.GONE, memberRow(host, "Carla Brandt").findViewById(R.id.phoneButton).getVisibility());
        // A member's tap opens no profile.
        host.click("Lena Park");
        // The top activity stays ParentActivity, so a non-admin's tap on a row opens no
        // ProfileActivity.
        assertEquals(ParentActivity.class, host.top().getClass());
    }

    @Test
    public void anAdminEditsAMemberFromTheDirectory() {
        Host host = signIn("anna.berg@nep.example", "Anna-2026");
        openDrawerItem(host, "Member Directory");

        // For an admin the same tap opens the member's ProfileActivity.
        host.click("Tom Fischer");
        assertEquals(ProfileActivity.class, host.top().getClass());
        assertEquals("tom.fischer@nep.example", text(host, "email_text_view"));
        // Tom's fields with his saved values; the board's field is the admin's to edit.
        assertEquals("M-0102", field(host, "Membership number").getText().toString());
        // The admin can edit this field, while the member sees it disabled on their own profile in
        // the next test.
        assertTrue(field(host, "Board notes").isEnabled());
        host.type("title_edit_text", "Secretary");
        host.type("phone_edit_text", "+1 555 0199");
        // Save writes to the backend's users table and then returns to ParentActivity.
        host.click("Save");

        JsonObject tom = backend.find("users", "UserId", "u-tom");
        assertEquals("Secretary", tom.get("Title").getAsString());
        assertEquals("+1 555 0199", tom.get("PhoneNumber").getAsString());
        assertEquals(ParentActivity.class, host.top().getClass());
        // The directory is loaded again and shows the change.
        assertNotNull(host.find("Secretary"));
    }

    @Test
    public void editingMyOwnProfileIsStoredAndShownInTheDrawer() {
        Host host = signIn("tom.fischer@nep.example", "Tom-2026");
        openDrawerItem(host, "Profile");

        assertEquals(ProfileActivity.class, host.top().getClass());
        assertEquals("Tom", text(host, "first_name_edit_text"));
        // The fields with the saved values: the admin's field is locked, the hidden one is not shown.
        assertEquals("M-0102", field(host, "Membership number").getText().toString());
        // The same field the admin could edit is locked for the member.
        assertFalse(field(host, "Board notes").isEnabled());
        // A hidden field leaves no label on screen at all.
        assertNull(host.find("Internal id"));
        host.type("first_name_edit_text", "Thomas");
        EditText year = field(host, "Year joined");
        // Only the class bits of the input type are compared, so extra flags on the number class
        // still pass.
        assertEquals(InputType.TYPE_CLASS_NUMBER, year.getInputType() & InputType.TYPE_MASK_CLASS);
        year.setText("2019");
        ((Switch) host.find("switchField")).performClick();
        // Tapping the field opens a choice dialog; confirming it with OK is enough for the value S
        // to be stored below.
        field(host, "Shirt size").performClick();
        host.settle();
        host.click(RuntimeEnvironment.getApplication().getString(android.R.string.ok));
        host.click("Save");

        assertEquals(ParentActivity.class, host.top().getClass());
        JsonObject tom = backend.find("users", "UserId", "u-tom");
        assertEquals("Thomas", tom.get("FirstName").getAsString());
        JsonObject values = tom.getAsJsonObject("ProfileFieldValues");
        // ProfileFieldValues is keyed by field id as a string and holds every value as a string,
        // booleans and numbers included.
        assertEquals("true", values.get("3").getAsString());
        assertEquals("S", values.get("4").getAsString());
        assertEquals("2019", values.get("5").getAsString());
        assertFalse(values.has("6"));
        // After saving, the drawer's emailTextView shows the updated full name, not an address.
        assertEquals("Thomas Fischer", ((TextView) host.top().findViewById(R.id.emailTextView)).getText().toString());
        // Opened again, the profile shows what was saved.
        openDrawerItem(host, "Profile");
        // Reopening loads the saved values back into the same fields.
        assertEquals("2019", field(host, "Year joined").getText().toString());
        assertEquals("S", field(host, "Shirt size").getText().toString());
    }

    @Test
    public void aRequiredProfileFieldIsAskedForAtSignInAndRefusedEmpty() {
        Host host = signIn("mia.hoffmann@nep.example", "Mia-2026");

        // Sign-in ends on the profile instead of the dashboard while a required field is empty.
        assertEquals(ProfileActivity.class, host.top().getClass());
        // The required mark sits in the field's parent layout, next to the input.
        assertEquals(View.VISIBLE, ((View) field(host, "Membership number").getParent()).findViewById(R.id.required_mark).getVisibility());
        host.click("Save");
        assertEquals(ProfileActivity.class, host.top().getClass());
        assertNotNull(host.find(RuntimeEnvironment.getApplication().getString(R.string.profile_required_fields_missing)));
        // The refused save wrote nothing for field 1.
        assertFalse(backend.find("users", "UserId", "u-mia").getAsJsonObject("ProfileFieldValues").has("1"));
        // The alert is dismissed through host.dialog directly, without an OK click.
        host.dialog().dismiss();

        field(host, "Membership number").setText("M-0108");
        host.click("Save");
        assertEquals(ParentActivity.class, host.top().getClass());
        assertEquals("M-0108", backend.find("users", "UserId", "u-mia").getAsJsonObject("ProfileFieldValues").get("1").getAsString());
    }

    @Test
    public void aPickedPictureIsUploadedAndBecomesTheProfileImageAfterAFailedUpload() throws Exception {
        Host host = signIn("tom.fischer@nep.example", "Tom-2026");
        openDrawerItem(host, "Profile");

        // The server refuses an empty file: an alert, nothing stored.
        pick(host, new byte[0]);
        // An empty file gives an alert and adds no row to uploads.
        assertNotNull(host.dialog());
        assertEquals(0, backend.table("uploads").size());
        host.dialog().dismiss();

        // A short non-empty byte array; the test only needs the same bytes back unchanged.
        byte[] bytes = {(byte) 0x89, 'P', 'N', 'G', 0, 1, 2, (byte) 0xff};
        pick(host, bytes);
        // One upload row, tagged with the signed-in member's user id.
        assertEquals(1, backend.table("uploads").size());
        assertEquals("u-tom", backend.table("uploads").get(0).getAsJsonObject().get("UserId").getAsString());
        host.click("Save");
        // ProfileImageUrl is read only after Save; the test opens that URL and expects exactly the
        // uploaded bytes back.
        String url = backend.find("users", "UserId", "u-tom").get("ProfileImageUrl").getAsString();
        // try-with-resources closes the stream even when the assertion inside fails.
        try (InputStream in = new URL(url).openStream()) {
            assertArrayEquals(bytes, readAll(in));
        }
    }

    @Test
    public void memberNewsShowsTheLatestVisiblePostInTheBannerAndTheOthersInTheList() {
        Host host = signIn("tom.fischer@nep.example", "Tom-2026");
        openDrawerItem(host, "Member News");

        assertTrue(current(host) instanceof MemberNewsFragment);
        // The newer unpublished post and the public post are left out.
        assertEquals("Spring assembly", text(host, "news_title_txv"));
        assertEquals("Club news", text(host, "news_category_txv"));
        // The banner post is not in the list: the list has two items besides it.
        assertEquals(2, adapter(host, R.id.memberNewsRecyclerView).getItemCount());
        assertNotNull(host.find("Budget draft"));
        assertNotNull(host.find("New members welcome"));

        // The banner opens the same details screen as a list row does.
        host.click("news_banner_layout");
        assertEquals(NewsDetailsActivity.class, host.top().getClass());
        assertEquals("Spring assembly", detail(host, R.id.title));
        assertTrue(detail(host, R.id.description).contains("The agenda is on the agenda page."));
        // Only a non-empty date is required, so any date format passes.
        assertFalse(detail(host, R.id.date).isEmpty());
        host.back();
        host.click("Budget draft");
        // A list row opens the details of its own post.
        assertEquals("Budget draft", detail(host, R.id.title));
    }

    // ---------------------------------------------------------------------------------------

    /** Taps the profile picture and picks an image file with these bytes in the image chooser. */
    private static void pick(Host host, byte[] bytes) throws Exception {
        host.click("profile_image");
        // The tap must launch a GET_CONTENT chooser, which is recorded in host.external instead of
        // being handled by a real app.
        assertEquals(Intent.ACTION_GET_CONTENT, host.external.get(host.external.size() - 1).getAction());
        // The file lives in the app's files dir under a fixed name and is overwritten on each
        // call, so repeated picks reuse one path.
        File picture = new File(RuntimeEnvironment.getApplication().getFilesDir(), "me.png");
        Files.write(picture.toPath(), bytes);
        // host.pick answers the open chooser with that file's path.
        host.pick(picture.getPath());
    }

    private static void openDrawerItem(Host host, String title) {
        ((ParentActivity) host.top()).openMenu();
        host.settle();
        // Finds the TextView with exactly that title under the navigation view; with no match it
        // returns null and the loop below throws.
        View item = find(host.top().findViewById(R.id.navigation_view), title);
        while (!item.isClickable()) item = (View) item.getParent();
        item.performClick();
        host.settle();
    }

    private static View find(View view, String text) {
        // Depth-first in child order, so with duplicate texts the first view in tree order is
        // returned.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        // The instanceof test sits in the loop condition, so a plain View ends the search with no
        // children visited.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    private static Fragment current(Host host) {
        // The fragment now in dashboard_container; the top activity must be a FragmentActivity for
        // this cast.
        return ((FragmentActivity) host.top()).getSupportFragmentManager().findFragmentById(R.id.dashboard_container);
    }

    private static String text(Host host, String id) {
        return ((TextView) host.find(id)).getText().toString();
    }

    /** A text of the news item's screen (below its toolbar). */
    private static String detail(Host host, int id) {
        // Looking inside fragmentContainer keeps ids such as title from resolving to the toolbar's
        // view.
        return ((TextView) host.top().findViewById(R.id.fragmentContainer).findViewById(id)).getText().toString();
    }

    private static RecyclerView.Adapter adapter(Host host, int id) {
        return ((RecyclerView) host.top().findViewById(id)).getAdapter();
    }

    /** The directory's rows as one sees them: header letters and member names. */
    private static List<String> rows(Host host) {
        RecyclerView list = host.top().findViewById(R.id.recyclerView);
        List<String> rows = new ArrayList<>();
        // Only children that are laid out are read, so rows scrolled out of view are missed; the
        // tall screen keeps the whole directory laid out.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView letter = row.findViewById(R.id.letter);
            // A row with a letter view is read as a header, any other row by its member name.
            rows.add((letter != null ? letter : (TextView) row.findViewById(R.id.memberNameTextView)).getText().toString());
        }
        return rows;
    }

    private static View memberRow(Host host, String name) {
        View view = host.find(name);
        while (!(view.getParent() instanceof RecyclerView)) view = (View) view.getParent();
        return view;
    }

    /** The input of the profile field with that label. */
    private static EditText field(Host host, String label) {
        View view = host.find(label);
        while (!(view instanceof UserProfileField)) view = (View) view.getParent();
        return view.findViewById(R.id.editText);
    }

    private static byte[] readAll(InputStream in) throws Exception {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // Copies in 4096-byte chunks until read returns -1 at the end of the stream.
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }
}
