/*
 * Event row that inflates events_redesign_cardview into itself, tints the circle background with
 * the skin's secondary background color and applies the skin. setData fills title, details, date
 * and duration from a NepCalendarEvent. It then shows either the day number inside the circle or
 * the event's main image loaded through Glide.
 */
package com.pridavio.nep.ui.custom;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pridavio.nep.R;
import com.pridavio.nep.models.NepCalendarEvent;
import com.pridavio.nep.utils.ApplicationSettingsHelper;
import com.pridavio.nep.utils.NepDateUtils;
import com.pridavio.nep.utils.NepUtils;

import java.util.Date;

import org.joda.time.DateTime;

public class EventsRedesignCardview extends RelativeLayout {
	private TextView mTvTitle;
	private TextView mTvDescription;
	private TextView mTvDuration;
	private TextView mTvDate;
	private TextView mTvDayNumber;
	private ImageView mIvCircle;
	private ImageView mCivImage;
	View dayContainer;
	View dividerView;

	public EventsRedesignCardview(Context context) {
		this(context, null);
	}

	/**
	 * Only this and the one-argument constructor inflate the layout; the three-argument
	 * constructor leaves the fields null.
	 */
	public EventsRedesignCardview(Context context, AttributeSet attrs) {
		this(context, attrs, 0);

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (inflater == null) {
			return;
		}

		final View view = inflater.inflate(R.layout.events_redesign_cardview, this, true);

		mTvTitle = view.findViewById(R.id.tvTitle);
		mTvDescription = view.findViewById(R.id.tvDescription);
		mTvDate = view.findViewById(R.id.tvDate);
		mTvDuration = view.findViewById(R.id.tvDuration);
		mTvDayNumber = view.findViewById(R.id.tvDayNumber);
		mIvCircle = view.findViewById(R.id.ivCircle);
		mCivImage = view.findViewById(R.id.ivImage);
		dayContainer = view.findViewById(R.id.dayContainer);
		dividerView = view.findViewById(R.id.dividerView);

		((GradientDrawable) mIvCircle.getBackground()).setColor(ApplicationSettingsHelper.getInstance().getSecondaryBackgroundColor());

		ApplicationSettingsHelper.getInstance().applySkin(this);
	}

	public EventsRedesignCardview(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public void setData(NepCalendarEvent event) {
		mTvTitle.setText(event.getTitle());
		mTvDescription.setText(event.getDetails());

		Date startDate = NepDateUtils.getDateFromString(event.getStartDateAsDate());
		// The Joda DateTime uses the default time zone, while the date text below is formatted in
		// the event's own time zone.
		DateTime dateTime = new DateTime(startDate);

		String formattedFullDateString = NepUtils.dateToFullMonthAndDayString(startDate, event.getTimeZone());
		mTvDate.setText(formattedFullDateString);
		String formattedDay = Integer.toString(dateTime.dayOfMonth().get());
		mTvDayNumber.setText(formattedDay);

		// All-day events show a fixed string in place of start and end hours.
		if(event.isAllDay()) {
			mTvDuration.setText(R.string.all_day);
		} else {
			Date endDate = NepDateUtils.getDateFromString(event.getEndDateAsDate());
			String start = NepUtils.dateToHourString(startDate);
			String end = NepUtils.dateToHourString(endDate);

			// Equal hour strings collapse to one; otherwise they are joined as start-end with no
			// spaces around the dash.
			if (!start.equals(end)) {
				String range = start + "-" + end;
				mTvDuration.setText(range);
			} else {
				mTvDuration.setText(start);
			}
		}

		// Only a null URL shows the day-number circle; an empty string still takes the image
		// branch.
		if(event.getMainImageUrl() == null) {
			mIvCircle.setVisibility(VISIBLE);
			mTvDayNumber.setVisibility(VISIBLE);
			mCivImage.setVisibility(INVISIBLE);
		} else {
			mIvCircle.setVisibility(INVISIBLE);
			mTvDayNumber.setVisibility(INVISIBLE);
			mCivImage.setVisibility(VISIBLE);

			// Glide.with(this) ties the load to this view's lifecycle.
			Glide.with(this)
					.load(event.getMainImageUrl())
					.into(mCivImage);
		}
	}
}
