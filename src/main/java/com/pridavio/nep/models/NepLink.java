package com.pridavio.nep.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Gson model for one link of the application's link tree. Link types: 0 = group of sub-links,
 * 1 = built-in section (the url is a BasicMenuItemsEnum name), 2 = external url, 3 = page.
 */
public class NepLink implements Serializable {

    @SerializedName("Id")
    private int id;

    @SerializedName("Name")
    private String name;

    @SerializedName("Url")
    private String url;

    /**
     * Icon image url, loaded with Glide.
     */
    @SerializedName("Icon")
    private String icon;

    @SerializedName("SortOrder")
    private int sortOrder;

    @SerializedName("LinkType")
    private int linkType;

    @SerializedName("Available")
    private boolean available;

    @SerializedName("ShowOnNavigationMenu")
    private boolean showOnNavigationMenu;

    @SerializedName("ShowOnLinksPage")
    private boolean showOnLinksPage;

    @SerializedName("AdminOnly")
    private boolean adminOnly;

    @SerializedName("IsDeepLink")
    private boolean deepLink;

    @SerializedName("IsExternal")
    private boolean external;

    /**
     * Only set for page links; null otherwise.
     */
    @SerializedName("Page")
    private Page page;

    /**
     * Never null for callers: an absent key keeps this list, an explicit null is replaced in
     * getSubLinks. Callers remove entries from it.
     */
    @SerializedName("SubLinks")
    private List<NepLink> subLinks = new ArrayList<>();

    public NepLink() {
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getIcon() {
        return icon;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public int getLinkType() {
        return linkType;
    }

    public boolean isAvailable() {
        return available;
    }

    public boolean isShowOnNavigationMenu() {
        return showOnNavigationMenu;
    }

    public boolean isShowOnLinksPage() {
        return showOnLinksPage;
    }

    public boolean isAdminOnly() {
        return adminOnly;
    }

    public boolean isDeepLink() {
        return deepLink;
    }

    public boolean isExternal() {
        return external;
    }

    public Page getPage() {
        return page;
    }

    public List<NepLink> getSubLinks() {
        if (subLinks == null) {
            subLinks = new ArrayList<>();
        }
        return subLinks;
    }

    /**
     * The page content of a page link; its body is HTML.
     */
    public static class Page implements Serializable {

        @SerializedName("Body")
        private String body;

        public String getBody() {
            return body;
        }
    }
}
