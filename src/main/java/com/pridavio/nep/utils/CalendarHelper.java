/*
 * Mirrors the app's notes and events into a device calendar owned by a local account, through the
 * CalendarContract content provider. The constructor looks that calendar up by account name and
 * type and creates it when none is found. The resulting mCalendarId is written into every inserted
 * event and filters both saved-row queries. setReminders and setEvents each read the rows already
 * tagged in SYNC_DATA1, delete those that no longer match the new list, and then insert or update
 * the rest. Rows match on title, body or details, and start time as ISO strings, not on any server
 * ID.
 */
package com.pridavio.nep.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

import com.pridavio.nep.R;
import com.pridavio.nep.models.NepCalendarEvent;
import com.pridavio.nep.models.NepNote;
import com.pridavio.nep.models.NepTimezone;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class CalendarHelper {
	/**
	 * Sentinel that the lookups return when no row matches, and that loadNepCalendar,
	 * setSingleEvent and saveEvents compare against.
	 */
	private static final long INVALID_ID = -1;
	/**
	 * Row ID of the app's calendar, set once in the constructor and never reloaded afterwards.
	 */
	private long mCalendarId;
	private String mAccountName;
	private String mAccountType;
	private String mCalendarName;
	private Context mContext;

	public CalendarHelper(Context context, String accountName) {
		mContext = context;
		mAccountName = accountName;
		// Fixed account type that, together with the account name, selects the calendar in
		// getNepCalendarId and is sent as a sync adapter parameter on every insert.
		mAccountType = "com.nep.sandiegopoa";
		mCalendarName = mContext.getString(R.string.app_name);

		// Must run last: the lookup needs both account fields, and createCalendar also needs the
		// calendar name set above.
		loadNepCalendar();
	}

	private void loadNepCalendar() {
		mCalendarId = getNepCalendarId();

		// The lookup also returns INVALID_ID when READ_CALENDAR is not granted, so a new calendar
		// is inserted in that case too.
		if (mCalendarId == INVALID_ID) {
			mCalendarId = createCalendar();
		}
	}

	private long getNepCalendarId() {
		ContentResolver contentResolver = mContext.getContentResolver();
		Uri uri = CalendarContract.Calendars.CONTENT_URI;
		// The owner account is matched against the account name, the same value createCalendar
		// stores, so the query finds the calendar this class creates.
		String selection = "((account_name = ?) AND (account_type = ?) AND (ownerAccount = ?))";
		String[] selectionArgs = new String[] {mAccountName, mAccountType, mAccountName};
		long calendarId = INVALID_ID;

		if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED) {
			Cursor cursor = contentResolver.query(uri, null, selection, selectionArgs, null);

			// Only the first matching row is used; if several calendars match, the others are
			// ignored.
			if (cursor != null && cursor.moveToNext()) {
				calendarId = cursor.getLong(cursor.getColumnIndex(CalendarContract.Calendars._ID));
			}

			if (cursor != null) {
				cursor.close();
			}
		}

		return calendarId;
	}

	/**
	 * Returns the ID of the first calendar flagged IS_PRIMARY, or INVALID_ID when there is no
	 * match or READ_CALENDAR is missing.
	 */
	private long getDefaultCalendarId() {
		ContentResolver contentResolver = mContext.getContentResolver();
		Uri uri = CalendarContract.Calendars.CONTENT_URI;
		String selection = CalendarContract.Calendars.IS_PRIMARY + " = ?";
		String[] selectionArgs = new String[] { "1" };
		long calendarId = INVALID_ID;

		if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED) {
			Cursor cursor = contentResolver.query(uri, null, selection, selectionArgs, null);

			if (cursor != null && cursor.moveToNext()) {
				calendarId = cursor.getLong(cursor.getColumnIndex(CalendarContract.Calendars._ID));
			}

			if (cursor != null) {
				cursor.close();
			}
		}

		return calendarId;
	}

	/**
	 * The provider accepts new calendar rows only from a caller marked as a sync adapter, so the
	 * URI carries CALLER_IS_SYNCADAPTER plus the account name and type; the new row ID is parsed
	 * from the URI the insert returns.
	 */
	private long createCalendar() {
		ContentValues contentValues = new ContentValues();
		contentValues.put(CalendarContract.Calendars.ACCOUNT_NAME, mAccountName);
		contentValues.put(CalendarContract.Calendars.ACCOUNT_TYPE, mAccountType);
		contentValues.put(CalendarContract.Calendars.VISIBLE, 1);
		contentValues.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
		contentValues.put(CalendarContract.Calendars.NAME, mCalendarName);
		contentValues.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, mCalendarName);
		// The color is read only when the calendar is created, so later changes to the setting do
		// not recolor the calendar itself.
		contentValues.put(CalendarContract.Calendars.CALENDAR_COLOR, ApplicationSettingsHelper.getInstance().getPrimaryBackgroundColor());
		contentValues.put(CalendarContract.Calendars.OWNER_ACCOUNT, mAccountName);
		// 1 is the value of Reminders.METHOD_ALERT, the only method that addReminder and addEvent
		// insert.
		contentValues.put(CalendarContract.Calendars.ALLOWED_REMINDERS, 1);

		Uri uri = CalendarContract.Calendars.CONTENT_URI;
		uri = uri.buildUpon()
				.appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
				.appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, mAccountName)
				.appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, mAccountType)
				.build();

		Uri insertUri = mContext.getContentResolver().insert(uri, contentValues);

		return ContentUris.parseId(insertUri);
	}

	/**
	 * Inserts a one-minute timed event at the note's reminder time, in the device's default zone.
	 * For example, a reminder parsed as 09:00 gives DTSTART 09:00 and DTEND 60000 ms later, 09:01.
	 * A ParseException comes from isoStringToDate.
	 */
	@SuppressLint("MissingPermission")
	private long addReminderEvent(NepNote nepNote) throws ParseException {
		ContentResolver contentResolver = mContext.getContentResolver();

		Date reminderDate = NepUtils.isoStringToDate(nepNote.getReminderAt());
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(reminderDate);
		long startMillis = calendar.getTimeInMillis();
		long endMillis = startMillis + 1000 * 60;

		ContentValues contentValues = new ContentValues();
		contentValues.put(CalendarContract.Events.DTSTART, startMillis);
		contentValues.put(CalendarContract.Events.DTEND, endMillis);
		contentValues.put(CalendarContract.Events.ALL_DAY, 0);
		contentValues.put(CalendarContract.Events.TITLE, nepNote.getTitle());
		contentValues.put(CalendarContract.Events.DESCRIPTION, nepNote.getBody());
		contentValues.put(CalendarContract.Events.CALENDAR_ID, mCalendarId);
		contentValues.put(CalendarContract.Events.HAS_ALARM, 1);
		contentValues.put(CalendarContract.Events.EVENT_COLOR, ApplicationSettingsHelper.getInstance().getPrimaryBackgroundColor());
		contentValues.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
		// The tag separates reminder events from regular events tagged "NEPEvent" in the same
		// calendar, so each sync path queries only its own rows and never deletes the other's.
		contentValues.put(CalendarContract.Events.SYNC_DATA1, Constants.SHUTTLE_CALENDAR_SYNC_DATA_TAG);

		Uri uri = CalendarContract.Events.CONTENT_URI;
		uri = uri.buildUpon()
				.appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
				.appendQueryParameter(CalendarContract.Events.ACCOUNT_NAME, mAccountName)
				.appendQueryParameter(CalendarContract.Events.ACCOUNT_TYPE, mAccountType)
				.build();

		Uri insertUri = contentResolver.insert(uri, contentValues);

		return ContentUris.parseId(insertUri);
	}

	/**
	 * Without WRITE_CALENDAR this returns false and inserts nothing. Otherwise it inserts the
	 * event and then a reminder with MINUTES 0, so the alert fires at the event's start; it
	 * returns true when the provider returns a positive reminder ID.
	 */
	private boolean addReminder(NepNote nepNote) throws ParseException {
		boolean success = false;

		if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED) {
			long eventId = addReminderEvent(nepNote);

			ContentResolver contentResolver = mContext.getContentResolver();
			ContentValues contentValues = new ContentValues();
			contentValues.put(CalendarContract.Reminders.MINUTES, 0);
			contentValues.put(CalendarContract.Reminders.EVENT_ID, eventId);
			contentValues.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);

			Uri uri = contentResolver.insert(CalendarContract.Reminders.CONTENT_URI, contentValues);

			long reminderId = ContentUris.parseId(uri);
			success = reminderId > 0;
		}

		return success;
	}

	/**
	 * Rebuilds notes from this calendar's reminder-tagged rows, keeping only the fields that
	 * contains compares plus the row ID that removeReminder needs. DTSTART is turned back into an
	 * ISO string, so a saved note matches a new one only if NepUtils produces the same string form
	 * as the incoming reminder time.
	 */
	@SuppressLint("MissingPermission")
	private List<NepNote> getSavedReminders() {
		List<NepNote> notes = new ArrayList<>();

		ContentResolver contentResolver = mContext.getContentResolver();
		Uri uri = CalendarContract.Events.CONTENT_URI;
		String selection = "(" + CalendarContract.Events.CALENDAR_ID + " = ?" + " AND " + CalendarContract.Events.SYNC_DATA1 + " = ?)";
		String[] selectionArgs = new String[] { String.valueOf(mCalendarId), Constants.SHUTTLE_CALENDAR_SYNC_DATA_TAG };
		Cursor cursor = contentResolver.query(uri, null, selection, selectionArgs, null);

		while (cursor.moveToNext()) {
			long localCalendarId = cursor.getLong(cursor.getColumnIndex(CalendarContract.Events._ID));
			String title = cursor.getString(cursor.getColumnIndex(CalendarContract.Events.TITLE));
			String body = cursor.getString(cursor.getColumnIndex(CalendarContract.Events.DESCRIPTION));
			String syncTag = cursor.getString(cursor.getColumnIndex(CalendarContract.Events.SYNC_DATA1));
			Log.i("SYNC DATA", syncTag);
			long startMillis = cursor.getLong(cursor.getColumnIndex(CalendarContract.Events.DTSTART));
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(startMillis);
			Date startDate = calendar.getTime();
			String reminderAt = NepUtils.dateToISOString(startDate);

			NepNote nepNote = new NepNote();
			nepNote.setLocalCalendarId(localCalendarId);
			nepNote.setTitle(title);
			nepNote.setBody(body);
			nepNote.setReminderAt(reminderAt);

			notes.add(nepNote);
		}

		cursor.close();

		return notes;
	}

	/**
	 * Deletes the event by its provider row ID and returns true when at least one row was deleted.
	 */
	private boolean removeReminder(NepNote nepNote) {
		Uri uri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, nepNote.getLocalCalendarId());
		int result = mContext.getContentResolver().delete(uri, null, null);
		return result > 0;
	}

	/**
	 * The saved list is read once, before any deletion; removal uses it to find stale rows, and
	 * adding uses it to skip notes already present. For example, saved {A, B} and new {B, C} with
	 * reminders: A is deleted, B is skipped and C is inserted.
	 */
	public void setReminders(List<NepNote> notes) throws ParseException {
		List<NepNote> oldNotes = getSavedReminders();

		removeOldReminders(oldNotes, notes);
		addReminders(oldNotes, notes);
	}

	/**
	 * Only notes flagged with a reminder are inserted, and a note matching a saved row is skipped,
	 * so repeating a call with the same list inserts nothing new.
	 */
	private void addReminders(List<NepNote> oldNotes, List<NepNote> newNotes) throws ParseException {
		for (NepNote nepNote : newNotes) {
			if (nepNote.isHasReminder()) {
				boolean contains = contains(oldNotes, nepNote);

				if (!contains) {
					addReminder(nepNote);
				}
			}
		}
	}

	private void removeOldReminders(List<NepNote> oldNotes, List<NepNote> newNotes) {
		List<NepNote> oldNotesToRemove = getRemindersToRemove(oldNotes, newNotes);
		for (NepNote nepNote : oldNotesToRemove) {
			removeReminder(nepNote);
		}
	}

	/**
	 * Returns true when some listed note has an equal title, body and reminder time. Listed notes
	 * with any of those three null are passed over and never match. The probe's fields are only
	 * passed to equals, so a null there just fails the match.
	 */
	private boolean contains(List<NepNote> savedNotes, NepNote note) {
		boolean isValid = false;

		for (NepNote savedNote : savedNotes) {
			if (savedNote.getTitle() != null && savedNote.getBody() != null && savedNote.getReminderAt() != null) {
				boolean same = savedNote.getTitle().equals(note.getTitle());
				same &= savedNote.getBody().equals(note.getBody());
				same &= savedNote.getReminderAt().equals(note.getReminderAt());

				isValid = same;

				if (isValid) {
					break;
				}
			}
		}

		return isValid;
	}

	/**
	 * Applies the same matching rule to events, using title, details and start date.
	 */
	private boolean contains(List<NepCalendarEvent> savedEvents, NepCalendarEvent calendarEvent) {
		boolean isValid = false;

		for (NepCalendarEvent savedEvent : savedEvents) {
			if (savedEvent.getTitle() != null && savedEvent.getDetails() != null && savedEvent.getStartDate() != null) {
				boolean same = savedEvent.getTitle().equals(calendarEvent.getTitle());
				same &= savedEvent.getDetails().equals(calendarEvent.getDetails());
				same &= savedEvent.getStartDate().equals(calendarEvent.getStartDate());

				isValid = same;

				if (isValid) {
					break;
				}
			}
		}

		return isValid;
	}

	/**
	 * Returns the local ID of the first matching saved event, or INVALID_ID when none matches.
	 */
	private long getEventId(List<NepCalendarEvent> savedEvents, NepCalendarEvent calendarEvent) {
		long id = INVALID_ID;

		for (NepCalendarEvent savedEvent : savedEvents) {
			if (savedEvent.getTitle() != null && savedEvent.getDetails() != null && savedEvent.getStartDate() != null) {
				boolean same = savedEvent.getTitle().equals(calendarEvent.getTitle());
				same &= savedEvent.getDetails().equals(calendarEvent.getDetails());
				same &= savedEvent.getStartDate().equals(calendarEvent.getStartDate());

				if (same) {
					id = savedEvent.getLocalCalendarId();
					break;
				}
			}
		}

		return id;
	}

	/**
	 * Returns the old notes with no match in the new list. Because contains skips candidates with
	 * a null title, body or time, such a new note cannot keep an old row alive.
	 */
	private List<NepNote> getRemindersToRemove(List<NepNote> oldNotes, List<NepNote> newNotes) {
		List<NepNote> toRemoves = new ArrayList<>();

		for (NepNote oldNote : oldNotes) {
			boolean exist = contains(newNotes, oldNote);
			if (!exist) {
				toRemoves.add(oldNote);
			}
		}

		return toRemoves;
	}

	/**
	 * Deletes the calendar row with the given ID and returns true when the provider reports a
	 * deletion.
	 */
	private boolean deleteNepCalendar(long calendarId) {
		Uri uri = ContentUris.withAppendedId(CalendarContract.Calendars.CONTENT_URI, calendarId);
		int result = mContext.getContentResolver().delete(uri, null, null);
		return result > 0;
	}

	/**
	 * Follows the same order as setReminders: read once, remove, then save. Here, though, a
	 * matching event is updated in place under its existing ID rather than skipped, so changes to
	 * its end, zone, location or all-day flag still reach the calendar.
	 */
	public void setEvents(List<NepCalendarEvent> newEvents) throws ParseException {
		List<NepCalendarEvent> oldEvents = getSavedEvents();

		removeOldEvents(oldEvents, newEvents);
		saveEvents(oldEvents, newEvents);
	}

	/**
	 * First deletes the row at the event's own local calendar ID, then looks the event up in the
	 * list read before that deletion. A match is updated under the ID found; otherwise a new row
	 * is added.
	 */
	public void setSingleEvent(NepCalendarEvent calendarEvent) throws ParseException {
		List<NepCalendarEvent> oldEvents = getSavedEvents();
		removeEvent(calendarEvent);

		long eventId = getEventId(oldEvents, calendarEvent);

		if (eventId == INVALID_ID) {
			addEvent(calendarEvent);
		} else {
			updateEvent(calendarEvent, eventId);
		}
	}

	/**
	 * Each new event that matches a saved one by title, details and start is updated under that
	 * saved ID; every other new event is inserted as a new row.
	 */
	private void saveEvents(List<NepCalendarEvent> oldEvents, List<NepCalendarEvent> newEvents) throws ParseException {
		for (NepCalendarEvent newEvent : newEvents) {
			long eventId = getEventId(oldEvents, newEvent);
			if (eventId != INVALID_ID) {
				updateEvent(newEvent, eventId);
			} else {
				addEvent(newEvent);
			}
		}
	}

	private void removeOldEvents(List<NepCalendarEvent> oldEvents, List<NepCalendarEvent> newEvents) {
		List<NepCalendarEvent> oldEventsToRemove = getEventsToRemove(oldEvents, newEvents);
		for (NepCalendarEvent nepCalendarEvent : oldEventsToRemove) {
			removeEvent(nepCalendarEvent);
		}
	}

	private boolean removeEvent(NepCalendarEvent nepCalendarEvent) {
		Uri uri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, nepCalendarEvent.getLocalCalendarId());
		int result = mContext.getContentResolver().delete(uri, null, null);
		return result > 0;
	}

	private List<NepCalendarEvent> getEventsToRemove(List<NepCalendarEvent> oldEvents, List<NepCalendarEvent> newEvents) {
		List<NepCalendarEvent> toRemoves = new ArrayList<>();

		for (NepCalendarEvent oldEvent : oldEvents) {
			boolean exist = contains(newEvents, oldEvent);
			if (!exist) {
				toRemoves.add(oldEvent);
			}
		}

		return toRemoves;
	}

	@SuppressLint("MissingPermission")
	private List<NepCalendarEvent> getSavedEvents() {
		List<NepCalendarEvent> calendarEvents = new ArrayList<>();

		ContentResolver contentResolver = mContext.getContentResolver();
		Uri uri = CalendarContract.Events.CONTENT_URI;
		String selection = "(" + CalendarContract.Events.CALENDAR_ID + " = ?" + " AND " + CalendarContract.Events.SYNC_DATA1 + " = ?)";
		// This must equal the SYNC_DATA1 value written in getContentValues; if the two differ,
		// saved events are never found, so they are neither matched nor deleted.
		String[] selectionArgs = new String[] { String.valueOf(mCalendarId), "NEPEvent" };
		Cursor cursor = contentResolver.query(uri, null, selection, selectionArgs, null);

		while (cursor.moveToNext()) {
			long localCalendarId = cursor.getLong(cursor.getColumnIndex(CalendarContract.Events._ID));
			String title = cursor.getString(cursor.getColumnIndex(CalendarContract.Events.TITLE));
			String description = cursor.getString(cursor.getColumnIndex(CalendarContract.Events.DESCRIPTION));
			long startMillis = cursor.getLong(cursor.getColumnIndex(CalendarContract.Events.DTSTART));
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(startMillis);
			Date startDate = calendar.getTime();
			String startDateIsoString = NepUtils.dateToISOString(startDate);

			NepCalendarEvent calendarEvent = new NepCalendarEvent();
			calendarEvent.setLocalCalendarId(localCalendarId);
			calendarEvent.setTitle(title);
			calendarEvent.setDetails(description);
			calendarEvent.setStartDate(startDateIsoString);

			calendarEvents.add(calendarEvent);
		}

		cursor.close();

		return calendarEvents;
	}

	/**
	 * Inserts as a sync adapter because the provider lets only sync adapters write SYNC_DATA1, the
	 * column that tags the row.
	 */
	@SuppressLint("MissingPermission")
	private long addEvent(NepCalendarEvent nepCalendarEvent) throws ParseException{
		ContentResolver contentResolver = mContext.getContentResolver();
		Uri uri = CalendarContract.Events.CONTENT_URI;
		ContentValues contentValues = getContentValues(nepCalendarEvent);

		uri = uri.buildUpon()
				.appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
				.appendQueryParameter(CalendarContract.Events.ACCOUNT_NAME, mAccountName)
				.appendQueryParameter(CalendarContract.Events.ACCOUNT_TYPE, mAccountType)
				.build();

		Uri insertUri = contentResolver.insert(uri, contentValues);

		long eventId = ContentUris.parseId(insertUri);

		//Add reminder for new event
		if(nepCalendarEvent.getHasReminder()){
			try {
				// Both values are ISO strings with a 'T', which is replaced so the space-separated
				// pattern can parse them. A parse failure is caught and logged, and the event
				// stays without a reminder.
				String dtStart = nepCalendarEvent.getStartDate().replace('T', ' ');
				String dtEnd = nepCalendarEvent.getReminderAt().replace('T', ' ');
				Date startDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(dtStart);
				Date endDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(dtEnd);
				// MINUTES is how long before the start the alert fires. For example, start
				// 10:00:00 and reminder 09:45:00 give 900000 ms / 60000 = 15. Integer division
				// truncates seconds, so a 90-second gap gives 1, and a reminder after the start
				// gives a negative value.
				int startReminderOffset = (int) ((startDate.getTime() - endDate.getTime()) / (1000 * 60));
				ContentValues reminderValues = new ContentValues();
				reminderValues.put(CalendarContract.Reminders.MINUTES, startReminderOffset);
				reminderValues.put(CalendarContract.Reminders.EVENT_ID, eventId);
				reminderValues.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
				contentResolver.insert(CalendarContract.Reminders.CONTENT_URI, reminderValues);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}

		return eventId;
	}

	@SuppressLint("MissingPermission")
	private void updateEvent(NepCalendarEvent nepCalendarEvent, long eventId) throws ParseException{
		ContentResolver contentResolver = mContext.getContentResolver();
		Uri uri = CalendarContract.Events.CONTENT_URI;
		ContentValues contentValues = getContentValues(nepCalendarEvent);
		uri = ContentUris.withAppendedId(uri, eventId);

		uri = uri.buildUpon()
				.appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
				.appendQueryParameter(CalendarContract.Events.ACCOUNT_NAME, mAccountName)
				.appendQueryParameter(CalendarContract.Events.ACCOUNT_TYPE, mAccountType)
				.build();

		// The ID appended to the URI limits the update to that one row, so no selection is needed.
		contentResolver.update(uri, contentValues,null,null);
		// The event's earlier reminder goes, so a re-sync leaves one alert.
		contentResolver.delete(CalendarContract.Reminders.CONTENT_URI, CalendarContract.Reminders.EVENT_ID + " = ?", new String[] { String.valueOf(eventId) });

		//Add reminder for updated event
		if(nepCalendarEvent.getHasReminder()){
			try {
				String dtStart = nepCalendarEvent.getStartDate().replace('T', ' ');
				String dtEnd = nepCalendarEvent.getReminderAt().replace('T', ' ');
				Date startDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(dtStart);
				Date endDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(dtEnd);
				int startReminderOffset = (int) ((startDate.getTime() - endDate.getTime()) / (1000 * 60));
				ContentValues reminderValues = new ContentValues();
				reminderValues.put(CalendarContract.Reminders.MINUTES, startReminderOffset);
				reminderValues.put(CalendarContract.Reminders.EVENT_ID, eventId);
				reminderValues.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
				contentResolver.insert(CalendarContract.Reminders.CONTENT_URI, reminderValues);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Parses the start and end strings and converts them to millis in the event's own zone, not
	 * the device's. EVENT_TIMEZONE is left null when the event has no zone.
	 */
	private ContentValues getContentValues(NepCalendarEvent nepCalendarEvent) throws ParseException {
		TimeZone timeZone = null;
		long dtStart = NepUtils.dateToMillis(NepDateUtils.getDateFromString(nepCalendarEvent.getStartDateAsDate()), nepCalendarEvent.getTimeZone());
		long dtEnd = NepUtils.dateToMillis(NepDateUtils.getDateFromString(nepCalendarEvent.getEndDateAsDate()), nepCalendarEvent.getTimeZone());
		int isAllDay = nepCalendarEvent.isAllDay() ? 1 : 0;

		NepTimezone nepTimezone = nepCalendarEvent.getTimeZone();
		if (nepTimezone != null) {
			timeZone = nepTimezone.getTimeZone();
		}

		ContentValues contentValues = new ContentValues();
		contentValues.put(CalendarContract.Events.DTSTART, dtStart);
		contentValues.put(CalendarContract.Events.DTEND, dtEnd);
		contentValues.put(CalendarContract.Events.ALL_DAY, isAllDay);
		contentValues.put(CalendarContract.Events.TITLE, nepCalendarEvent.getTitle());
		contentValues.put(CalendarContract.Events.DESCRIPTION, nepCalendarEvent.getDetails());
		contentValues.put(CalendarContract.Events.CALENDAR_ID, mCalendarId);
		contentValues.put(CalendarContract.Events.EVENT_COLOR, ApplicationSettingsHelper.getInstance().getPrimaryBackgroundColor());
		contentValues.put(CalendarContract.Events.EVENT_TIMEZONE, timeZone != null ? timeZone.getID() : null);
		// getSavedEvents filters on this tag to read these rows back.
		contentValues.put(CalendarContract.Events.SYNC_DATA1, "NEPEvent");
		contentValues.put(CalendarContract.Events.EVENT_LOCATION, nepCalendarEvent.getLocationName());

		return contentValues;
	}

	/**
	 * With empty lists every saved row counts as stale, so all reminder-tagged and event-tagged
	 * rows are deleted and nothing is added; the calendar itself stays. Parse errors are only
	 * logged.
	 */
	public void clearAll() {
		try {
			setReminders(new ArrayList<>());
			setEvents(new ArrayList<>());
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}
}
