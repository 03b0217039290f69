/*
 * Three value kinds; the constants reuse java.lang type names as identifiers.
 */
package com.pridavio.nep.data.remote.model;

public enum SettingType {
    String,
    Integer,
    Boolean
}
