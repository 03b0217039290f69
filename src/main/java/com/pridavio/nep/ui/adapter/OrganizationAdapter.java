/*
 * Lists organizations by application name with at most one highlighted row, tracked as a position
 * in selectedPos. A tap stores the row's position, reports the organization to the listener and
 * redraws all rows so the old highlight is cleared. Each bind first sets the selected or plain
 * colors and then gives the last row its own background and hides its divider.
 */
package com.pridavio.nep.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridavio.nep.R;
import com.pridavio.nep.data.remote.model.OrganizationResponse;

import java.util.List;

public class OrganizationAdapter extends RecyclerView.Adapter<OrganizationAdapter.ViewHolder> {

    private List<OrganizationResponse> organizationList;
    private OnItemClickListener listener;
    /**
     * -1 matches no position, so nothing is highlighted until a tap or a call to
     * setSelectionPosition.
     */
    private int selectedPos = -1;
    private Context context;

    public OrganizationAdapter(List<OrganizationResponse> organizationList, OnItemClickListener listener) {
        this.organizationList = organizationList;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The holder methods draw colors and backgrounds through this context, so it is stored
        // when a holder is created.
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_category_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        OrganizationResponse response = organizationList.get(position);
        holder.displayData(response, position);
    }

    @Override
    public int getItemCount() {
        return organizationList.size();
    }

    /**
     * Only stores the position; rows already on screen keep their look until the list is redrawn.
     */
    public void setSelectionPosition(int selectionPosition) {
        this.selectedPos = selectionPosition;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so holders are not shared between rows.
        return position;
    }

    public interface OnItemClickListener {
        void onItemClick(OrganizationResponse mOrganization);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView groupName;
        private RelativeLayout rootItemView;
        private View itemDivider;

        private ViewHolder(@NonNull View itemView) {
            super(itemView);
            rootItemView = itemView.findViewById(R.id.root_item_view);
            groupName = itemView.findViewById(R.id.type_name);
            itemDivider = itemView.findViewById(R.id.item_divider);
        }

        void displayData(OrganizationResponse itemData, int position) {
            groupName.setText(itemData.getApplicationName());
            itemView.setOnClickListener(v -> onItemSelect(itemData, position));
            displayItemStatus(position);
            groupName.setGravity(Gravity.CENTER);
            // For the last row, the drawable replaces the background color set just before. With
            // three rows and selectedPos 2, row 2 takes the selected last-item drawable; with
            // selectedPos 0, row 2 takes the plain one. In both cases rows 0 and 1 keep their
            // color and show the divider.
            if (position == getItemCount() - 1 && selectedPos == position) {
                rootItemView.setBackground(context.getResources().getDrawable(R.drawable.notification_categoty_item_last_item_selected));
                itemDivider.setVisibility(View.GONE);
            } else if (position == getItemCount() - 1) {
                rootItemView.setBackground(context.getResources().getDrawable(R.drawable.notification_categoty_item_last_item));
                itemDivider.setVisibility(View.GONE);

            } else {
                itemDivider.setVisibility(View.VISIBLE);

            }
        }

        void displayItemStatus(int position) {
            if (selectedPos == position) {
                selectedItem();
            } else {
                deselectedItem();
            }
        }

        private void onItemSelect(OrganizationResponse itemData, int position) {
            // The listener must be set, because it is called without a null check;
            // notifyDataSetChanged then rebinds every row against the new position.
            selectedPos = position;
            listener.onItemClick(itemData);
            notifyDataSetChanged();
        }

        private void selectedItem() {
            groupName.setTextColor(context.getResources().getColor(R.color.white));
            rootItemView.setBackgroundColor(context.getResources().getColor(R.color.dialog_selected_item_color));
        }

        private void deselectedItem() {
            groupName.setTextColor(context.getResources().getColor(R.color.app_primary_background));
            rootItemView.setBackgroundColor(context.getResources().getColor(R.color.white));
        }
    }

}
