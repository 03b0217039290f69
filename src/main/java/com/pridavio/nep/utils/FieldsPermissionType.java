/*
 * Maps permission levels to the integer codes -1 to 2 and back. A static table is filled once when
 * the class loads, so valueOf(int) is a single map lookup.
 */
package com.pridavio.nep.utils;

import java.util.HashMap;
import java.util.Map;

public enum FieldsPermissionType {
    NONE(-1),
    ADMIN(0),
    MIXED(1),
    ALL(2);

    private int value;

    private static Map map = new HashMap<>();

    static {
        for (FieldsPermissionType fieldsPermissionType : FieldsPermissionType.values()) {
            map.put(fieldsPermissionType.value, fieldsPermissionType);
        }
    }

    FieldsPermissionType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Any code not in the table, for example 5, gives null rather than an exception.
     */
    public static FieldsPermissionType valueOf(int pageType) {
        return (FieldsPermissionType) map.get(pageType);
    }
}
