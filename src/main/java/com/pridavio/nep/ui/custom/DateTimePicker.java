package com.pridavio.nep.ui.custom;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.DatePicker;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.Date;

/**
 * A date time picker that will ask the user for a date, followed by a time.
 *
 */

public class DateTimePicker {

    @Nullable
    private DatePickerDialog mDatePickerDialog;
    @Nullable
    private TimePickerDialog mTimePickerDialog;
    @NonNull
    private final Calendar mCalendar = Calendar.getInstance();
    @Nullable
    private OnDateSelectedListener mOnDateSelectedListener;

    /**
     * Resets the calendar to selectedDate (epoch millis) and closes any open pair first, so at
     * most one date/time sequence is active.
     */
    public void showDialog(@NonNull Context context, long selectedDate) {
        mCalendar.setTimeInMillis(selectedDate);
        closeDialogs();
        showDatePicker(context);
    }

    //region Getters/setters
    @Nullable
    public OnDateSelectedListener getOnDateSelectedListener() {
        return mOnDateSelectedListener;
    }


    public void setOnDateSelectedListener(OnDateSelectedListener onDateSelectedListener) {
        this.mOnDateSelectedListener = onDateSelectedListener;
    }

    /**
     * Reflects the date chosen so far, even if the time dialog was then cancelled, because
     * onDateSet writes the calendar before the time is picked.
     */
    public long getTime() {
        return mCalendar.getTimeInMillis();
    }
    //endregion

    /**
     * Helper method to close any {@link android.app.Dialog}s that may still be around
     */
    private void closeDialogs() {
        if (mDatePickerDialog != null) {
            mDatePickerDialog.dismiss();
            mDatePickerDialog = null;
        }
        if (mTimePickerDialog != null) {
            mTimePickerDialog.dismiss();
            mTimePickerDialog = null;
        }
    }

    /**
     * Shows the date picker
     */
    private void showDatePicker(@NonNull Context context) {

        // Calendar.MONTH is zero-based, which is also what DatePickerDialog expects, so it passes
        // through unchanged.
        mDatePickerDialog = new DatePickerDialog(context, dateSetListener, mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DAY_OF_MONTH));
        mDatePickerDialog.show();
    }

    /**
     * Shows the time picker
     */
    private void timePicker(@NonNull Context context) {

        // true selects the 24-hour clock.
        mTimePickerDialog = new TimePickerDialog(context, timeSetListener, mCalendar.get(Calendar.HOUR_OF_DAY), mCalendar.get(Calendar.MINUTE), true);
        mTimePickerDialog.show();
    }

    /**
     * Releases all the references/callbacks to whatever object
     */
    public void release() {
        closeDialogs();
        mOnDateSelectedListener = null;
    }


    //region Listeners
    /**
     * A receiver of a date and time
     */
    public interface OnDateSelectedListener {

        /**
         * Called when the date and time are selected. This will not be called if the user
         * cancels the dialog.
         */
        void onDateSelected(Date date);
    }


    private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // Seconds and milliseconds are never set, so they carry over from selectedDate.
            mCalendar.set(Calendar.YEAR, year);
            mCalendar.set(Calendar.MONTH, monthOfYear);
            mCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

            // The time dialog opens only after a date is set; cancelling the date dialog ends the
            // sequence.
            timePicker(view.getContext());
        }
    };


    private TimePickerDialog.OnTimeSetListener timeSetListener = new TimePickerDialog.OnTimeSetListener() {

        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            mCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
            mCalendar.set(Calendar.MINUTE, minute);
            // After release() the listener is null, so a late time selection reports nothing.
            if(mOnDateSelectedListener != null) {
                mOnDateSelectedListener.onDateSelected(mCalendar.getTime());
            }
        }
    };
    //endregion
}
