/*
 * List rows report a type, HEADER or ITEM, and a section position.
 */
package com.pridavio.nep.data.local.entity;

public interface Section {

    public static final int HEADER = 0;
    public static final int ITEM = 1;
    int type();
    int sectionPosition();

}
