/*
 * Shows a titled on/off switch with a status label. Each change of the switch rewrites the label
 * to ON or OFF and then passes the change on to the listener set through
 * setOnCheckChangedListener. The switch colours use the primary background colour from the
 * settings, read once when the view is built.
 */
package com.pridavio.nep.ui.custom;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.pridavio.nep.R;
import com.pridavio.nep.data.remote.model.NepNotification;
import com.pridavio.nep.utils.ApplicationSettingsHelper;

public class SwitchTitleView extends LinearLayout {
    TextView title;
    TextView onOff;
    Switch aSwitch;
    CompoundButton.OnCheckedChangeListener listener;

    public SwitchTitleView(Context context) {
        this(context, null);
    }

    public SwitchTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        // Inflation and view lookup happen only in this constructor, which the one-argument
        // constructor reaches by delegation.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.switch_title_view, this, true);

        title = view.findViewById(R.id.title);
        onOff = view.findViewById(R.id.onOff);
        aSwitch = view.findViewById(R.id.aSwitch);

        aSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // The label follows the switch's state, so any text put there by setData is replaced
            // on the next change.
            String content = "OFF";
            if(aSwitch.isChecked()) {
                content = "ON";
            }
            onOff.setText(content);
            if(listener != null) {
                listener.onCheckedChanged(buttonView, isChecked);
            }
        });
        // A ColorStateList uses the first row that matches, so a disabled switch is grey even when
        // checked; an enabled checked switch takes the primary colour.
        ColorStateList colorStateList = new ColorStateList(
                new int[][] {
                        new int[]{-android.R.attr.state_enabled}, // Disabled
                        new int[]{android.R.attr.state_checked}, // Checked
                        new int[]{}    //Default
                },
                new int[] {
                        Color.LTGRAY, // Disabled
                        ApplicationSettingsHelper.getInstance().getPrimaryBackgroundColor(), // Checked
                        Color.LTGRAY    //Default
                }
        );
        aSwitch.setButtonTintList(colorStateList);
        // Thumb tinting for checked/unchecked states on API 24+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
        {
            // Again the first match wins: disabled or unchecked thumbs are grey, and only an
            // enabled, checked thumb reaches the last, catch-all row with the primary colour.
            ColorStateList trackcolorStateList = new ColorStateList(
                    new int[][] {
                            new int[]{-android.R.attr.state_enabled}, // Disabled
                            new int[]{-android.R.attr.state_checked}, // Unchecked
                            new int[]{}    //Default
                    },
                    new int[] {
                            Color.LTGRAY, // Disabled
                            Color.LTGRAY, // Unchecked
                            ApplicationSettingsHelper.getInstance().getPrimaryBackgroundColor(), // Default
                    }
            );
            // SRC_IN keeps the thumb's shape and replaces its colour with the tint.
            aSwitch.setThumbTintMode(PorterDuff.Mode.SRC_IN);
            aSwitch.setThumbTintList(trackcolorStateList);
        }
    }

    public SwitchTitleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setData(NepNotification entry) {
        title.setText(entry.getSubject());
        // The message goes into the status label, where it stays until the switch next changes.
        onOff.setText(entry.getMessage());
    }

    public void setOnCheckChangedListener(CompoundButton.OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    public void setChecked(boolean checked) {
        // The switch notifies its listener only when the state actually changes, so this updates
        // the label and calls the external listener in that case; setting the current state does
        // neither.
        aSwitch.setChecked(checked);
    }

    public boolean isChecked() {
        return aSwitch.isChecked();
    }

    public void setTitle(String name) {
        title.setText(name);
    }
}
