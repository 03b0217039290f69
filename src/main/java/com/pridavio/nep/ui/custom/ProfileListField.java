/*
 * Shows one profile field whose value is picked from a fixed list. The text box cannot be typed
 * into; tapping it opens a dialog with a wheel of the field's comma-separated options, and the
 * chosen entry is written back into the box. setUserProfileField fills the label, hint and text
 * and sets the required mark, and getValue returns the box's current text.
 */
package com.pridavio.nep.ui.custom;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.pridavio.nep.R;
import com.pridavio.nep.models.NepApplicationProfileField;
import com.pridavio.nep.utils.ApplicationSettingsHelper;

public class ProfileListField extends FrameLayout implements UserProfileField {
    private AppCompatEditText mEditText;
    private NepApplicationProfileField mProfileField;
    private TextView requiredMark;
    private TextView mTvLabel;

    public ProfileListField(@NonNull Context context) {
        this(context, null);
    }

    public ProfileListField(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.profile_string_field_redesign, this, true);
        mEditText = view.findViewById(R.id.editText);
        requiredMark = view.findViewById(R.id.required_mark);
        // Making the box unfocusable keeps the keyboard from opening, so a tap reaches the click
        // listener instead of starting text entry.
        mEditText.setFocusableInTouchMode(false);
        mEditText.setFocusable(false);
        // The listener reads mProfileField on every tap, so setUserProfileField must have run
        // before the box can be tapped.
        mEditText.setOnClickListener(getOnClickListener());
        mTvLabel = view.findViewById(R.id.tvFieldLabel);
        ApplicationSettingsHelper.getInstance().applySkin(view);
    }

    public ProfileListField(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setUserProfileField(NepApplicationProfileField field) {
        mProfileField = field;
        mEditText.setHint(mProfileField.getInstructions());
        mTvLabel.setText(mProfileField.getName());
        mEditText.setText(field.getValue());
        String value = field.getValue();
        // The mark shows only when the field is required and displayed and its value is null or
        // empty.
        if (field.getRequired() && field.isDisplay() && (value == null || value.isEmpty())) {
            requiredMark.setVisibility(VISIBLE);
        } else {
            requiredMark.setVisibility(GONE);
        }
        mEditText.setText(value);
    }

    private OnClickListener getOnClickListener() {
        return (view) -> {
            String options = mProfileField.getOptions();
            // A field with null or empty options makes the tap do nothing.
            if(options != null && !options.isEmpty()) {
                // The split does not trim, so options "Red, Blue" give "Red" and " Blue", with the
                // leading space shown in the wheel and written into the box.
                final String[] choices = options.split(",");
                Context context = getContext();
                NumberPicker numberPicker = new NumberPicker(context);
                // Strings can't "wrap around" like ranges of numbers can, so wrapping is disabled
                numberPicker.setMinValue(0);
                // Indexes run from 0 to length minus one; three choices give a wheel of 0 to 2,
                // one position per displayed value.
                numberPicker.setMaxValue(choices.length - 1);
                numberPicker.setDisplayedValues(choices);
                numberPicker.setWrapSelectorWheel(false);
                //Set initial value to whatever the edit text currently holds
                String text = mEditText.getText().toString();
                // A case-insensitive match selects that entry, so "red" selects "Red"; with blank
                // text or no match the wheel stays at 0, the first choice.
                if (!text.trim().isEmpty()) {
                    for (int i = 0; i < choices.length; i++) {
                        if (choices[i].equalsIgnoreCase(text)) {
                            numberPicker.setValue(i);
                            break;
                        }
                    }
                }
                // The picker is centered inside a wrapping layout used as the dialog view
                FrameLayout frameLayout = new FrameLayout(context);
                frameLayout.addView(numberPicker, new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT,
                        Gravity.CENTER));
                new AlertDialog.Builder(context)
                        .setView(frameLayout)
                        .setPositiveButton(android.R.string.ok,
                                (dialog1, which) -> {
                                    // The wheel's value stays within 0 to length minus one, so it
                                    // always indexes into choices.
                                    int index = numberPicker.getValue();
                                    String selectedValue = choices[index];
                                    mEditText.setText(selectedValue);
                                })
                        .setNegativeButton(android.R.string.cancel, null)   // This will just dismiss as default behavior
                        .show();
            }
        };
    }

    /**
     * Only disables the box, which also stops a tap from opening the dialog; passing true leaves
     * the box as it is.
     */
    public void allowInteraction(boolean allow) {
        if (!allow) {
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
