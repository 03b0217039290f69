/*
 * Runs a picker dialog with one or two steps and reports the chosen moment as a Date.
 * onCreateDialog seeds year, month, day, hour and minute from initialDate, or from the current
 * time, in the configured time zone. The date dialog comes first unless the type is TIME, and for
 * DATETIME onDateSet then opens a time dialog seeded with the stored hour and minute. The setters
 * only take effect if they are called before the dialog is created.
 */
package com.pridavio.nep.ui.fragments;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatDialogFragment;
import android.widget.DatePicker;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * An abstracted date time picker that returns a Date from the selection.
 * Contains a DateTimePickerListener interface to process the Date you pick.
 */
public class DateTimePickerFragment extends AppCompatDialogFragment implements
        DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener {

    public interface DateTimePickerListener {
        void onDateSelected(Date date);
    }

    public enum PickerType {
        DATETIME,
        DATE,
        TIME
    }

    private Date initialDate;
    private TimeZone timezone;
    private PickerType type = PickerType.DATETIME;
    private DateTimePickerListener listener;

    /**
     * These fields carry the partial selection from the date step to the time step; month is
     * zero-based as in Calendar, so January is 0.
     */
    private int year;
    private int month;
    private int day;
    private int hour;
    private int minute;

    public void setInitialDate(Date initialDate) {
        this.initialDate = initialDate;
    }

    public void setType(PickerType type) {
        this.type = type;
    }

    public void setTimezone(TimeZone timezone) {
        this.timezone = timezone;
    }

    public void setListener(DateTimePickerListener listener) {
        this.listener = listener;
    }

    private void initializeValues() {
        Calendar calendar = timezone != null ? Calendar.getInstance(timezone) : Calendar.getInstance();
        if (initialDate != null) {
            calendar.setTime(initialDate);
        }

        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        hour = calendar.get(Calendar.HOUR_OF_DAY);
        minute = calendar.get(Calendar.MINUTE);
    }

    /**
     * Calendar.set leaves the seconds and milliseconds of the moment getInstance ran, so two picks
     * of 10:30 can differ in those fields. Without a listener, the result is dropped.
     */
    private void returnSelectedDate() {
        Calendar calendar = timezone != null ? Calendar.getInstance(timezone) : Calendar.getInstance();
        calendar.set(year, month, day, hour, minute);
        Date date = calendar.getTime();

        if (listener != null) {
            listener.onDateSelected(date);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        initializeValues();
        if (type != PickerType.TIME) {
            return new DatePickerDialog(getActivity(), this, year, month, day);
        } else {
            // The false flag shows a 12-hour clock, but onTimeSet still receives the hour from 0
            // to 23, matching HOUR_OF_DAY.
            return new TimePickerDialog(getActivity(), this, hour, minute, false);
        }
    }

    @Override
    public void onDateSet(DatePicker picker, int year, int monthOfYear, int dayOfMonth) {
        this.year = year;
        this.month = monthOfYear;
        this.day = dayOfMonth;

        if (type == PickerType.DATE) {
            returnSelectedDate();
        } else {
            new TimePickerDialog(getActivity(), this, hour, minute, false).show();
        }
    }

    @Override
    public void onTimeSet(TimePicker picker, int hour, int minute) {
        this.hour = hour;
        this.minute = minute;

        returnSelectedDate();
    }
}
