/*
 * Robolectric tests of the Shuttles section, opened as the member account through
 * SponsorsTest.openSection. They cover the hotel spinner and map markers, the bottom sheet of
 * times grouped by day, adding and removing a device-calendar reminder for a time, and directions
 * from the device location. The map, the markers and the calendar are inspected directly, the map
 * and markers through field's reflection and the calendar through content-provider queries, while
 * the screen is driven through Host. One test changes the default time zone, and restoreZone puts
 * it back after every test.
 */
package com.pridavio.nep;

import android.database.Cursor;
import android.graphics.drawable.GradientDrawable;
import android.provider.CalendarContract;
import android.support.design.widget.BottomSheetBehavior;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.pridavio.nep.data.remote.model.shuttle.NepShuttleScheduleHotel;


import host.Host;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The shuttle schedule: hotels on the map, times by day, reminders in the device calendar, directions. */
public class ShuttleTest extends AppTest {

    /**
     * Captured when JUnit builds the test instance, before any test body can change the default
     * zone.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    private static Host openShuttles() {
        // This account is not an admin, so these tests run with a member's view of the section.
        return SponsorsTest.openSection("tom.fischer@nep.example", "Tom-2026", "Shuttles");
    }

    private static void pick(Host host, String hotel) {
        // Opens the hotel spinner and then taps the row with the given title.
        host.click("spHotels");
        host.click(hotel);
    }

    static Object field(Object owner, String name) throws Exception {
        // getDeclaredField looks only at the object's own class, so a field declared in a
        // superclass raises NoSuchFieldException.
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    /** The day sections shown: "day, date: time time ...", each time marked "(off)" when it can't be picked. */
    private static List<String> days(Host host) {
        ViewGroup container = (ViewGroup) host.find("dynamicTimeContainer");
        List<String> days = new ArrayList<>();
        for (int i = 0; i < container.getChildCount(); i++) {
            View day = container.getChildAt(i);
            StringBuilder line = new StringBuilder(((TextView) day.findViewById(R.id.dayName)).getText() + ", "
                    + ((TextView) day.findViewById(R.id.displayDate)).getText() + ":");
            ViewGroup grid = day.findViewById(R.id.timeGridLayout);
            for (int k = 0; k < grid.getChildCount(); k++) {
                TextView time = grid.getChildAt(k).findViewById(R.id.tvTime);
                // A time whose view is disabled gets "(off)" right after it, e.g. "12:00am(off)".
                line.append(' ').append(time.getText()).append(time.isEnabled() ? "" : "(off)");
            }
            days.add(line.toString());
        }
        return days;
    }

    private static String day(int offset) {
        // Uses today's date plus the offset in the device's default locale and zone, so the
        // expected text matches what the screen shows; offset 0 is today and 3 is three days on.
        LocalDate date = LocalDate.now().plusDays(offset);
        return new SimpleDateFormat("EEEE, MMMM dd, yyyy", Locale.getDefault()).format(java.sql.Date.valueOf(date));
    }

    @Test
    public void hotelsOnTheMapAndTheirTimesByDay() throws Exception {
        Host host = openShuttles();
        Spinner hotels = (Spinner) host.find("spHotels");
        // Four entries: the "Select a hotel" placeholder at position 0 plus three hotels.
        assertEquals(4, hotels.getCount());
        assertEquals("Select a hotel", ((NepShuttleScheduleHotel) hotels.getSelectedItem()).getHotelTitle());

        // Old Town Lodge has no coordinates, so it has no marker.
        GoogleMap map = (GoogleMap) field(host.find("mvMap"), "map");
        @SuppressWarnings("unchecked")
        List<Marker> markers = (List<Marker>) field(map, "markers");
        assertEquals(2, markers.size());
        assertEquals("Harbor View Hotel", field(markers.get(0), "title"));
        assertEquals("Mission Bay Inn", field(markers.get(1), "title"));

        // A tap on a marker selects its hotel.
        ((GoogleMap.OnMarkerClickListener) field(map, "onMarkerClickListener")).onMarkerClick(markers.get(1));
        host.settle();
        assertEquals(2, hotels.getSelectedItemPosition());
        assertEquals(true, field(markers.get(1), "infoWindowShown"));
        host.click("btnShowTimes");
        assertEquals("MISSION BAY INN", ((TextView) host.find("tvHotelName")).getText().toString());
        // Mission Bay Inn has a single time three days ahead.
        assertEquals(list(day(3) + ": 07:45am"), days(host));
        host.click("showTimesBack");
        assertEquals(View.GONE, host.top().findViewById(R.id.cvShowTimes).getVisibility());

        // Yesterday's time is gone; today's midnight time has passed and can't be picked.
        pick(host, "Harbor View Hotel");
        host.click("btnShowTimes");
        // Showing times opens the bottom sheet half expanded and hides the hotel list.
        assertEquals(BottomSheetBehavior.STATE_HALF_EXPANDED, BottomSheetBehavior.from(host.top().findViewById(R.id.cvShowTimes)).getState());
        assertNull(host.find("cvHotelList"));
        assertEquals("HARBOR VIEW HOTEL", ((TextView) host.find("tvHotelName")).getText().toString());
        assertEquals(list(day(0) + ": 12:00am(off)", day(1) + ": 09:30am 01:15pm", day(2) + ": 08:00am"), days(host));
        GradientDrawable past = (GradientDrawable) host.find("12:00am").getBackground();
        GradientDrawable coming = (GradientDrawable) host.find("09:30am").getBackground();
        // A past time's background color differs from an upcoming one's, on top of being disabled.
        assertNotEquals(past.getColor().getDefaultColor(), coming.getColor().getDefaultColor());
        host.click("showTimesBack");

        pick(host, "Old Town Lodge");
        // A hotel without coordinates can't get directions, and Show Times only shows a toast and
        // keeps the hotel list.
        assertFalse(host.find("btnGetDirections").isEnabled());
        host.click("btnShowTimes");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.show_times_disbled_button_message), ShadowToast.getTextOfLatestToast());
        assertNotNull(host.find("cvHotelList"));
        assertNull(host.find("tvHotelName"));
    }

    @Test
    public void theHotelsAndMarkersStayOnceBackFromADrawerPage() throws Exception {
        Host host = openShuttles();
        ShellTest.select(host, "About Us");
        host.back();

        // After back from the About Us page the section still has its four spinner entries and two
        // markers, neither lost nor doubled.
        assertEquals(4, ((Spinner) host.find("spHotels")).getCount());
        GoogleMap map = (GoogleMap) field(host.find("mvMap"), "map");
        assertEquals(2, ((List<?>) field(map, "markers")).size());
    }

    /** Cursor rows of the device calendar's shuttle reminders: "title dtstart reminder-minutes". */
    private static List<String> reminders() {
        List<String> rows = new ArrayList<>();
        // Only events whose sync_data1 is "NEPReminder" are counted, so other calendar entries are
        // ignored.
        try (Cursor events = RuntimeEnvironment.getApplication().getContentResolver().query(CalendarContract.Events.CONTENT_URI,
                null, "sync_data1 = ?", new String[] {"NEPReminder"}, null)) {
            while (events.moveToNext()) {
                long id = events.getLong(events.getColumnIndex(CalendarContract.Events._ID));
                try (Cursor reminders = RuntimeEnvironment.getApplication().getContentResolver().query(CalendarContract.Reminders.CONTENT_URI,
                        null, "event_id = ?", new String[] {String.valueOf(id)}, null)) {
                    // Only the first reminder row of each event is read.
                    reminders.moveToFirst();
                    rows.add(events.getString(events.getColumnIndex(CalendarContract.Events.TITLE)) + " "
                            + events.getLong(events.getColumnIndex(CalendarContract.Events.DTSTART)) + " "
                            + reminders.getInt(reminders.getColumnIndex(CalendarContract.Reminders.MINUTES)));
                }
            }
        }
        return rows;
    }

    @Test
    public void addAShuttleTimeToTheCalendarAndRemoveIt() throws Exception {
        // A device away from UTC: the schedule's times are its local times.
        TimeZone.setDefault(TimeZone.getTimeZone("America/Los_Angeles"));
        Host host = openShuttles();
        pick(host, "Harbor View Hotel");
        host.click("btnShowTimes");
        // A past, disabled time opens no dialog.
        host.click("12:00am");
        assertNull(host.dialog());

        host.click("09:30am");
        assertEquals("09:30am at Harbor View Hotel", ((TextView) host.find("tvDialogHeader")).getText().toString());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.shuttle_service_dialog_description),
                ((TextView) host.find("tvDialogDescription")).getText().toString());
        host.click("btnDialogOkay");
        assertNotNull(host.find(RuntimeEnvironment.getApplication().getString(R.string.shuttle_add_to_calendar_success)));
        // The expected start is parsed in the default zone, which is now America/Los_Angeles, so
        // tomorrow at 09:30 there becomes the epoch milliseconds stored as dtstart.
        long start = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault()).parse(LocalDate.now().plusDays(1) + "T09:30:00").getTime();
        // One event, titled with the hotel and "SHUTTLE SERVICE", with a reminder 30 minutes
        // before.
        assertEquals(list("Harbor View Hotel SHUTTLE SERVICE " + start + " 30"), reminders());
        host.dialog().dismiss();
        // A scheduled time is drawn at alpha 0.6 while the others stay at 1.0.
        assertEquals(0.6f, host.find("09:30am").getAlpha(), 0.01);
        assertEquals(1.0f, host.find("01:15pm").getAlpha(), 0.01);

        // The time is known as scheduled when the hotel is picked again, and a second tap removes it.
        host.click("showTimesBack");
        pick(host, "Mission Bay Inn");
        // Switching to another hotel and back rebuilds the times, so the 0.6 alpha below must come
        // from what is stored in the calendar.
        pick(host, "Harbor View Hotel");
        host.click("btnShowTimes");
        assertEquals(0.6f, host.find("09:30am").getAlpha(), 0.01);
        host.click("09:30am");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.shuttle_service_dialog_description_remove),
                ((TextView) host.find("tvDialogDescription")).getText().toString());
        host.click("btnDialogOkay");
        assertNotNull(host.find(RuntimeEnvironment.getApplication().getString(R.string.shuttle_remove_from_calendar_success)));
        // The removal deletes the event, so no reminder rows are left.
        assertEquals(list(), reminders());
        host.dialog().dismiss();
        assertEquals(1.0f, host.find("09:30am").getAlpha(), 0.01);

        // Cancel leaves the calendar as it is.
        host.click("01:15pm");
        host.click("tvDialogCancel");
        assertEquals(list(), reminders());
    }

    @Test
    public void directionsFromMyLocationToTheHotel() throws Exception {
        Host host = openShuttles();
        pick(host, "Harbor View Hotel");
        host.click("btnGetDirections");
        // Without location access, no directions intent is sent.
        assertEquals("Please enable location and try again!", ShadowToast.getTextOfLatestToast());
        assertTrue(host.external.isEmpty());

        // The user allows location; the device knows where it is.
        host.location("32.75", "-117.16");
        host.click("btnGetDirections");
        // The map is read again from the top activity after the location change.
        GoogleMap map = (GoogleMap) field(host.top().findViewById(R.id.mvMap), "map");
        assertEquals(true, field(map, "myLocationEnabled"));
        // The first tap with location enables the my-location layer and moves the camera to the
        // device's position, here latitude 32.75.
        assertEquals(32.75, ((LatLng) field(map, "cameraTarget")).latitude, 1e-9);
        host.click("btnGetDirections");
        // Only the second tap sends the directions intent outside the app.
        assertEquals(1, host.external.size());
        // The origin is the device location and the destination is the hotel's coordinates, with
        // each comma escaped as %2C.
        assertEquals("https://www.google.com/maps/dir/?api=1&origin=32.75%2C-117.16&destination=32.7095%2C-117.1683",
                host.external.get(0).getDataString());
    }

    private static List<String> list(String... items) {
        // Builds a list from the arguments; called with none it gives the empty list used to
        // assert that no reminders are left.
        List<String> list = new ArrayList<>();
        for (String item : items) list.add(item);
        return list;
    }
}
