/*
 * Shows reminder notes, each drawn by a MyEventsCardView found inside the inflated row, and
 * reports a tapped note to a listener.
 */
package com.pridavio.nep.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pridavio.nep.R;
import com.pridavio.nep.models.NepNote;
import com.pridavio.nep.ui.custom.MyEventsCardView;
import com.pridavio.nep.utils.ApplicationSettingsHelper;

import java.util.ArrayList;
import java.util.List;

public class RemindersAdapter extends RecyclerView.Adapter<RemindersAdapter.ViewHolder> {

    private List<NepNote> reminders;
    private LayoutInflater layoutInflater;
    private OnItemClickListener onItemClickListener;

    public RemindersAdapter(Context context, List<NepNote> reminders) {
        // A null list becomes an empty one here; setReminders stores whatever it is given, and
        // getItemCount maps null to zero.
        this.reminders = (reminders == null) ? new ArrayList<>() : reminders;
        // The inflater is built once from the given context and reused for every row.
        this.layoutInflater = LayoutInflater.from(context);
    }

    public void setReminders(List<NepNote> reminders) {
        this.reminders = reminders;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        view = layoutInflater.inflate(R.layout.adapter_reminder, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.setData(reminders.get(position));
    }

    @Override
    public int getItemCount() {
        return reminders == null ? 0 : reminders.size();
    }

    public interface OnItemClickListener {
        void onItemClick(NepNote reminder);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private MyEventsCardView mReminderCardView;
        private NepNote mReminder;

        public ViewHolder(View myEventsView) {
            super(myEventsView);
            mReminderCardView = (MyEventsCardView) myEventsView.findViewById(R.id.reminderCardView);
            // The skin is applied once, when the row is created, not on each bind.
            ApplicationSettingsHelper.getInstance().applySkin(myEventsView);
            // The listener is read at tap time and receives the most recently bound note, so it
            // must be set before the first tap, since there is no null check.
            myEventsView.setOnClickListener(view -> onItemClickListener.onItemClick(mReminder));

        }

        public void setData(NepNote model) {
            // Kept so the click handler set up in the constructor reports the note now shown.
            mReminder = model;
            mReminderCardView.setData(model);
        }
    }
}
