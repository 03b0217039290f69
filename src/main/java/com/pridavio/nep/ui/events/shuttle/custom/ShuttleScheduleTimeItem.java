/*
 * Draws one shuttle departure time as a rounded button whose look follows the model's
 * availability. setData formats the model's timestamp as a lower-case 12-hour time. It then
 * recolours a private copy of the label's background: primary colour for available times, disabled
 * colours otherwise. A scheduled available time is also dimmed.
 */
package com.pridavio.nep.ui.events.shuttle.custom;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pridavio.nep.R;
import com.pridavio.nep.data.remote.model.shuttle.NepShuttleScheduleTimeModel;
import com.pridavio.nep.utils.ApplicationSettingsHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ShuttleScheduleTimeItem extends LinearLayout {

    TextView mTvTime;

    public ShuttleScheduleTimeItem(Context context) {
        this(context, null);
    }

    /**
     * The inflation lives in this constructor, so only the one- and two-argument constructors give
     * a view with mTvTime set; calling the three-argument constructor directly leaves it null.
     */
    public ShuttleScheduleTimeItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot true the inflated children are added to this layout, and the returned
        // view is this layout itself.
        View layout = layoutInflater.inflate(R.layout.shuttle_schedule_times_item, this, true);
        mTvTime = layout.findViewById(R.id.tvTime);
    }

    public ShuttleScheduleTimeItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);


    }

    public void setData(Context context, NepShuttleScheduleTimeModel model) {
        String scheduleDate = "";
        try {
            // The raw string is stored before parsing, so if parsing fails the unformatted text is
            // what gets shown.
            scheduleDate = model.getScheduleDate();
            if(scheduleDate != null) {
                // For example, a value ending in T14:30:00 parses, formats as 02:30PM, and becomes
                // 02:30pm after the replace; the replace only affects English AM/PM markers from
                // the default locale.
                Date date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(scheduleDate);

                SimpleDateFormat resultFormat = new SimpleDateFormat("hh:mma");
                scheduleDate = resultFormat.format(date);
                scheduleDate = scheduleDate.replace("AM", "am").replace("PM", "pm");
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }




        // A null date shows empty text instead of a stale time left over from a recycled row.
        if(model.getScheduleDate() != null) {
            mTvTime.setText(scheduleDate);
        } else {
            mTvTime.setText("");
        }

        // mutate() gives this view its own copy of the background, so recolouring does not change
        // the drawable shared with other items; the cast below requires the background to be a
        // GradientDrawable.
        Drawable drawable = mTvTime.getBackground().mutate();
        if(model.isAvailable()) {
            GradientDrawable enableDrawable = (GradientDrawable) drawable;
            enableDrawable.setStroke(2, ApplicationSettingsHelper.getInstance().getPrimaryBackgroundColor());
            enableDrawable.setColor(ApplicationSettingsHelper.getInstance().getPrimaryBackgroundColor());

            mTvTime.setTextColor(context.getResources().getColor(R.color.white));
            mTvTime.setEnabled(true);
            if(model.isScheduled()) {
                // Scheduled but still available times stay enabled and are shown at 60% opacity.
                mTvTime.setAlpha(0.6f);
            } else {
                mTvTime.setAlpha(1.0f);
            }

        } else {
            GradientDrawable disableDrawable = (GradientDrawable) drawable;
            disableDrawable.setStroke(2, context.getResources().getColor(R.color.shuttle_schedule_disabled_time_button_text));
            disableDrawable.setColor(context.getResources().getColor(R.color.shuttle_schedule_disabled_time_button_background));

            mTvTime.setTextColor(context.getResources().getColor(R.color.shuttle_schedule_disabled_time_button_text));
            mTvTime.setEnabled(false);
            // Alpha is reset here because a recycled view may still carry the 0.6 from an earlier
            // scheduled item.
            mTvTime.setAlpha(1.0f);
        }
    }
}
