/*
 * Groups calendar events into sections keyed by a long, ordered by ascending key, for a
 * sticky-header list. Each key's event list supplies that section's rows. The sorted key list maps
 * a section index to a map key, and setEvents rebuilds it before notifying. doesSectionHaveHeader
 * returns false for every section, so event cards built in code are the visible rows. A click on a
 * card passes its bound event to the listener.
 */
package com.pridavio.nep.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pridavio.nep.R;
import com.pridavio.nep.models.NepCalendarEvent;
import com.pridavio.nep.ui.custom.EventsRedesignCardview;
import com.pridavio.nep.utils.ApplicationSettingsHelper;
import com.pridavio.nep.utils.NepUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.zakariya.stickyheaders.SectioningAdapter;

public class EventsRecyclerViewAdapter extends SectioningAdapter {

    private OnItemClickListener onItemClickListener;

    /**
     * Header binding reads each key as epoch milliseconds.
     */
    private HashMap<Long, List<NepCalendarEvent>> events;
    private Context context;
    /**
     * Sorted copy of the map's keys, so section i is the i-th smallest key.
     */
    private ArrayList<Long> sections;

    public EventsRecyclerViewAdapter(Context context, HashMap<Long, List<NepCalendarEvent>> events) {
        this.events = events;
        this.context = context;
        updateSections();
    }

    /**
     * Must run whenever events is replaced; otherwise section indexes would point at keys from the
     * old map.
     */
    private void updateSections() {
        sections = new ArrayList<>(events.keySet());
        Collections.sort(sections);
    }


    /**
     * Stores the new map and re-sorts its keys before the refresh, so counts and binds read the
     * new sections.
     */
    public void setEvents(HashMap<Long, List<NepCalendarEvent>> events) {
        this.events = events;
        updateSections();
        notifyAllSectionsDataSetChanged();
    }

    @Override
    public int getNumberOfSections() {
        return sections.size();
    }

    @Override
    public int getNumberOfItemsInSection(int sectionIndex) {
        long section = sections.get(sectionIndex);
        // Relies on sections and events holding the same keys, which updateSections keeps in step.
        return events.get(section).size();
    }

    @Override
    public boolean doesSectionHaveHeader(int sectionIndex) {
        // Every section is headerless, so the header holder and its month-year binding below are
        // not reached.
        return false;
    }

    @Override
    public HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent, int headerUserType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_events_header, parent, false);
        ApplicationSettingsHelper.getInstance().applySkin(view);
        return new HeaderViewHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(HeaderViewHolder viewHolder, int sectionIndex, int headerUserType) {
        TextView textView = (TextView) viewHolder.itemView;
        long section = sections.get(sectionIndex);

        // The section key is read as milliseconds and formatted as month and year; the + "" makes
        // the result a String.
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(section);
        String text = NepUtils.dateToMonthYearString(time.getTime()) + "";

        textView.setText(text);
    }

    @Override
    public ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int itemUserType) {
        // Rows are cards built in code that fill the width and wrap their height, not inflated
        // layouts.
        EventsRedesignCardview cardview = new EventsRedesignCardview(context);
        cardview.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT));
        return new EventViewHolder(cardview);
    }

    @Override
    public void onBindItemViewHolder(ItemViewHolder viewHolder, int sectionIndex, int itemIndex, int itemUserType) {
        long section = sections.get(sectionIndex);
        NepCalendarEvent event = events.get(section).get(itemIndex);
        ((EventViewHolder) viewHolder).setEvent(event);
    }

    @Override
    public GhostHeaderViewHolder onCreateGhostHeaderViewHolder(ViewGroup parent) {
        // The ghost header is a bare empty View that fills the width.
        View v = new View(parent.getContext());
        v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new GhostHeaderViewHolder(v);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /*
     * VIEWHOLDERS
     */

    public class EventViewHolder extends ItemViewHolder implements View.OnClickListener {

        private EventsRedesignCardview cardView;
        /**
         * Set on every bind, so a click always reports the event currently shown.
         */
        private NepCalendarEvent mEvent;

        EventViewHolder(View itemView) {
            super(itemView);
            cardView = (EventsRedesignCardview) itemView;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(mEvent);
            }
        }

        public void setEvent(NepCalendarEvent event) {
            mEvent = event;
            cardView.setData(event);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(NepCalendarEvent event);
    }
}
