/*
 * Lists calendar events as cards, each a MyEventsCardView built in code rather than inflated, and
 * passes the tapped event to an optional listener. The list starts empty and setCalendarEvents
 * replaces it wholesale.
 */
package com.pridavio.nep.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.pridavio.nep.models.NepCalendarEvent;
import com.pridavio.nep.ui.custom.MyEventsCardView;

import java.util.ArrayList;
import java.util.List;

public class CalendarEventsAdapter extends RecyclerView.Adapter<CalendarEventsAdapter.ViewHolder> {

    private Context context;
    private List<NepCalendarEvent> calendarEvents;

    private OnItemClickListener listener;

    public CalendarEventsAdapter(Context context) {
        this.context = context;
        this.calendarEvents = new ArrayList<>();
    }

    public interface OnItemClickListener {
        void onItemClick(NepCalendarEvent calendarEvent);
    }

    public void setCalendarEvents(List<NepCalendarEvent> calendarEvents) {
        // Keeps the caller's list by reference and redraws every row; the list must not be null,
        // since getItemCount reads its size.
        this.calendarEvents = calendarEvents;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The holder's constructor casts itemView back to MyEventsCardView, so its views must
        // always come from here.
        MyEventsCardView myEventsCardView = new MyEventsCardView(parent.getContext(), true);
        return new ViewHolder(myEventsCardView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.setData(calendarEvents.get(position));
    }

    @Override
    public int getItemCount() {
        return calendarEvents.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private MyEventsCardView cardView;

        /**
         * Event currently bound to this holder, updated in setData so a recycled card reports the
         * right event when tapped.
         */
        private NepCalendarEvent calendarEvent;

        public ViewHolder(View itemView) {
            super(itemView);
            cardView = (MyEventsCardView) itemView;

            itemView.setOnClickListener(v -> onItemClick());
        }

        private void onItemClick() {
            // Taps are ignored until a listener is set.
            if (listener != null) {
                listener.onItemClick(calendarEvent);
            }
        }

        public void setData(NepCalendarEvent calendarEvent) {
            this.calendarEvent = calendarEvent;
            cardView.setData(calendarEvent);
        }
    }
}
