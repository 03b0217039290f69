/*
 * Shows a list of text options with at most one selected. The selected row is highlighted, and the
 * first and last rows get their own background drawables. A click stores the row index as the
 * selection, reports the text to the listener and redraws every row so the old highlight clears.
 * The selection is only an index, so it refers to whatever string is at that position.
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

import java.util.List;

public class MoreOptionsFilterAdapter extends RecyclerView.Adapter<MoreOptionsFilterAdapter.ViewHolder> {

    private Context context;
    private List<String> itemsList;
    private OnItemClickListener listener;
    /**
     * -1 means nothing is selected: it matches no row, so every row draws as deselected.
     */
    private int selectedPos = -1;

    public MoreOptionsFilterAdapter(@NonNull Context context, List<String> itemsList,
                                            OnItemClickListener onItemClickListener) {
        this.context = context;
        this.itemsList = itemsList;
        this.listener = onItemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.notification_category_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.displayData(itemsList.get(position), position);
    }

    @Override
    public int getItemCount() {
        return itemsList.size();
    }

    /**
     * Sets the highlighted row without redrawing, and only rows bound afterwards pick it up. Call
     * it before the list is shown, or refresh the adapter afterwards.
     */
    public void setSelectionPosition(int position) {
        selectedPos = position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Each position is its own view type, so a holder is reused only for the same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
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

        void displayData(String category, int position) {
            groupName.setText(category);
            // The click listener is replaced on every bind so that it carries the current text and
            // position.
            itemView.setOnClickListener(view -> onItemSelect(category, position));
            // Order matters here. This call sets the plain background color first, and the
            // first-row and last-row branches below then replace it with a drawable, so those rows
            // keep their drawable whether selected or not. Middle rows keep only the color.
            displayItemStatus(position);
            groupName.setGravity(Gravity.CENTER);
            // The last-row check comes first, so with a single item row 0 takes the last-row
            // drawable and hides its divider. Example: with three items and selectedPos 2, row 2
            // takes the selected last-row drawable, and with selectedPos 0, row 0 takes the
            // selected first-row drawable.
            if (position == (getItemCount() - 1) && position == selectedPos) {
                rootItemView.setBackground(context.getResources()
                        .getDrawable(R.drawable.notification_categoty_item_last_item_selected));
                itemDivider.setVisibility(View.GONE);
            } else if (position == (getItemCount() - 1)) {
                rootItemView.setBackground(context.getResources()
                        .getDrawable(R.drawable.notification_categoty_item_last_item));
                itemDivider.setVisibility(View.GONE);
            } else if (position == 0 && position == selectedPos) {
                rootItemView.setBackground(context.getResources()
                        .getDrawable(R.drawable.notification_popup_categoty_first_item_selected));
                itemDivider.setVisibility(View.VISIBLE);
            } else if (position == 0) {
                rootItemView.setBackground(context.getResources()
                        .getDrawable(R.drawable.notification_popup_categoty_first_item));
                itemDivider.setVisibility(View.VISIBLE);
            } else {
                itemDivider.setVisibility(View.VISIBLE);
            }
        }

        void displayItemStatus(int position) {
            if (position == selectedPos) {
                selectedItem();
            } else {
                deselectedItem();
            }
        }

        private void onItemSelect(String category, int position) {
            // The listener is called with selectedPos already updated, then notifyDataSetChanged
            // rebinds every row so the previous highlight clears.
            selectedPos = position;
            listener.onItemClick(category);
            notifyDataSetChanged();
        }

        private void selectedItem() {
            groupName.setTextColor(context.getResources().getColor(R.color.white));
            rootItemView.setBackgroundColor(
                    context.getResources().getColor(R.color.dialog_selected_item_color));
        }

        private void deselectedItem() {
            groupName.setTextColor(context.getResources().getColor(R.color.app_primary_background));
            rootItemView.setBackgroundColor(context.getResources().getColor(R.color.white));
        }
    }

    public interface OnItemClickListener {
        void onItemClick(String category);
    }
}
