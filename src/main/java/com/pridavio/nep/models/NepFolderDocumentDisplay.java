package com.pridavio.nep.models;

/**
 * One row of the documents list: either a folder (with the count of visible documents below it)
 * or a document. Built locally, never sent or received.
 */
public class NepFolderDocumentDisplay {

    private int id;
    private String name;
    private boolean isFolder;
    private boolean isDocument;
    private int childCount;

    public NepFolderDocumentDisplay(int id, String name, boolean isFolder, boolean isDocument, int childCount) {
        this.id = id;
        this.name = name;
        this.isFolder = isFolder;
        this.isDocument = isDocument;
        this.childCount = childCount;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean getIsFolder() {
        return isFolder;
    }

    public int getChildCount() {
        return childCount;
    }
}
