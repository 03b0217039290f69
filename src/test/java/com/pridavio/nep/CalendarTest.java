/*
 * Drives the app's calendar, event and reminder screens end to end through Host against the shared
 * backend. Each test signs in, taps views by id or text, and then checks what the screens show,
 * what the backend's tables hold, and what rows the device calendar provider holds. The tests
 * expect seeded events on days counted from today, and the day() helper builds those dates. pick,
 * dayView and dotted find and read the month calendar's cells by reflection. pickDateTime drives
 * the newest picker dialogs, and rows reads the CalendarContract tables. Two tests change
 * process-wide state, the default time zone and the Rx error handler, and each puts it back in a
 * finally block.
 */
package com.pridavio.nep;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.pridavio.nep.models.NepCalendarEvent;
import com.pridavio.nep.ui.activities.EventsDetailsActivity;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.spans.DotSpan;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import host.Host;
import io.reactivex.plugins.RxJavaPlugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Calendar, events and reminders: the month calendar, the list, details, creating, editing and
 * cancelling events (admin), syncing them to the device calendar, and the reminders (notes).
 * A phone-sized screen, so the day's events show below the month.
 */
@Config(qualifiers = "w360dp-h900dp")
public class CalendarTest extends AppTest {

    /**
     * The account most tests sign in with, and the one the admin-only tests use to create, edit
     * and cancel events.
     */
    private static final String ANNA = "anna.berg@nep.example";

    @Test
    public void monthCalendarDotsEventDaysAndListsThePickedDaysEvents() throws Exception {
        Host host = signIn(ANNA, "Anna-2026");
        host.click("events_icon");

        // Days two and five from today carry dots and day one has none. This only holds while the
        // seeded events sit at those offsets from the current date, because day() counts from
        // today.
        assertTrue(dotted(dayView(host, day(2))));
        assertTrue(dotted(dayView(host, day(5))));
        assertFalse(dotted(dayView(host, day(1))));

        // Picking a day lists only that day's events below the month. A day with no events shows
        // the openSchedule view instead.
        pick(host, day(2));
        assertNotNull(host.find("Board meeting"));
        assertNull(host.find("Volunteer day"));
        pick(host, day(1));
        assertNotNull(host.find("openSchedule"));
        assertNull(host.find("Board meeting"));
    }

    @Test
    public void anEventOverTwoMidnightsIsDottedAndListedOnItsLastDay() {
        // Copies event 2 so the new row keeps its other fields. Its timing is then replaced: it
        // starts at 22:00 two days ahead and ends at 01:00 four days ahead on the device clock,
        // which crosses two midnights. StartDay is removed so only the two dates describe its
        // span.
        JsonObject night = backend.find("events", "Id", 2).deepCopy();
        night.addProperty("Id", 6);
        night.addProperty("Title", "Night watch");
        night.remove("StartDay");
        night.addProperty("StartDate", utc(day(2), 22));
        night.addProperty("EndDate", utc(day(4), 1));
        // Added before sign-in, so the app's first load of events already includes it.
        backend.table("events").add(night);
        Host host = signIn(ANNA, "Anna-2026");
        host.click("events_icon");

        // The last day is the one checked, because the event's final hour, 00:00 to 01:00, falls
        // on day four.
        pick(host, day(4));
        assertTrue(dotted(dayView(host, day(4))));
        assertNotNull(host.find("Night watch"));
    }

    @Test
    public void listViewShowsTheCurrentEventsByStart() {
        Host host = signIn(ANNA, "Anna-2026");
        openList(host);

        assertEquals(List.of("Board meeting", "Volunteer day", "Summer gala", "Members picnic"), titles(host, "events_list"));
    }

    @Test
    public void aMemberSeesOnlyTheEventsOfHisGroupsAndCannotCreateOnes() {
        // A member without admin rights: there is no new_event button, and his list lacks Board
        // meeting.
        Host host = signIn("tom.fischer@nep.example", "Tom-2026");
        host.click("events_icon");
        assertNull(host.find("new_event"));
        // Day two's only event is Board meeting, which is outside his groups, so its cell has no
        // dot.
        assertFalse(dotted(dayView(host, day(2))));
        openList(host);

        assertEquals(List.of("Volunteer day", "Summer gala", "Members picnic"), titles(host, "events_list"));
    }

    @Test
    public void eventDetailsShowTheEventAndOpenItsLinks() {
        Host host = signIn(ANNA, "Anna-2026");
        openList(host);
        host.click("Summer gala");

        assertTrue(host.top() instanceof EventsDetailsActivity);
        assertEquals("Summer gala", text(host, "tvTitle"));
        assertEquals("Dinner and music for members and guests.", text(host, "tvDetails"));
        assertEquals("7:00 PM - 11:00 PM", text(host, "tvDuration"));
        assertEquals("12 Harbor Road, San Diego, CA 92101", text(host, "tvLocation"));
        // The calendar title is not on the screen, so it is read from the Serializable "event"
        // extra the details screen was started with.
        NepCalendarEvent event = (NepCalendarEvent) host.top().getIntent().getSerializableExtra("event");
        assertEquals("Members Calendar", event.getCalendarTitle());

        host.click("tvUrl");
        // Links leave the app as intents that Host records in host.external, and the newest one is
        // checked.
        assertEquals("http://www.nep.example/gala", lastExternal(host).getDataString());
        host.click("tvLocation");
        // The address is URL-encoded into the maps query, so spaces become + and commas become
        // %2C.
        assertEquals("https://www.google.com/maps/search/?api=1&query=12+Harbor+Road%2C+San+Diego%2C+CA+92101",
                lastExternal(host).getDataString());
    }

    @Test
    public void anAdminCreatesAnEventWithPickedZoneReminderPlaceAndGroup() {
        Host host = signIn(ANNA, "Anna-2026");
        host.click("events_icon");
        pick(host, day(3));
        host.click("new_event");
        host.type("title_edit_text", "Harbour regatta");
        host.click("start_date_layout");
        // Tapping the start layout opens the date picker, and confirming the date opens the time
        // picker; pickDateTime answers both.
        pickDateTime(host, day(3), 18, 30);
        host.click("end_date_layout");
        pickDateTime(host, day(3), 21, 0);
        host.click("timezone_layout");
        host.click("Eastern Standard Time");
        assertEquals("Eastern Standard Time", text(host, "timezone_text"));
        host.click("reminder_layout");
        host.click("30 minutes before");
        host.click("location_layout");
        host.type("search", "harbor");
        // Searching "harbor" lists more than one place. The location text keeps only the address
        // of the chosen place, without its name.
        assertNotNull(host.find("Bayside Hall, 40 Harbor Drive, Coronado, CA 92118, USA"));
        host.click("Harbor Club House, 12 Harbor Road, San Diego, CA 92101, USA");
        assertEquals("12 Harbor Road, San Diego, CA 92101, USA", text(host, "location_text"));
        host.click("user_groups_layout");
        host.click("Members");
        host.click("dialog_action_select");
        // A save the server refuses, then one it takes: the second sends the same times.
        JsonObject eastern = backend.find("timezones", "StandardName", "Eastern Standard Time");
        // With Eastern Standard Time gone from the backend's zone table, the save is refused and
        // the app shows its generic server error string. The zone is put back before the second
        // save.
        backend.table("timezones").remove(eastern);
        host.click("text_button");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.error_server_issue), dialogText(host));
        host.click("OK");
        backend.table("timezones").add(eastern);
        host.click("text_button");
        assertEquals("The event has been created.", dialogText(host));
        host.click("OK");

        JsonObject event = backend.find("events", "Title", "Harbour regatta");
        // Expected StartDate is 18:30 on day three in New York, converted to UTC: 23:30 under
        // standard time, or 22:30 under daylight time. Only the first 16 characters
        // (yyyy-MM-ddTHH:mm) are compared, so seconds and any suffix don't matter.
        String start = LocalDateTime.of(date(day(3)), java.time.LocalTime.of(18, 30))
                .atZone(ZoneId.of("America/New_York")).withZoneSameInstant(ZoneOffset.UTC).toLocalDateTime().toString();
        assertEquals(start, event.get("StartDate").getAsString().substring(0, 16));
        assertEquals("Eastern Standard Time", event.get("TimeZone").getAsString());
        // The Members group is id 1, and the event lands in calendar 1.
        assertEquals("[1]", event.get("ApplicationUserGroupIds").toString());
        assertEquals("1", event.get("CalendarId").getAsString());
        // The chosen place's address is split into separate street and city fields.
        assertEquals("12 Harbor Road", event.get("StreetAddress").getAsString());
        assertEquals("San Diego", event.get("City").getAsString());
        assertTrue(event.get("HasReminder").getAsBoolean());
        // ReminderAt is 30 minutes before the UTC start, for the "30 minutes before" choice.
        assertEquals(LocalDateTime.parse(start).minusMinutes(30).toString(), event.get("ReminderAt").getAsString().substring(0, 16));
        // Back on the calendar, which reloaded, the new event shows on its day.
        pick(host, CalendarDay.from(java.util.Date.from(LocalDateTime.parse(start).toInstant(ZoneOffset.UTC))));
        assertNotNull(host.find("Harbour regatta"));
    }

    @Test
    public void theEventFormRefusesAMissingTitleTimezoneOrGroup() {
        // Without the device's zone in the server's list the form starts without a zone.
        JsonArray zones = backend.table("timezones");
        // Removed before sign-in, so the zone list the app loads already lacks it.
        zones.remove(backend.find("timezones", "StandardName", "Coordinated Universal Time"));
        Host host = signIn(ANNA, "Anna-2026");
        host.click("events_icon");
        host.click("new_event");

        // Checks run in the order title, timezone, then group. Each refused save shows one dialog
        // and creates nothing, which the lookup at 307 confirms.
        host.click("text_button");
        assertEquals("Please enter a title.", dialogText(host));
        host.click("OK");
        host.type("title_edit_text", "Quiz night");
        host.click("text_button");
        assertEquals("Please select a timezone.", dialogText(host));
        host.click("OK");
        host.click("timezone_layout");
        host.click("Central Standard Time");
        host.click("text_button");
        assertEquals("Please select at least one user group.", dialogText(host));
        host.click("OK");
        assertNull(backend.find("events", "Title", "Quiz night"));

        host.click("user_groups_layout");
        host.click("Volunteers");
        host.click("dialog_action_select");
        host.click("text_button");
        assertEquals("The event has been created.", dialogText(host));
        // The Volunteers group has id 3.
        assertEquals("[3]", backend.find("events", "Title", "Quiz night").get("ApplicationUserGroupIds").toString());
    }

    @Test
    public void anAdminEditsAnEventAndTheListShowsTheChange() {
        Host host = signIn(ANNA, "Anna-2026");
        openList(host);
        host.click("Members picnic");
        // Tapping sync_container reveals the event actions used by these tests: tvEditEvent,
        // tvCancelEvent and sync_event.
        host.click("sync_container");
        host.click("tvEditEvent");
        assertEquals("Members picnic", text(host, "title_edit_text"));
        // The form opens filled from the event, including its group names.
        assertEquals("Members", text(host, "user_groups_text"));
        // The start is kept so the test can show that editing only the title leaves the time
        // unchanged.
        String start = backend.find("events", "Id", 5).get("StartDate").getAsString();

        host.type("title_edit_text", "Members picnic in the park");
        host.click("text_button");
        assertEquals("The event has been updated.", dialogText(host));
        host.click("OK");

        // The details screen shows the new title as soon as the update dialog is dismissed.
        assertEquals("Members picnic in the park", text(host, "tvTitle"));
        JsonObject event = backend.find("events", "Id", 5);
        assertEquals("Members picnic in the park", event.get("Title").getAsString());
        assertEquals(start, event.get("StartDate").getAsString());
        assertEquals("[1]", event.get("ApplicationUserGroupIds").toString());
        host.back();
        // Back on the list, the renamed event keeps its place because its start is unchanged.
        assertEquals(List.of("Board meeting", "Volunteer day", "Summer gala", "Members picnic in the park"), titles(host, "events_list"));
    }

    @Test
    public void anAdminCancelsAnEventAndTheCalendarDropsIt() {
        Host host = signIn(ANNA, "Anna-2026");
        host.click("events_icon");
        pick(host, day(2));
        host.click("Board meeting");
        host.click("sync_container");
        host.click("tvCancelEvent");
        assertEquals("Do you want to cancel this event?", dialogText(host));
        host.click("Yes");
        // The backend row is already gone by the time the result dialog shows.
        assertNull(backend.find("events", "Id", 2));
        assertEquals("The event has been cancelled.", dialogText(host));
        host.click("OK");

        // After OK the details screen closes, and the calendar shows day two empty again.
        assertFalse(host.top() instanceof EventsDetailsActivity);
        assertNotNull(host.find("openSchedule"));
        assertFalse(dotted(dayView(host, day(2))));
    }

    @Test
    public void syncingOneEventAndThenAllFillsOneDeviceCalendar() {
        Host host = signIn(ANNA, "Anna-2026");
        openList(host);
        host.click("Summer gala");
        host.click("sync_container");
        host.click("sync_event");
        assertEquals("The events were synced to your calendar.", dialogText(host));
        host.click("OK");

        // The first sync creates one device calendar under the signed-in account's name, holding
        // the gala and one 60-minute reminder.
        assertEquals(List.of(ANNA), rows(CalendarContract.Calendars.CONTENT_URI, "account_name"));
        assertEquals(List.of("Summer gala"), rows(CalendarContract.Events.CONTENT_URI, "title"));
        assertEquals(List.of("60"), rows(CalendarContract.Reminders.CONTENT_URI, "minutes"));

        host.back();
        // On the calendar, custom_right_container opens the menu that holds List View and Sync to
        // Calendar.
        host.click("custom_right_container");
        host.click("Sync to Calendar");
        assertEquals("The events were synced to your calendar.", dialogText(host));
        // The second sync found the calendar it made, kept the gala's row and its one reminder.
        assertEquals(List.of(ANNA), rows(CalendarContract.Calendars.CONTENT_URI, "account_name"));
        // Rows come back in _id order, so the gala from the first sync comes first and the events
        // added by the second sync follow it.
        assertEquals(List.of("Summer gala", "Board meeting", "Volunteer day", "Members picnic"),
                rows(CalendarContract.Events.CONTENT_URI, "title"));
        assertEquals(List.of("60"), rows(CalendarContract.Reminders.CONTENT_URI, "minutes"));
    }

    @Test
    public void remindersAreListedAddedEditedAndDeletedAndMirroredInTheDeviceCalendar() {
        Host host = signIn(ANNA, "Anna-2026");
        host.click("events_icon");
        openFromDrawer(host, "Reminders");
        // The reminder rows use the same event_title view id, so titles() reads them too.
        assertEquals(List.of("Call the caterer", "Book the hall"), titles(host, "recyclerView"));
        // Only notes with a reminder become device calendar events.
        assertEquals(List.of("Call the caterer"), rows(CalendarContract.Events.CONTENT_URI, "title"));

        host.click("newReminderButton");
        // Checks run in the order title, then message.
        host.click("saveButton");
        assertEquals("Please enter a title.", dialogText(host));
        host.click("OK");
        host.type("titleEditText", "Order flowers");
        host.click("saveButton");
        assertEquals("Please enter a message.", dialogText(host));
        host.click("OK");
        host.type("messageEditText", "For the gala tables");
        // Turning on the switch enables the alarm time, and only such notes are mirrored in the
        // device calendar.
        host.click("reminderSwitch");
        host.click("alarmValue");
        pickDateTime(host, day(2), 10, 0);
        host.click("saveButton");
        assertEquals("The reminder has been created.", dialogText(host));
        host.click("OK");

        JsonObject note = backend.find("notes", "Title", "Order flowers");
        // The note is stored under the signed-in user's id.
        assertEquals("u-anna", note.get("UserId").getAsString());
        // The picked wall time, day two at 10:00, is what the server stores while the device runs
        // in its default zone.
        assertEquals(date(day(2)) + "T10:00", note.get("ReminderAt").getAsString().substring(0, 16));
        assertEquals(List.of("Call the caterer", "Order flowers", "Book the hall"), titles(host, "recyclerView"));
        assertEquals(List.of("Call the caterer", "Order flowers"), rows(CalendarContract.Events.CONTENT_URI, "title"));

        host.click("Order flowers");
        // Opening an existing note turns the save button into Update.
        assertEquals("Update", text(host, "saveButton"));
        host.type("titleEditText", "Order white flowers");
        host.click("saveButton");
        assertEquals("The reminder has been updated.", dialogText(host));
        host.click("OK");
        assertEquals("Order white flowers", backend.find("notes", "Id", note.get("Id").getAsInt()).get("Title").getAsString());
        // The mirrored device event is renamed rather than added a second time.
        assertEquals(List.of("Call the caterer", "Order white flowers"), rows(CalendarContract.Events.CONTENT_URI, "title"));

        host.click("Order white flowers");
        // On an opened note, custom_right_container is the delete action, which asks for
        // confirmation first.
        host.click("custom_right_container");
        assertEquals("Do you want to delete this reminder?", dialogText(host));
        host.click("Yes");
        assertEquals("The reminder has been deleted.", dialogText(host));
        host.click("OK");
        assertNull(backend.find("notes", "Title", "Order white flowers"));
        assertEquals(List.of("Call the caterer", "Book the hall"), titles(host, "recyclerView"));
        assertEquals(List.of("Call the caterer"), rows(CalendarContract.Events.CONTENT_URI, "title"));

        // On a device away from UTC, a reminder opened and saved again keeps its time.
        TimeZone zone = TimeZone.getDefault();
        // Setting the default zone to Los Angeles puts the device eight hours or so from UTC. The
        // first 19 characters, up to the seconds, must survive an open-and-save round trip. The
        // finally block restores the zone so later tests are unaffected.
        TimeZone.setDefault(TimeZone.getTimeZone("America/Los_Angeles"));
        try {
            String at = backend.find("notes", "Title", "Call the caterer").get("ReminderAt").getAsString().substring(0, 19);
            host.click("Call the caterer");
            host.click("saveButton");
            assertEquals("The reminder has been updated.", dialogText(host));
            host.click("OK");
            assertEquals(at, backend.find("notes", "Title", "Call the caterer").get("ReminderAt").getAsString().substring(0, 19));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void leavingTheEventFormWhileItsPictureUploadsAndItSavesLeavesNoAlert() throws Exception {
        Host host = signIn(ANNA, "Anna-2026");
        host.click("events_icon");
        host.click("new_event");
        Activity form = host.top();
        // Both requests are held until the form is destroyed and then answered with a 500. Their
        // failures can therefore only arrive after the user has left the form.
        failWhen("POST", "api/Documents/CreatePrivateDocumentOrImage", form::isDestroyed);
        failWhen("POST", "api/v2/CalendarEvents/CreateCalendarEvent", form::isDestroyed);
        host.type("title_edit_text", "Quiz night");
        host.click("timezone_layout");
        host.click("Eastern Standard Time");
        host.click("user_groups_layout");
        host.click("Members");
        host.click("dialog_action_select");
        host.click("select_image_icon");
        // A three-byte file is written and returned as the result of the last intent the form sent
        // out, as if a picture had been chosen.
        File picture = new File(RuntimeEnvironment.getApplication().getFilesDir(), "poster.png");
        Files.write(picture.toPath(), new byte[]{1, 2, 3});
        shadowOf(form).receiveResult(host.external.get(host.external.size() - 1), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picture)));
        // Starts the save while the held upload keeps both requests pending.
        host.find("text_button_container").performClick();

        // Back before either answer: their failures come to a form that is gone, and crash nothing.
        List<Throwable> crashes = new ArrayList<>();
        // Rx errors that reach no subscriber go to this global handler. Collecting them lets the
        // test assert there were none instead of having them thrown. Resetting it to null in
        // finally restores the default handler.
        RxJavaPlugins.setErrorHandler(crashes::add);
        try {
            host.back();
        } finally {
            RxJavaPlugins.setErrorHandler(null);
        }
        assertTrue(form.isDestroyed());
        assertEquals(List.of(), crashes);
        // No error dialog was left open after leaving the form.
        assertNull(host.dialog());
    }

    // --- helpers

    private static void openList(Host host) {
        // From the calendar, the right menu's List View item opens the list.
        host.click("events_icon");
        host.click("custom_right_container");
        host.click("List View");
    }

    /** Taps the drawer's item with that title. */
    private static void openFromDrawer(Host host, String title) {
        // Opens the drawer, then looks up the item by its visible text inside navigation_view; the
        // first match is taken.
        host.click("menu_button");
        List<View> items = new ArrayList<>();
        host.top().findViewById(R.id.navigation_view).findViewsWithText((ArrayList<View>) items, title, View.FIND_VIEWS_WITH_TEXT);
        View item = items.get(0);
        while (!item.isClickable()) item = (View) item.getParent();
        item.performClick();
        // settle lets the drawer close and the chosen screen start before the caller looks at it.
        host.settle();
    }

    private static CalendarDay day(int fromToday) {
        // Uses the device's default zone. Calendar.add rolls across month and year ends, so day(2)
        // on the 31st gives the 2nd of the next month.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, fromToday);
        return CalendarDay.from(calendar);
    }

    /** The server's UTC text of that day at that hour on this device's clock. */
    private static String utc(CalendarDay day, int hour) {
        // Example on a UTC device: day(2) at hour 22 gives that date followed by "T22:00:00".
        // LocalDateTime.toString drops zero seconds, which is why ":00" is appended. On a Los
        // Angeles device the same call gives 06:00 on the next day.
        return LocalDateTime.of(date(day), java.time.LocalTime.of(hour, 0))
                .atZone(ZoneId.systemDefault()).withZoneSameInstant(ZoneOffset.UTC).toLocalDateTime() + ":00";
    }

    private static LocalDate date(CalendarDay day) {
        // CalendarDay months count from 0, as in java.util.Calendar, so 1 is added for LocalDate.
        // pickDateTime passes the 0-based month straight to DatePickerDialog.
        return LocalDate.of(day.getYear(), day.getMonth() + 1, day.getDay());
    }

    /** Moves the month calendar to the day's month (its arrows) and taps the day. */
    private static void pick(Host host, CalendarDay day) {
        MaterialCalendarView calendar = (MaterialCalendarView) host.find("calendarView");
        CalendarDay shown = calendar.getCurrentDate();
        // The loop counts the month steps needed. For example, shown December 2025 and target
        // February 2026 gives 1*12 + 1 - 11 = 2 forward steps. The counter moves one step toward
        // zero for each arrow press.
        for (int i = (day.getYear() - shown.getYear()) * 12 + day.getMonth() - shown.getMonth(); i != 0; i -= Integer.signum(i)) {
            if (i > 0) calendar.goToNext(); else calendar.goToPrevious();
        }
        // settle lets the new month page lay out before its cells are searched.
        host.settle();
        dayView(host, day).performClick();
        host.settle();
    }

    /** The month calendar's cell of that day. */
    private static View dayView(Host host, CalendarDay day) {
        MaterialCalendarView calendar = (MaterialCalendarView) host.find("calendarView");
        List<View> cells = new ArrayList<>();
        // Cells are found by the simple class name DayView anywhere under the calendar view.
        collect(calendar, "DayView", cells);
        for (View cell : cells) {
            try {
                Method date = cell.getClass().getMethod("getDate");
                date.setAccessible(true);
                // getDate is reached by reflection. Only shown cells count, so the same date on a
                // page that isn't visible is never matched.
                if (cell.isShown() && day.equals(date.invoke(cell))) return cell;
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        // Reached when the day is not on the visible month page.
        throw new IllegalStateException("No cell for " + day);
    }

    private static boolean dotted(View cell) {
        CharSequence label = ((TextView) cell).getText();
        // A day with events carries a DotSpan in its cell's text, so a cell without that span has
        // no dot.
        return label instanceof Spanned && ((Spanned) label).getSpans(0, label.length(), DotSpan.class).length > 0;
    }

    private static void collect(View view, String className, List<View> found) {
        // The search is depth-first, so cells are collected in view-tree order.
        if (view.getClass().getSimpleName().equals(className)) found.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), className, found);
        }
    }

    /** Picks the date, then the time, in the picker dialogs, as a user does. */
    private static void pickDateTime(Host host, CalendarDay day, int hour, int minute) {
        // Relies on the date dialog being the newest dialog Robolectric has seen. After confirming
        // it and settling, the time dialog is the newest.
        DatePickerDialog datePicker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        datePicker.updateDate(day.getYear(), day.getMonth(), day.getDay());
        datePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.settle();
        TimePickerDialog timePicker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        timePicker.updateTime(hour, minute);
        timePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.settle();
    }

    private static String text(Host host, String id) {
        return ((TextView) host.find(id)).getText().toString();
    }

    private static String dialogText(Host host) {
        Dialog dialog = host.dialog();
        // Reads the dialog's android.R.id.message view, which holds the message of a standard
        // alert dialog.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** The titles in the list's rows, top first. */
    private static List<String> titles(Host host, String listId) {
        RecyclerView list = (RecyclerView) host.find(listId);
        // The title id is looked up by name at runtime and is shared by the event and reminder
        // rows. Only attached children are read, so rows scrolled off the tall screen would be
        // missed.
        int title = list.getResources().getIdentifier("event_title", "id", list.getContext().getPackageName());
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(title)).getText().toString());
        }
        return titles;
    }

    private static Intent lastExternal(Host host) {
        return host.external.get(host.external.size() - 1);
    }

    /** One column of every row of a device calendar table, in row order. */
    private static List<String> rows(android.net.Uri table, String column) {
        List<String> values = new ArrayList<>();
        // Sorting by _id returns rows in insertion order. Every column is read as a string, so a
        // reminder of 60 minutes comes back as "60".
        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(table, null, null, null, "_id")) {
            while (cursor.moveToNext()) values.add(cursor.getString(cursor.getColumnIndex(column)));
        }
        return values;
    }
}
