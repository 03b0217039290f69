/*
 * Shows user groups as a tappable list in which each row's look depends on whether its group is in
 * a selection list supplied by the caller. The constructor keeps the caller's own list objects, so
 * the adapter and its owner share both lists. On each bind a row reads that selection to choose
 * the selected or plain look. A tap flips the look and reports the group and its new state to the
 * listener, but the adapter never adds to or removes from the selection list itself.
 */
package com.pridavio.nep.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridavio.nep.R;
import com.pridavio.nep.data.local.entity.NepApplicationUserGroup;
import com.pridavio.nep.utils.ApplicationSettingsHelper;

import java.util.ArrayList;
import java.util.List;

public class NotificationUserGroupsAdapter extends RecyclerView.Adapter<NotificationUserGroupsAdapter.ViewHolder> {

    private List<NepApplicationUserGroup> userGroups = new ArrayList<>();
    private List <NepApplicationUserGroup> selectedItems = new ArrayList<>();

    private Context context;
    private OnItemClickListener listener;

    /**
     * Both fields end up holding the caller's lists by reference, so changes the caller later
     * makes to either list show on the next bind or refresh.
     */
    public NotificationUserGroupsAdapter(@NonNull Context context, List<NepApplicationUserGroup> userGroups, List<NepApplicationUserGroup> selectedItems, OnItemClickListener listener) {
        this.userGroups.clear();
        this.selectedItems.clear();
        this.context = context;
        this.userGroups = userGroups;
        this.selectedItems = selectedItems;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.user_groups_list_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.displayData(userGroups.get(position));
    }

    @Override
    public int getItemCount() {
        return userGroups.size();
    }

    /**
     * Swaps in a new group list and redraws every row; the selection list is left as it is.
     */
    public void updateData(List<NepApplicationUserGroup> userGroups) {
        this.userGroups = userGroups;
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returning the position gives every row its own view type, so a holder is only reused for the
     * same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public interface OnItemClickListener{
        void onItemClick(NepApplicationUserGroup item, boolean status);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView groupName;
        private ImageView checkedIcon;
        private RelativeLayout rootItemView;

        private ViewHolder(@NonNull View itemView) {
            super(itemView);
            rootItemView = itemView.findViewById(R.id.root_item_view);
            groupName = itemView.findViewById(R.id.group_name);
            checkedIcon = itemView.findViewById(R.id.checked_icon);
        }

        void displayData(NepApplicationUserGroup itemData){
            groupName.setText(itemData.getName());
            // The click listener is set again on every bind so that it captures the group now
            // shown in this row, not one from an earlier bind.
            itemView.setOnClickListener(v -> onItemSelect(itemData));
            displayItemStatus(itemData);
        }

        void displayItemStatus(NepApplicationUserGroup itemData){
            // Membership goes through the list's contains, so it follows how the group type
            // defines equality.
            if (selectedItems.contains(itemData)){
                selectedItem();
            }else {
                deselectedItem();
            }
        }

        /**
         * The branch is chosen by the selection list as it stands before the click: a group not in
         * it is drawn selected and reported with true, and one in it is drawn plain and reported
         * with false.
         */
        private void onItemSelect(NepApplicationUserGroup itemData){
            if (!selectedItems.contains(itemData)){
                selectedItem();
                listener.onItemClick(itemData,true);
            }else {
                deselectedItem();
                listener.onItemClick(itemData, false);
            }
        }

        private void selectedItem(){
            groupName.setTextColor(context.getResources().getColor(R.color.white));
            rootItemView.setBackgroundColor(context.getResources().getColor(R.color.dialog_selected_item_color));
            checkedIcon.setVisibility(View.VISIBLE);
        }
        private void deselectedItem(){
            groupName.setTextColor(context.getResources().getColor(R.color.app_primary_background));
            rootItemView.setBackgroundColor(context.getResources().getColor(R.color.white));
            checkedIcon.setVisibility(View.GONE);
            // The skin is applied after the plain colors are set, so whatever it changes on the
            // name takes precedence over the text color set above.
            ApplicationSettingsHelper.getInstance().applySkin(groupName);
        }
    }
}
