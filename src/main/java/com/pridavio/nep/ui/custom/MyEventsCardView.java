/*
 * Row for a calendar event or a note. A constructor flag chooses event_cardview or
 * dashboard_event_cardview, and both are searched for the same view ids. setData for an event
 * fills title, details, date range, time range and a circle-cropped image; setData for a note
 * fills reminder day, time and title. setNoEventsCell hides the text rows.
 */
package com.pridavio.nep.ui.custom;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pridavio.nep.R;
import com.pridavio.nep.models.NepCalendarEvent;
import com.pridavio.nep.models.NepNote;
import com.pridavio.nep.utils.ApplicationSettingsHelper;
import com.pridavio.nep.utils.NepDateUtils;
import com.pridavio.nep.utils.NepUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A card view used for showing myEvent item.
 *
 */
public class MyEventsCardView extends RelativeLayout {
	private TextView eventDate;
	private TextView eventTime;
	private TextView eventText;
	private TextView title;
	private ImageView eventImage;

	public MyEventsCardView(Context context, boolean showingEvent) {
		this(context, null, showingEvent);
	}

	/**
	 * Used when a layout names this view (adapter_reminder); it shows the event card.
	 */
	public MyEventsCardView(Context context, AttributeSet attrs) {
		this(context, attrs, true);
	}

	public MyEventsCardView(Context context, AttributeSet attrs, boolean showingEvent) {
		// The literal 0 selects the int overload, which only calls super.
		this(context, attrs, 0);

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (inflater == null) {
			return;
		}

		// Any id missing from the chosen layout leaves its field null.
		final View view = inflater.inflate(
				showingEvent ? R.layout.event_cardview : R.layout.dashboard_event_cardview, this, true);

		title = view.findViewById(R.id.event_title);
		eventText = view.findViewById(R.id.event_text);
		eventDate = view.findViewById(R.id.event_date);
		eventTime = view.findViewById(R.id.event_time);
		eventImage = view.findViewById(R.id.event_image);

		ApplicationSettingsHelper.getInstance().applySkin(this);
	}

	public MyEventsCardView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public void setData(NepCalendarEvent event) {
		title.setText(event.getTitle());

		// isEmpty covers both null and empty details, and hides the text row in either case.
		if(TextUtils.isEmpty(event.getDetails())){
			eventText.setVisibility(GONE);
		} else {
			eventText.setVisibility(VISIBLE);
			eventText.setText(event.getDetails());
		}

		// Start and end are parsed as server dates and formatted with a null pattern argument.
		Date startDate = NepDateUtils.getServerDateFromString(event.getStartDateAsDate());
		String start = NepUtils.dateToDateWithPatternYearString(startDate, null);
		Date endDate = NepDateUtils.getServerDateFromString(event.getEndDateAsDate());
		String end = NepUtils.dateToDateWithPatternYearString(endDate, null);

		// When both dates format alike, as for a one-day event, a single date is shown; otherwise
		// the text is "start - end".
		if(!start.equals(end)) {
			String range = start + " - " + end;
			eventDate.setText(range);
		} else {
			eventDate.setText(start);
		}

		if(event.isAllDay()) {
			eventTime.setText(R.string.all_day);
		} else {
			String startTime = NepUtils.dateToPatternHourString(startDate, null);
			String endTime = NepUtils.dateToPatternHourString(endDate, null);

			if(!startTime.equals(endTime)) {
				String range = startTime + " - " + endTime;
				eventTime.setText(range);
			} else {
				eventTime.setText(startTime);
			}
		}

		// Without an image URL the placeholder drawable is loaded the same way, so both cases end
		// as circle-cropped bitmaps.
		if(event.getMainImageUrl() != null) {
			Glide.with(eventImage)
					.asBitmap()
					.load(event.getMainImageUrl())
					.circleCrop()
					.into(eventImage);
		} else {
			Glide.with(eventImage)
					.asBitmap()
					.load(R.drawable.ic_placeholder)
					.circleCrop()
					.into(eventImage);
		}
	}

	public void setData(NepNote note) {
		// The pattern has no zone, so the text is read in the default time zone.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		try {
			if(note.getReminderAt() != null) {
				Date reminderDate = simpleDateFormat.parse(note.getReminderAt());

				String date = (String) DateFormat.format("dd", reminderDate);
				// "dd" gives the two-digit day of month and "hh:mm a" a 12-hour time; a reminder
				// at T14:05:00 shows 02:05 with the locale's PM marker.
				String time = (String) DateFormat.format("hh:mm a", reminderDate);

				eventDate.setText(date);
				eventTime.setText(time);
			} else {
				// Null clears both views so a reused card keeps no earlier reminder.
				eventDate.setText(null);
				eventTime.setText(null);
			}

			// Set only after parsing succeeds; on a ParseException the title and both texts keep
			// their earlier values.
			title.setText(note.getTitle());
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The details text and image are left as they are.
	 */
	public void setNoEventsCell() {
		eventTime.setVisibility(GONE);
		eventDate.setVisibility(GONE);
		title.setVisibility(GONE);
	}
}
