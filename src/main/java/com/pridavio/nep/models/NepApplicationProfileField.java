package com.pridavio.nep.models;

import com.google.gson.annotations.SerializedName;
import com.pridavio.nep.utils.FieldsPermissionType;

import java.io.Serializable;

/**
 * Gson model for a profile field defined by the application. Options is a comma-separated list
 * of choices for list fields.
 */
public class NepApplicationProfileField implements Serializable {

    /**
     * Values of FieldType, which picks the profile field view.
     */
    public static final int FIELD_TYPE_TEXT = 0;
    public static final int FIELD_TYPE_NUMBER = 1;
    public static final int FIELD_TYPE_DATE = 2;
    public static final int FIELD_TYPE_BOOLEAN = 3;
    public static final int FIELD_TYPE_LIST = 4;

    /**
     * The application profile field id, sent back as ApplicationProfileFieldId on save.
     */
    @SerializedName("Id")
    private long id;

    @SerializedName("FieldType")
    private int fieldType;

    /**
     * Who may edit the field, as in FieldsPermissionType. ALL when the key is absent.
     */
    @SerializedName("Permission")
    private int permission = FieldsPermissionType.ALL.getValue();

    @SerializedName("Name")
    private String name;

    @SerializedName("Value")
    private String value;

    /**
     * Hint text shown in the empty input.
     */
    @SerializedName("Instructions")
    private String instructions;

    @SerializedName("Required")
    private boolean required;

    @SerializedName("Display")
    private boolean display;

    @SerializedName("Options")
    private String options;

    public long getId() {
        return id;
    }

    public int getFieldType() {
        return fieldType;
    }

    public int getPermission() {
        return permission;
    }

    public void setPermission(int permission) {
        this.permission = permission;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getInstructions() {
        return instructions;
    }

    public boolean getRequired() {
        return required;
    }

    public boolean isDisplay() {
        return display;
    }

    public String getOptions() {
        return options;
    }
}
