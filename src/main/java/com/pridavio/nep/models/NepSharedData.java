/*
 * Holds one shared store of app data: a fixed list of reminder choices, a calendar list,
 * timezones, user groups and a personal calendar id. The single instance is made on the first
 * getInstance call. Reminders and an empty calendar list exist from then on, while timezones, user
 * groups and the id stay null until their setters run. The group methods filter the stored user
 * groups by two display flags and merge the results by name.
 */
package com.pridavio.nep.models;

import com.pridavio.nep.data.local.entity.NepApplicationUserGroup;

import java.util.ArrayList;
import java.util.List;

public class NepSharedData
{
    /**
     * Created lazily by getInstance; nothing here clears it, so stored values persist between
     * callers.
     */
    private static NepSharedData instance;

    private String personalCalendarId;
    private List<NepTimezone> timezones;
    private List<NepApplicationUserGroup> userGroups;
    private List<NepReminder> reminders;
    private List<NepCalendar> calendars;

    private NepSharedData()
    {
        // Built once here, so getReminders returns the same ten objects on every call.
        initializeReminders();
        calendars = new ArrayList<>();
    }

    public static NepSharedData getInstance()
    {
        if (instance == null)
        {
            instance = new NepSharedData();
        }

        return instance;
    }

    private void initializeReminders()
    {
        reminders = new ArrayList<>();
        // Ordered from none up to one week; each entry gets only a type and title, with its date
        // left null.
        reminders.add(new NepReminder(NepReminder.NepReminderType.REMINDER_NONE));
        reminders.add(new NepReminder(NepReminder.NepReminderType.REMINDER_AT_EVENT_TIME));
        reminders.add(new NepReminder(NepReminder.NepReminderType.REMINDER_5_MIN));
        reminders.add(new NepReminder(NepReminder.NepReminderType.REMINDER_15_MIN));
        reminders.add(new NepReminder(NepReminder.NepReminderType.REMINDER_30_MIN));
        reminders.add(new NepReminder(NepReminder.NepReminderType.REMINDER_1_HOUR));
        reminders.add(new NepReminder(NepReminder.NepReminderType.REMINDER_2_HOUR));
        reminders.add(new NepReminder(NepReminder.NepReminderType.REMINDER_1_DAY));
        reminders.add(new NepReminder(NepReminder.NepReminderType.REMINDER_2_DAY));
        reminders.add(new NepReminder(NepReminder.NepReminderType.REMINDER_1_WEEK));
    }

    // region Getters & Setters
    public String getPersonalCalendarId()
    {
        return this.personalCalendarId;
    }

    public void setPersonalCalendarId(String personalCalendarId)
    {
        this.personalCalendarId = personalCalendarId;
    }

    public List<NepTimezone> getTimezones()
    {
        return timezones;
    }

    public void setTimezones(List<NepTimezone> timezones)
    {
        this.timezones = timezones;
    }

    public List<NepApplicationUserGroup> getUserGroups()
    {
        return userGroups;
    }

    /**
     * Requires setUserGroups to have been called with a non-null list, otherwise the loop throws
     * NullPointerException.
     */
    public List<NepApplicationUserGroup> getNotificationsUserGroups()
    {
        List<NepApplicationUserGroup> groups = new ArrayList<>();

        for (NepApplicationUserGroup group : userGroups)
        {
            if (group.isShowOnNotificationsList())
            {
                groups.add(group);
            }
        }

        return groups;
    }

    public List<NepApplicationUserGroup> getEventsUserGroups()
    {
        List<NepApplicationUserGroup> groups = new ArrayList<>();

        for (NepApplicationUserGroup group : userGroups)
        {
            if (group.isShowOnNewEventList())
            {
                groups.add(group);
            }
        }

        return groups;
    }

    public List<NepApplicationUserGroup> getCombinedUserGroups()
    {
        // Notifications groups come first and keep any duplicates; event groups are then added
        // only when no group with an equal name is already present. Example: notifications [A, B]
        // and events [B, C] give [A, B, C].
        List<NepApplicationUserGroup> userGroups = new ArrayList<>();

        userGroups.addAll(getNotificationsUserGroups());

        for (NepApplicationUserGroup eventGroup : getEventsUserGroups())
        {
            boolean exists = false;
            for (NepApplicationUserGroup group : userGroups)
            {
                // Matching is by name, not identity, so two different objects with equal names
                // count as one.
                if (group.getName().equals(eventGroup.getName()))
                {
                    exists = true;
                }
            }

            if (!exists)
            {
                userGroups.add(eventGroup);
            }
        }

        return userGroups;
    }

    public void setUserGroups(List<NepApplicationUserGroup> userGroups)
    {
        this.userGroups = userGroups;
    }

    /**
     * Returns the stored list itself, so a caller that changes it changes it for every other
     * caller.
     */
    public List<NepReminder> getReminders()
    {
        return reminders;
    }

    public List<NepCalendar> getCalendars()
    {
        return this.calendars;
    }

    public void setCalendars(List<NepCalendar> calendars)
    {
        this.calendars = calendars;
    }
    // endregion
}
