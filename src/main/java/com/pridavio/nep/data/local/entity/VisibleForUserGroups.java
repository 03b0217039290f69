/*
 * Describes a user group as Gson reads or writes it, using the same keys as
 * NepApplicationUserGroup for identity, flags and member count, plus IsHidden and ParentId but no
 * member list. Its fields are all primitives or Strings, and it is Serializable, so an instance
 * can be serialized whole.
 */
package com.pridavio.nep.data.local.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VisibleForUserGroups implements Serializable {

    @SerializedName("Id")
    private int id;

    @SerializedName("Name")
    private String name;

    @SerializedName("ApplicationId")
    private int applicationId;

    @SerializedName("ExternalId")
    private int externalId;

    /**
     * Unlike NepApplicationUserGroup, these two flag fields have no is prefix, so their getters
     * read showOnNewEventList and showOnNotificationsList directly.
     */
    @SerializedName("ShowOnNewEventList")
    private boolean showOnNewEventList;

    @SerializedName("ShowOnNotificationsList")
    private boolean showOnNotificationsList;

    @SerializedName("IsExternal")
    private boolean isExternal;

    @SerializedName("TopicARN")
    private String topicARN;


    /**
     * A JSON body without this key leaves the field false, since Gson only assigns fields whose
     * keys appear.
     */
    @SerializedName("IsHidden")
    private boolean isHidden;

    /**
     * This is an int, so a missing or null ParentId reads back as 0, and callers cannot tell that
     * apart from a real 0 here.
     */
    @SerializedName("ParentId")
    private int parentId;

    /**
     * Set from its own key only; this class holds no member list to count.
     */
    @SerializedName("ApplicationUserCount")
    private int applicationUserCount;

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

    public boolean isShowOnNewEventList() {
        return showOnNewEventList;
    }

    public void setShowOnNewEventList(boolean showOnNewEventList) {
        this.showOnNewEventList = showOnNewEventList;
    }

    public boolean isShowOnNotificationsList() {
        return showOnNotificationsList;
    }

    public void setShowOnNotificationsList(boolean showOnNotificationsList) {
        this.showOnNotificationsList = showOnNotificationsList;
    }

    public boolean isExternal() {
        return isExternal;
    }

    /**
     * Writes the isExternal field; bean naming drops the is prefix from this setter and from the
     * getter.
     */
    public void setExternal(boolean external) {
        isExternal = external;
    }

    public String getTopicARN() {
        return topicARN;
    }

    public void setTopicARN(String topicARN) {
        this.topicARN = topicARN;
    }

    public boolean isHidden() {
        return isHidden;
    }

    public void setHidden(boolean hidden) {
        isHidden = hidden;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public int getApplicationUserCount() {
        return applicationUserCount;
    }

    public void setApplicationUserCount(int applicationUserCount) {
        this.applicationUserCount = applicationUserCount;
    }
}
