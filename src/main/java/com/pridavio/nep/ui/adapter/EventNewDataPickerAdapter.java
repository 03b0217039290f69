/*
 * Shows a search header at position 0 followed by one flat list of timezones, reminders, user
 * groups and locations, in that order. Each setter swaps one list and redraws everything, and
 * onBindViewHolder maps a position back to its list by subtracting each list's size in turn.
 * Clicks on timezone, reminder and location rows go straight to the listener. User group rows
 * instead toggle membership in selectedUserGroupsList, matched by name, and then report the new
 * count. selectAll sets flags that the next binds read to mark every group row on or off, and the
 * header's search field forwards each edit as a query.
 */
package com.pridavio.nep.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridavio.nep.R;
import com.pridavio.nep.data.local.entity.NepApplicationUserGroup;
import com.pridavio.nep.models.NepCalendar;
import com.pridavio.nep.models.NepGooglePlace;
import com.pridavio.nep.models.NepReminder;
import com.pridavio.nep.models.NepTimezone;
import com.pridavio.nep.ui.custom.ClearableEditText;
import com.pridavio.nep.utils.ApplicationSettingsHelper;

import java.util.ArrayList;
import java.util.List;

public class EventNewDataPickerAdapter extends RecyclerView.Adapter<EventNewDataPickerAdapter.ViewHolder> {
    private Context context;
    private OnItemClickListener listener;

    private List<NepTimezone> timezoneList;
    private List<NepCalendar> calendarList;
    private List<NepReminder> reminderList;
    private List<NepGooglePlace> locationList;
    private List<NepApplicationUserGroup> userGroupsList;
    /**
     * The adapter owns this list instance: setSelectedUserGroupsList copies into it, and
     * getSelectedUserGroupList hands out the live list, so callers see later toggles.
     */
    private List<NepApplicationUserGroup> selectedUserGroupsList = new ArrayList<NepApplicationUserGroup>();

    /**
     * While isSelectAll is true, binding forces every user group row to the state in shouldSelect
     * instead of checking selection by name.
     */
    private boolean isSelectAll = false;
    private boolean shouldSelect;

    private static final int HEADER_TYPE = 1;
    private static final int ITEM_TYPE = 2;


    public EventNewDataPickerAdapter(Context context) {
        this.context = context;
        this.timezoneList = new ArrayList<>();
        this.calendarList = new ArrayList<>();
        this.reminderList = new ArrayList<>();
        this.locationList = new ArrayList<>();
        this.userGroupsList = new ArrayList<>();
    }

    /**
     * Each setter keeps the passed list reference and rebinds every row, because any list's size
     * shifts the positions of the lists after it.
     */
    public void setTimezoneList(List<NepTimezone> timezoneList) {
        this.timezoneList = timezoneList;
        this.notifyDataSetChanged();
    }

    public void setCalendarList(List<NepCalendar> calendarList) {
        this.calendarList = calendarList;
        this.notifyDataSetChanged();
    }

    public void setReminderList(List<NepReminder> reminderList) {
        this.reminderList = reminderList;
        this.notifyDataSetChanged();
    }

    public void setLocationList(List<NepGooglePlace> locationList) {
        this.locationList = locationList;
        this.notifyDataSetChanged();
    }

    public void setUserGroupsList(List<NepApplicationUserGroup> userGroupsList) {
        this.userGroupsList = userGroupsList;
        this.notifyDataSetChanged();
    }

    /**
     * Clears and refills rather than reassigning, so the list returned earlier by
     * getSelectedUserGroupList stays the one in use.
     */
    public void setSelectedUserGroupsList(List<NepApplicationUserGroup> selectedUserGroupsList) {
        this.selectedUserGroupsList.clear();
        this.selectedUserGroupsList.addAll(selectedUserGroupsList);
        this.notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * selectAll(true, true) empties the selection, and the next bind of a group row refills it
     * with every group. selectAll(true, false) leaves it empty. selectAll(false, ...) only drops
     * the flag and keeps the current selection.
     */
    public void selectAll(boolean all, boolean selected) {
        if (all) {
            isSelectAll = true;
            shouldSelect = selected;
            this.selectedUserGroupsList.clear();
        } else {
            isSelectAll = false;
        }

        this.notifyDataSetChanged();
    }

    public List<NepApplicationUserGroup> getSelectedUserGroupList(){
        return this.selectedUserGroupsList;
    }
        
    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only position 0 gets HEADER_TYPE; every other type value, position + 1, falls through to
        // an item holder.
        if (viewType == HEADER_TYPE) {
            View view = LayoutInflater.from(context).inflate(R.layout.adapter_event_new_data_header, parent, false);
            return new HeaderViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.adapter_event_new_data_picker, parent, false);
            return new ItemViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Position 0 is the search header, which needs no data.
        if(position == 0){
            return;
        }

        ItemViewHolder viewHolder = (ItemViewHolder) holder;
        // Holders can be rebound, so the default background and hidden checkmark are restored
        // before any selection styling.
        viewHolder.view.setBackgroundColor(Color.parseColor("#FAFAFA"));
        viewHolder.ivCheckMark.setVisibility(View.GONE);
        // Example with 3 timezones, 2 reminders and 4 groups: position 4 gives index 3, then 3 - 3
        // = 0, which is reminder 0. Position 10 gives 9 - 3 - 2 - 4 = 0, which is location 0.
        int index = position - 1;

        if (index < timezoneList.size()) {
            viewHolder.setData(timezoneList.get(index));
            return;
        }

        index -= timezoneList.size();

        if (index < reminderList.size()) {
            viewHolder.setData(reminderList.get(index));
            return;
        }

        index -= reminderList.size();

        if (index < userGroupsList.size()) {
            NepApplicationUserGroup userGroup = userGroupsList.get(index);

            Log.d("POSITION", Integer.toString(index));

            // Name matching is skipped in select-all mode, because the shouldSelect branch below
            // decides the row's look.
            if(!selectedUserGroupsList.isEmpty() && !isSelectAll) {
                for (NepApplicationUserGroup selectedUserGroup : selectedUserGroupsList) {
                    if (userGroup.getName().equals(selectedUserGroup.getName())) {
                        Log.d("LIST_MATCH", "true");
                        viewHolder.view.setBackgroundColor(ApplicationSettingsHelper.getInstance().getSecondaryBackgroundColor());
                        viewHolder.ivCheckMark.setVisibility(View.VISIBLE);
                    } else {
                        Log.d("LIST_MATCH", "false");
                    }
                }
            }

            viewHolder.setData(userGroup);

            if (isSelectAll) {
                if (shouldSelect){
                    viewHolder.view.setBackgroundColor(ApplicationSettingsHelper.getInstance().getSecondaryBackgroundColor());
                    viewHolder.ivCheckMark.setVisibility(View.VISIBLE);

                    // The selection is filled with all groups only once, the first time a group
                    // row is bound after selectAll(true, true) emptied it.
                    if (selectedUserGroupsList.isEmpty()){
                        selectedUserGroupsList.addAll(userGroupsList);
                    }
                } else {
                    viewHolder.view.setBackgroundColor(Color.parseColor("#FAFAFA"));
                    viewHolder.ivCheckMark.setVisibility(View.GONE);
                }
            }

            return;
        }

        index -= userGroupsList.size();

        // Whatever remains of the index falls into locationList; getItemCount keeps positions
        // inside the combined total.
        viewHolder.setData(locationList.get(index));
    }

    @Override
    public int getItemCount() {
        // If any of these lists is null, the adapter shows nothing at all, not even the header.
        if (timezoneList == null || userGroupsList == null || reminderList == null || locationList == null) {
            return 0;
        }

        // The extra 1 is the search header row.
        return timezoneList.size() + userGroupsList.size() + reminderList.size() + locationList.size() + 1;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return HEADER_TYPE;
        }

        // Every row after the header gets its own type: position 1 gives 2, position 2 gives 3.
        // RecyclerView therefore reuses a holder only for the same position, and
        // onCreateViewHolder makes an item holder for each of them.
        return position + 1;
    }

    /**
     *
     * VIEW HOLDERS
     *
     */

    public interface OnItemClickListener {
        /**
         * One onItemClick overload exists per row kind, and ItemViewHolder picks it from whichever
         * data field is set. checkUserGroupCount gets the selection size after each group toggle,
         * and onSearchTextChanged gets the header's full text.
         */
        void onItemClick(NepTimezone timezone);
        void onItemClick(NepApplicationUserGroup userGroup);
        void onItemClick(NepReminder reminder);
        void onItemClick(NepGooglePlace location);
        void onSearchTextChanged(String query);
        void checkUserGroupCount(int selectedListSize);
    }

    /**
     * A common base type lets onCreateViewHolder return either header or item holders.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    public class ItemViewHolder extends ViewHolder {
        private View view;
        private TextView textView;
        private ImageView ivCheckMark;

        /**
         * setData leaves exactly one of these four fields non-null, and onItemClick dispatches on
         * it.
         */
        private NepTimezone timezone;
        private NepApplicationUserGroup userGroup;
        private NepReminder reminder;
        private NepGooglePlace location;

        public ItemViewHolder(View itemView) {
            super(itemView);

            this.view = itemView;
            textView = itemView.findViewById(R.id.text);
            ivCheckMark = itemView.findViewById(R.id.checkmark);

            itemView.setOnClickListener( (view) -> onItemClick());
        }

        /**
         * Does nothing without a listener, and that includes not toggling a user group selection.
         */
        private void onItemClick() {
            if (listener == null) {
                return;
            }

            if (timezone != null) {
                listener.onItemClick(timezone);
            }

            if (userGroup != null) {
                // A manual toggle ends select-all mode, so later binds go back to name matching
                // against the selection.
                isSelectAll = false;

                if (selectedUserGroupsList.isEmpty()){
                    selectedUserGroupsList.add(userGroup);
                    view.setBackgroundColor(ApplicationSettingsHelper.getInstance().getSecondaryBackgroundColor());
                    ivCheckMark.setVisibility(View.VISIBLE);
                } else {
                    // Groups are matched by name, not by identity. index ends up at the last name
                    // match, found through indexOf and thus the element's equals.
                    boolean listMatch = false;
                    int index = -1;

                    for(NepApplicationUserGroup localUserGroup : selectedUserGroupsList){
                        if(localUserGroup.getName().equals(userGroup.getName())){

                            listMatch = true;

                            index = selectedUserGroupsList.indexOf(localUserGroup);
                        }
                    }

                    if (listMatch) {
                        // This removes by position, so the entry found above is taken out and the
                        // row is restyled as unselected.
                        selectedUserGroupsList.remove(index);
                        view.setBackgroundColor(Color.parseColor("#FAFAFA"));
                        ivCheckMark.setVisibility(View.GONE);
                    } else {
                        selectedUserGroupsList.add(userGroup);
                        view.setBackgroundColor(ApplicationSettingsHelper.getInstance().getSecondaryBackgroundColor());
                        ivCheckMark.setVisibility(View.VISIBLE);
                    }
                }

                // Runs after every toggle, whether it added or removed, with the resulting size.
                listener.checkUserGroupCount(selectedUserGroupsList.size());
                Log.i("USER_GROUP_COUNT", Integer.toString(selectedUserGroupsList.size()));

            }

            if (reminder != null) {
                listener.onItemClick(reminder);
            }

            if (location != null) {
                listener.onItemClick(location);
            }
        }

        /**
         * Each setData overload clears the other three fields, so a reused holder never dispatches
         * a click for stale data.
         */
        public void setData(NepTimezone timezone) {
            this.timezone = timezone;
            this.userGroup = null;
            this.reminder = null;
            this.location = null;

            this.textView.setText(timezone.getStandardName());
        }


        public void setData(NepReminder reminder) {
            this.timezone = null;
            this.userGroup = null;
            this.reminder = reminder;
            this.location = null;

            this.textView.setText(reminder.getTitle());
        }

        public void setData(NepGooglePlace location) {
            this.timezone = null;
            this.userGroup = null;
            this.reminder = null;
            this.location = location;

            this.textView.setText(location.getName());
        }

        public void setData(NepApplicationUserGroup userGroup) {
            this.timezone = null;
            this.userGroup = userGroup;
            this.reminder = null;
            this.location = null;

            this.textView.setText(userGroup.getName());
        }
    }

    /**
     * The search header; only onTextChanged does any work.
     */
    public class HeaderViewHolder extends ViewHolder implements TextWatcher {

        HeaderViewHolder(View itemView) {
            super(itemView);
            ClearableEditText editText = (ClearableEditText) itemView.findViewById(R.id.search);
            editText.addTextChangedListener(this);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Sends the whole current text on every change, not just the changed part.
            if (listener != null) {
                listener.onSearchTextChanged(s.toString());
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
}
