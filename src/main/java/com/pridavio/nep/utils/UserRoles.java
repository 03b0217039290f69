/*
 * Maps user roles to the integer codes -1 to 3 and back through a table filled when the class
 * loads. valueOf(int) returns null for any code not listed.
 */
package com.pridavio.nep.utils;

import java.util.HashMap;
import java.util.Map;

public enum UserRoles {
    NONE(-1),
    ADMIN(0),
    CONTRIBUTOR(1),
    USER(2),
    USER_MANAGER(3);

    private int value;

    private static Map map = new HashMap<Integer, UserRoles>();

    static {
        for (UserRoles roles : UserRoles.values()) {
            map.put(roles.value, roles);
        }
    }

    private UserRoles(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static UserRoles valueOf(int roles) {
        return (UserRoles) map.get(roles);
    }
}
