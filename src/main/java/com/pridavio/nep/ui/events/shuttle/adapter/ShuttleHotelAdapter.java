/*
 * Binds a list of shuttle hotels to a Spinner, showing each hotel's title as one row. The same
 * view-building path serves both the closed spinner and its dropdown, and recycled rows keep their
 * label lookup in a holder stored as the view's tag.
 */
package com.pridavio.nep.ui.events.shuttle.adapter;

import android.database.DataSetObserver;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.pridavio.nep.R;
import com.pridavio.nep.data.remote.model.shuttle.NepShuttleScheduleHotel;
import com.pridavio.nep.utils.ApplicationSettingsHelper;

import java.util.List;

public class ShuttleHotelAdapter extends BaseAdapter implements SpinnerAdapter {
    /**
     * Extends RecyclerView.ViewHolder only to cache the label view; it is stored in the row's tag
     * so a recycled row skips findViewById.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView itemLabel;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            itemLabel = itemView.findViewById(R.id.itemLabel);
        }
    }
    /**
     * Kept by reference, so count, items and emptiness always reflect the caller's list as it is
     * at that moment.
     */
    private List<NepShuttleScheduleHotel> hotelList;

    public ShuttleHotelAdapter(List<NepShuttleScheduleHotel> hotelList) {
        this.hotelList = hotelList;
    }
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // The dropdown rows use the same layout, text and colour as the selected view.
        return this.getView(position, convertView, parent);
    }
    @Override
    public void registerDataSetObserver(DataSetObserver observer) {

    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {

    }

    @Override
    public int getCount() {
        // A null list passed to the constructor makes this throw a NullPointerException.
        return hotelList.size();
    }

    @Override
    public NepShuttleScheduleHotel getItem(int position) {
        return hotelList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means nothing to recycle, so a row is inflated and its holder
        // attached; otherwise the holder from the tag is reused.
        if(convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.shuttle_hotel_spinner_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        NepShuttleScheduleHotel item = hotelList.get(position);
        holder.itemLabel.setText(item.getHotelTitle());
        // The colour is reapplied on every bind, so a recycled row picks up the current settings
        // value.
        holder.itemLabel.setTextColor(ApplicationSettingsHelper.getInstance().getPrimaryBackgroundColor());

        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        // With one view type, any recycled row can be rebound for any position.
        return 1;
    }

    @Override
    public boolean isEmpty() {
        return this.hotelList.isEmpty();
    }


}
