/*
 * Holds one user group as Gson decodes or encodes it, with each field bound to its JSON key
 * through @SerializedName. It implements Serializable, so a whole group can be passed as one
 * serialized object. Besides its own identity and flags, it carries the group's members as a list
 * of ApplicationUserDTO.
 */
package com.pridavio.nep.data.local.entity;

import com.google.gson.annotations.SerializedName;
import com.pridavio.nep.data.remote.model.ApplicationUserDTO;

import java.io.Serializable;
import java.util.List;

public class NepApplicationUserGroup implements Serializable {

    @SerializedName("Id")
    private int id;

    @SerializedName("Name")
    private String name;

    @SerializedName("ApplicationId")
    private int applicationId;

    @SerializedName("ExternalId")
    private int externalId;

    @SerializedName("IsExternal")
    private boolean isExternal;

    @SerializedName("TopicARN")
    private String topicARN;

    /**
     * A stored count, set from its own JSON key; nothing here derives it from applicationUsers or
     * keeps the two in step.
     */
    @SerializedName("ApplicationUserCount")
    private int applicationUserCount;

    /**
     * Java serialization of a group also serializes this list, so that succeeds only if the list
     * and its elements are serializable; an absent JSON key leaves it null.
     */
    @SerializedName("ApplicationUsers")
    private List<ApplicationUserDTO> applicationUsers;

    /**
     * The field carries an is prefix while the JSON key does not; the annotation binds them, so
     * renaming the field alone leaves the wire name unchanged.
     */
    @SerializedName("ShowOnNewEventList")
    private boolean isShowOnNewEventList;

    @SerializedName("ShowOnNotificationsList")
    private boolean isShowOnNotificationsList;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getApplicationId() {
        return applicationId;
    }

    public void setApplicationId(int applicationId) {
        this.applicationId = applicationId;
    }

    public int getExternalId() {
        return externalId;
    }

    public void setExternalId(int externalId) {
        this.externalId = externalId;
    }

    public boolean isExternal() {
        return isExternal;
    }

    public void setExternal(boolean external) {
        isExternal = external;
    }

    public String getTopicARN() {
        return topicARN;
    }

    public void setTopicARN(String topicARN) {
        this.topicARN = topicARN;
    }

    public int getApplicationUserCount() {
        return applicationUserCount;
    }

    public void setApplicationUserCount(int applicationUserCount) {
        this.applicationUserCount = applicationUserCount;
    }

    public List<ApplicationUserDTO> getApplicationUsers() {
        return applicationUsers;
    }

    public void setApplicationUsers(List<ApplicationUserDTO> applicationUsers) {
        this.applicationUsers = applicationUsers;
    }

    public boolean isShowOnNewEventList() {
        return isShowOnNewEventList;
    }

    public void setShowOnNewEventList(boolean showOnNewEventList) {
        isShowOnNewEventList = showOnNewEventList;
    }

    public boolean isShowOnNotificationsList() {
        return isShowOnNotificationsList;
    }

    public void setShowOnNotificationsList(boolean showOnNotificationsList) {
        isShowOnNotificationsList = showOnNotificationsList;
    }
}
