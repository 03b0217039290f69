package com.pridavio.nep.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Gson model for a document folder with its sub-folders and documents; the root folder has id 0.
 * Serializable because DocumentsFragment holds one in a Serializable variable.
 */
public class NepFolder implements Serializable {

    @SerializedName("Id")
    private int id;

    @SerializedName("ParentId")
    private int parentId;

    @SerializedName("Name")
    private String name;

    @SerializedName("Children")
    private List<NepFolder> children = new ArrayList<>();

    @SerializedName("Documents")
    private List<NepDocument> documents = new ArrayList<>();

    public int getId() {
        return id;
    }

    public int getParentId() {
        return parentId;
    }

    public String getName() {
        return name;
    }

    /**
     * Never null; callers walk the tree without null checks.
     */
    public List<NepFolder> getChildren() {
        if (children == null) {
            children = new ArrayList<>();
        }
        return children;
    }

    /**
     * Never null.
     */
    public List<NepDocument> getDocuments() {
        if (documents == null) {
            documents = new ArrayList<>();
        }
        return documents;
    }
}
