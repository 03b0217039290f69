package com.pridavio.nep.models;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;

/**
 * Reminder expressed as a fixed offset before an event's start. The title is derived from the type
 * only in the constructors. Serializable, so fields must stay serializable.
 */
public class NepReminder implements Serializable
{
    public enum NepReminderType
    {
        REMINDER_NONE,
        REMINDER_AT_EVENT_TIME,
        REMINDER_5_MIN,
        REMINDER_15_MIN,
        REMINDER_30_MIN,
        REMINDER_1_HOUR,
        REMINDER_2_HOUR,
        REMINDER_1_DAY,
        REMINDER_2_DAY,
        REMINDER_1_WEEK,
    }

    private String title;
    private Date date;
    private NepReminderType type;

    /**
     * Leaves date null. type must not be null, because getTitleFromType switches on it.
     */
    public NepReminder(NepReminderType type)
    {
        this.type = type;
        this.title = getTitleFromType(type);
    }

    /**
     * Recovers the type by matching date against each known offset from startDate. A date matching
     * no offset becomes REMINDER_NONE with the title "None".
     */
    public NepReminder(Date date, Date startDate)
    {
        this.date = date;
        this.type = getTypeFromDate(date, startDate);
        this.title = getTitleFromType(type);
    }

    public String getTitle()
    {
        return this.title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public Date getDate()
    {
        return date;
    }

    public void setDate(Date date)
    {
        this.date = date;
    }

    // region Date Helpers
    /**
     * Converts a NepReminderType into a Date based around a provided startDate
     * @param startDate The date around which to base the date calculation
     * @return The calculated Date for the reminder, or null if there is no reminder
     */
    public Date getReminderDateFromStartDate(Date startDate)
    {
        // startDate must not be null even for REMINDER_NONE, since setTime runs before the type
        // check.
        Calendar startCal = Calendar.getInstance();
        startCal.setTime(startDate);

        if (this.type == NepReminderType.REMINDER_NONE)
        {
            return null;
        }
        else
        {
            // REMINDER_AT_EVENT_TIME falls to default and returns startDate unchanged. Example:
            // start 10:00 with REMINDER_30_MIN gives 9:30.
            switch (this.type)
            {
                case REMINDER_1_WEEK:
                    // Calendar.add carries across month and year boundaries, e.g. 3 March minus 7
                    // days is 24 February. Day steps keep the wall-clock time over DST changes.
                    startCal.add(Calendar.DAY_OF_MONTH, -7);
                    break;
                case REMINDER_2_DAY:
                    startCal.add(Calendar.DAY_OF_MONTH, -2);
                    break;
                case REMINDER_1_DAY:
                    startCal.add(Calendar.DAY_OF_MONTH, -1);
                    break;
                case REMINDER_2_HOUR:
                    // Adding -2 hours rolls the day back when needed, e.g. 01:00 becomes 23:00 the
                    // previous day.
                    startCal.add(Calendar.HOUR, -2);
                    break;
                case REMINDER_1_HOUR:
                    startCal.add(Calendar.HOUR, -1);
                    break;
                case REMINDER_30_MIN:
                    startCal.add(Calendar.MINUTE, -30);
                    break;
                case REMINDER_15_MIN:
                    startCal.add(Calendar.MINUTE, -15);
                    break;
                case REMINDER_5_MIN:
                    startCal.add(Calendar.MINUTE, -5);
                    break;
                default:
                    break;
            }

            return startCal.getTime();
        }
    }
    // endregion

    // region Getters & Setters
    public NepReminderType getType()
    {
        return type;
    }

    /**
     * Does not recompute the title, so title and type can disagree after this call.
     */
    public void setType(NepReminderType type)
    {
        this.type = type;
    }
    // endregion

    // region Misc. Helper Methods
    private String getTitleFromType(NepReminderType type)
    {
        String title;

        // Labels must stay in step with the enum. Any type without a case here falls to "None".
        switch (type)
        {
            case REMINDER_1_WEEK:
                title = "1 Week before";
                break;
            case REMINDER_2_DAY:
                title = "2 days before";
                break;
            case REMINDER_1_DAY:
                title = "1 day before";
                break;
            case REMINDER_2_HOUR:
                title = "2 hours before";
                break;
            case REMINDER_1_HOUR:
                title = "1 hour before";
                break;
            case REMINDER_30_MIN:
                title = "30 minutes before";
                break;
            case REMINDER_15_MIN:
                title = "15 minutes before";
                break;
            case REMINDER_5_MIN:
                title = "5 minutes before";
                break;
            case REMINDER_AT_EVENT_TIME:
                title = "At time of event";
                break;
            default:
                title = "None";
                break;
        }

        return title;
    }

    /**
     * Offsets here must match getReminderDateFromStartDate exactly. Matching uses millisecond
     * equality, so a date off by one second yields REMINDER_NONE.
     */
    private NepReminderType getTypeFromDate(Date date, Date startDate)
    {
        // One calendar is reused. add mutates it in place, so each check first resets it to
        // startDate.
        Calendar cal = Calendar.getInstance();

        // Check to see if the reminder is a week before the event
        cal.setTime(startDate);
        cal.add(Calendar.DAY_OF_MONTH, -7);
        if (cal.getTime().equals(date))
        {
            return NepReminderType.REMINDER_1_WEEK;
        }

        // Check to see if the reminder is 2 days before the event
        cal.setTime(startDate);
        cal.add(Calendar.DAY_OF_MONTH, -2);
        if (cal.getTime().equals(date))
        {
            return NepReminderType.REMINDER_2_DAY;
        }

        // Check to see if the reminder is 1 day before the event
        cal.setTime(startDate);
        cal.add(Calendar.DAY_OF_MONTH, -1);
        if (cal.getTime().equals(date))
        {
            return NepReminderType.REMINDER_1_DAY;
        }

        // Check to see if the reminder is 2 hour before the event
        cal.setTime(startDate);
        cal.add(Calendar.HOUR, -2);
        if (cal.getTime().equals(date))
        {
            return NepReminderType.REMINDER_2_HOUR;
        }

        // Check to see if the reminder is 1 hour before the event
        cal.setTime(startDate);
        cal.add(Calendar.HOUR, -1);
        if (cal.getTime().equals(date))
        {
            return NepReminderType.REMINDER_1_HOUR;
        }

        // Check to see if the reminder is 30 minutes before the event
        cal.setTime(startDate);
        cal.add(Calendar.MINUTE, -30);
        if (cal.getTime().equals(date))
        {
            return NepReminderType.REMINDER_30_MIN;
        }

        // Check to see if the reminder is 15 minutes before the event
        cal.setTime(startDate);
        cal.add(Calendar.MINUTE, -15);
        if (cal.getTime().equals(date))
        {
            return NepReminderType.REMINDER_15_MIN;
        }

        // Check to see if the reminder is 5 minutes before the event
        cal.setTime(startDate);
        cal.add(Calendar.MINUTE, -5);
        if (cal.getTime().equals(date))
        {
            return NepReminderType.REMINDER_5_MIN;
        }

        // Zero offset is tested last. All offsets differ, so at most one check can match.
        if (startDate.equals(date))
        {
            return NepReminderType.REMINDER_AT_EVENT_TIME;
        }

        return NepReminderType.REMINDER_NONE;
    }
    // endregion
}
