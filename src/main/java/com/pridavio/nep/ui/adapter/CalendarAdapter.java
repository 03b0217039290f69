/*
 * Lays out a fixed range of months two per row, each row holding two non-paging calendar views
 * that show one month each and report taps to a listener. The constructor fills a flat month list
 * from January twenty years before the current year to December nineteen years after it, and
 * records the index of the current month. Row n binds months 2n and 2n+1 of that list, so both the
 * item count and the current row are half of the month numbers.
 */
package com.pridavio.nep.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pridavio.nep.R;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class CalendarAdapter extends RecyclerView.Adapter<CalendarAdapter.ViewHolder> {
    /**
     * Years before the current year; together with MAX_YEARS the loop covers 20 + 20 = 40 years,
     * which is 480 months and 240 rows.
     */
    private static final int MIN_YEARS = 20;
    private static final int MAX_YEARS = 20;

    private Context context;
    /**
     * Calendar here is the private class at the bottom, not java.util.Calendar, which is why
     * addCalendars writes the JDK class in full.
     */
    private List<Calendar> calendars;

    private int positionForCurrentCalendar;

    private OnItemClickListener listener;

    public CalendarAdapter(Context context) {
        this.context = context;
        this.calendars = new ArrayList<>();
        this.positionForCurrentCalendar = 0;
        addCalendars();
    }

    public interface OnItemClickListener {
        void onItemClick(MaterialCalendarView calendarView);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    private void addCalendars() {
        int currentYear = java.util.Calendar.getInstance().get(java.util.Calendar.YEAR);
        int currentMonth = java.util.Calendar.getInstance().get(java.util.Calendar.MONTH);

        int minYear = currentYear - MIN_YEARS;
        int maxYear = currentYear + MAX_YEARS;

        // maxYear is exclusive: with current year Y the list runs from January of Y-20 through
        // December of Y+19.
        for (int i = minYear; i < maxYear; i++) {
            for (int j = 0; j < 12; j++) {
                Calendar calendar = new Calendar(i, j);
                calendars.add(calendar);

                if (i == currentYear && j == currentMonth) {
                    // Index of the current month in the flat list: for June (month 5) it is 20 *
                    // 12 + 5 = 245.
                    this.positionForCurrentCalendar = (i - minYear) * 12 + j;
                }
            }
        }
    }

    public int getPositionForCurrentCalendar() {
        // Halved to get the row: month index 245 gives row 122, which binds indexes 244 and 245,
        // so the current month is the second calendar in that row.
        return positionForCurrentCalendar / 2;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_calendar, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The month list always has an even length (whole years of 12), so position * 2 + 1 stays
        // in range for every row.
        Calendar firstCalendar = calendars.get(position * 2);
        Calendar secondCalendar = calendars.get(position * 2 + 1);
        holder.setData(firstCalendar, secondCalendar);
    }

    @Override
    public int getItemCount() {
        return calendars.size() / 2;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private MaterialCalendarView firstCalendarView;
        private MaterialCalendarView secondCalendarView;

        private LinearLayout firstCalendarLayout;
        private LinearLayout secondCalendarLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            firstCalendarLayout = (LinearLayout) itemView.findViewById(R.id.firstCalendarLayout);
            secondCalendarLayout = (LinearLayout) itemView.findViewById(R.id.secondCalendarLayout);

            firstCalendarView = (MaterialCalendarView) itemView.findViewById(R.id.firstCalendarView);
            secondCalendarView = (MaterialCalendarView) itemView.findViewById(R.id.secondCalendarView);

            // With paging off and the arrows hidden, each view stays on the month that setData
            // gives it.
            firstCalendarView.setPagingEnabled(false);
            secondCalendarView.setPagingEnabled(false);

            hideArrows(firstCalendarView);
            hideArrows(secondCalendarView);

            // No day can be selected in either view.
            firstCalendarView.setSelectionMode(MaterialCalendarView.SELECTION_MODE_NONE);
            secondCalendarView.setSelectionMode(MaterialCalendarView.SELECTION_MODE_NONE);

            firstCalendarLayout.setOnClickListener(v -> onItemFirstClick());
            secondCalendarLayout.setOnClickListener(v -> onItemSecondClick());
        }

        /**
         * Walks only two levels: for each direct LinearLayout child of the calendar view it hides
         * every ImageView child; deeper views are left alone.
         */
        private void hideArrows(MaterialCalendarView calendarView) {
            int count = calendarView.getChildCount();
            for (int i = 0; i < count; i++) {
                View v = calendarView.getChildAt(i);
                if (v instanceof LinearLayout) {

                    LinearLayout secondHeaderSubLevel = (LinearLayout) v;
                    int count2 = secondHeaderSubLevel.getChildCount();
                    for (int i2 = 0; i2 < count2; i2++) {
                        View v2 = secondHeaderSubLevel.getChildAt(i2);
                        if (v2 instanceof ImageView) {
                            v2.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }

        private void onItemFirstClick() {
            if (listener != null) {
                listener.onItemClick(firstCalendarView);
            }
        }

        private void onItemSecondClick() {
            if (listener != null) {
                listener.onItemClick(secondCalendarView);
            }
        }

        public void setData(Calendar firstCalendarData, Calendar secondCalendarData) {
            // One GregorianCalendar serves both months; each set() replaces year, month and day,
            // giving the first day of that month with the time of day left at the moment of
            // construction.
            GregorianCalendar cal = new GregorianCalendar();
            cal.set(firstCalendarData.getYear(), firstCalendarData.getMonth(), 1);
            Date firstDate = cal.getTime();

            cal.set(secondCalendarData.getYear(), secondCalendarData.getMonth(), 1);
            Date secondDate = cal.getTime();

            firstCalendarView.setCurrentDate(firstDate);
            secondCalendarView.setCurrentDate(secondDate);
        }
    }

    /**
     * Year and zero-based month pair (0 is January, as in java.util.Calendar) used only to fill
     * the month list.
     */
    private class Calendar {
        private int year;
        private int month;

        public Calendar(int year, int month) {
            this.year = year;
            this.month = month;
        }

        public int getYear() {
            return this.year;
        }

        public int getMonth() {
            return this.month;
        }
    }
}
