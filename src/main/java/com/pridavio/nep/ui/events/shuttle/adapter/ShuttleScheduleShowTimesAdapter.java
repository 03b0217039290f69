/*
 * Shows a set of shuttle departure times in a RecyclerView, each drawn by a
 * ShuttleScheduleTimeItem. The adapter keeps its own copy of the times, which setTimes replaces
 * before redrawing all rows. Each holder remembers the model it last bound, so a tap reports that
 * model to the listener registered through setOnItemClickListener.
 */
package com.pridavio.nep.ui.events.shuttle.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pridavio.nep.R;
import com.pridavio.nep.data.remote.model.shuttle.NepShuttleScheduleTimeModel;
import com.pridavio.nep.ui.events.shuttle.custom.ShuttleScheduleTimeItem;

import java.util.ArrayList;
import java.util.List;

public class ShuttleScheduleShowTimesAdapter extends RecyclerView.Adapter<ShuttleScheduleShowTimesAdapter.ViewHolder> {
    public class ViewHolder extends RecyclerView.ViewHolder {
        private NepShuttleScheduleTimeModel time;
        private ShuttleScheduleTimeItem shuttleScheduleTimeItem;
        private TextView tvTime;

        public ViewHolder(View itemView) {
            super(itemView);
            // The cast holds because onCreateViewHolder only ever passes a
            // ShuttleScheduleTimeItem; any other view type would throw ClassCastException here.
            shuttleScheduleTimeItem = (ShuttleScheduleTimeItem) itemView;
            tvTime = shuttleScheduleTimeItem.findViewById(R.id.tvTime);

            // The click listener is set once per holder, but it reads the time field at click
            // time, so a recycled holder reports the model of its current row.
            itemView.setOnClickListener(view -> onItemClick());
        }

        private void onItemClick() {
            // Until a listener is registered, taps are ignored.
            if(listener != null) {
                listener.onItemClick(time);
            }
        }

        public void setData(NepShuttleScheduleTimeModel time) {
            this.time = time;
            // Styling uses the context given to the adapter's constructor rather than the
            // parent's.
            shuttleScheduleTimeItem.setData(context, time);
        }
    }

    public interface OnItemClickListener {
        public void onItemClick(NepShuttleScheduleTimeModel item);
    }






    private Context context;
    /**
     * The constructor and setTimes copy the elements into this list, so later changes to the
     * caller's list are not seen until setTimes is called again; passing a null list makes addAll
     * throw.
     */
    private List<NepShuttleScheduleTimeModel> times = new ArrayList<>();

    private OnItemClickListener listener;

    public ShuttleScheduleShowTimesAdapter(Context context, List<NepShuttleScheduleTimeModel> times) {
        this.times.clear();
        this.times.addAll(times);
        this.context = context;
    }

    public void setTimes(List<NepShuttleScheduleTimeModel> times) {
        this.times.clear();
        this.times.addAll(times);
        // Every row is rebound, because the change is not reported per item.
        this.notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * An out-of-range position throws IndexOutOfBoundsException.
     */
    public NepShuttleScheduleTimeModel getItem(int position) {
        return times.get(position);
    }

    @NonNull
    @Override
    public ShuttleScheduleShowTimesAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ShuttleScheduleTimeItem shuttleScheduleTimeItem = new ShuttleScheduleTimeItem(parent.getContext());
        return new ViewHolder(shuttleScheduleTimeItem);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        NepShuttleScheduleTimeModel time = this.times.get(position);
        holder.setData(time);
    }

    @Override
    public int getItemCount() {
        return times.size();
    }
}
