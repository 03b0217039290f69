/*
 * Presents notification categories in a popup, preceded by a synthetic "All Notifications" entry,
 * and passes the chosen category to OnFilterCategorySelected before dismissing itself. initData
 * builds the combined list, feeds it to NotificationFilterAdapter and picks the row to highlight.
 * initSize sets the popup to half the given width.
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
import com.pridavio.nep.data.remote.model.NotificationCategory;
import com.pridavio.nep.ui.adapter.NotificationFilterAdapter;

import java.util.ArrayList;
import java.util.List;

public class NotificationFilterPopup extends PopupWindow implements NotificationFilterAdapter.OnItemClickListener {
    private Context context;
    private List<NotificationCategory> notificationCategoryList;
    private OnFilterCategorySelected listener;

    public NotificationFilterPopup(@NonNull Context context, OnFilterCategorySelected listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        notificationCategoryList = new ArrayList<>();
    }

    public void initSize(int width) {
        this.setWidth(width / 2);
    }

    /**
     * The default entry is inserted at index 0, so each supplied category sits one row lower than
     * in notificationsCategories. For [News, Alerts] the adapter sees [All Notifications, News,
     * Alerts].
     */
    public void initData(List<NotificationCategory> notificationsCategories, NotificationCategory selectedCategory) {
        View layout = LayoutInflater.from(context).inflate(R.layout.recyclerview_popup_layout, null);
        this.setContentView(layout);

        // Adds a default category item to the list.
        notificationCategoryList.add(addDefaultCategoryItem());

        // Re-Adds categories to new list.
        notificationCategoryList.addAll(notificationsCategories);

        RecyclerView recyclerViewCategories = layout.findViewById(R.id.default_recycler_view);
        NotificationFilterAdapter filterAdapter = new NotificationFilterAdapter(context, notificationCategoryList, this);
        recyclerViewCategories.setLayoutManager(new LinearLayoutManager(context));
        recyclerViewCategories.setItemAnimator(new DefaultItemAnimator());
        recyclerViewCategories.setAdapter(filterAdapter);
        this.setOutsideTouchable(true);
        this.setFocusable(true);

        // If category is already set.
        if (selectedCategory != null && notificationCategoryList.contains(selectedCategory)) {
            filterAdapter.setSelectionPosition(notificationCategoryList.indexOf(selectedCategory));
        } else {
            // If category has not been set, set it to default.
            filterAdapter.setSelectionPosition(0);
        }
    }

    @Override
    public void onItemClick(NotificationCategory category) {
        // Tapping the first row hands the listener the entry built by addDefaultCategoryItem
        // rather than a supplied category.
        listener.filterCategorySelected(category);
        dismiss();
    }

    /**
     * Only the name is set on this entry. Every other field keeps whatever the no-argument
     * constructor leaves.
     */
    private NotificationCategory addDefaultCategoryItem() {
        NotificationCategory defaultCategory = new NotificationCategory();
        defaultCategory.setName("All Notifications");
        return defaultCategory;
    }

    public interface OnFilterCategorySelected {
        void filterCategorySelected(NotificationCategory category);
    }
}
