/*
 * Drives the Sponsors section through Host, checking what the screens show against the backend's
 * tables. Each test signs a member in with openSection, which opens the drawer and taps the
 * section. The tests then read views from the dashboard container. The helpers row and card walk a
 * RecyclerView's attached children by title, and favoritesOf filters the sponsorFavorites table by
 * UserId. lastExternal returns the newest intent Host recorded as leaving the app. A click is
 * followed by host.settle() before asserting, so pending work and server answers have landed, and
 * some tests change the static backend's tables directly to force a failure.
 */
package com.pridavio.nep;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.pridavio.nep.ui.activities.ParentActivity;
import com.pridavio.nep.ui.events.sponsors.sponsors_ui.SponsorCategoryListActivity;
import com.pridavio.nep.ui.events.sponsors.sponsors_ui.SponsorDetailsActivity;

import host.Host;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sponsors by tier and by category, favourites kept per member on the server, a sponsor's page. */
public class SponsorsTest extends AppTest {

    /** Signs in, opens the drawer (as the dashboard's menu icon does) and taps the item with that title. */
    static Host openSection(String email, String password, String title) {
        // signIn is reached through a new instance because this helper is static; the caller keeps
        // using the Host it returns.
        Host host = new SponsorsTest().signIn(email, password);
        ((ParentActivity) host.top()).openMenu();
        // Settling first lets the drawer finish opening before the item is searched for by its
        // title.
        host.settle();
        host.click(title);
        return host;
    }

    private static String text(Host host, String id) {
        // Looks the view up by its id name and casts it, so a view that is not a TextView fails
        // with ClassCastException.
        return ((TextView) host.find(id)).getText().toString();
    }

    /** The organisation names shown in one of the screen's sponsor rows. */
    private static List<String> row(View screen, int id) {
        // Reads the attached child views, not the adapter's items, so the list is what is laid
        // out, in display order.
        RecyclerView row = screen.findViewById(id);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < row.getChildCount(); i++) {
            // Each card must carry tvSponsorTitle; a card without it throws NullPointerException
            // here, whereas card() also accepts tvTitle.
            names.add(((TextView) row.getChildAt(i).findViewById(R.id.tvSponsorTitle)).getText().toString());
        }
        return names;
    }

    private static View card(View screen, int rowId, String name) {
        // Returns the first attached child whose title equals name, matching by tvSponsorTitle or,
        // on a card without one, by tvTitle.
        RecyclerView row = screen.findViewById(rowId);
        for (int i = 0; i < row.getChildCount(); i++) {
            View card = row.getChildAt(i);
            TextView title = card.findViewById(R.id.tvSponsorTitle);
            if (title == null) title = card.findViewById(R.id.tvTitle);
            if (title.getText().toString().equals(name)) return card;
        }
        // A missing card fails the test with a message naming it, rather than returning null to
        // the caller.
        throw new AssertionError(name + " is not in the row");
    }

    private static List<String> favoritesOf(String userId) {
        // Reads what the server stored, not what the screen shows: the RegistrantId strings of
        // that member's rows in table order. For example, one favourite of registrant 304 gives a
        // list holding only "304".
        List<String> ids = new ArrayList<>();
        for (JsonElement f : backend.table("sponsorFavorites")) {
            if (f.getAsJsonObject().get("UserId").getAsString().equals(userId)) {
                ids.add(f.getAsJsonObject().get("RegistrantId").getAsString());
            }
        }
        return ids;
    }

    private static Intent lastExternal(Host host) {
        // host.external is read as a list with the newest intent last; if nothing has been sent
        // yet the index is -1 and get throws.
        return host.external.get(host.external.size() - 1);
    }

    @Test
    public void browseSponsorsByTierAndOpenTheirLinks() {
        Host host = openSection("anna.berg@nep.example", "Anna-2026", "Sponsors");
        View screen = host.top().findViewById(R.id.dashboard_container);

        // The pager at the top holds two title sponsors, and the first page also shows its event
        // name.
        assertEquals("Harbor Bank", text(host, "tvViewPagerTitle"));
        assertEquals("Harbor Gala", text(host, "tvTitleSponsorEventName"));
        ViewPager pager = screen.findViewById(R.id.vpSponsors);
        assertEquals(2, pager.getAdapter().getCount());
        // Settling after the page change lets tvViewPagerTitle follow the new page. On the second
        // page the event-name row is INVISIBLE, not GONE, so it still takes its space.
        pager.setCurrentItem(1);
        host.settle();
        assertEquals("Pacific Motors", text(host, "tvViewPagerTitle"));
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.llTitleSponsorEventName).getVisibility());

        // One sponsor may show in several rows at once, because recommended, free testing and each
        // tier are separate lists.
        assertEquals(list("Coastline Foods", "FitLab"), row(screen, R.id.rvSponsorRecommended));
        assertEquals(list("FitLab"), row(screen, R.id.rvSponsorFreeTesting));
        assertEquals(list("Coastline Foods"), row(screen, R.id.rvSponsorPlatinum));
        // Green Table is gold too, but no longer active.
        assertEquals(list("Summit Gear"), row(screen, R.id.rvSponsorGold));
        assertEquals(list("Bayside Print", "Thread & Co"), row(screen, R.id.rvSponsorSilver));
        // This member already has a stored favourite, so the favourites row is filled and its
        // empty-state text is GONE.
        assertEquals(list("Summit Gear"), row(screen, R.id.rvSponsorFavorites));
        assertEquals(View.GONE, screen.findViewById(R.id.llNoFavoritesText).getVisibility());

        // Tapping a card opens a dialog, not an activity; the following text and click calls
        // search that dialog.
        card(screen, R.id.rvSponsorPlatinum, "Coastline Foods").performClick();
        host.settle();
        assertEquals("Coastline Foods", text(host, "tvTitle"));
        assertEquals("Recommended Sponsor", text(host, "tvSponsorType"));
        host.click("tvUrl");
        assertEquals(Intent.ACTION_VIEW, lastExternal(host).getAction());
        // The website is opened exactly as stored, with its upper-case letters kept.
        assertEquals("http://www.CoastlineFoods.example/Menu", lastExternal(host).getDataString());
        assertEquals("12 Harbor Dr, Suite #4, San Diego, CA 92101", text(host, "tvLocation"));
        host.click("tvLocation");
        // The address becomes the query of a maps search URL in form encoding: spaces turn into
        // plus signs, commas into %2C and the hash into %23.
        assertEquals("https://www.google.com/maps/search/?api=1&query=12+Harbor+Dr%2C+Suite+%234%2C+San+Diego%2C+CA+92101",
                lastExternal(host).getDataString());
        TextView phone = (TextView) host.find("tvPhone");
        // The phone number is a link span rather than a click listener, so the test takes the one
        // URLSpan and calls onClick itself. The resulting tel: URI holds digits only.
        URLSpan[] links = ((Spanned) phone.getText()).getSpans(0, phone.length(), URLSpan.class);
        assertEquals(1, links.length);
        links[0].onClick(phone);
        host.settle();
        assertEquals("tel:6195550100", lastExternal(host).getDataString());

        // A sponsor without website, phone or address shows none of those rows.
        host.dialog().dismiss();
        // The first dialog is dismissed first so that host.dialog() now gives this sponsor's
        // dialog.
        card(screen, R.id.rvSponsorSilver, "Thread & Co").performClick();
        host.settle();
        assertEquals("Silver Sponsor", text(host, "tvSponsorType"));
        // Each optional contact row must be GONE, not merely empty.
        for (int empty : new int[] {R.id.llUrl, R.id.llPhone, R.id.llLocation}) {
            assertEquals(View.GONE, host.dialog().findViewById(empty).getVisibility());
        }
    }

    @Test
    public void markAndUnmarkAFavouriteKeepsItOnTheServer() {
        Host host = openSection("tom.fischer@nep.example", "Tom-2026", "Sponsors");
        View screen = host.top().findViewById(R.id.dashboard_container);
        // This member starts with no favourites, so the row is empty and the empty-state text is
        // VISIBLE.
        assertEquals(list(), row(screen, R.id.rvSponsorFavorites));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.llNoFavoritesText).getVisibility());

        // Clicking the star inside the card marks the sponsor without opening its dialog.
        card(screen, R.id.rvSponsorGold, "Summit Gear").findViewById(R.id.ivStar).performClick();
        host.settle();
        assertEquals(list("304"), favoritesOf("u-tom"));
        // The other member already favours registrant 304, so their list must be unchanged while
        // this member gets a row of their own.
        assertEquals(list("304"), favoritesOf("u-anna"));
        assertEquals(list("Summit Gear"), row(screen, R.id.rvSponsorFavorites));
        assertEquals(View.GONE, screen.findViewById(R.id.llNoFavoritesText).getVisibility());

        // Unmarked from the dialog opened on the favourites row.
        card(screen, R.id.rvSponsorFavorites, "Summit Gear").performClick();
        host.settle();
        // The star in the dialog opened from the favourites row unmarks the sponsor. Its drawable
        // must switch to the grey star, checked through the resource id the drawable was created
        // from.
        host.click("ivStar");
        assertEquals(list(), favoritesOf("u-tom"));
        assertEquals(list(), row(screen, R.id.rvSponsorFavorites));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.llNoFavoritesText).getVisibility());
        assertEquals(R.drawable.ic_star_grey, shadowOf(((android.widget.ImageView) host.find("ivStar")).getDrawable()).getCreatedFromResId());
        host.dialog().dismiss();

        // The server refuses a sponsor it no longer has: an alert, and nothing changes.
        backend.table("sponsors").remove(backend.find("sponsors", "RegistrantId", 305));
        // With its sponsors row removed, the favourite request for this card is refused by the
        // server.
        card(screen, R.id.rvSponsorSilver, "Bayside Print").findViewById(R.id.ivStar).performClick();
        host.settle();
        // Host.find is given the message text here, as elsewhere it is given id names.
        assertNotNull(host.find(RuntimeEnvironment.getApplication().getString(R.string.something_wrong_at_server_end)));
        assertEquals(list(), favoritesOf("u-tom"));
        assertEquals(list(), row(screen, R.id.rvSponsorFavorites));
    }

    @Test
    public void aFavouriteMarkedInACategoryShowsOnTheSponsorsScreenAfterBack() {
        Host host = openSection("tom.fischer@nep.example", "Tom-2026", "Sponsors");
        // A category opens SponsorCategoryListActivity, whose toolbar title is the category's
        // display name.
        host.click(RuntimeEnvironment.getApplication().getString(R.string.sponsors_category_food_and_nutrition));
        assertEquals(SponsorCategoryListActivity.class, host.top().getClass());
        assertEquals("Food & Nutrition", text(host, "title"));
        RecyclerView list = host.top().findViewById(R.id.rvSponsorCategoryList);
        // Green Table is a food sponsor too, but no longer active.
        assertEquals(1, list.getChildCount());
        assertEquals("Coastline Foods", ((TextView) list.getChildAt(0).findViewById(R.id.tvTitle)).getText().toString());

        // Marking from the category list writes to the server just as the sponsors screen does.
        // After back, the sponsors screen must show the new favourite, so it cannot keep the list
        // it had before.
        list.getChildAt(0).findViewById(R.id.ivStar).performClick();
        host.settle();
        assertEquals(list("303"), favoritesOf("u-tom"));

        host.click("toolbar_back_arrow");
        assertEquals(ParentActivity.class, host.top().getClass());
        View screen = host.top().findViewById(R.id.dashboard_container);
        assertEquals(list("Coastline Foods"), row(screen, R.id.rvSponsorFavorites));
        assertEquals(View.GONE, screen.findViewById(R.id.llNoFavoritesText).getVisibility());
    }

    @Test
    public void aFavouriteThatFailsAfterTheScreenIsLeftShowsNoAlert() throws Exception {
        Host host = openSection("tom.fischer@nep.example", "Tom-2026", "Sponsors");
        // The fragment is captured so the failure condition can be checked when the request is
        // answered, after the section has changed.
        Fragment sponsors = ((FragmentActivity) host.top()).getSupportFragmentManager().findFragmentById(R.id.dashboard_container);
        // The favourite PUT is set to fail once the sponsors fragment is no longer added, so its
        // error answer comes after the screen is left.
        failWhen("PUT", "api/Sponsors/MarkSponsorFavoredByUser", () -> !sponsors.isAdded());
        View screen = host.top().findViewById(R.id.dashboard_container);
        card(screen, R.id.rvSponsorGold, "Summit Gear").findViewById(R.id.ivStar).performClick();
        // Off to another section before the answer.
        Menu menu = ((NavigationView) host.top().findViewById(R.id.navigation_view)).getMenu();
        // The menu item is fired directly, with no settle in between, so the section changes
        // before the favourite request is answered.
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getTitle().toString().equals("Reminders")) menu.performIdentifierAction(menu.getItem(i).getItemId(), 0);
        }
        // Settling now delivers the failed answer to a fragment that is gone; no alert with the
        // server-error text may appear.
        host.settle();
        assertFalse(sponsors.isAdded());
        String failed = RuntimeEnvironment.getApplication().getString(R.string.something_wrong_at_server_end);
        assertNull(host.find(failed));

        // The same from a category's list, starred in a sponsor's dialog.
        ((ParentActivity) host.top()).openMenu();
        host.settle();
        host.click("Sponsors");
        host.click(RuntimeEnvironment.getApplication().getString(R.string.sponsors_category_food_and_nutrition));
        Activity category = host.top();
        // This time the failure is tied to the category activity being destroyed, and back
        // destroys it after the star in the sponsor's dialog is clicked.
        failWhen("PUT", "api/Sponsors/MarkSponsorFavoredByUser", category::isDestroyed);
        host.click("Coastline Foods");
        host.find("ivStar").performClick();
        host.back();
        assertTrue(category.isDestroyed());
        assertNull(host.find(failed));
    }

    @Test
    public void aCategoryListIsSortedByNameAndMayBeEmpty() {
        Host host = openSection("tom.fischer@nep.example", "Tom-2026", "Sponsors");
        // The category list is ordered by organisation name, whatever order the sponsors come in.
        host.click("Advertising");
        RecyclerView list = host.top().findViewById(R.id.rvSponsorCategoryList);
        assertEquals(2, list.getChildCount());
        assertEquals("Bayside Print", ((TextView) list.getChildAt(0).findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("Pacific Motors", ((TextView) list.getChildAt(1).findViewById(R.id.tvTitle)).getText().toString());
        host.back();

        host.click("Office");
        assertEquals(SponsorCategoryListActivity.class, host.top().getClass());
        list = host.top().findViewById(R.id.rvSponsorCategoryList);
        // An empty category still opens its list activity, with no items in the adapter and no
        // dialog.
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(null, host.dialog());
    }

    @Test
    public void aSponsorsDetailsPage() {
        Host host = openSection("anna.berg@nep.example", "Anna-2026", "Sponsors");
        View screen = host.top().findViewById(R.id.dashboard_container);
        card(screen, R.id.rvSponsorGold, "Summit Gear").performClick();
        host.settle();
        // The arrow in the dialog opens SponsorDetailsActivity, and the dialog must be closed by
        // then.
        host.click("ivDetailsArrow");

        assertEquals(SponsorDetailsActivity.class, host.top().getClass());
        assertEquals(null, host.dialog());
        assertEquals("Summit Gear", text(host, "tvTitle"));
        // The tier label is compared with the app's own gold-sponsor string resource rather than a
        // literal.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.sponsors_gold_sponsor), text(host, "tvSponsorType"));
        assertEquals("Charity Run", text(host, "tvSponsoredEventName"));
        assertEquals("Outdoor and safety equipment.", text(host, "tvDetails"));
        assertEquals("858-555-0123", text(host, "tvPhone"));
        assertEquals("88 Peak Rd, La Jolla", text(host, "tvLocation"));
        host.click("tvUrl");
        assertEquals("http://summitgear.example", lastExternal(host).getDataString());

        // The toolbar's back arrow leaves the details page and returns to the main shell.
        host.click("toolbar_back_arrow");
        assertEquals(ParentActivity.class, host.top().getClass());
    }

    private static List<String> list(String... items) {
        // Builds an ArrayList to compare with row(). List.equals compares element by element in
        // order, so every row assertion also checks order.
        List<String> list = new ArrayList<>();
        for (String item : items) list.add(item);
        return list;
    }
}
