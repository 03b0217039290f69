/*
 * Shows a list of string options in a popup and reports the picked one back through
 * OnItemSelected, then closes itself. Callers size it with initSize and fill it with initData,
 * which inflates the list layout, hands the strings to MoreOptionsFilterAdapter and chooses which
 * row starts highlighted. A static field remembers the last tag that was not the list's final
 * entry, across every instance, so a later popup can restore it.
 */
package com.pridavio.nep.ui.popup;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.pridavio.nep.R;
import com.pridavio.nep.ui.adapter.MoreOptionsFilterAdapter;

import java.util.ArrayList;
import java.util.List;

public class MoreOptionsPopup extends PopupWindow implements MoreOptionsFilterAdapter.OnItemClickListener {
    /**
     * Shared by all instances and kept after a popup is dismissed. It is replaced only when
     * initData receives a tag other than the list's last entry.
     */
    private static String previousSelection = "";
    private Context context;
    private List<String> itemList;
    private OnItemSelected listener;

    public MoreOptionsPopup(@NonNull Context context, OnItemSelected listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        itemList = new ArrayList<>();
    }

    /**
     * Integer halving, so a width of 1081 gives 540.
     */
    public void initSize(int width) {
        this.setWidth(width / 2);
    }

    public void initData(List<String> filteredCategoryList, String moreMenuTag) {
        View layout = LayoutInflater.from(context).inflate(R.layout.recyclerview_popup_layout, null);
        this.setContentView(layout);

        itemList.addAll(filteredCategoryList);

        RecyclerView recyclerViewCategories = layout.findViewById(R.id.default_recycler_view);
        MoreOptionsFilterAdapter filterAdapter = new MoreOptionsFilterAdapter(context, filteredCategoryList, this);
        recyclerViewCategories.setLayoutManager(new LinearLayoutManager(context));
        recyclerViewCategories.setItemAnimator(new DefaultItemAnimator());
        recyclerViewCategories.setAdapter(filterAdapter);
        this.setOutsideTouchable(true);
        this.setFocusable(true);

        // If old option.
        int listSize = filteredCategoryList.size();
        // The list must be non-empty, since its last entry is read. With [A, B, More]: tag More
        // selects the stored previous tag's index (indexOf gives -1 if it is absent). Tag B stores
        // B and selects 1. Tag X stores X and selects 0.
        if (moreMenuTag.equals(itemList.get(listSize - 1))) {
            filterAdapter.setSelectionPosition(itemList.indexOf(MoreOptionsPopup.previousSelection));
        } else {
            // New option.
            MoreOptionsPopup.previousSelection = moreMenuTag;
            if (!itemList.contains(moreMenuTag)) {
                filterAdapter.setSelectionPosition(0);
            } else {
                filterAdapter.setSelectionPosition(itemList.indexOf(moreMenuTag));
            }
        }
    }

    @Override
    public void onItemClick(String moreMenuTag) {
        listener.filterCategorySelected(moreMenuTag);
        dismiss();
    }

    public interface OnItemSelected {
        void filterCategorySelected(String item);
    }
}
