/*
 * Tests notifications on the dashboard cards, the notifications list and its category filter, the
 * details screen, the admin's new-notification form, push settings and push messages, through Host
 * and the stub backend's tables. Read state is checked in the ReadBy array of a notification row,
 * fetched by readBy. row binds any adapter position into a fresh view holder, so listTitles reads
 * every item, including rows out of view. texts lays out a RecyclerView at a fixed size before
 * collecting matching text views. openSection picks drawer entries through the menu itself, not by
 * clicking views.
 */
package com.pridavio.nep;

import android.app.Notification;
import android.support.design.widget.NavigationView;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.pridavio.nep.firebase.NepNotificationManager;
import com.pridavio.nep.ui.activities.NotificationDetailsActivity;
import com.pridavio.nep.ui.activities.NotificationNewActivity;
import com.pridavio.nep.ui.activities.ParentActivity;
import com.pridavio.nep.ui.fragments.NotificationsFragment;

import host.Host;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Dashboard, notifications (list, filter, details, sending), push settings and push messages. */
public class NotificationsTest extends AppTest {

    /**
     * A title several tests use; it heads both the dashboard cards and the list.
     */
    private static final String PARKING = "Parking at the club house";

    @Test
    public void dashboardShowsTheLatestNotificationsEventsNewsAndOpensANotification() {
        Host host = signIn("lena.park@nep.example", "Lena-2026");

        ViewGroup cards = (ViewGroup) host.find("notificationsFrame");
        // The dashboard shows these cards in this order, with the event update last.
        assertEquals(Arrays.asList(PARKING, "Hall closed: water damage", "Event updated: Summer picnic"), texts(cards, R.id.title));
        // The event update shows no unread mark; unread plain notifications do.
        assertEquals(View.INVISIBLE, cards.getChildAt(2).findViewById(R.id.read_check).getVisibility());
        assertEquals(View.VISIBLE, cards.getChildAt(0).findViewById(R.id.read_check).getVisibility());
        int featured = ((ViewGroup) host.top().findViewById(R.id.featuredEventsFrame)).getChildCount();
        assertTrue(featured >= 1 && featured <= 2);
        assertEquals(1, ((ViewGroup) host.top().findViewById(R.id.newsFrame)).getChildCount());
        // The seed's banner setting is empty, so the banner fails to load and hides.
        assertEquals(View.GONE, host.top().findViewById(R.id.dashboardBannerImageView).getVisibility());

        host.click(PARKING);

        assertEquals(NotificationDetailsActivity.class, host.top().getClass());
        assertEquals(PARKING, text(host, "notification_details_title"));
        assertEquals("General", text(host, "notification_details_type"));
        // Opening the notification adds the member's user id to ReadBy of notification 6.
        assertTrue(readBy(6).contains(new JsonPrimitive("u-lena")));
        host.back();
        // The same card view, fetched before opening, now hides its unread mark after coming back.
        assertEquals(View.INVISIBLE, cards.getChildAt(0).findViewById(R.id.read_check).getVisibility());
    }

    @Test
    public void notificationsListFiltersByCategoryAndBackToAll() {
        Host host = signIn("anna.berg@nep.example", "Anna-2026");
        host.click("notifications_icon");

        // Plain notifications of Anna's groups only: no event update, nothing for the volunteers.
        List<String> all = Arrays.asList(PARKING, "Hall closed: water damage", "Board meeting moved", "Welcome to the new season");
        assertEquals(all, listTitles(host));
        // The new-notification button shows for this admin; a member sees none, as the next test
        // checks.
        assertEquals(View.VISIBLE, host.find("fabNewNotification").getVisibility());

        host.click("custom_right_container");
        // The filter dialog lists All Notifications first, then the categories, Critical included.
        assertEquals(Arrays.asList("All Notifications", "General", "Board", "Volunteering", "Critical"),
                texts(host.find("default_recycler_view"), R.id.type_name));
        host.click("Board");
        assertEquals("Board", text(host, "notification_type_label"));
        assertEquals(Arrays.asList("Board meeting moved"), listTitles(host));
        // Back from a notification the list is still filtered.
        host.click("Board meeting moved");
        host.back();
        // Coming back from the details keeps both the filter label and the filtered rows.
        assertEquals("Board", text(host, "notification_type_label"));
        assertEquals(Arrays.asList("Board meeting moved"), listTitles(host));

        host.click("custom_right_container");
        host.click("All Notifications");
        assertEquals("All Notifications", text(host, "notification_type_label"));
        assertEquals(all, listTitles(host));
    }

    @Test
    public void openingANotificationFromTheListMarksItRead() {
        Host host = signIn("lena.park@nep.example", "Lena-2026");
        host.click("notifications_icon");
        assertEquals(Arrays.asList(PARKING, "Hall closed: water damage", "Welcome to the new season"), listTitles(host));
        // A member without admin rights gets no fabNewNotification view at all.
        assertNull(host.find("fabNewNotification"));

        host.click(PARKING);

        assertEquals(NotificationDetailsActivity.class, host.top().getClass());
        assertEquals(PARKING, text(host, "notification_details_title"));
        assertEquals("The car park is reserved for the fair on Sunday.", text(host, "notification_details_description"));
        assertTrue(readBy(6).contains(new JsonPrimitive("u-lena")));
        host.back();
        // The list is reloaded with the read state: read row without the bullet, unread one with it.
        assertEquals(View.GONE, row(host, 0).findViewById(R.id.unread_notification_bullet).getVisibility());
        // The row for the unopened notification still shows its bullet.
        assertEquals(View.VISIBLE, row(host, 2).findViewById(R.id.unread_notification_bullet).getVisibility());
    }

    @Test
    public void adminSendsANotificationThatMembersOfThoseGroupsSee() {
        Host host = signIn("anna.berg@nep.example", "Anna-2026");
        host.click("notifications_icon");
        host.click("fabNewNotification");
        assertEquals(NotificationNewActivity.class, host.top().getClass());

        host.type("notification_title_input", "Choir rehearsal");
        host.click("notification_user_group_input");
        host.click("dialog_action_select_all");
        // Unticks one group after select all, leaving the other two chosen.
        host.click("Members");
        // After "select all", unticking a group keeps it listed.
        assertEquals(Arrays.asList("Members", "Board of Directors", "Volunteers"), texts(host.find("user_groups_recyclerView"), R.id.group_name));
        host.click("dialog_action_select");
        // The chosen groups show joined by a comma and a space, in list order.
        assertEquals("Board of Directors, Volunteers", text(host, "notification_user_group_input"));
        host.click("notification_type_input");
        host.click("Volunteering");
        host.click("dialog_action_select");
        host.type("notification_message_input", "Rehearsal on Friday at 7pm.");
        host.click("custom_right_container");

        assertNotNull(host.find(string(R.string.notification_sent)));
        JsonObject sent = backend.find("notifications", "Subject", "Choir rehearsal");
        // The groups are stored as a JSON array of ids; the unticked group is not among them.
        assertEquals("[2,3]", sent.get("ApplicationUserGroupIds").toString());
        assertEquals(3, sent.get("NotificationCategoryId").getAsInt());
        assertFalse(sent.get("IsCritical").getAsBoolean());
        host.click("OK");
        assertEquals(ParentActivity.class, host.top().getClass());
        // After OK the new notification heads the sender's own list.
        assertEquals("Choir rehearsal", listTitles(host).get(0));

        // Clears the stored local session so the next signIn starts again as another member.
        signOutLocally();
        Host tom = signIn("tom.fischer@nep.example", "Tom-2026");
        tom.click("notifications_icon");
        // A member of a chosen group sees the new notification at the top of their list.
        assertEquals("Choir rehearsal", listTitles(tom).get(0));
    }

    @Test
    public void newNotificationFormRefusesUntilItsChecksPassAndSendsACriticalOneWithoutType() {
        Host host = signIn("anna.berg@nep.example", "Anna-2026");
        host.click("notifications_icon");
        host.click("fabNewNotification");
        // The row count taken here shows that none of the refusals below stored anything.
        int before = backend.table("notifications").size();

        // Each refused step presses send, expects that alert, dismisses it and stays on the form;
        // the checks come in this order: title, groups, type, message.
        refused(host, R.string.enter_title);
        // A title of only spaces is refused like an empty one.
        host.type("notification_title_input", "   ");
        refused(host, R.string.enter_title);
        host.type("notification_title_input", "Storm warning");
        refused(host, R.string.enter_user_groups);
        host.click("notification_user_group_input");
        host.click("Volunteers");
        host.click("dialog_action_select");
        refused(host, R.string.enter_notification_type_error_message);
        // A critical incident needs no type: the type field goes away.
        host.click("aSwitch");
        // With the switch on, the type field is removed from the screen rather than disabled.
        assertNull(host.find("notification_type_input"));
        refused(host, R.string.enter_message);
        assertEquals(before, backend.table("notifications").size());

        host.type("notification_message_input", "Stay indoors tonight.");
        host.click("custom_right_container");

        assertNotNull(host.find(string(R.string.notification_sent)));
        JsonObject sent = backend.find("notifications", "Subject", "Storm warning");
        assertTrue(sent.get("IsCritical").getAsBoolean());
        // Only the single chosen group is stored.
        assertEquals("[3]", sent.get("ApplicationUserGroupIds").toString());
        // Sent without a type, the notification is stored under the category whose name is
        // Critical.
        assertEquals("Critical", backend.find("notificationCategories", "Id", sent.get("NotificationCategoryId").getAsInt()).get("Name").getAsString());
    }

    @Test
    public void pushSettingsLoadAndAToggleStaysAfterReopening() {
        Host host = signIn("anna.berg@nep.example", "Anna-2026");
        openSection(host, "Settings");

        assertEquals("anna.berg@nep.example", text(host, "email"));
        assertEquals("Anna Berg", text(host, "full_name"));
        // dynamic_data holds one row per setting, each with a title and a switch.
        ViewGroup rows = (ViewGroup) host.find("dynamic_data");
        // The three fixed rows, then the categories Anna has settings for, without "Critical".
        assertEquals(Arrays.asList("Share Phone Number", "Event Notifications", "Document Notifications", "General", "Board"),
                texts(rows, R.id.title));
        // Critical has no row; the label shown instead explains that it cannot be turned off.
        assertEquals(View.VISIBLE, host.find("critical_disabled_label").getVisibility());
        assertTrue(settingSwitch(host, "Board").isChecked());

        // Both switches are toggled before one settle, and then both backend rows are checked.
        settingSwitch(host, "Board").performClick();
        settingSwitch(host, "Share Phone Number").performClick();
        host.settle();

        assertFalse(backend.find("userNotificationCategories", "Id", 2).get("Enable").getAsBoolean());
        // Turning Share Phone Number off stores HidePhoneNumber as true, the opposite of the
        // switch.
        assertTrue(backend.find("users", "UserId", "u-anna").get("HidePhoneNumber").getAsBoolean());
        // Leaving Settings and coming back builds the rows again from saved data, so the toggles
        // must have been stored.
        openSection(host, "Dashboard");
        openSection(host, "Settings");
        assertFalse(settingSwitch(host, "Board").isChecked());
        assertFalse(settingSwitch(host, "Share Phone Number").isChecked());
        // A category that was not touched stays on.
        assertTrue(settingSwitch(host, "General").isChecked());
    }

    @Test
    public void pushMessagePostsASystemNotificationThatOpensTheNotificationItNames() {
        Host host = signIn("lena.park@nep.example", "Lena-2026");

        // The push payload is key=value pairs joined by &; the notification_id names the
        // notification to open.
        host.push("notification_type=Notification&notification_id=5&message=Hall closed: water damage");

        assertEquals("Hall closed: water damage", host.latestNotification().extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The NepNotificationManager singleton keeps the latest push data, with the id as a
        // string.
        assertEquals("5", NepNotificationManager.getInstance().getCurrentData().get("notification_id"));
        // Opens the posted system notification, as tapping it would.
        host.openNotification();

        assertEquals(NotificationDetailsActivity.class, host.top().getClass());
        assertEquals("Hall closed: water damage", text(host, "notification_details_title"));
        // Notification 5 shows the Critical type on its details screen.
        assertEquals("Critical", text(host, "notification_details_type"));
        assertTrue(readBy(5).contains(new JsonPrimitive("u-lena")));
        // Back from the details: the notifications tab it opened from.
        host.back();
        assertTrue(((ParentActivity) host.top()).getSupportFragmentManager().findFragmentById(R.id.dashboard_container) instanceof NotificationsFragment);

        // A push naming a notification sent to a group Lena is not in: the server knows none.
        host.push("notification_type=Notification&notification_id=2&message=Board meeting moved");
        // Notification 2 belongs to a group the member is not in, so opening it shows the
        // not-found alert.
        host.openNotification();
        assertNotNull(host.find(string(R.string.error_not_found)));
        // A failed open leaves that notification unread for the member.
        assertFalse(readBy(2).contains(new JsonPrimitive("u-lena")));
    }

    private static void refused(Host host, int message) {
        host.click("custom_right_container");
        assertNotNull(host.find(string(message)));
        host.click("OK");
        // After OK the form is still open, so the next step of the test can continue it.
        assertEquals(NotificationNewActivity.class, host.top().getClass());
    }

    /** Picks a drawer entry the way the drawer's menu does when one is tapped. */
    private static void openSection(Host host, String title) {
        NavigationView navigation = host.top().findViewById(R.id.navigation_view);
        MenuBuilder menu = (MenuBuilder) navigation.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            // contentEquals compares against the menu item's CharSequence title without converting
            // it first.
            if (title.contentEquals(item.getTitle())) {
                // performItemAction with flags 0 runs the item's selection the same way a tap in
                // the drawer does.
                menu.performItemAction(item, 0);
                host.settle();
                return;
            }
        }
        // Fails the test when no drawer entry has that title.
        throw new AssertionError("No drawer entry " + title);
    }

    private static Switch settingSwitch(Host host, String title) {
        ViewGroup rows = (ViewGroup) host.find("dynamic_data");
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            // Every row in dynamic_data must have a title view; the matching row's aSwitch is
            // returned.
            if (title.equals(((TextView) row.findViewById(R.id.title)).getText().toString())) return row.findViewById(R.id.aSwitch);
        }
        throw new AssertionError("No setting " + title);
    }

    /** Every row of the notifications list, bound by the list's own adapter. */
    private static List<String> listTitles(Host host) {
        RecyclerView list = (RecyclerView) host.find("notificationsRecyclerView");
        List<String> titles = new ArrayList<>();
        // Loops to getItemCount rather than the child count, so positions that are not laid out
        // are read too.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            titles.add(((TextView) row(host, i).findViewById(R.id.notification_title)).getText().toString());
        }
        return titles;
    }

    @SuppressWarnings("unchecked")
    private static View row(Host host, int position) {
        RecyclerView list = (RecyclerView) host.find("notificationsRecyclerView");
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        // Creates and binds a fresh holder for the position on each call, so the row shows the
        // adapter's current data even when it is out of view.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** The texts of the views with that id under a container, in order (laying out a list first). */
    private static List<String> texts(View root, int id) {
        if (root instanceof RecyclerView) {
            // A fixed exact 1000 by 5000 layout gives the RecyclerView room to create its child
            // views; collect reads only views that exist.
            root.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1000, 5000);
        }
        List<String> texts = new ArrayList<>();
        collect(root, id, texts);
        return texts;
    }

    private static void collect(View view, int id, List<String> texts) {
        // Only a TextView with that id counts; the search goes depth-first in child order, so
        // texts keep their on-screen order.
        if (view.getId() == id && view instanceof TextView) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), id, texts);
        }
    }

    private static String text(Host host, String id) {
        return ((TextView) host.find(id)).getText().toString();
    }

    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private static JsonArray readBy(int notificationId) {
        // Looks the notification up by NotificationId and returns its ReadBy array of user ids.
        return backend.find("notifications", "NotificationId", notificationId).getAsJsonArray("ReadBy");
    }

    /** Forgets the stored session, as a fresh install would, so the next start asks to sign in. */
    private static void signOutLocally() {
        io.realm.Realm realm = io.realm.Realm.getDefaultInstance();
        // deleteAll inside one transaction removes every stored object, not only the session;
        // close then releases this Realm instance.
        realm.executeTransaction(r -> r.deleteAll());
        realm.close();
    }
}
