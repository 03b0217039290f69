/*
 * A read-only text field that edits one date-valued profile field in yyyy-MM-dd form. Tapping the
 * field opens a DatePickerDialog preset to the date held in calendar. The chosen date is written
 * back into calendar and shown through updateText. setUserProfileField loads the field's label,
 * hint, required mark and value, and parses the value into calendar. getValue returns the text
 * currently shown.
 */
package com.pridavio.nep.ui.custom;

import android.app.DatePickerDialog;
import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pridavio.nep.R;
import com.pridavio.nep.models.NepApplicationProfileField;
import com.pridavio.nep.utils.ApplicationSettingsHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ProfileDateField extends FrameLayout implements DatePickerDialog.OnDateSetListener, UserProfileField {
    // Fields
    private AppCompatEditText mEditText;
    private TextView mTvLabel;
    private TextView requiredMark;
    private NepApplicationProfileField mProfileField;
    /**
     * Holds the selected date; it starts at the current time, so the picker opens on today until a
     * value is parsed or picked.
     */
    private Calendar calendar = Calendar.getInstance();
    /**
     * The same pattern both parses incoming values and formats displayed ones, so a parsed value
     * is shown again in the same form.
     */
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");

    // Constructors
    public ProfileDateField(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ProfileDateField(Context context) {
        this(context, null);
    }

    public ProfileDateField(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

        // Inflate our view
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.profile_string_field_redesign, this, true);

        // Assign variables
        mEditText = view.findViewById(R.id.editText);
        requiredMark = view.findViewById(R.id.required_mark);
        // Setup edit text and trigger
        mEditText.setFocusableInTouchMode(false);
        mEditText.setFocusable(false);
        mEditText.setOnClickListener(getOnClickListener());
        mTvLabel = view.findViewById(R.id.tvFieldLabel);
        ApplicationSettingsHelper.getInstance().applySkin(view);

    }


    // Methods
    @Override
    public void setUserProfileField(NepApplicationProfileField field) {
        mProfileField = field;

        // Set the hint
        mEditText.setHint(field.getInstructions());
        mTvLabel.setText(field.getName());

        mEditText.setText(field.getValue());
        String value = field.getValue();
        // The required mark appears only when the field is required, displayed and has a null or
        // empty value.
        if (field.getRequired() && field.isDisplay() && (value == null || value.isEmpty())) {
            requiredMark.setVisibility(VISIBLE);
        } else {
            requiredMark.setVisibility(View.GONE);
        }

        // A null or empty value clears the text; calendar keeps its current date.
        if (value == null || value.isEmpty()) {
            mEditText.setText(null);
        } else {
            Date date;
            try {
                // If parsing fails, calendar stays unchanged and the raw value set a few lines
                // above remains as the displayed text.
                date = simpleDateFormat.parse(value);
                calendar.setTime(date);
                updateText();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    private void updateText() {
        String rx = null;
        Date date = calendar.getTime();
        SimpleDateFormat format = simpleDateFormat;
        rx = format.format(date);
        mEditText.setText(rx);
    }

    private OnClickListener getOnClickListener() {
        return v -> {
            // Open date picker
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            new DatePickerDialog(getContext(), this, year, month, day).show();
        };
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // Only the date parts are changed; the time of day already in calendar is kept.
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        updateText();
    }


    public void allowInteraction(boolean allowInteraction) {
        if (!allowInteraction) {
            mEditText.setEnabled(false);
        }
    }

    @Override
    public NepApplicationProfileField getUserProfileField() {
        return mProfileField;
    }

    @Override
    public String getValue() {
        // Returns the shown text: a yyyy-MM-dd date after parsing or picking, the raw value when
        // it could not be parsed, or "" when it was cleared.
        return mEditText.getText().toString();
    }


}
