package com.pridavio.nep.data.remote.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Serializable because NepNotification holds one. Equality stays identity, so the locally built
 * "all" entry never equals a server category.
 */
public class NotificationCategory implements Serializable {

    @SerializedName("Id")
    private int id;

    @SerializedName("Name")
    private String name;

    public NotificationCategory() {
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
