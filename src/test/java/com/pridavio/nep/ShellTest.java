/*
 * Robolectric tests of the signed-in shell: the drawer's item list and what each item opens, the
 * bottom tabs, the order back follows, the calendar options menu and the searchable Resources
 * list, plus what a non-admin account is shown. Each test signs in through AppTest and drives the
 * returned Host. The private helpers read state straight from the top activity: the fragment in
 * dashboard_container, the toolbar title, the web view's loaded data and the links adapter's
 * names. drawerTitles and select open the drawer with openDrawer first, and drawerTitles closes it
 * again with back.
 */
package com.pridavio.nep;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.pridavio.nep.ui.activities.ContactActivity;
import com.pridavio.nep.ui.activities.ExternalLinkActivity;
import com.pridavio.nep.ui.activities.ParentActivity;
import com.pridavio.nep.ui.activities.ProfileActivity;
import com.pridavio.nep.ui.adapter.ExternalLinksAdapter;
import com.pridavio.nep.ui.events.shuttle.shuttle_ui.ShuttleScheduleFragment;
import com.pridavio.nep.ui.events.sponsors.sponsors_ui.SponsorsFragment;
import com.pridavio.nep.ui.fragments.CalendarFragment;
import com.pridavio.nep.ui.fragments.DashboardFragment;
import com.pridavio.nep.ui.fragments.DocumentsFragment;
import com.pridavio.nep.ui.fragments.EventListFragment;
import com.pridavio.nep.ui.fragments.ExternalLinksFragment;
import com.pridavio.nep.ui.fragments.MemberNewsFragment;
import com.pridavio.nep.ui.fragments.MembersDirectoryFragment;
import com.pridavio.nep.ui.fragments.NotificationsFragment;
import com.pridavio.nep.ui.fragments.RemindersFragment;
import com.pridavio.nep.ui.fragments.SettingsFragment;
import com.pridavio.nep.ui.fragments.WebViewFragment;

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
import static org.robolectric.Shadows.shadowOf;

/** The main shell: the drawer from application 22's links, the bottom tabs, back, the calendar options and Resources. */
public class ShellTest extends AppTest {

    /**
     * Sign-in accounts: this one sees every link, including admin-only ones, while TOM sees fewer,
     * as the last test checks.
     */
    private static final String ANNA = "anna.berg@nep.example";
    private static final String TOM = "tom.fischer@nep.example";

    @Test
    public void theDrawerOpensEachSectionOfTheApplicationsLinks() {
        Host host = signIn(ANNA, "Anna-2026");

        // The expected titles are in menu order, so the test also fails if items are reordered,
        // added or dropped.
        assertEquals(Arrays.asList("Dashboard", "Calendar", "Documents", "Contact", "Events", "Member Directory",
                "Member News", "Notifications", "Profile", "Reminders", "Resources", "Settings", "Sponsors", "Shuttles",
                "Log out", "Guides", "Club Website", "About Us", "Board Handbook"), drawerTitles(host));

        // Pairs of drawer title and expected fragment class; "Events" and "Calendar" both expect
        // CalendarFragment, and Dashboard comes last so the checks after the loop start from the
        // dashboard.
        Object[][] sections = {
                {"Calendar", CalendarFragment.class}, {"Documents", DocumentsFragment.class},
                {"Events", CalendarFragment.class}, {"Member Directory", MembersDirectoryFragment.class},
                {"Member News", MemberNewsFragment.class}, {"Notifications", NotificationsFragment.class},
                {"Reminders", RemindersFragment.class}, {"Resources", ExternalLinksFragment.class},
                {"Settings", SettingsFragment.class}, {"Sponsors", SponsorsFragment.class},
                {"Shuttles", ShuttleScheduleFragment.class}, {"Dashboard", DashboardFragment.class}};
        for (Object[] section : sections) {
            select(host, (String) section[0]);
            // The title is the assertion message, so a failure names the section that opened the
            // wrong fragment.
            assertEquals((String) section[0], section[1], shown(host).getClass());
        }

        // Contact and Profile start their own activities instead of swapping a fragment, so the
        // check is on the top activity, and back returns to ParentActivity.
        select(host, "Contact");
        assertEquals(ContactActivity.class, host.top().getClass());
        host.back();
        select(host, "Profile");
        assertEquals(ProfileActivity.class, host.top().getClass());
        host.back();
        assertEquals(ParentActivity.class, host.top().getClass());
        select(host, "Log out");
        // Log out first asks for confirmation; cancelling it leaves ParentActivity on top, so the
        // session is kept.
        assertNotNull(host.find(string(R.string.confirm_logout)));
        host.click(string(android.R.string.cancel));
        assertEquals(ParentActivity.class, host.top().getClass());

        // LinkType 0: its available sub-links; a page among them opens in the web view.
        select(host, "Guides");
        assertEquals(Arrays.asList("Code of Conduct", "Board Minutes", "Federation Website"), listed(host));
        assertEquals("Guides", title(host));
        host.click("Code of Conduct");
        assertTrue(page(host).contains("Members treat each other with respect."));
        host.back();
        assertEquals(ExternalLinksFragment.class, shown(host).getClass());

        // LinkType 2: the URL in ExternalLinkActivity.
        select(host, "Club Website");
        assertEquals(ExternalLinkActivity.class, host.top().getClass());
        // The URL reaches ExternalLinkActivity as the PARAM_URL intent extra.
        assertEquals("https://www.nep.example/", host.top().getIntent().getStringExtra(ExternalLinkActivity.PARAM_URL));
        assertNotNull(host.find("Club Website"));
        host.back();

        // A link with a page: its body in WebViewFragment.
        select(host, "About Us");
        assertTrue(page(host).contains("The club was founded by its members."));
        assertEquals("About Us", title(host));
    }

    @Test
    public void theTabsSwitchSectionsAndBackFollowsTheShellsOrder() {
        Host host = signIn(ANNA, "Anna-2026");
        assertEquals(DashboardFragment.class, shown(host).getClass());
        // The tab for the section on screen is disabled, so tapping it again does nothing; leaving
        // the section enables it again, as the notifications step shows.
        assertFalse(host.find("dashboard_icon").isEnabled());

        host.click("events_icon");
        assertEquals(CalendarFragment.class, shown(host).getClass());
        assertFalse(host.find("events_icon").isEnabled());
        host.click("notifications_icon");
        assertEquals(NotificationsFragment.class, shown(host).getClass());
        assertFalse(host.find("notifications_icon").isEnabled());
        assertTrue(host.find("dashboard_icon").isEnabled());
        host.click("dashboard_icon");
        assertEquals(DashboardFragment.class, shown(host).getClass());

        // Back: first the open drawer closes, then a sub-link list pops back to the tab it covered.
        openDrawer(host);
        host.back();
        assertFalse(drawer(host).isDrawerOpen(Gravity.START));
        select(host, "Guides");
        // While a sub-link list covers a tab, the bottom navigation is gone; it is back once back
        // returns to the dashboard.
        assertNull(host.find("bottomNav"));
        host.back();
        assertEquals(DashboardFragment.class, shown(host).getClass());
        assertNotNull(host.find("bottomNav"));
        // A page from the drawer pops back to the tab with its tabs too.
        select(host, "About Us");
        host.back();
        assertEquals(DashboardFragment.class, shown(host).getClass());
        assertNotNull(host.find("bottomNav"));
        // host.external records intents sent outside the app; it must still be empty here so that
        // the next assertion can read the home intent at index 0.
        assertTrue(host.external.isEmpty());
        // With nothing left to go back to, back goes to the home screen and the shell stays.
        host.back();
        assertEquals(Intent.CATEGORY_HOME, host.external.get(0).getCategories().iterator().next());
        assertEquals(ParentActivity.class, host.top().getClass());
    }

    @Test
    public void theCalendarOptionsSwitchTheView() {
        Host host = signIn(ANNA, "Anna-2026");
        select(host, "Calendar");

        // The toolbar's right container opens the calendar options, which offer both a calendar
        // view and a sync entry.
        host.click("custom_right_container");
        assertNotNull(host.find(string(R.string.calendar_view)));
        assertNotNull(host.find(string(R.string.sync_to_calendar)));
        host.click(string(R.string.list_view));
        // List view swaps in EventListFragment and changes the toolbar title; its options no
        // longer include the list view's own counterpart entry.
        assertEquals(EventListFragment.class, shown(host).getClass());
        assertEquals(string(R.string.events_title), title(host));
        assertNull(host.find(string(R.string.calendar_view)));

        host.click("custom_right_container");
        host.click(string(R.string.calendar_view));
        assertEquals(CalendarFragment.class, shown(host).getClass());
        assertEquals(string(R.string.calendar_title), title(host));

        host.click("custom_right_container");
        host.click(string(R.string.sync_to_calendar));
        assertEquals(CalendarFragment.class, shown(host).getClass());
        // Syncing keeps the calendar on screen and only opens a dialog.
        assertNotNull(host.dialog());
    }

    @Test
    public void resourcesListTheLinksPageAndOpenItsPagesAndLinks() {
        Host host = signIn(ANNA, "Anna-2026");
        select(host, "Resources");

        assertEquals("Resources", title(host));
        // All seven links from the links page, in order; the drawer's Guides shows only the first
        // three.
        List<String> resources = Arrays.asList("Code of Conduct", "Board Minutes", "Federation Website", "About Us",
                "Board Handbook", "Rules of Play", "Treasurer Portal");
        assertEquals(resources, listed(host));
        host.click("search_button");
        host.type("search", "board");
        // The search matches a substring regardless of case: "board" finds "Board Minutes" and
        // "Board Handbook" and nothing else; an empty query brings back the full list.
        assertEquals(Arrays.asList("Board Minutes", "Board Handbook"), listed(host));
        host.type("search", "");

        // A page opened from the list shows the back arrow in place of the menu button.
        host.click("About Us");
        assertTrue(page(host).contains("The club was founded by its members."));
        assertNull(host.find("menu_button"));
        // The back arrow returns to the whole list rather than the filtered one, and the menu
        // button shows again.
        host.click("custom_left_button");
        assertEquals(resources, listed(host));
        assertNotNull(host.find("menu_button"));

        host.click("search_button");
        host.type("search", "rules");
        host.click("Rules of Play");
        // Rules of Play is a URL link, so it opens ExternalLinkActivity even when picked from a
        // filtered list.
        assertEquals(ExternalLinkActivity.class, host.top().getClass());
        assertEquals("https://www.nep.example/rules", host.top().getIntent().getStringExtra(ExternalLinkActivity.PARAM_URL));
    }

    @Test
    public void aMemberSeesTheOpenPagesButNoAdminOnlyLink() {
        Host host = signIn(TOM, "Tom-2026");

        List<String> drawer = drawerTitles(host);
        // About Us is open to all members, but Board Handbook is admin-only and is left out of the
        // drawer.
        assertTrue(drawer.contains("About Us"));
        assertFalse(drawer.contains("Board Handbook"));

        select(host, "Resources");
        // The member sees four of the seven Resources (Board Minutes, Board Handbook and Treasurer
        // Portal are hidden) and two of the three Guides.
        assertEquals(Arrays.asList("Code of Conduct", "Federation Website", "About Us", "Rules of Play"), listed(host));
        select(host, "Guides");
        assertEquals(Arrays.asList("Code of Conduct", "Federation Website"), listed(host));
    }

    // --- acting on the shell as a user

    private static DrawerLayout drawer(Host host) {
        return host.top().findViewById(R.id.drawer_layout);
    }

    /** Taps the menu button, or on the dashboard (the shell's toolbar hidden) its own toolbar's menu button. */
    private static void openDrawer(Host host) {
        // dashboard_toolbar exists only while the dashboard is shown; then the menu button is
        // found by its label text instead of its id.
        host.click(host.find("dashboard_toolbar") == null ? "menu_button" : string(R.string.label_menu));
        assertTrue(drawer(host).isDrawerOpen(Gravity.START));
    }

    private static Menu drawerMenu(Host host) {
        // The menu is the NavigationView's own menu, so its items are read in the order they are
        // shown.
        return host.top().<android.support.design.widget.NavigationView>findViewById(R.id.navigation_view).getMenu();
    }

    private static List<String> drawerTitles(Host host) {
        openDrawer(host);
        Menu menu = drawerMenu(host);
        List<String> titles = new ArrayList<>();
        // Titles are read while the drawer is open; back then closes it so the caller starts from
        // the same screen.
        for (int i = 0; i < menu.size(); i++) titles.add(menu.getItem(i).getTitle().toString());
        host.back();
        return titles;
    }

    /** Opens the drawer and picks the item, as its row does (the list scrolls to far items). */
    static void select(Host host, String title) {
        openDrawer(host);
        Menu menu = drawerMenu(host);
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (item.getTitle().toString().equals(title)) {
                // performIdentifierAction runs the same item handler as a tap, so a far item needs
                // no scrolling; settle then runs the pending work so the new screen can be checked
                // at once.
                menu.performIdentifierAction(item.getItemId(), 0);
                host.settle();
                return;
            }
        }
        // A title missing from the menu fails the test instead of silently doing nothing.
        throw new AssertionError("No drawer item " + title);
    }

    // --- what the shell shows

    private static Fragment shown(Host host) {
        // The section fragment always sits in dashboard_container; with nothing there this returns
        // null and callers calling getClass would fail.
        return ((FragmentActivity) host.top()).getSupportFragmentManager().findFragmentById(R.id.dashboard_container);
    }

    private static String title(Host host) {
        // The title TextView is looked up inside the toolbar view, so it reads the shell toolbar's
        // title.
        return host.top().findViewById(R.id.toolbar).<TextView>findViewById(R.id.title).getText().toString();
    }

    private static String page(Host host) {
        Fragment page = shown(host);
        assertEquals(WebViewFragment.class, page.getClass());
        WebView web = page.getView().findViewById(R.id.webView);
        // Pages are loaded as data with a base URL rather than by address, so the Robolectric
        // shadow's last such call holds the page body.
        return shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    private static List<String> listed(Host host) {
        RecyclerView list = shown(host).getView().findViewById(R.id.recyclerView);
        ExternalLinksAdapter adapter = (ExternalLinksAdapter) list.getAdapter();
        List<String> names = new ArrayList<>();
        // Names come from the adapter, not from the bound rows, so the list includes rows scrolled
        // off screen and reflects the current search filter.
        for (int i = 0; i < adapter.getItemCount(); i++) names.add(adapter.getItem(i).getName());
        return names;
    }

    private static String string(int id) {
        // Strings are resolved against the test application, so expectations follow the app's
        // resources.
        return RuntimeEnvironment.getApplication().getString(id);
    }
}
