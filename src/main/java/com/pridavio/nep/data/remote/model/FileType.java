/*
 * Three file kinds; Unknown is first, which gives it ordinal 0.
 */
package com.pridavio.nep.data.remote.model;

public enum FileType {
    Unknown,
    Document,
    Image
}
