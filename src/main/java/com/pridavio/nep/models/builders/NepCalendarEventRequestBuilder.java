/*
 * Assembles a NepCalendarEventRequest from optional pieces set through chained add methods. It
 * starts either empty or from a copy of an existing NepCalendarEvent. Callers get an instance from
 * builder(), call any setters in any order, then call build(). build() first copies the initial
 * event's fields, then lets each builder value overwrite them. Along the way it turns dates into
 * ISO strings through NepUtils, groups into id lists and a location into address and coordinate
 * strings. build() does not reset the builder, so it can be called again.
 */
package com.pridavio.nep.models.builders;

import com.pridavio.nep.data.local.entity.NepApplicationUserGroup;
import com.pridavio.nep.data.remote.model.NepSystemUser;
import com.pridavio.nep.models.NepCalendarEvent;
import com.pridavio.nep.models.NepCalendarEventRequest;
import com.pridavio.nep.models.NepLocation;
import com.pridavio.nep.models.NepReminder;
import com.pridavio.nep.models.NepTimezone;
import com.pridavio.nep.utils.NepUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NepCalendarEventRequestBuilder {

    private NepSystemUser user;
    /**
     * When set, build() treats the request as an edit: the event's values are copied first, and
     * its createdAt is kept instead of being stamped with the current time.
     */
    private NepCalendarEvent initialCalendarEvent;
    private String title;
    /**
     * isAllDay, isFeatured and sendNotification default to false and build() always writes them,
     * so they replace the initial event's flags even if no setter was called.
     */
    private boolean isAllDay;
    private Date startDate;
    private Date endDate;
    private NepTimezone timezone;
    /**
     * Only the ids of these groups reach the request; a non-null empty list still replaces the
     * copied ids with an empty list.
     */
    private List<NepApplicationUserGroup> userGroups;
    private NepReminder reminder;
    private NepLocation location;
    private String details;
    private String imageUrl;
    private String webLink;
    private boolean isFeatured;
    private boolean sendNotification;

    private NepCalendarEventRequestBuilder(){
    }

    public static NepCalendarEventRequestBuilder builder(){
        return  new NepCalendarEventRequestBuilder();
    }

    public NepCalendarEventRequestBuilder addUser(NepSystemUser user){
        this.user = user;
        return this;
    }

    public NepCalendarEventRequestBuilder addCalendarEvent(NepCalendarEvent calendarEvent){
        this.initialCalendarEvent = calendarEvent;
        return this;
    }

    public NepCalendarEventRequestBuilder addTitle(String title){
        this.title = title;
        return this;
    }

    /**
     * The three values are stored together because build() always writes all of them, and the
     * reminder time is computed from startDate.
     */
    public NepCalendarEventRequestBuilder addDates(boolean isAllDay, Date startDate, Date endDate){
        this.isAllDay = isAllDay;
        this.startDate = startDate;
        this.endDate = endDate;
        return this;
    }

    public NepCalendarEventRequestBuilder addTimezone(NepTimezone timezone){
        this.timezone = timezone;
        return this;
    }

    public NepCalendarEventRequestBuilder addUserGroups(List<NepApplicationUserGroup> userGroups){
        this.userGroups = userGroups;
        return this;
    }

    public NepCalendarEventRequestBuilder addReminder(NepReminder reminder){
        this.reminder = reminder;
        return this;
    }

    public NepCalendarEventRequestBuilder addLocation(NepLocation location){
        this.location = location;
        return this;
    }

    public NepCalendarEventRequestBuilder addDetails(String details){
        this.details = details;
        return this;
    }

    public NepCalendarEventRequestBuilder addImageUrl(String imageUrl){
        this.imageUrl = imageUrl;
        return this;
    }

    public NepCalendarEventRequestBuilder addWebLink(String webLink){
        this.webLink = webLink;
        return this;
    }

    public NepCalendarEventRequestBuilder addFeatured(boolean isFeatured){
        this.isFeatured = isFeatured;
        return this;
    }

    public NepCalendarEventRequestBuilder sendNotification(boolean sendNotification){
        this.sendNotification = sendNotification;
        return this;
    }

    /**
     * Copies every listed field of the initial event into the same request object and returns it;
     * with no initial event the request comes back untouched. The time zone is copied as its
     * standard name, or null when the event has none.
     */
    private NepCalendarEventRequest initializeValues(NepCalendarEventRequest request){
        if(initialCalendarEvent == null)
            return request;

        request.setId(initialCalendarEvent.getId());
        request.setTitle(initialCalendarEvent.getTitle());
        request.setIsAllDay(initialCalendarEvent.isAllDay());
        request.setStartDate(initialCalendarEvent.getStartDate());
        request.setEndDate(initialCalendarEvent.getEndDate());
        request.setTimeZone((initialCalendarEvent.getTimeZone() != null ?
                initialCalendarEvent.getTimeZone().getStandardName() : null));
        request.setApplicationUserGroupIds(initialCalendarEvent.getApplicationUserGroupIds());
        request.setCalendarEventType(initialCalendarEvent.getCalendarEventType());

        request.setHasReminder(initialCalendarEvent.getHasReminder());
        request.setReminderAt(initialCalendarEvent.getReminderAt());

        request.setLocationName(initialCalendarEvent.getLocationName());
        request.setStreetAddress(initialCalendarEvent.getStreetAddress());
        request.setCity(initialCalendarEvent.getCity());
        request.setState(initialCalendarEvent.getState());
        request.setZipCode(initialCalendarEvent.getZipCode());
        request.setLatitude(initialCalendarEvent.getLatitude());
        request.setLongitude(initialCalendarEvent.getLongitude());

        request.setDetails(initialCalendarEvent.getDetails());
        request.setMainImageUrl(initialCalendarEvent.getMainImageUrl());
        request.setWebLink(initialCalendarEvent.getWebLink());
        request.setFeatured(initialCalendarEvent.isFeatured());

        request.setCreatedAt(initialCalendarEvent.getCreatedAt());
        request.setUpdatedAt(initialCalendarEvent.getUpdatedAt());

        return request;
    }

    /**
     * Unlike title or details, these are written without a null check, so the initial event's
     * all-day flag and dates are always replaced by the builder's values.
     */
    private NepCalendarEventRequest setTimeValues(NepCalendarEventRequest request){
        request.setIsAllDay(isAllDay);
        request.setStartDate(NepUtils.dateToISOString(startDate));
        request.setEndDate(NepUtils.dateToISOString(endDate));
        return request;
    }

    private NepCalendarEventRequest setReminderValue(NepCalendarEventRequest request){
        // Starting from false drops a copied reminder flag unless this builder holds a reminder
        // other than REMINDER_NONE; reminderAt is only written in that case, so otherwise the
        // copied value stays.
        request.setHasReminder(false);
        if(reminder != null && reminder.getType() != NepReminder.NepReminderType.REMINDER_NONE) {
            request.setHasReminder(true);
            // The reminder time is derived from the builder's startDate, not from the initial
            // event's start date.
            request.setReminderAt(NepUtils.dateToISOString(reminder.getReminderDateFromStartDate(startDate)));
        }
        return request;
    }

    /**
     * With a location set, the name and both coordinates are always written, while street, city,
     * state and zip only overwrite copied values when non-null.
     */
    private NepCalendarEventRequest setLocationValues(NepCalendarEventRequest request){
        if(location != null) {
            request.setLocationName(location.getTitle());
            // Joins number and street with one space: 12 and Main St give 12 Main St, street alone
            // gives Main St, number alone gives 12, and neither leaves the copied address.
            String streetAddress = null;
            if(location.getStreetNumber() != null)
                streetAddress = location.getStreetNumber();
            if(location.getStreet() != null) {
                if(streetAddress != null)
                    streetAddress += " ";
                streetAddress = streetAddress != null ? streetAddress + location.getStreet() : location.getStreet();
            }
            if(streetAddress != null) request.setStreetAddress(streetAddress);
            if(location.getCity() != null) request.setCity(location.getCity());
            if(location.getState() != null) request.setState(location.getState());
            if(location.getZipcode() != null) request.setZipCode(location.getZipcode());
            request.setLatitude(Double.toString(location.getLatitude()));
            request.setLongitude(Double.toString(location.getLongitude()));
        }
        return request;
    }

    public NepCalendarEventRequest build(){
        NepCalendarEventRequest request = new NepCalendarEventRequest();
        // Copying the initial event must come first because every later step overwrites it;
        // reversing the order would discard the builder's values.
        request = initializeValues(request);
        if(title != null) request.setTitle(title);
        request = setTimeValues(request);
        if(timezone != null) request.setTimeZone(timezone.getStandardName());

        // Supplying groups also sets the event type to "0", overriding the copied type; without
        // groups both copied values stay.
        if(userGroups != null) {
            List<Integer> groupIds = new ArrayList<>();
            for(NepApplicationUserGroup group : userGroups) groupIds.add(group.getId());
            request.setApplicationUserGroupIds(groupIds);
            request.setCalendarEventType("0");
        }

        request = setReminderValue(request);
        request = setLocationValues(request);

        if(details != null) request.setDetails(details);
        // Written even when null, so an edit built without addImageUrl clears the copied image
        // URL.
        request.setMainImageUrl(imageUrl);
        if(webLink != null) request.setWebLink(webLink);
        request.setFeatured(isFeatured);

        // Without a user the request carries no user or application id; the application id is sent
        // as a decimal string.
        if(user != null) {
            request.setUserId(user.getUserId());
            request.setApplicationId(Integer.toString(user.getApplicationId()));
        }

        request.setFontColor("#FFFFFF");
        request.setBackgroundColor("#FFFFFF");

        // One timestamp feeds both fields, so a new event gets identical createdAt and updatedAt,
        // while an edit keeps its copied createdAt and only updatedAt moves to now.
        Date newEventDate = new Date();
        if(initialCalendarEvent == null)
            request.setCreatedAt(NepUtils.dateToISOString(newEventDate));
        request.setSendNotification(sendNotification);
        request.setUpdatedAt(NepUtils.dateToISOString(newEventDate));

        return request;
    }
}
