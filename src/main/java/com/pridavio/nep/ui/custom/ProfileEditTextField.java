/*
 * Shows one profile field as a labelled text box: setUserProfileField copies the field's name,
 * instructions and value into the inflated views and decides whether the required mark shows, and
 * getValue reads back whatever is in the box. The field object is kept so callers can pair the
 * typed text with it; nothing here writes the text back into it.
 */
package com.pridavio.nep.ui.custom;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pridavio.nep.R;
import com.pridavio.nep.models.NepApplicationProfileField;
import com.pridavio.nep.utils.ApplicationSettingsHelper;

public class ProfileEditTextField extends FrameLayout implements UserProfileField {
    private NepApplicationProfileField mProfileField;
    private AppCompatEditText mEditText;
    private TextView requiredMark;
    private TextView mTvLabel;

    public ProfileEditTextField(@NonNull Context context) {
        this(context, null);
    }

    public ProfileEditTextField(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
        // Inflation and view lookup happen only in this constructor, which the one-argument
        // constructor reaches by delegation; the views must exist before setUserProfileField is
        // called.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.profile_string_field_redesign, this, true);
        mEditText = view.findViewById(R.id.editText);
        mTvLabel = view.findViewById(R.id.tvFieldLabel);
        requiredMark = view.findViewById(R.id.required_mark);
        ApplicationSettingsHelper.getInstance().applySkin(view);
    }

    public ProfileEditTextField(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setUserProfileField(NepApplicationProfileField field) {
        mProfileField = field;
        mEditText.setHint(field.getInstructions());
        mTvLabel.setText(field.getName());
        String value = field.getValue();
        mEditText.setText(value);
        // The mark shows only for a required, displayed field with no value; a value of a single
        // space counts as filled, since isEmpty does not trim.
        if(field.getRequired() && field.isDisplay() && (value == null || value.isEmpty())) {
            requiredMark.setVisibility(VISIBLE);
        } else {
            requiredMark.setVisibility(GONE);
        }
    }

    /**
     * Only switches to decimal number input; passing false keeps whatever input type is current.
     */
    public void setIsNumber(boolean isNumber) {
        if(isNumber) {
            mEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        }
    }

    public void allowInteraction(boolean allow) {
        if(!allow) {
            mEditText.setEnabled(false);
        }
    }

    @Override
    public NepApplicationProfileField getUserProfileField() {
        return mProfileField;
    }

    @Override
    public String getValue() {
        return mEditText.getText().toString();
    }
}
