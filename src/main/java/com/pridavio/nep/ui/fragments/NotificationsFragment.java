/*
 * Shows the user's notifications in a list that can be searched by text and narrowed by category,
 * with a two-tab segmented control whose second tab hides the list. The view model supplies
 * categories first; each category emission starts observing notifications, which are kept in full
 * in allNotifications while a text-filtered copy goes to the adapter. The search text, the
 * selected tab and the chosen category are kept in fields, so each new notifications emission
 * re-applies the current search. The compose button is shown only to admin sessions, and a pending
 * notification id opens its detail screen once the view is created.
 */
package com.pridavio.nep.ui.fragments;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pridavio.nep.R;
import com.pridavio.nep.data.remote.model.NepNotification;
import com.pridavio.nep.data.remote.model.NotificationCategory;
import com.pridavio.nep.data.remote.session.UserSession;
import com.pridavio.nep.data.repository.NotificationsRepository;
import com.pridavio.nep.internal.di.components.ActivityComponent;
import com.pridavio.nep.ui.adapter.NotificationsAdapter;
import com.pridavio.nep.ui.custom.NepToolbar;
import com.pridavio.nep.ui.custom.SegmentedButton;
import com.pridavio.nep.ui.popup.NotificationFilterPopup;
import com.pridavio.nep.ui.viewmodels.NotificationsViewModel;
import com.pridavio.nep.utils.ApplicationSettingsHelper;
import com.pridavio.nep.utils.GlobalData;
import com.pridavio.nep.utils.NepUtils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Listens to toolbar search, the segmented tab control and the category filter popup; each
 * callback updates fields that filterNotifications and onClick read.
 */
public class NotificationsFragment extends BaseFragment
        implements NepToolbar.ToolbarSearchListener, SegmentedButton.OnClickListenerSegmentedButton,
        NotificationFilterPopup.OnFilterCategorySelected {

    private RecyclerView notificationsRecyclerView;
    private NotificationsAdapter notificationsAdapter;
    private FloatingActionButton fabNewNotification;
    private SegmentedButton segmentedButton;

    private NotificationsViewModel notificationViewModel;

    /**
     * Replaced by each notifications emission and may then be null; filterNotifications copies
     * matching items from it into filteredNotifications, which is the list passed to the adapter.
     */
    private List<NepNotification> allNotifications = new ArrayList<>();
    private List<NepNotification> filteredNotifications = new ArrayList<>();
    /**
     * Replaced by each non-null categories emission; read by the filter popup and by the
     * membership check in filterCategorySelected.
     */
    private List<NotificationCategory> notificationCategories = new ArrayList<>();
    public static List<NotificationCategory> catagoriesStaticList = new ArrayList<>();
    private ProgressBar loadingProgressBar;
    private TextView notificationTypeLabel;
    private TextView emptyListLabel;
    /**
     * Null until the user picks a category; passed to the popup so it can show the current choice.
     */
    private NotificationCategory selectedFilterCategory;
    /**
     * True while tab index 0 is selected; search input re-filters the list only while this is
     * true.
     */
    private boolean notificationsShown;
    private String searchText;
    /**
     * Set through setNotificationIdToOpen, consumed once by openNotificationAutomatically in
     * onViewCreated, then cleared.
     */
    private String notificationIdToOpen;

    /**
     * Set by every constructor call and cleared by onDestroy; getCurrentFragment returns it, or
     * null once onDestroy has run.
     */
    private static NotificationsFragment fragment;

    @Inject
    UserSession userSession;

    @Inject
    NotificationsRepository notificationsRepository;

    public NotificationsFragment() {
        fragment = this;
    }

    public static NotificationsFragment getCurrentFragment() {
        return fragment;
    }

    public void setNotificationIdToOpen(String id) {
        this.notificationIdToOpen = id;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Injection must come before the view model setup below, because it fills userSession and
        // notificationsRepository; with no activity both stay null.
        if (getActivity() != null) {
            ActivityComponent.component(getActivity()).inject(this);
        }

        // ViewModelProviders ties the view model to this fragment, so it survives configuration
        // changes; the session and repository are set on it again in each onCreate.
        notificationViewModel = ViewModelProviders.of(this).get(NotificationsViewModel.class);
        notificationViewModel.setUserSession(userSession);
        notificationViewModel.setNotificationsRepository(notificationsRepository);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_notifications, container, false);

        // Order matters: initViews finds the button and list that initData uses, and initData
        // creates the adapter that initEvents attaches its click listener to.
        initToolbar();
        initViews(rootView);
        initData();
        initEvents();

        return rootView;
    }

    private void initToolbar() {
        if (getActivity() == null)
            return;

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;

        // toolbar comes from BaseFragment and can be null, so every toolbar call here is guarded.
        if (toolbar != null) {
            toolbar.setTitle(getResources().getString(R.string.notifications_title));
            toolbar.showMenuButton();
        }
    }

    private void initViews(View rootView) {
        segmentedButton = (SegmentedButton) rootView.findViewById(R.id.segmented);
        notificationsRecyclerView = (RecyclerView) rootView.findViewById(R.id.notificationsRecyclerView);
        loadingProgressBar = (ProgressBar) rootView.findViewById(R.id.loadingProgressBar);
        fabNewNotification = (FloatingActionButton) rootView.findViewById(R.id.fabNewNotification);
        notificationTypeLabel = (TextView) rootView.findViewById(R.id.notification_type_label);
        emptyListLabel = (TextView) rootView.findViewById(R.id.empty_list_label);

        ApplicationSettingsHelper.getInstance().applySkin(rootView);

        ApplicationSettingsHelper.getInstance().setLayoutPrimaryColor(fabNewNotification);
    }

    private void initEvents() {
        fabNewNotification.setOnClickListener(view -> navigator.navigateToNewNotification(getContext()));

        notificationsAdapter.setOnItemClickListener(getOnItemClickListener());
    }


    private void initData() {
        // Only admin users can send notifications.
        if (userSession.isAdmin()) {
            fabNewNotification.show();
        } else {
            fabNewNotification.hide();
        }

        notificationsRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter starts with the initial empty lists; filterNotifications later hands it
        // filteredNotifications through setNotifications.
        notificationsAdapter = new NotificationsAdapter(getActivity(), allNotifications, notificationCategories);
        notificationsAdapter.setUserSession(userSession);
        notificationsRecyclerView.setAdapter(notificationsAdapter);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initToolbarData();
        initLoadingIndicator();

        // Existing buttons are cleared before the two tabs are added, so a recreated view ends up
        // with exactly two; index 0 is the notifications tab that onClick checks for.
        segmentedButton.clearButtons();
        segmentedButton.addButtons(getString(R.string.notifications_title), getString(R.string.event_updates_title));
        segmentedButton.setOnClickListener(this);
        notificationsRecyclerView.setVisibility(View.VISIBLE);
        notificationsShown = true;
        // searchText must be non-null before categories load, because filterNotifications calls
        // toLowerCase on it.
        searchText = "";

        ApplicationSettingsHelper.getInstance().applySkin(view);

        loadNotificationsCategories();

        openNotificationAutomatically();
    }

    private void initToolbarData() {
        if (toolbar != null) {
            toolbar.showMenuButton();
            toolbar.hideSearchField();
            toolbar.addSearchTextListener(this);
        }
    }

    private void initLoadingIndicator() {
        // Null emissions are ignored; true shows the progress bar and false removes it from layout
        // with GONE.
        notificationViewModel.isLoading().observe(getViewLifecycleOwner(), isLoading -> {
            if (isLoading == null) {
                return;
            }

            int visibility = isLoading ? View.VISIBLE : View.GONE;
            loadingProgressBar.setVisibility(visibility);
        });
    }

    private void loadNotificationsCategories() {
        // Each non-null emission replaces the local category list, publishes it to GlobalData and
        // then calls loadNotifications, which re-registers the notifications observer.
        notificationViewModel.getNotificationCategoriesData().observe(getViewLifecycleOwner(), (notificationCategories) -> {
            if (notificationCategories == null) {
                return;
            }

            this.notificationCategories = notificationCategories;

            GlobalData.getInstance().setNotificationCategories(notificationCategories);

            loadNotifications();
        });
    }

    /**
     * Runs on each non-empty notifications emission and adds the filter icon to the toolbar only
     * when categories exist; the screen width is read here and later sizes the popup.
     */
    private void showNotificationFilter() {

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;

        // exit if no categories
        if (notificationCategories.isEmpty()) {
            return;
        }

        toolbar.showCustomRightButton(getResources().getDrawable(R.drawable.ic_filter_list), view -> {

            // The click can arrive after the fragment has left its activity, so it is ignored in
            // that case.
            if (getActivity() == null) {
                return;
            }

            int position_x = toolbar.customRightImage.getWidth() + getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin);
            // Vertical offset is 1.5 icon heights, e.g. a 48 px icon gives 96 - 24 = 72 px from
            // the top; the horizontal offset is the icon width plus the horizontal margin,
            // measured from the end edge.
            int position_y = toolbar.customRightImage.getHeight() * 2 - toolbar.customRightImage.getHeight() / 2;

            NotificationFilterPopup popup =
                    new NotificationFilterPopup(getActivity(), this);
            popup.initSize(width);
            popup.initData(notificationCategories, selectedFilterCategory);
            popup.setBackgroundDrawable(null);
            popup.showAtLocation(
                    toolbar.customRightImage.getRootView(),
                    Gravity.TOP | Gravity.END,
                    position_x,
                    position_y);

            NepUtils.popupWindowDimBackground(popup);
        });
    }

    private void loadNotifications() {
        LiveData<List<NepNotification>> notificationsData = notificationViewModel.getNotifications();
        // Removing earlier observers first keeps repeated calls, one per category emission, from
        // stacking handlers on the same LiveData, which would run each emission several times.
        notificationsData.removeObservers(getViewLifecycleOwner());
        notificationsData.observe(getViewLifecycleOwner(), (notifications) -> {
            // The emitted list may be null; filterNotifications then gives the adapter an empty
            // list.
            allNotifications = notifications;

            // Apply/reset searchText.
            filterNotifications(searchText);

            // The empty label shows for a null or empty list; the filter icon is added only when
            // there is something to filter.
            if (allNotifications == null || allNotifications.isEmpty()) {
                emptyListLabel.setVisibility(View.VISIBLE);
            }
            else {
                emptyListLabel.setVisibility(View.GONE);
                showNotificationFilter();
            }
        });
    }

    private void openNotificationAutomatically() {
        // Parsing to int is needed only for marking as read. For "42", markNotificationAsRead(42)
        // runs and the details open; for "abc", the parse error is printed and the details still
        // open with the string id. The field is then cleared, so the details open only once.
        if (notificationIdToOpen == null) {
            return;
        }

        try {
            int id = Integer.parseInt(notificationIdToOpen);
            notificationViewModel.markNotificationAsRead(id);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        navigator.navigateToNotificationDetailsID(getContext(), notificationIdToOpen);
        notificationIdToOpen = null;
    }

    private NotificationsAdapter.OnItemClickListener getOnItemClickListener() {
        // Marks the tapped item as read before moving to its detail screen.
        return (item) -> {
            notificationViewModel.markNotificationAsRead(item);
            navigator.navigateToNotificationDetails(getContext(), item);
        };
    }

    // region Filter methods.

    private void filterNotifications(String text) {
        // Rebuilds filteredNotifications in place. Empty text keeps every item; otherwise an item
        // is kept when its subject or message contains the text, ignoring case. For example,
        // "Meet" keeps the subject "Team meeting". A null allNotifications leaves the list empty.
        // text must be non-null.
        filteredNotifications.clear();

        String filterText = text.toLowerCase();

        if (allNotifications != null) {
            if (filterText.isEmpty()) {
                filteredNotifications.addAll(allNotifications);
            }
            else {
                for (NepNotification notification : allNotifications) {
                    if (notification.getSubject().toLowerCase().contains(filterText)
                            || notification.getMessage().toLowerCase().contains(filterText)) {
                        filteredNotifications.add(notification);
                    }
                }
            }
        }

        notificationsAdapter.setNotifications(filteredNotifications);
    }

    @Override
    public void filterCategorySelected(NotificationCategory categorySelected) {
        selectedFilterCategory = categorySelected;
        // Shows the chosen category's name; a category that is not in the loaded list triggers a
        // full reload, and a known one requests notifications by its id.
        notificationTypeLabel.setText(categorySelected.getName());

        if (!notificationCategories.contains(categorySelected)) {
            notificationViewModel.reloadNotifications();
        }
        else {
            notificationViewModel.loadNotificationsByCategory(categorySelected.getId());
        }
    }

    // endregion Filter methods.

    public void reloadNotifications() {
        notificationViewModel.reloadNotifications();
    }

    @Override
    protected int getTitleResource() {
        return R.string.notifications_title;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the static reference that getCurrentFragment returns.
        fragment = null;
    }

    // region Event handlers


    @Override
    public void onClick(int index) {
        // Index 0 shows the list and applies the search text entered while it was hidden, because
        // onSearchTextChanged skips filtering on the other tab. Any other index hides both the
        // list and the compose button.
        notificationsShown = index == 0;

        if (notificationsShown) {
            notificationsRecyclerView.setVisibility(View.VISIBLE);

            // Apply/reset searchText.
            filterNotifications(searchText);

            // Only admin users can send notifications.
            if (userSession.isAdmin()) {
                fabNewNotification.show();
            } else {
                fabNewNotification.hide();
            }
        }
        else {
            notificationsRecyclerView.setVisibility(View.GONE);
            fabNewNotification.hide();
        }
    }

    @Override
    public void onSearchTextChanged(String text) {
        // The text is stored even while the list is hidden, so switching back to tab 0 applies it.
        this.searchText = text;

        if (notificationsShown) {
            filterNotifications(this.searchText);
        }
    }

    // endregion Event handlers
}
