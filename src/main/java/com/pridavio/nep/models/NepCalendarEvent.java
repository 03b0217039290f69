/*
 * Gson-mapped calendar event whose dates, coordinates and time zone are kept as raw strings.
 * Several getters resolve data on demand: getTimeZone and getCalendar search the lists held by
 * NepSharedData, so they return null until that shared data is loaded, and getReminder parses
 * reminderAt and startDate with NepDateUtils to build a NepReminder. Group membership comes from
 * two separate fields: the group DTO list, from which getApplicationUserGroupIds derives IDs, and
 * a raw ID list returned as is by getApplicationUserGroupIdsField.
 */
package com.pridavio.nep.models;

import com.google.gson.annotations.SerializedName;
import com.pridavio.nep.data.local.entity.NepApplicationUserGroup;
import com.pridavio.nep.utils.NepDateUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NepCalendarEvent implements Serializable {

    private long localCalendarId;

    @SerializedName("Id")
    private String id;

    @SerializedName("CalendarId")
    private String calendarId;

    /**
     * Full group objects; getApplicationUserGroupIds turns these into an ID list.
     */
    @SerializedName("ApplicationUserGroupDTOs")
    private List<NepApplicationUserGroup> applicationUserGroups;

    /**
     * Raw IDs straight from the JSON; nothing in this class keeps them in step with
     * applicationUserGroups.
     */
    @SerializedName("ApplicationUserGroupIds")
    private List<Integer> applicationUserGroupIds;

    @SerializedName("CalendarTitle")
    private String calendarTitle;

    @SerializedName("CalendarEventType")
    private String calendarEventType;

    @SerializedName("Title")
    private String title;

    @SerializedName("Details")
    private String details;

    /**
     * Dates stay as strings in whatever format the server sends; only getReminder parses them,
     * through NepDateUtils.
     */
    @SerializedName("StartDate")
    private String startDate;

    @SerializedName("EndDate")
    private String endDate;

    @SerializedName("CreatedAt")
    private String createdAt;

    @SerializedName("UpdatedAt")
    private String updatedAt;

    @SerializedName("Latitude")
    private String latitude;

    @SerializedName("Longitude")
    private String longitude;

    @SerializedName("IsAllDay")
    private boolean allDay;

    @SerializedName("LocationName")
    private String locationName;

    @SerializedName("MainImageUrl")
    private String mainImageUrl;

    @SerializedName("Featured")
    private boolean featured;

    @SerializedName("HasReminder")
    private boolean hasReminder;

    @SerializedName("ReminderAt")
    private String reminderAt;

    @SerializedName("SendNotification")
    private boolean sendNotification;

    @SerializedName("UserId")
    private String userId;

    /**
     * Holds a standard time zone name; getTimeZone resolves it to a NepTimezone, and there is no
     * getter for the raw string.
     */
    @SerializedName("TimeZone")
    private String timeZone;

    /**
     * The two daylight-saving flags are stored as received; no date handling in this class reads
     * them.
     */
    @SerializedName("IsDaylightSavingTimeStartDate")
    private boolean isDaylightSavingTimeStartDate;

    @SerializedName("IsDaylightSavingTimeEndDate")
    private boolean isDaylightSavingTimeEndDate;

    @SerializedName("StreetAddress")
    private String streetAddress;

    @SerializedName("State")
    private String state;

    @SerializedName("City")
    private String city;

    @SerializedName("ZipCode")
    private String zipCode;

    @SerializedName("WebLink")
    private String webLink;


    public NepCalendarEvent() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCalendarId() {
        return calendarId;
    }

    public void setCalendarId(String calendarId) {
        this.calendarId = calendarId;
    }

    public List<NepApplicationUserGroup> getApplicationUserGroups() {
        return applicationUserGroups;
    }

    public void setApplicationUserGroups(List<NepApplicationUserGroup> applicationUserGroups) {
        this.applicationUserGroups = applicationUserGroups;
    }

    /**
     * Returns the stored list itself, which may be null; getApplicationUserGroupIds instead builds
     * a new list from the group objects.
     */
    public List<Integer> getApplicationUserGroupIdsField () {
        return applicationUserGroupIds;
    }

    public String getCalendarTitle() {
        return calendarTitle;
    }

    public void setCalendarTitle(String calendarTitle) {
        this.calendarTitle = calendarTitle;
    }

    public String getCalendarEventType() {
        return calendarEventType;
    }

    public void setCalendarEventType(String calendarEventType) {
        this.calendarEventType = calendarEventType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public String getStartDate() {
        return startDate;
    }

    /**
     * Returns the same raw string as getStartDate, with no conversion; the other AsDate getters
     * behave the same way.
     */
    public String getStartDateAsDate() { return getStartDate(); }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getEndDateAsDate() { return getEndDate(); }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getCreatedAtAsDate() { return getCreatedAt(); }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public String getUpdatedAtAsDate() { return getUpdatedAt(); }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public boolean isAllDay() {
        return allDay;
    }

    public void setAllDay(boolean allDay) {
        this.allDay = allDay;
    }

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public String getMainImageUrl() {
        return mainImageUrl;
    }

    public void setMainImageUrl(String mainImageUrl) {
        this.mainImageUrl = mainImageUrl;
    }

    public boolean getHasReminder() {
        return hasReminder;
    }

    public void setHasReminder(boolean hasReminder) {
        this.hasReminder = hasReminder;
    }

    public String getReminderAt() {
        return reminderAt;
    }

    public void setReminderAt(String reminderAt) {
        this.reminderAt = reminderAt;
    }

    public boolean isFeatured() {
        return featured;
    }

    public void setFeatured(boolean featured) {
        this.featured = featured;
    }

    public boolean isSendNotification() {
        return sendNotification;
    }

    public void setSendNotification(boolean sendNotification) {
        this.sendNotification = sendNotification;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Linear search with case-sensitive equals on each zone's standard name; the first match wins.
     * Returns null when timeZone is unset, the shared list is null or empty, or no name matches.
     * Example: "Pacific Standard Time" checked against zones named ["UTC", "Pacific Standard
     * Time"] returns the second zone.
     */
    public NepTimezone getTimeZone() {
        if (this.timeZone == null) {
            return null;
        }

        List<NepTimezone> timezones = NepSharedData.getInstance().getTimezones();

        NepTimezone zone = null;
        if (timezones != null && !timezones.isEmpty()) {
            for (NepTimezone z : timezones) {
                if (z.getStandardName().equals(this.timeZone)) {
                    zone = z;
                    break;
                }
            }
        }
        return zone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public String getStreetAddress() {
        return streetAddress;
    }

    public void setStreetAddress(String streetAddress) {
        this.streetAddress = streetAddress;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getWebLink() {
        return webLink;
    }

    public void setWebLink(String webLink) {
        this.webLink = webLink;
    }

    public void setLocalCalendarId(long localCalendarId) {
        this.localCalendarId = localCalendarId;
    }

    public boolean isDaylightSavingTimeStartDate() {
        return isDaylightSavingTimeStartDate;
    }

    /**
     * This setter and setDaylightSavingTimeEndDate return this for chaining, unlike the other
     * setters here, which return void.
     */
    public NepCalendarEvent setDaylightSavingTimeStartDate(boolean daylightSavingTimeStartDate) {
        isDaylightSavingTimeStartDate = daylightSavingTimeStartDate;
        return this;
    }

    public boolean isDaylightSavingTimeEndDate() {
        return isDaylightSavingTimeEndDate;
    }

    public NepCalendarEvent setDaylightSavingTimeEndDate(boolean daylightSavingTimeEndDate) {
        isDaylightSavingTimeEndDate = daylightSavingTimeEndDate;
        return this;
    }

    public long getLocalCalendarId() {
        return localCalendarId;
    }

    /**
     * Returns null when reminderAt is unset or NepDateUtils cannot parse it.
     */
    public NepReminder getReminder() {
        if (reminderAt == null) return null;

        Date reminder = NepDateUtils.getDateFromString(this.reminderAt);
        if (reminder == null) return null;

        // The parsed start is passed on without a null check, so a NepReminder may be built with a
        // null start if startDate is missing or cannot be parsed.
        Date start = NepDateUtils.getDateFromString(getStartDateAsDate());

        return new NepReminder(reminder, start);
    }

    /**
     * Same lookup pattern as getTimeZone, but matched on calendar ID: returns the first shared
     * calendar whose getId equals calendarId, or null if none does or the list is not loaded.
     */
    public NepCalendar getCalendar() {
        if (this.calendarId == null) return null;

        List<NepCalendar> calendars = NepSharedData.getInstance().getCalendars();

        if (calendars == null) return null;
        for (NepCalendar calendar : calendars) {
            if (calendar.getId().equals(this.calendarId)) {
                return calendar;
            }
        }

        return null;
    }

    /**
     * Builds a new list on each call, so editing the result does not change this event. It is
     * empty, never null, when no groups are set, and keeps group order: groups with IDs 4 and 9
     * give [4, 9].
     */
    public List<Integer> getApplicationUserGroupIds() {
        List<Integer> groupIds = new ArrayList<>();

        if(applicationUserGroups != null) {
            for (NepApplicationUserGroup group : this.applicationUserGroups) {
                groupIds.add(group.getId());
            }
        }

        return groupIds;
    }

}
