/*
 * Builds the dashboard screen: a collapsing app bar with a banner image, and three stacked
 * sections for notifications, up to two featured calendar events and one news post. onCreate
 * injects dependencies and hands the repositories and session to the view models. onCreateView
 * binds views and registers LiveData observers tied to the view lifecycle; each observer rebuilds
 * its section, hides the progress bar and reveals the scroll view. The dashboard toolbar becomes
 * the support action bar in onResume and is swapped back in onPause, and returning from an event
 * details screen reloads the featured events.
 */
package com.pridavio.nep.ui.fragments;

import android.arch.lifecycle.LiveData;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.pridavio.nep.R;
import com.pridavio.nep.data.remote.model.NepError;
import com.pridavio.nep.data.remote.model.NepNotification;
import com.pridavio.nep.data.remote.session.UserSession;
import com.pridavio.nep.data.repository.NotificationsRepository;
import com.pridavio.nep.data.repository.PostsRepository;
import com.pridavio.nep.internal.di.components.ActivityComponent;
import com.pridavio.nep.models.NepCalendarEvent;
import com.pridavio.nep.models.NepNews;
import com.pridavio.nep.models.NepNewsCategory;
import com.pridavio.nep.ui.activities.ParentActivity;
import com.pridavio.nep.ui.custom.DashboardNotificationCardView;
import com.pridavio.nep.ui.custom.MyEventsCardView;
import com.pridavio.nep.ui.custom.NewsCardView;
import com.pridavio.nep.ui.util.AppBarStateChangeListener;
import com.pridavio.nep.ui.viewmodels.CalendarViewModel;
import com.pridavio.nep.ui.viewmodels.DashboardViewModel;
import com.pridavio.nep.utils.ApplicationSettingsHelper;
import com.pridavio.nep.utils.NepDateUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

public class DashboardFragment extends BaseFragment {

    /**
     * Request code passed to navigateToEventsDetailsForResult and matched in onActivityResult; the
     * two uses must stay equal.
     */
    private static final int CALENDAR_FRAGMENT_START_ACTIVITY = 2346;

    @Inject
    DashboardViewModel dashModel;

    @Inject
    UserSession userSession;

    @Inject
    PostsRepository postsRepository;

    @Inject
    NotificationsRepository notificationsRepository;

    @Inject
    CalendarViewModel calendarViewModel;

    /**
     * Assigned again in every onCreateView; the observers and listeners below read these fields,
     * so they always point at the current view.
     */
    private LinearLayout featuredEventsContainer;
    private LinearLayout newsContainer;
    private LinearLayout notificationsContainer;

    private ProgressBar loadingProgressBar;
    private ImageView dashboardBannerImageView;

    private NestedScrollView scrollView;

    private Toolbar dashboardToolbar;

    private RelativeLayout featureEventsHeaderContainer;
    private RelativeLayout newsHeaderContainer;
    private RelativeLayout notificationsHeaderContainer;

    private AppBarLayout appBarLayout;
    private TextView title;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection has to come first: the setters below read the injected fields, which are null
        // until inject returns.
        ActivityComponent.component(getActivity()).inject(this);

        // The view models receive their dependencies through setters rather than construction;
        // calendarViewModel only needs the session.
        dashModel.setUserSession(userSession);
        dashModel.setNotificationsRepository(notificationsRepository);
        dashModel.setPostsRepository(postsRepository);
        calendarViewModel.setUserSession(userSession);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dashboard, container, false);
        notificationsContainer = view.findViewById(R.id.notificationsFrame);
        featuredEventsContainer = view.findViewById(R.id.featuredEventsFrame);
        newsContainer = view.findViewById(R.id.newsFrame);

        dashboardBannerImageView = view.findViewById(R.id.dashboardBannerImageView);

        loadingProgressBar = view.findViewById(R.id.loadingProgressBar);

        scrollView = view.findViewById(R.id.scrollView);

        dashboardToolbar = view.findViewById(R.id.dashboard_toolbar);

        featureEventsHeaderContainer = view.findViewById(R.id.feature_events_header_container);
        newsHeaderContainer = view.findViewById(R.id.news_header_container);
        notificationsHeaderContainer = view.findViewById(R.id.notifications_header_container);

        appBarLayout = view.findViewById(R.id.appbar_layout);
        title = view.findViewById(R.id.title);

        // Both helpers observe with getViewLifecycleOwner, so their observers are dropped when
        // this view is destroyed and added again on the next onCreateView.
        populateContainers();
        initErrorHandling();

        // Whenever dashModel has already served a view, reloadAll refreshes its data. On its first
        // use only the flag is set, and no reload is requested here.
        if (dashModel.isAlreadyUsed()) {
            dashModel.reloadAll();
        } else {
            dashModel.setAlreadyUsed(true);
        }

        // actionBarHeight stays 0 when there is no activity or the theme cannot resolve
        // actionBarSize, and the cutout adjustment then adds nothing. For example, a 56dp
        // attribute on a 3x display resolves to 168 px.
        TypedValue typedValue = new TypedValue();
        int actionBarHeight = 0;
        if (getActivity() != null
                && getActivity().getTheme().resolveAttribute(android.R.attr.actionBarSize, typedValue, true)) {
            actionBarHeight = TypedValue.complexToDimensionPixelSize(typedValue.data, getResources().getDisplayMetrics());
        }

        // Grow the app bar by the action bar height when the display has a cutout
        final int finalActionBarHeight = actionBarHeight;
        if (Build.VERSION.SDK_INT >= 28) {
            // Root insets are null until the view is attached to a window, so the check waits for
            // the attach and runs once.
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    v.removeOnAttachStateChangeListener(this);
                    if (v.getRootWindowInsets() != null
                            && v.getRootWindowInsets().getDisplayCutout() != null) {
                        ViewGroup.LayoutParams layoutParams = appBarLayout.getLayoutParams();
                        // Adds to whatever height the layout params already hold, so a 200 px app
                        // bar becomes 368 px with a 168 px action bar height; the listener removes
                        // itself first, so the height is not added a second time.
                        layoutParams.height += finalActionBarHeight;
                        appBarLayout.setLayoutParams(layoutParams);
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        } else {
            // Returns the insets unchanged, so they keep propagating to the view's children as
            // they would without the listener.
            ViewCompat.setOnApplyWindowInsetsListener(view, (v, insets) -> {
                if (insets.getDisplayCutout() != null) {
                    ViewGroup.LayoutParams layoutParams = appBarLayout.getLayoutParams();
                    layoutParams.height += finalActionBarHeight;
                    appBarLayout.setLayoutParams(layoutParams);
                }
                return insets;
            });
        }


        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered in onViewCreated, after onCreateView has bound appBarLayout and title.
        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                // The title is visible only in the COLLAPSED state; every other state hides it.
                title.setVisibility(state == State.COLLAPSED ? View.VISIBLE : View.GONE);

                // Without an activity there is no window to recolor, so only the title visibility
                // is updated.
                if (getActivity() == null) {
                    return;
                }

                // Transparent while expanded; every other state uses the primary background color
                // from the application settings.
                if (state == State.EXPANDED) {
                    getActivity().getWindow().setStatusBarColor(getResources().getColor(android.R.color.transparent));
                } else {
                    getActivity().getWindow().setStatusBarColor(ApplicationSettingsHelper.getInstance().getPrimaryBackgroundColor());
                }
            }
        });
    }

    /**
     * Runs on each resume, so the dashboard toolbar becomes the support action bar again after
     * onPause swapped it out. Its navigation click casts the host to ParentActivity to open the
     * menu.
     */
    private void initToolbarData() {
        if (dashboardToolbar != null) {
            if (getActivity() != null) {
                ((AppCompatActivity) getActivity()).setSupportActionBar(dashboardToolbar);
            }
            dashboardToolbar.setNavigationIcon(R.drawable.ic_menu_white_24dp);
            dashboardToolbar.setTitle("");
            dashboardToolbar.setNavigationOnClickListener(view -> ((ParentActivity) getActivity()).openMenu());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reads the banner URL from the settings again on every resume.
        loadBannerImage();
        initToolbarData();
    }

    @Override
    public void onPause() {
        // Points the activity's action bar back at the toolbar field inherited from the base
        // class, undoing what initToolbarData set up.
        super.onPause();
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
    }

    private void loadBannerImage() {
        // Both callbacks return false, so Glide still delivers the result to the ImageView. They
        // only toggle visibility and hide the banner completely when the load fails.
        RequestListener<Drawable> requestListener = new RequestListener<Drawable>() {
            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                dashboardBannerImageView.setVisibility(View.VISIBLE);
                return false;
            }

            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                dashboardBannerImageView.setVisibility(View.GONE);
                return false;
            }
        };
        String dashboardImageUrl = ApplicationSettingsHelper.getInstance().getDashboardBannerImage();
        // These become the default options for this RequestManager; the request itself then
        // applies centerCrop, which takes precedence over the default fitCenter.
        RequestOptions requestOptions = new RequestOptions()
                .error(null)
                .placeholder(null)
                .fitCenter();
        // Glide.with needs a context, so without one the banner is left as it is.
        if (getContext() == null) {
            return;
        }
        Glide.with(getContext())
                .setDefaultRequestOptions(requestOptions)
                .load(dashboardImageUrl)
                .centerCrop()
                .listener(requestListener)
                .into(dashboardBannerImageView);
    }

    private void initErrorHandling() {
        // Any error from the model ends the loading state; the sections keep whatever they last
        // showed.
        dashModel.getNepError().observe(getViewLifecycleOwner(), (NepError error) -> {
            loadingProgressBar.setVisibility(View.GONE);
            scrollView.setVisibility(View.VISIBLE);
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    protected int getTitleResource() {
        return R.string.dashboard_title;
    }

    /**
     * The three sections load independently. Whichever observer fires first hides the progress
     * bar, so the others may fill in after the scroll view is already visible.
     */
    private void populateContainers() {
        loadDashboardNotifications();
        loadDashboardFeaturedEvents();
        loadDashboardNews();
    }

    /**
     * Rebuilds the notifications section from scratch on every emission; removeAllViews keeps
     * repeated emissions from stacking cards.
     */
    private void loadDashboardNotifications() {
        dashModel.getNotifications().observe(getViewLifecycleOwner(), (List<NepNotification> notifications) -> {
            notificationsContainer.removeAllViews();
            if (notifications != null && notifications.size() > 0) {
                notificationsHeaderContainer.setVisibility(View.VISIBLE);
                notificationsContainer.setVisibility(View.VISIBLE);
                for (int i = 0; i < notifications.size(); i++) {
                    DashboardNotificationCardView notificationView = new DashboardNotificationCardView(getActivity());
                    notificationView.setShowReadCheckMark(true);
                    notificationView.setData(userSession.getUserId(), notifications.get(i));
                    // Each listener captures its own notification and card, so a click marks the
                    // matching item as read.
                    notificationView.setOnClickListener(new GoToNotificationsOnClickListener(notifications.get(i), notificationView));
                    // The first card hides its divider, so dividers only separate consecutive
                    // cards; with three notifications, cards two and three keep theirs.
                    if (i == 0) {
                        notificationView.toggleDividerView(false);
                    }
                    notificationsContainer.addView(notificationView);
                }
            } else {
                notificationsHeaderContainer.setVisibility(View.GONE);
                notificationsContainer.setVisibility(View.GONE);
                DashboardNotificationCardView notificationView = new DashboardNotificationCardView(getActivity());
                notificationView.setNoNotificationsCell();
                notificationsContainer.addView(notificationView);
            }
            loadingProgressBar.setVisibility(View.GONE);
            scrollView.setVisibility(View.VISIBLE);
        });
    }

    /**
     * Called from onCreateView and again from onActivityResult; removeObservers runs first so that
     * the second call does not add a duplicate observer for the same owner.
     */
    private void loadDashboardFeaturedEvents() {

        LiveData<List<NepCalendarEvent>> calendarEvents = calendarViewModel.getCalendarEvents();
        calendarEvents.removeObservers(getViewLifecycleOwner());
        calendarEvents.observe(getViewLifecycleOwner(), (List<NepCalendarEvent> calendarEvent) -> {

            List<NepCalendarEvent> featuredCalendarEvents = new ArrayList<>();

            featuredEventsContainer.removeAllViews();
            if (calendarEvent != null && !calendarEvent.isEmpty()) {

                // An event qualifies when it is featured and is either all-day with a start not
                // before now, or has an end after now. For example, a featured event that is not
                // all-day and ended an hour ago is dropped, while one ending tomorrow is kept.
                for (NepCalendarEvent event : calendarEvent) {
                    Date endDate = NepDateUtils.getDateFromString(event.getEndDateAsDate());
                    Date startDate = NepDateUtils.getDateFromString(event.getStartDateAsDate());
                    if (event.isFeatured() && (event.isAllDay() && !(startDate.before(new Date()))
                            || (new Date()).before(endDate))
                            ) {
                        featuredCalendarEvents.add(event);
                    }
                }

                featureEventsHeaderContainer.setVisibility(View.VISIBLE);
                featuredEventsContainer.setVisibility(View.VISIBLE);

                // Sorted in ascending order by compareTo on the getStartDateAsDate values before
                // trimming, so the earliest qualifying events are the ones shown.
                Collections.sort(featuredCalendarEvents, (event, t1) -> event.getStartDateAsDate().compareTo(t1.getStartDateAsDate()));

                // Shows at most two cards: with five qualifying events only the first two appear,
                // with one only that one, and with none the list is empty and the section is
                // hidden below.
                List<NepCalendarEvent> eventsList = featuredCalendarEvents.subList(0, Math.min(2, featuredCalendarEvents.size()));

                for (NepCalendarEvent event : eventsList) {
                    MyEventsCardView eventsCardView = new MyEventsCardView(getActivity(), false);
                    eventsCardView.setData(event);
                    eventsCardView.setOnClickListener(new GoToEventsOnClickListener(event));
                    featuredEventsContainer.addView(eventsCardView);

                }

                if (featuredCalendarEvents.isEmpty()) {
                    featureEventsHeaderContainer.setVisibility(View.GONE);
                    featuredEventsContainer.setVisibility(View.GONE);
                }
            } else {
                featureEventsHeaderContainer.setVisibility(View.GONE);
                featuredEventsContainer.setVisibility(View.GONE);
            }
            loadingProgressBar.setVisibility(View.GONE);
            scrollView.setVisibility(View.VISIBLE);
        });
    }

    /**
     * Shows one news post: the first with post visibility 1, scanning categories in list order and
     * the posts within each in order. With categories A [0, 1] and B [1], it picks the second post
     * of A.
     */
    private void loadDashboardNews() {
        dashModel.getNews().observe(getViewLifecycleOwner(), (List<NepNewsCategory> newsCategories) -> {
            newsContainer.removeAllViews();
            // A non-null list that is empty or has no visible post also ends in hideNewsContent,
            // just like null.
            if (newsCategories != null) {
                newsHeaderContainer.setVisibility(View.VISIBLE);
                newsContainer.setVisibility(View.VISIBLE);
                NepNews dashboardNews = null;
                boolean populated = false;
                for (NepNewsCategory category : newsCategories) {
                    if (!populated) {
                        for (NepNews news : category.getPosts()) {
                            if (!populated && news.getPostVisibility() == 1) {
                                populated = true;
                                dashboardNews = news;
                            }
                        }
                    }
                }

                if (populated) {
                    NewsCardView newsView = new NewsCardView(getActivity());
                    newsView.setData(dashboardNews);
                    newsView.setOnClickListener(new GoToNewsOnClickListener(dashboardNews));
                    newsContainer.addView(newsView);
                } else {
                    hideNewsContent();
                }
            } else {
                hideNewsContent();
            }
            loadingProgressBar.setVisibility(View.GONE);
            scrollView.setVisibility(View.VISIBLE);
        });
    }

    /**
     * Hides the header and the container, then adds a placeholder card; both callers have cleared
     * the container first, so the placeholder is its only child.
     */
    private void hideNewsContent() {
        newsHeaderContainer.setVisibility(View.GONE);
        newsContainer.setVisibility(View.GONE);
        NewsCardView newsView = new NewsCardView(getActivity());
        newsView.setNoNewsCell();
        newsContainer.addView(newsView);
    }

    /**
     * Only the event details request code is handled. It observes the calendar events again, so
     * the featured section is rebuilt from their current value.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case CALENDAR_FRAGMENT_START_ACTIVITY: {
                loadDashboardFeaturedEvents();
                break;
            }
        }
    }

    /**
     * Marks the notification as read in the model and updates the card at once, so the list need
     * not reload to drop the unread state, then opens the details screen.
     */
    private class GoToNotificationsOnClickListener implements View.OnClickListener {

        private NepNotification notification;
        private DashboardNotificationCardView cardView;

        GoToNotificationsOnClickListener(NepNotification notification, DashboardNotificationCardView cardView) {
            this.notification = notification;
            this.cardView = cardView;
        }

        @Override
        public void onClick(View v) {
            dashModel.markNotificationAsRead(notification);
            cardView.setAsRead();
            navigator.navigateToNotificationDetails(getContext(), notification);
        }
    }

    /**
     * Opens the event details for a result, so that onActivityResult can refresh the featured
     * events on return.
     */
    private class GoToEventsOnClickListener implements View.OnClickListener {
        private NepCalendarEvent calendarEvent;

        GoToEventsOnClickListener(NepCalendarEvent calendarEvent) {
            this.calendarEvent = calendarEvent;
        }

        @Override
        public void onClick(View v) {
            navigator.navigateToEventsDetailsForResult(getActivity(), calendarEvent, CALENDAR_FRAGMENT_START_ACTIVITY);
        }
    }

    /**
     * Opens the details for the single news post that the card shows.
     */
    private class GoToNewsOnClickListener implements View.OnClickListener {
        private NepNews news;

        GoToNewsOnClickListener(NepNews news) {
            this.news = news;
        }

        @Override
        public void onClick(View v) {
            navigator.navigateToNewsDetails(getContext(), news);
        }
    }
}
