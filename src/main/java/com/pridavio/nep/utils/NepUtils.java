/*
 * Formats and parses dates for display and for a zone-less ISO-like text form, and adds small UI
 * helpers: alert dialogs, messages chosen by HTTP code, popup dimming, and email and PDF-name
 * checks. Most date methods go through one private formatter that takes a NepTimezone and falls
 * back to UTC when the zone is missing. The TimeZone overloads use a second formatter that falls
 * back to the device zone instead. Each call builds a fresh SimpleDateFormat with the default
 * locale, so month and day names follow the device language.
 */
package com.pridavio.nep.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.util.Patterns;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.pridavio.nep.R;
import com.pridavio.nep.data.remote.model.NepError;
import com.pridavio.nep.data.remote.model.NotificationCategory;
import com.pridavio.nep.models.NepSharedData;
import com.pridavio.nep.models.NepTimezone;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Pattern;

import javax.annotation.Nullable;

public class NepUtils {

    /**
     * A null zone takes the UTC fallback in formatDateWithPattern, so the output matches what
     * isoStringToDate(String) reads back.
     */
    public static String dateToISOString(Date date) {
        return dateToISOString(date, null);
    }

    public static String dateToFullString(Date date) {
        return dateToFullString(date, null);
    }

    /**
     * Unlike dateToFullString, this uses the device zone. For example, 14:00 UTC reads as 04:00 PM
     * on a UTC+2 device but 02:00 PM through dateToFullString.
     */
    public static String dateToFullStringLocalTimezone(Date date) {
        return formatDateWithPatternAndLocalTimezone(date, "EEE, MMM dd hh:mm a");
    }

    private static String formatDateWithPatternAndLocalTimezone(Date date, String pattern) {
        // The pattern's hh and a give a zero-padded 12-hour clock with an AM/PM marker.
        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern, Locale.getDefault());
        dateFormat.setTimeZone(TimeZone.getDefault());
        return dateFormat.format(date);
    }

    public static Date isoStringToDate(String dateString) throws ParseException {
        return isoStringToDate(dateString, null);
    }

    /**
     * The timezone argument is not read. Calendar.setTime followed by getTimeInMillis returns the
     * Date's own epoch milliseconds.
     */
    public static long dateToMillis(Date date, NepTimezone timezone) throws ParseException {
        final Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        return cal.getTimeInMillis();
    }

    /**
     * Parses in UTC. The pattern has no year, so the parsed date falls in 1970.
     */
    public static Date fullStringToDate(String dateString) throws ParseException {
        return fullStringToDate(dateString, null);
    }

    public static String dateToDateWithYearString(Date date) {
        return dateToDateWithYearString(date, null);
    }

    /**
     * Uses the same short-month, padded-day, four-digit-year pattern as dateToDateWithYearString,
     * in UTC.
     */
    public static String dateToFullMonthAndYear(Date date) {
        return formatDateWithPattern(date, "MMM dd, yyyy", null);
    }

    public static String dateToHourString(Date date) {
        return dateToHourString(date, null);
    }

    public static String dateToMonthYearString(Date date) {
        return dateToMonthYearString(date, null);
    }

    public static String dateToMonthAndDayString(Date date) {
        return dateToMonthAndDayString(date, null);
    }

    /**
     * Formats the Date it is given, in UTC, with the full month name and the day unpadded. It does
     * not take the current time itself.
     */
    public static String currentDateToFullNameMonthAndDayString(Date date) {
        return formatDateWithPattern(date, "MMMM, d", null);
    }

    /**
     * Html.fromHtml leaves U+FFFC where images were and U+00A0 for non-breaking spaces. Both
     * become plain spaces before trim, because trim only strips characters at or below U+0020 and
     * would otherwise leave them in.
     */
    public static String removeHtmlTags(String html) {
        return Html.fromHtml(html).toString().replace('\uFFFC', ' ').replace('\u00A0', ' ').trim();
    }

    /* TimeZone */
    public static String dateToFullString(Date date, @Nullable NepTimezone timezone) {
        return formatDateWithPattern(date, "EEE, MMM dd hh:mm a", timezone);
    }

    /**
     * The pattern has no zone suffix, so the instant comes back correctly only if the reader
     * parses in the same zone.
     */
    public static String dateToISOString(Date date, @Nullable NepTimezone timezone) {
        return formatDateWithPattern(date, "yyyy-MM-dd'T'HH:mm:ss", timezone);
    }

    /**
     * With no usable zone this parses in UTC, as dateToISOString(date, null) writes, so the two
     * undo each other.
     */
    public static Date isoStringToDate(String dateString, @Nullable NepTimezone timezone) throws ParseException {
        // parse throws ParseException when the text does not match the pattern from its start.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
        if (timezone != null && timezone.getTimeZone() != null) {
            dateFormat.setTimeZone(timezone.getTimeZone());
        } else {
            dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        }
        return dateFormat.parse(dateString);
    }

    /**
     * Its only caller passes null, so in practice it always parses in UTC.
     */
    private static Date fullStringToDate(String dateString, @Nullable NepTimezone timezone) throws ParseException {
        SimpleDateFormat dateFormat = new SimpleDateFormat("EEE, MMM dd hh:mm a", Locale.getDefault());
        if (timezone != null && timezone.getTimeZone() != null) {
            dateFormat.setTimeZone(timezone.getTimeZone());
        } else {
            dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        }
        return dateFormat.parse(dateString);
    }

    public static String dateToDateWithYearString(Date date, @Nullable NepTimezone timezone) {
        return formatDateWithPattern(date, "MMM dd, yyyy", timezone);
    }

    public static String dateToHourString(Date date, @Nullable NepTimezone timezone) {
        return formatDateWithPattern(date, "h:mm a", timezone);
    }

    public static String dateToMonthYearString(Date date, @Nullable NepTimezone timezone) {
        return formatDateWithPattern(date, "MMM, yyyy", timezone);
    }

    public static String dateToMonthAndDayString(Date date, @Nullable NepTimezone timezone) {
        return formatDateWithPattern(date, "MMM, d", timezone);
    }

    /**
     * Day before month, both padded to two digits.
     */
    public static String dateToMonthAndDayStringFormated(Date date, @Nullable NepTimezone timezone) {
        return formatDateWithPattern(date, "dd/MM", timezone);
    }

    public static String dateToFullMonthAndDayString(Date date, @Nullable NepTimezone timezone) {
        return formatDateWithPattern(date, "MMMM d", timezone);
    }

    public static String dateToDayOfWeekFullMonthDayAndYearString(Date date, @Nullable NepTimezone timezone) {
        return formatDateWithPattern(date, "EEEE, MMMM d, yyyy", timezone);
    }

    public static String dateToDayOfWeekMonthAndDayString(Date date, @Nullable NepTimezone timezone) {
        return formatDateWithPattern(date, "EEEE, MMM d", timezone);
    }

    /**
     * Shared by every NepTimezone overload. A NepTimezone whose getTimeZone() returns null is
     * treated the same as no zone and gets UTC, never the device zone.
     */
    private static String formatDateWithPattern(Date date, String pattern, @Nullable NepTimezone timezone) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern, Locale.getDefault());
        if (timezone != null && timezone.getTimeZone() != null) {
            dateFormat.setTimeZone(timezone.getTimeZone());
        } else {
            dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        }
        return dateFormat.format(date);
    }

    /**
     * The TimeZone overloads from here on go through formatDateWithPatternAndTimezone, where null
     * means the device's default zone rather than UTC.
     */
    public static String dateToDayOfWeekMonthAndDayPatternString(Date date, @Nullable TimeZone timeZone) {
        return formatDateWithPatternAndTimezone(date, "EEE, MMM d", timeZone);
    }

    /**
     * It takes no pattern, so overload resolution by argument count picks it over the private
     * three-argument method. It uses the full day-month-time pattern.
     */
    public static String formatDateWithPatternAndTimezone(Date date, @Nullable TimeZone timeZone) {
        return formatDateWithPatternAndTimezone(date, "EEE, MMM dd hh:mm a", timeZone);
    }

    public static String dateToDateWithPatternYearString(Date date, @Nullable TimeZone timeZone) {
        return formatDateWithPatternAndTimezone(date, "MMM dd, yyyy", timeZone);
    }

    public static String dateToPatternHourString(Date date, @Nullable TimeZone timeZone) {
        return formatDateWithPatternAndTimezone(date, "h:mm a", timeZone);
    }

    private static String formatDateWithPatternAndTimezone(Date date, String pattern, @Nullable TimeZone timeZone) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern, Locale.getDefault());
        // Without setTimeZone, SimpleDateFormat keeps TimeZone.getDefault(), so a null zone falls
        // back to the device zone.
        if (timeZone != null) {
            dateFormat.setTimeZone(timeZone);
        }
        return dateFormat.format(date);
    }

    /**
     * Moves the wall-clock reading in timeZone onto the device zone by formatting in timeZone and
     * then reparsing in the default zone. For example, 12:00 UTC with a UTC+3 timeZone formats as
     * 15:00 and comes back as 15:00 device time. Milliseconds are dropped because the pattern
     * stops at seconds.
     */
    public static Date formatDateWithPatternAndTimezoneForEdit(Date date, @Nullable TimeZone timeZone) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
        if (timeZone != null) {
            dateFormat.setTimeZone(timeZone);
        }

        Date returnDate = null;
        String dateString = dateFormat.format(date);

        try {
            returnDate = fullStringToDateForEdit(dateString);

        } catch (ParseException e) {
            // On failure the caller gets the current time instead of null, so the method always
            // returns a Date.
            e.printStackTrace();
            return new Date();
        }
        return returnDate;
    }

    /**
     * Parses in the device's default zone. That is the step that undoes the zone applied by the
     * caller before formatting.
     */
    private static Date fullStringToDateForEdit(String dateString) throws ParseException {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
        return dateFormat.parse(dateString);
    }

    /**
     * Shows only a positive button. A null listener still shows the dialog, and the button then
     * just dismisses it.
     */
    public static void showAlert(Context context, String message, @Nullable DialogInterface.OnClickListener onClickListener) {
        new AlertDialog.Builder(context)
                .setTitle(R.string.nep)
                .setMessage(message)
                .setPositiveButton("OK", onClickListener)
                .show();
    }

    /**
     * A null error shows nothing. Codes 401 and 403 share one message, and 500 and every unlisted
     * code share the server-issue text.
     */
    public static void showErrorAlert(Context context, NepError error, @Nullable DialogInterface.OnClickListener onClickListener) {
        if (error == null) {
            return;
        }
        switch (error.getCode()) {
            case 400:
                showAlert(context, context.getResources().getString(R.string.error_invalid_input), onClickListener);
                break;
            case 401:
                showAlert(context, context.getResources().getString(R.string.error_unauthorized), onClickListener);
                break;
            case 403:
                showAlert(context, context.getResources().getString(R.string.error_unauthorized), onClickListener);
                break;
            case 404:
                showAlert(context, context.getResources().getString(R.string.error_not_found), onClickListener);
                break;
            case 500:
                showAlert(context, context.getResources().getString(R.string.error_server_issue), onClickListener);
                break;
            case 503:
                showAlert(context, context.getResources().getString(R.string.error_under_maintenance), onClickListener);
                break;
            default:
                showAlert(context, context.getResources().getString(R.string.error_server_issue), onClickListener);
                break;
        }
    }

    /**
     * Both buttons call the same listener, which tells them apart by its which argument,
     * BUTTON_POSITIVE or BUTTON_NEGATIVE.
     */
    public static void showYesNoQuestion(Context context, String message, @Nullable DialogInterface.OnClickListener onClickListener) {
        new AlertDialog.Builder(context)
                .setTitle(R.string.nep)
                .setMessage(message)
                .setPositiveButton("Yes", onClickListener)
                .setNegativeButton("No", onClickListener)
                .show();
    }

    /**
     * Picks the shared timezone whose standard name equals the device zone's long display name in
     * the default locale. It returns null when the list is missing or nothing matches, and the
     * NepTimezone formatters then treat that null as UTC.
     */
    @Nullable
    public static NepTimezone getLocalTimezone() {
        List<NepTimezone> timezones = NepSharedData.getInstance().getTimezones();
        TimeZone timezone = TimeZone.getDefault();

        if (timezones != null) {
            for (NepTimezone nepTimezone : timezones) {
                if (nepTimezone.getStandardName().equals(timezone.getDisplayName()))
                    return nepTimezone;
            }
        }
        return null;
    }

    /**
     * Matches the whole string against the platform EMAIL_ADDRESS pattern. The argument must be
     * non-null.
     */
    public static boolean isValidEmail(String emailString) {
        Pattern pattern = Patterns.EMAIL_ADDRESS;
        return pattern.matcher(emailString).matches();
    }

    /**
     * Linear search by id. With duplicate ids the first match wins, and an unknown id gives an
     * empty string rather than null.
     */
    public static String getNotificationCategoryByType(int id, List<NotificationCategory> categories) {
        for (NotificationCategory category : categories) {
            if (category.getId() == id) {
                return category.getName();
            }
        }
        return "";
    }

    // Handle Popup window background dim
    public static void popupWindowDimBackground(PopupWindow popupWindow) {
        // Walks up from the content view to the view whose layout params belong to the popup
        // window. From API level M one more parent is climbed, and a set background adds another
        // level.
        View container = null;
        if (popupWindow.getBackground() == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                container = (View) popupWindow.getContentView().getParent();
            } else {
                container = popupWindow.getContentView();
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                container = (View) popupWindow.getContentView().getParent().getParent();
            } else {
                container = (View) popupWindow.getContentView().getParent();
            }
        }

        Context context = popupWindow.getContentView().getContext();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // The cast needs container to be the popup's top-level view, so the parent walk above must
        // match the platform's actual nesting.
        WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) container.getLayoutParams();
        // Dim-behind is added to the flags the popup window already has. A
        // dimAmount of 0.3 darkens what lies behind by 30%.
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        layoutParams.dimAmount = 0.3f;
        // With no window service the flags are set on the params but never applied to the window.
        if (wm != null) {
            wm.updateViewLayout(container, layoutParams);
        }
    }

    /**
     * Compares the text from the last dot onward, ignoring case, so "report.PDF" passes and
     * "a.pdf.txt" fails. Null, empty and dot-free names return false.
     */
    public static boolean checkIfPdf(String documentName) {
        if (documentName != null && !documentName.isEmpty()) {
            if (documentName.contains("."))
                return documentName.substring(documentName.lastIndexOf(".")).equalsIgnoreCase(".pdf");
            else return false;
        } else return false;
    }
}
