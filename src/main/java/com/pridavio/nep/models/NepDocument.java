package com.pridavio.nep.models;

import com.google.gson.annotations.SerializedName;
import com.pridavio.nep.data.local.entity.VisibleForUserGroups;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Gson model for a document. The extension keeps its leading dot, e.g. ".pdf".
 */
public class NepDocument implements Serializable {

    @SerializedName("Id")
    private int id;

    @SerializedName("Name")
    private String name;

    @SerializedName("FileUrl")
    private String fileUrl;

    @SerializedName("Extension")
    private String extension;

    @SerializedName("VisibleForUserGroups")
    private List<VisibleForUserGroups> visibleForUserGroups = new ArrayList<>();

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public String getExtension() {
        return extension;
    }

    /**
     * Never null; an empty list hides the document from every user.
     */
    public List<VisibleForUserGroups> getVisibleForUserGroups() {
        if (visibleForUserGroups == null) {
            visibleForUserGroups = new ArrayList<>();
        }
        return visibleForUserGroups;
    }
}
