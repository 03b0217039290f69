/*
 * A labelled on/off switch that edits one boolean profile field. setUserProfileField stores the
 * field, shows its name and sets the switch from the field's string value. getValue turns the
 * switch state back into "true" or "false".
 */
package com.pridavio.nep.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.pridavio.nep.R;
import com.pridavio.nep.models.NepApplicationProfileField;
import com.pridavio.nep.utils.ApplicationSettingsHelper;

public class ProfileBooleanField extends FrameLayout implements UserProfileField {
    // Fields
    private NepApplicationProfileField mProfileField;
    private TextView mLabelTextView;
    private Switch mSwitch;

    // Constructors
    public ProfileBooleanField(Context context) {
        this(context, null);
    }

    public ProfileBooleanField(Context context, AttributeSet attrs) {
        // Chains to the three-argument constructor, then inflates the layout, looks up the switch
        // and label, and applies the skin.
        this(context, attrs, 0);

        // Inflate our view
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.profile_boolean_field_redesign, this, true);

        // Assign variables
        mSwitch = view.findViewById(R.id.switchField);
        mLabelTextView = view.findViewById(R.id.labelTextView);
        ApplicationSettingsHelper.getInstance().applySkin(view);
    }

    public ProfileBooleanField(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }


    // Methods
    @Override
    public void setUserProfileField(NepApplicationProfileField field) {
        mProfileField = field;

        // Set label
        mLabelTextView.setText(mProfileField.getName());

        // We need to parse the value so that we know if the switch is "on"
        String value = field.getValue();
        // parseBoolean ignores case and returns false for null or any other text, so "TRUE" turns
        // the switch on while "yes" or a missing value leaves it off.
        boolean switchState = Boolean.parseBoolean(value);
        mSwitch.setChecked(switchState);
    }

    /**
     * Only disables; passing true leaves the switch's current enabled state unchanged.
     */
    public void allowInteraction(boolean allowInteraction) {
        if (!allowInteraction) {
            mSwitch.setEnabled(false);
        }
    }

    @Override
    public NepApplicationProfileField getUserProfileField() {
        return mProfileField;
    }

    @Override
    public String getValue() {
        // Returns "true" or "false" from the switch's current state, which may differ from the
        // stored field's original value.
        return String.valueOf(mSwitch.isChecked());
    }
}
