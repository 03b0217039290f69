package host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.CalendarContract;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the device's calendar provider (authority com.android.calendar, CalendarContract),
 * which this host has no app for: in-memory SQLite tables Calendars, Events and Reminders with the
 * columns the app writes and reads, serving insert, query, update and delete with selection args
 * (paths calendars, events, reminders, each optionally followed by a row id).
 * As on the platform: a caller that says it is a sync adapter (caller_is_syncadapter=true) must
 * name an account with the account_name and account_type query parameters when it writes; those
 * parameters, when present, narrow a query, update or delete of the calendars or events table to
 * that account; a row keeps the account given in its own values. Deleting a calendar deletes its
 * events, deleting an event deletes its reminders, and adding a reminder sets the event's hasAlarm.
 */
public class CalendarProvider extends ContentProvider {

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE Calendars (_id INTEGER PRIMARY KEY AUTOINCREMENT, account_name TEXT,"
                + " account_type TEXT, ownerAccount TEXT, name TEXT, calendar_displayName TEXT, calendar_color INTEGER,"
                + " visible INTEGER, sync_events INTEGER, allowedReminders TEXT, isPrimary INTEGER DEFAULT 0)");
        db.execSQL("CREATE TABLE Events (_id INTEGER PRIMARY KEY AUTOINCREMENT, calendar_id INTEGER, title TEXT,"
                + " description TEXT, eventLocation TEXT, dtstart INTEGER, dtend INTEGER, allDay INTEGER DEFAULT 0,"
                + " eventTimezone TEXT, eventColor INTEGER, hasAlarm INTEGER DEFAULT 0, sync_data1 TEXT)");
        db.execSQL("CREATE TABLE Reminders (_id INTEGER PRIMARY KEY AUTOINCREMENT, event_id INTEGER,"
                + " minutes INTEGER, method INTEGER)");
        return true;
    }

    /** The table of the path's first segment. */
    private static String table(Uri uri) {
        switch (uri.getPathSegments().get(0)) {
            case "calendars":
                return "Calendars";
            case "events":
                return "Events";
            case "reminders":
                return "Reminders";
            default:
                throw new IllegalArgumentException("Unknown URL " + uri);
        }
    }

    private static boolean syncAdapter(Uri uri) {
        return "true".equalsIgnoreCase(uri.getQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER));
    }

    private static void requireAccount(Uri uri) {
        if (syncAdapter(uri) && (isEmpty(uri.getQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME))
                || isEmpty(uri.getQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE)))) {
            throw new IllegalArgumentException("Sync adapters must specify an account and account type: " + uri);
        }
    }

    private static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }

    /** A where clause with its args: the caller's selection, the row id of the path, the URI's account. */
    private static class Where {
        final StringBuilder sql = new StringBuilder();
        final List<String> args = new ArrayList<>();

        Where(Uri uri, String selection, String[] selectionArgs) {
            String table = table(uri);
            add(selection, selectionArgs);
            if (uri.getPathSegments().size() > 1) {
                add("_id = ?", uri.getPathSegments().get(1));
            } else {
                String name = uri.getQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME);
                String type = uri.getQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE);
                if (name != null && type != null && table.equals("Calendars")) {
                    add("account_name = ? AND account_type = ?", name, type);
                } else if (name != null && type != null && table.equals("Events")) {
                    add("calendar_id IN (SELECT _id FROM Calendars WHERE account_name = ? AND account_type = ?)", name, type);
                }
            }
        }

        private void add(String clause, String... clauseArgs) {
            if (clause == null || clause.isEmpty()) return;
            if (sql.length() > 0) sql.append(" AND ");
            sql.append('(').append(clause).append(')');
            if (clauseArgs != null) args.addAll(Arrays.asList(clauseArgs));
        }

        String sql() {
            return sql.length() == 0 ? null : sql.toString();
        }

        String[] args() {
            return args.toArray(new String[0]);
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Where where = new Where(uri, selection, selectionArgs);
        return db.query(table(uri), projection, where.sql(), where.args(), null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        requireAccount(uri);
        String table = table(uri);
        if (table.equals("Reminders") && values.getAsLong(CalendarContract.Reminders.EVENT_ID) == null) {
            throw new IllegalArgumentException("Reminders values must contain a numeric event_id");
        }
        long id = db.insertOrThrow(table, null, values);
        if (table.equals("Reminders")) {
            ContentValues alarm = new ContentValues();
            alarm.put(CalendarContract.Events.HAS_ALARM, 1);
            db.update("Events", alarm, "_id = ?", new String[] {values.getAsString(CalendarContract.Reminders.EVENT_ID)});
        }
        Uri base = new Uri.Builder().scheme("content").authority(CalendarContract.AUTHORITY)
                .appendPath(uri.getPathSegments().get(0)).build();
        return ContentUris.withAppendedId(base, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        requireAccount(uri);
        Where where = new Where(uri, selection, selectionArgs);
        return db.update(table(uri), values, where.sql(), where.args());
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        requireAccount(uri);
        Where where = new Where(uri, selection, selectionArgs);
        return delete(table(uri), where.sql(), where.args());
    }

    /** Deletes the rows and, first, the rows that belong to them. */
    private int delete(String table, String where, String[] args) {
        String ids = "SELECT _id FROM " + table + (where == null ? "" : " WHERE " + where);
        if (table.equals("Calendars")) {
            delete("Events", "calendar_id IN (" + ids + ")", args);
        } else if (table.equals("Events")) {
            delete("Reminders", "event_id IN (" + ids + ")", args);
        }
        return db.delete(table, where, args);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
