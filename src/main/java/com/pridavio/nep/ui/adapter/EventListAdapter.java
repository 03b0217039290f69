/*
 * Binds calendar events to rows showing a round cover image, title, details, a date range and a
 * time range, and forwards row taps to the listener given to the constructor. The list is null
 * until setEvents, and getItemCount reports zero until then. displayData formats start and end
 * through the date helpers and collapses each range to a single value when both ends print the
 * same.
 */
package com.pridavio.nep.ui.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pridavio.nep.R;
import com.pridavio.nep.models.NepCalendarEvent;
import com.pridavio.nep.utils.ApplicationSettingsHelper;
import com.pridavio.nep.utils.NepDateUtils;
import com.pridavio.nep.utils.NepUtils;

import java.util.Date;
import java.util.List;

public class EventListAdapter extends RecyclerView.Adapter<EventListAdapter.ViewHolder> {

    /**
     * Null until setEvents; onBindViewHolder is not reached before then, since the count is 0.
     */
    private List<NepCalendarEvent> events;
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(NepCalendarEvent clickedEvent);
    }

    /**
     * The listener is handed to every holder at creation, and the tap handler calls it directly,
     * so it must be non-null.
     */
    public EventListAdapter(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_event_list, parent, false);
        return new ViewHolder(view, this.onItemClickListener);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        NepCalendarEvent event = events.get(position);
        holder.displayData(event);
    }

    @Override
    public int getItemCount() {
        int count = 0;
        if (events != null) {
            count = events.size();
        }
        return count;
    }

    public void setEvents(List<NepCalendarEvent> events) {
        this.events = events;
        notifyDataSetChanged();
    }

    /**
     * Static, so it holds its own reference to the listener instead of reading the adapter's
     * field.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        OnItemClickListener clickListener;
        private ImageView cover;
        private TextView title;
        private TextView text;
        private TextView date;
        private TextView time;

        public ViewHolder(@NonNull View itemView, OnItemClickListener clickListener) {
            super(itemView);

            this.clickListener = clickListener;

            this.cover = itemView.findViewById(R.id.event_cover);
            this.title = itemView.findViewById(R.id.event_title);
            this.text = itemView.findViewById(R.id.event_text);
            this.date = itemView.findViewById(R.id.event_date);
            this.time = itemView.findViewById(R.id.event_time);

            ApplicationSettingsHelper.getInstance().applySkin(itemView);
        }

        /**
         * Everything, the click listener included, is set again on each bind, so a recycled row
         * shows and reports only the new event.
         */
        void displayData(NepCalendarEvent event) {
            // The placeholder shows while loading and the error drawable replaces a failed load;
            // both use the same image.
            RequestOptions requestOptions = new RequestOptions()
                    .centerCrop()
                    .circleCrop()
                    .placeholder(R.drawable.ic_placeholder)
                    .error(R.drawable.ic_placeholder);

            // Set image
            if (event.getMainImageUrl() != null) {
                Glide.with(itemView.getContext())
                        .applyDefaultRequestOptions(RequestOptions.circleCropTransform())
                        .load(event.getMainImageUrl())
                        .apply(requestOptions)
                        .error(R.drawable.ic_placeholder)
                        .into(this.cover);
            } else {
                // With no image URL the placeholder drawable is still loaded through Glide, which
                // replaces any image a recycled row was showing.
                Glide.with(itemView.getContext())
                        .applyDefaultRequestOptions(RequestOptions.circleCropTransform())
                        .load(R.drawable.ic_placeholder)
                        .into(this.cover);
            }

            // Set title
            this.title.setText(event.getTitle());

            // Set text
            this.text.setText(event.getDetails());

            // Set onClickListener
            itemView.setOnClickListener(v -> clickListener.onItemClick(event));

            // Set date
            Date startDate = NepDateUtils.getDateFromString(event.getStartDateAsDate());
            // Start and end are parsed and then formatted; the formatted strings, not the Date
            // values, decide whether the range collapses.
            String startDateString = NepUtils.dateToDateWithYearString(startDate, null);
            Date endDate = NepDateUtils.getDateFromString(event.getEndDateAsDate());
            String endDateString = NepUtils.dateToDateWithYearString(endDate, null);

            // Compared as formatted text: an event from morning to evening on one day shows a
            // single date, while a two-day event shows "start - end".
            if (startDateString.equals(endDateString)) {
                this.date.setText(startDateString);
            } else {
                String dateString = startDateString + " - " + endDateString;
                this.date.setText(dateString);
            }

            // Set time
            if (event.isAllDay()) {
                // All-day events skip the hour strings entirely.
                this.time.setText(R.string.all_day);
            } else {
                String startTimeString = NepUtils.dateToPatternHourString(startDate, null);
                String endTimeString = NepUtils.dateToPatternHourString(endDate, null);

                // The same collapse applies to hours: equal start and end hours print once, for
                // example for a zero-length event.
                if (!startTimeString.equals(endTimeString)) {
                    String timeString = startTimeString + " - " + endTimeString;
                    this.time.setText(timeString);
                } else {
                    this.time.setText(startTimeString);
                }
            }
        }
    }
}
