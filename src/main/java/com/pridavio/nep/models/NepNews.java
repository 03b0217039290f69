package com.pridavio.nep.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson model for a news post. Intro and full content are HTML; createdAt is the server's
 * "yyyy-MM-dd'T'HH:mm:ss" string.
 */
public class NepNews implements Serializable {

    @SerializedName("Title")
    private String title;

    @SerializedName("Intro")
    private String intro;

    @SerializedName("FullContent")
    private String fullContent;

    @SerializedName("CategoryTitle")
    private String categoryTitle;

    /**
     * Image url; null when the post has none.
     */
    @SerializedName("Image")
    private String image;

    @SerializedName("CreatedAt")
    private String createdAt;

    /**
     * 1 means visible.
     */
    @SerializedName("PostVisibility")
    private int postVisibility;

    public String getTitle() {
        return title;
    }

    public String getIntro() {
        return intro;
    }

    public String getFullContent() {
        return fullContent;
    }

    public String getCategoryTitle() {
        return categoryTitle;
    }

    public String getImage() {
        return image;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    /**
     * Returns the raw string, like NepCalendarEvent.getCreatedAtAsDate; callers parse it with
     * NepDateUtils.
     */
    public String getCreatedAtAsDate() {
        return getCreatedAt();
    }

    public int getPostVisibility() {
        return postVisibility;
    }
}
