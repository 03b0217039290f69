package com.pridavio.nep.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Parses the server's date strings and formats dates for display. Server strings look like
 * "yyyy-MM-dd'T'HH:mm:ss" (as NepUtils.dateToISOString writes them), optionally with fractional
 * seconds and a trailing "Z" or "+hh:mm" offset; fractions are dropped and an offset, when present,
 * wins over the zone the method assumes. Nothing here throws: an unparsable string gives null.
 */
public class NepDateUtils {

    private static final Pattern SERVER_DATE = Pattern.compile(
            "^(\\d{4}-\\d{2}-\\d{2})[T ](\\d{2}:\\d{2})(:\\d{2})?(\\.\\d+)?(Z|[+-]\\d{2}:?\\d{2})?$");

    private static final String MONTH_DAY_PATTERN = "MMM, d";
    private static final String TIME_PATTERN = "h:mm a";

    /**
     * Reads a server date string as UTC, the zone the app writes event dates in.
     */
    public static Date getDateFromString(String dateString) {
        return parse(dateString, TimeZone.getTimeZone("UTC"));
    }

    /**
     * Same reading as getDateFromString: server strings are UTC.
     */
    public static Date getServerDateFromString(String dateString) {
        return getDateFromString(dateString);
    }

    /**
     * Reads a date string as wall-clock time of the device's zone.
     */
    public static Date getDateFromStringDefaultTimezone(String dateString) {
        return parse(dateString, TimeZone.getDefault());
    }

    /**
     * Month and day in the device's zone, e.g. "Mar, 5"; "" for a null date.
     */
    public static String getMonthDayDefaultTimezone(Date date) {
        return format(date, MONTH_DAY_PATTERN);
    }

    /**
     * Time in the device's zone, e.g. "3:07 PM"; "" for a null date.
     */
    public static String getTimeDefaultTimezone(Date date) {
        return format(date, TIME_PATTERN);
    }

    private static String format(Date date, String pattern) {
        if (date == null) {
            return "";
        }
        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern, Locale.getDefault());
        dateFormat.setTimeZone(TimeZone.getDefault());
        return dateFormat.format(date);
    }

    private static Date parse(String dateString, TimeZone zone) {
        if (dateString == null) {
            return null;
        }
        Matcher matcher = SERVER_DATE.matcher(dateString.trim());
        if (!matcher.matches()) {
            return null;
        }

        String seconds = matcher.group(3) != null ? matcher.group(3) : ":00";
        String offset = matcher.group(5);
        if (offset != null) {
            zone = offset.equals("Z") ? TimeZone.getTimeZone("UTC") : TimeZone.getTimeZone("GMT" + offset);
        }

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        dateFormat.setLenient(false);
        dateFormat.setTimeZone(zone);
        try {
            return dateFormat.parse(matcher.group(1) + "T" + matcher.group(2) + seconds);
        } catch (ParseException e) {
            return null;
        }
    }
}
