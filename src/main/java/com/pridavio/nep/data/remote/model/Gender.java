/*
 * Three values on one line; Undetermined comes first, with ordinal 0.
 */
package com.pridavio.nep.data.remote.model;

public enum Gender {
    Undetermined, Male, Female
}
