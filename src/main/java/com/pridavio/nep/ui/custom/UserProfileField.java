/*
 * Lets a form fill any profile field view, get its field back and read its current value.
 */
package com.pridavio.nep.ui.custom;

import com.pridavio.nep.models.NepApplicationProfileField;

public interface UserProfileField {

    void setUserProfileField(NepApplicationProfileField field);
    NepApplicationProfileField getUserProfileField();
    String getValue();
}
