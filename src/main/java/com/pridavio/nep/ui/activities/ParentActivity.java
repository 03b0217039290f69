/*
 * Hosts the signed-in main screen: a navigation drawer, a toolbar and a three-icon bottom bar
 * around one fragment container whose content is swapped by menu id. onCreate injects
 * dependencies, wires the view models and reads the launch extras. It then observes the current
 * user, which refreshes the drawer header and forces profile completion, and the external links,
 * which build the drawer items and load the start fragment. Drawer titles are matched back to
 * links and routed to a basic screen, an HTML page, a sub-link list or an external link. The
 * fields fragment, showBottomBar and backListener carry state between loadFragment, onBackPressed
 * and onActivityResult, and the Realm opened in onCreate is closed in onDestroy.
 */
package com.pridavio.nep.ui.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.NavigationView;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.DisplayCutout;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.pridavio.nep.R;
import com.pridavio.nep.data.local.entity.NEPAppState;
import com.pridavio.nep.data.remote.model.ApplicationUserData;
import com.pridavio.nep.data.remote.model.NepSystemUser;
import com.pridavio.nep.data.remote.session.UserSession;
import com.pridavio.nep.data.repository.ApplicationRepository;
import com.pridavio.nep.data.repository.CalendarEventsRepository;
import com.pridavio.nep.data.repository.CalendarRepository;
import com.pridavio.nep.data.repository.DocumentsRepository;
import com.pridavio.nep.data.repository.SystemUsersRepository;
import com.pridavio.nep.internal.di.components.ActivityComponent;
import com.pridavio.nep.managers.DeviceManager;
import com.pridavio.nep.models.NepApplicationProfileField;
import com.pridavio.nep.models.NepLink;
import com.pridavio.nep.ui.custom.NepToolbar;
import com.pridavio.nep.ui.events.shuttle.shuttle_ui.ShuttleScheduleFragment;
import com.pridavio.nep.ui.events.sponsors.sponsors_ui.SponsorsFragment;
import com.pridavio.nep.ui.fragments.BaseFragment;
import com.pridavio.nep.ui.fragments.CalendarFragment;
import com.pridavio.nep.ui.fragments.DashboardFragment;
import com.pridavio.nep.ui.fragments.DocumentsFragment;
import com.pridavio.nep.ui.fragments.EventListFragment;
import com.pridavio.nep.ui.fragments.ExternalLinksFragment;
import com.pridavio.nep.ui.fragments.MemberNewsFragment;
import com.pridavio.nep.ui.fragments.MembersDirectoryFragment;
import com.pridavio.nep.ui.fragments.NotificationsFragment;
import com.pridavio.nep.ui.fragments.RemindersFragment;
import com.pridavio.nep.ui.fragments.SettingsFragment;
import com.pridavio.nep.ui.fragments.WebViewFragment;
import com.pridavio.nep.ui.popup.MoreOptionsPopup;
import com.pridavio.nep.ui.util.ViewAttachStateChangeListener;
import com.pridavio.nep.ui.viewmodels.EventDetailsViewModel;
import com.pridavio.nep.ui.viewmodels.ExternalLinksViewModel;
import com.pridavio.nep.ui.viewmodels.ParentViewModel;
import com.pridavio.nep.ui.viewmodels.SystemUsersViewModel;
import com.pridavio.nep.utils.ApplicationSettingsHelper;
import com.pridavio.nep.utils.BasicMenuItemsEnum;
import com.pridavio.nep.utils.CalendarHelper;
import com.pridavio.nep.utils.NepUtils;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.inject.Inject;

/**
 * The navigator used for every screen outside the container, and backButtonClickListener, are not
 * declared in this class, so they are inherited through BaseActivity.
 */
public class ParentActivity extends BaseActivity {

    /**
     * Serves as both the title that marks the external_links item as the Resources screen and the
     * argument key handed to that fragment. The value below is stored under that key.
     */
    private static final String KEY_RESOURCES = "Resources";

    private static final String VALUE_RESOURCES = "isResources";

    /**
     * Compared in onActivityResult together with RESULT_CODE_SAVE; a save reported for this
     * request reloads the member directory.
     */
    public static final int REQUEST_CODE_FROM_USER_DIRECTORY = 3;

    /**
     * Of these result codes, only RESULT_CODE_SAVE is compared in this class.
     */
    public static final int RESULT_CODE_CANCEL = 0;
    public static final int RESULT_CODE_SAVE = 1;
    public static final int RESULT_CODE_MEMBER_DIRECTORY_USER_GROUPS = 4;

    public static final String PROFILE_INCOMPLETE_KEY = "MISSING_REQUIRED_FIELD";

    /**
     * Used both by checkProfileFields and by the profile menu item, so a save from either path
     * refreshes the drawer header in onActivityResult.
     */
    private static final int REQUEST_CODE_SYSTEM_USER_DETAIL_ACTIVITY = 2;

    private NepToolbar toolbar;
    private DrawerLayout drawerLayout;
    private ImageView profileImage;
    private ImageView appMenuLogo;
    private TextView displayEmail;
    private ImageView menuBackground;
    private NavigationView navigationView;
    private ImageView bottomBarDashboardIcon;
    private ImageView bottomBarEventsIcon;
    private ImageView bottomBarNotificationsIcon;
    private View bottomBar;

    /**
     * Kept as a field because logoutNavigation calls signout on it long after onCreate.
     */
    private SystemUsersViewModel systemUsersViewModel;
    /**
     * Default Realm opened in onCreate, used for the temp-password check and the logout wipe, and
     * closed in onDestroy.
     */
    private Realm realm;
    /**
     * Stays empty unless the launch intent carries both notification extras. The values
     * "Notification", "Document" and "Event", compared ignoring case, make notifications the start
     * screen.
     */
    private String isFromNotifications = "";
    /**
     * Replaced by each non-null emission of the links LiveData; onMenuSelected searches it by
     * title.
     */
    private List<NepLink> externalLinks = new ArrayList<>();
    /**
     * Handed to NotificationsFragment on the first notifications load after a notification launch,
     * then set to null.
     */
    private String eventId = "";

    /**
     * Last choice made in the more-options popup, passed back to the popup so it can mark that
     * choice; displayCalendarFragment resets it to empty.
     */
    private String currentOptionItemSelection = "";
    /**
     * Set only by loadFragment. Popup view switches, sub-link lists and web pages use local
     * fragments and leave this field unchanged, so it names the last top-level screen.
     */
    private BaseFragment fragment = null;

    /**
     * Recorded by each loadFragment call and read again by onBackPressedDisplayBottomBarIfRequired
     * after a back-stack pop.
     */
    private boolean showBottomBar = false;

    /**
     * The injected fields below are filled by ActivityComponent in onCreate and are null before
     * that call.
     */
    @Inject
    UserSession userSession;

    @Inject
    ApplicationRepository applicationRepository;

    @Inject
    CalendarEventsRepository calendarEventsRepository;

    @Inject
    CalendarRepository calendarRepository;

    @Inject
    SystemUsersRepository systemUsersRepository;

    @Inject
    DocumentsRepository documentsRepository;

    @Inject
    DeviceManager deviceManager;

    /**
     * Obtained by injection rather than from ViewModelProviders, so it is not tied to this
     * activity's ViewModelStore.
     */
    @Inject
    EventDetailsViewModel eventViewModels;

    /**
     * Cleared by every fragment load; onBackPressed consults it only when the drawer is closed and
     * the back stack is empty.
     */
    private BackListener backListener;

    /**
     * Carries no extras, so isFromNotifications stays empty and the dashboard becomes the start
     * screen.
     */
    public static Intent getNavigationIntent(Context context) {
        return new Intent(context, ParentActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parent);

        // Must run before anything reads userSession or the repositories, since they are null
        // until injected.
        ActivityComponent.component(this).inject(this);

        initToolbar();

        // Opened before the async temp-password transaction below and before any logout, both of
        // which use this instance.
        realm = Realm.getDefaultInstance();
        ParentViewModel viewModel = ViewModelProviders.of(this).get(ParentViewModel.class);
        // The ParentViewModel is only held locally; the repositories must be set here before
        // fetchCalendarEvents is called further down.
        viewModel.setParentViewModelData(userSession, calendarRepository, calendarEventsRepository);

        systemUsersViewModel = ViewModelProviders.of(this).get(SystemUsersViewModel.class);
        systemUsersViewModel.setUserSession(userSession);
        systemUsersViewModel.setSystemUsersRepository(systemUsersRepository);
        systemUsersViewModel.setDocumentsRepository(documentsRepository);

        // Runs before the start fragment is chosen because that choice reads isFromNotifications.
        // initViews must precede initEvents, which attaches listeners to the views found there.
        initIntentData();

        initViews();

        initEvents();

        // logoutNavigation checks userSession for null itself before clearing the session.
        if (userSession == null)
            logoutNavigation();

        // For each emission carrying a user, the role and admin flag are copied into the session,
        // the header is reloaded, and the user is sent to the profile screen if required data is
        // missing.
        systemUsersViewModel.getApplicationUser()
                .observe(this, applicationUserData -> {
                    if (applicationUserData != null && applicationUserData.getApplicationUser() != null) {
                        NepSystemUser systemUser = applicationUserData.getApplicationUser();
                        userSession.setApplicationUserData(applicationUserData);
                        userSession.setUserRole(systemUser.getUserRole());
                        userSession.setAdmin(systemUser.isAdmin());
                        loadNavigationHeader();

                        checkProfileFields(applicationUserData);
                    }
        });

        // Both listener setups below need the views found in initViews.
        viewModel.fetchCalendarEvents();
        eventViewModels.setUserSession(userSession);

        initializeBottomBar();
        initializeMenuDrawer();

        // Check our realm appstate for the temp password session variable
        realm.executeTransactionAsync(realm -> {

            // The query runs inside Realm's async transaction. An NEPAppState row with id 1 whose
            // temp-password flag is set opens the change-password screen.
            NEPAppState nepAppState = realm.where(NEPAppState.class).equalTo("id", 1).findFirst();
            if (nepAppState != null && nepAppState.isTempPassword()) {
                navigator.navigateToChangePassword(ParentActivity.this);
            }
        });

        // Header index 0 is the single header inflated into the navigation view, the same one
        // initViews reads.
        setHeaderViewHeight(navigationView.getHeaderView(0));

        // This first start-screen choice may be repeated by the links observer in
        // initializeMenuDrawer once links arrive.
        if (isFromNotifications.equalsIgnoreCase("Notification") || "Document".equalsIgnoreCase(isFromNotifications) ||
        "Event".equalsIgnoreCase(isFromNotifications)) {
            loadFragment(R.id.notifications, getResources().getString(R.string.notifications));
        } else {
            loadFragment(R.id.dashboard, getResources().getString(R.string.home));
        }

        //skin app
        ApplicationSettingsHelper.getInstance().applySkin(ParentActivity.this, drawerLayout);
    }

    /**
     * Opens the user detail screen for a result when the phone, first or last name is empty, or
     * when a displayed required field is still unsaved. For example, a user with an empty phone
     * number is sent there on every user emission until the value is filled in; a save returns
     * RESULT_CODE_SAVE.
     */
    public void checkProfileFields(ApplicationUserData data) {
        NepSystemUser systemUser = data.getApplicationUser();
        if (TextUtils.isEmpty(systemUser.getPhoneNumber()) || TextUtils.isEmpty(systemUser.getFirstName()) || TextUtils.isEmpty(systemUser.getLastName()) ||
                TextUtils.isEmpty(systemUser.getLastName()) || hasRequiredProfileFields(data)) {
            navigator.navigateToSystemUserDetail(this, data,
                    REQUEST_CODE_SYSTEM_USER_DETAIL_ACTIVITY);
        }
    }

    /**
     * Returns true on the first unsaved field that is both required and displayed. An empty list
     * returns false.
     */
    private boolean hasRequiredProfileFields(ApplicationUserData applicationUserData) {
        for (NepApplicationProfileField field : applicationUserData.getUnsavedProfileFields()) {
            if (field.getRequired() && field.isDisplay()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Registering the toolbar as the support action bar is what lets fragments use it as the app
     * bar.
     */
    private void initToolbar() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
    }

    /**
     * Both extras must be present; if only one is sent, neither is read and the dashboard opens.
     */
    private void initIntentData() {
        if(getIntent().hasExtra("from_notifications")
                && getIntent().hasExtra("from_notif_event_id")){
            this.isFromNotifications = getIntent().getStringExtra("from_notifications");
            this.eventId = getIntent().getStringExtra("from_notif_event_id");
        }
    }

    /**
     * The profile image, logo, name text and background all live in header view 0; the bottom bar
     * icons live in the activity layout.
     */
    private void initViews() {
        drawerLayout = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.navigation_view);

        View headerView = navigationView.getHeaderView(0);
        profileImage = headerView.findViewById(R.id.profileImageView);
        appMenuLogo = headerView.findViewById(R.id.app_menu_logo);
        displayEmail = headerView.findViewById(R.id.emailTextView);
        menuBackground = headerView.findViewById(R.id.menuBackground);
        bottomBar = findViewById(R.id.bottomNav);
        bottomBarDashboardIcon = findViewById(R.id.dashboard_icon);
        bottomBarEventsIcon = findViewById(R.id.events_icon);
        bottomBarNotificationsIcon = findViewById(R.id.notifications_icon);

        // Drawer items are routed by title rather than by id, so onMenuSelected must find a link
        // with that name in externalLinks.
        navigationView.setNavigationItemSelectedListener(menuItem -> {
            menuItem.setChecked(true);
            drawerLayout.closeDrawers();
            onMenuSelected(menuItem.getTitle().toString());
            return true;
        });
    }

    /**
     * Grows the drawer header by the action bar height on devices reporting a display cutout,
     * running once on the first attach when insets are available. For example, a 56dp
     * actionBarSize at density 3.0 resolves to 168 pixels added to the layout height.
     */
    private void setHeaderViewHeight(View headerView) {
        headerView.addOnAttachStateChangeListener(new ViewAttachStateChangeListener() {

            @Override
            public void onViewAttached(View v) {
                TypedValue tv = new TypedValue();
                // Stays 0 when the theme does not resolve actionBarSize, so the header height is
                // left unchanged.
                int actionBarHeight = 0;
                if (getTheme()
                        .resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
                    actionBarHeight = TypedValue
                            .complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
                }
                // Extend the header by the action bar height on devices with a display cutout
                if (Build.VERSION.SDK_INT >= 28) {
                    // From API 28 the cutout is read directly from the root window insets at
                    // attach time.
                    final DisplayCutout displayCutout = v.getRootWindowInsets().getDisplayCutout();
                    if (displayCutout != null) {
                        ViewGroup.LayoutParams lyp = v.getLayoutParams();
                        lyp.height += actionBarHeight;
                        headerView.setLayoutParams(lyp);
                    }
                } else {
                    // Copied into a variable that is not reassigned so the lambda can capture it;
                    // actionBarHeight is reassigned above.
                    int header = actionBarHeight;
                    // Below API 28 the check waits for an inset dispatch. Each dispatch that
                    // reports a cutout adds the height again, and the insets are returned
                    // unconsumed.
                    ViewCompat.setOnApplyWindowInsetsListener(v, (v1, insets) -> {

                        if (insets.getDisplayCutout() != null) {
                            ViewGroup.LayoutParams lyp = v1.getLayoutParams();
                            lyp.height += header;
                            headerView.setLayoutParams(lyp);
                        }

                        return insets;
                    });
                }

                // Removing itself stops the height from being added again on a later re-attach.
                v.removeOnAttachStateChangeListener(this);
            }
        });

    }

    /**
     * Tapping either the profile image or the name goes to R.id.profile, which opens the user
     * detail activity rather than a fragment.
     */
    private void initEvents() {

        profileImage.setOnClickListener(view -> loadFragment(R.id.profile));

        displayEmail.setOnClickListener(view -> loadFragment(R.id.profile));

        findViewById(R.id.menu_button).setOnClickListener(view -> openMenu());
    }

    /**
     * The keyboard is dismissed first so it does not stay over the opened drawer.
     */
    public void openMenu() {
        toolbar.dismissKeyboard();
        drawerLayout.openDrawer(Gravity.LEFT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Super delivers results for requests started by support fragments themselves, which carry
        // an index in the upper 16 bits of the request code.
        super.onActivityResult(requestCode, resultCode, data);

        // Screens the shown fragment started through this activity report back to that fragment.
        android.support.v4.app.Fragment shown = getSupportFragmentManager().findFragmentById(R.id.dashboard_container);
        // Only codes with empty upper bits, started through the activity, are forwarded here to
        // the fragment in the container; this avoids passing on a result that super already
        // delivered.
        if (shown != null && (requestCode >> 16) == 0) shown.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_CODE_SYSTEM_USER_DETAIL_ACTIVITY &&
                resultCode == RESULT_CODE_SAVE) {
            // ViewModelProviders returns the same instance as the field for this activity. A fresh
            // observer refreshes the session user and the header after a profile save, and it
            // reloads the header even when the user is null.
            SystemUsersViewModel systemUsersViewModel = ViewModelProviders.of(this).get(SystemUsersViewModel.class);
            systemUsersViewModel.setUserSession(userSession);
            systemUsersViewModel.getApplicationUser()
                    .observe(this, applicationUserData -> {
                        if (applicationUserData != null && applicationUserData.getApplicationUser() != null) {
                            userSession.setApplicationUserData(applicationUserData);
                        }
                        loadNavigationHeader();
                    });
        }else if(requestCode == REQUEST_CODE_FROM_USER_DIRECTORY && resultCode == RESULT_CODE_SAVE){
            // The directory reload passes no title, so the toolbar title is set to null.
            loadFragment(R.id.member_directory);
        }

        // Restores the hidden toolbar and transparent status bar when the last top-level screen is
        // the dashboard.
        if(fragment!=null && fragment instanceof DashboardFragment){
            setTransparentStatusBar(true);
        }

    }

    /**
     * Tapping the tab that is already shown does nothing, because loadFragment disables the
     * selected icon.
     */
    private void initializeBottomBar(){
        bottomBarDashboardIcon.setOnClickListener(view -> loadFragment(R.id.dashboard, getResources().getString(R.string.dashboard_title)));
        bottomBarEventsIcon.setOnClickListener(view -> loadFragment(R.id.events, getResources().getString(R.string.events_title)));
        bottomBarNotificationsIcon.setOnClickListener(view -> loadFragment(R.id.notifications, getResources().getString(R.string.notifications_title)));
    }

    /**
     * Loads the skinned drawer background and builds the drawer items from the application's
     * external links, using the primary background colour as placeholder and error image.
     */
    private void initializeMenuDrawer(){

        // Set background drawer image
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.error(R.color.app_primary_background);
        requestOptions.placeholder(R.color.app_primary_background);
        String appMenuHeaderUrl = ApplicationSettingsHelper.getInstance().getMenuBarBackgroundHeaderImage();
        Glide.with(this)
                .applyDefaultRequestOptions(requestOptions)
                .load(appMenuHeaderUrl)
                .into(menuBackground);
        ApplicationSettingsHelper.getInstance().applySkin(menuBackground);

        Menu m = navigationView.getMenu();
        // Called with false here so the toolbar and status bar colour are visible before the first
        // fragment loads.
        setTransparentStatusBar(false);

        ExternalLinksViewModel externalLinksViewModel = ViewModelProviders.of(this).get(ExternalLinksViewModel.class);
        // Dereferences userSession, so it needs an injected session.
        externalLinksViewModel.setApplicationId(userSession.getApplicationId());
        externalLinksViewModel.setApplicationsRepository(applicationRepository);
        // Each non-null list replaces externalLinks and has its visible items added to the drawer
        // menu captured above.
        externalLinksViewModel.getExternalLinks().observe(this, externalLinks -> {
            if (externalLinks != null) {
                this.externalLinks = externalLinks;
                addMenuItems(m, this.externalLinks);

                // The same origin check runs again whenever links arrive, reloading the start
                // fragment after the drawer menu is built, unless notifications are already shown.
                if ("Notification".equalsIgnoreCase(isFromNotifications) || "Document".equalsIgnoreCase(isFromNotifications) ||
                        "Event".equalsIgnoreCase(isFromNotifications)) {
                    // Skips a reload when notifications are already current; eventId was already
                    // cleared on the first load.
                    if (!(fragment instanceof NotificationsFragment)) {
                        loadFragment(R.id.notifications, getResources().getString(R.string.notifications_title));
                    }
                } else {
                    // Reloads the dashboard even though onCreate may already have loaded it,
                    // resetting the bottom bar and status bar.
                    loadFragment(R.id.dashboard, getResources().getString(R.string.dashboard_title));
                }

                toolbar.dismissKeyboard();
            }
        });

    }

    /**
     * Adds a navigation menu item for each visible link.
     *
     * @param menu
     * @param links
     */
    private void addMenuItems(Menu menu, List<NepLink> links) {

        for (NepLink link : links) {

            // Admin-only links are left out for users whose session is not marked admin.
            if (link.isAdminOnly() && !userSession.isAdmin()) continue;

            // Links with no name, hidden from the menu or unavailable are skipped; a missing name
            // would also prevent routing by title.
            if (link.getName() == null ||
                    link.getName().isEmpty() ||
                    !link.isShowOnNavigationMenu() ||
                    !link.isAvailable()) {
                continue;
            }

            // The item uses group 0, the link id as item id and the link sort order for placement
            // among the other items.
            MenuItem menuItem = menu.add(0, link.getId(), link.getSortOrder(), link.getName());

            // The icon arrives asynchronously; until it does the item shows without one, and a
            // failed load leaves it without an icon.
            Glide.with(this)
                    .load(link.getIcon())
                    .into(new SimpleTarget<Drawable>() {

                        @Override
                        public void onResourceReady(@NonNull Drawable resource,
                                                    @Nullable Transition<? super Drawable> transition) {
                            menuItem.setIcon(resource);
                        }
                    });
        }
    }

    private void onMenuSelected(String menuTitle) {

        // The first link whose name equals the title ignoring case is chosen. A title with no
        // matching link does nothing.
        NepLink selectedLink = null;
        for (NepLink link : externalLinks) {
            if (menuTitle
                    .equalsIgnoreCase(link.getName())) {
                selectedLink = link;
                break;
            }
        }

        if (selectedLink == null) return;

        NepLink link = selectedLink;
        // Basic screens need an exact-case name match, link type 1 and a URL whose upper-cased
        // form is a BasicMenuItemsEnum constant. For example, a URL "abc" becomes "ABC", and that
        // constant's getResId picks the case in loadFragment.
        if (link.getName().equals(menuTitle) &&
                link.getUrl() != null &&
                link.getLinkType() == 1 &&
                BasicMenuItemsEnum.contains(link.getUrl().toUpperCase())) {
            setTransparentStatusBar(false);
            loadFragment(BasicMenuItemsEnum.valueOf(link.getUrl()
                    .toUpperCase()).getResId(), menuTitle);

        }else if(link.getUrl()==null && !link.isDeepLink() && !link.isExternal() && link.getPage()!=null){
            setTransparentStatusBar(false);
            loadWebViewFragment(link, true);
        }else if(link.getLinkType()==0){
            setTransparentStatusBar(false);
            loadSubLinksFragment(link);
        }
        else {
            // Anything that matches no branch above goes to navigate.
            navigate(link);
        }
    }

    /**
     * Navigate to a different activity based on something other than a basic menu item link
     *
     * @param link
     */
    private void navigate(NepLink link) {

        // Only type 2 links open as external links; any other type reaching here does nothing.
        if (link.getLinkType() == 2) {
            setTransparentStatusBar(false);
            navigator.navigateToExternalLink(this, link.getUrl(), link.getName());
        }
    }

    /**
     * Loads the appropriate fragment into the {@link R.id#dashboard_container} using the provided
     * {@link NepToolbar} as the master main menu toolbar for ALL fragments.
     *
     * @param menuItemId - menu item id to decide which fragment is loaded
     */
    private void loadFragment(int menuItemId) {
        // Passes a null title, so the toolbar title is cleared unless the id is one of those that
        // return early.
        loadFragment(menuItemId, null, null);
    }

    /**
     * Method overload to support supplying the toolbar title via a title param.
     *
     * @param menuItemId
     */
    private void loadFragment(int menuItemId, String title) {
        // The three-argument overload makes the same call again; this covers overload callers as
        // well.
        setTransparentStatusBar(false);
        loadFragment(menuItemId, title, null);
    }

    private void loadFragment(int menuItemId, String title, @Nullable String notificationId) {

        // Stays true except for logout, which only opens a dialog.
        boolean updateTitle = true;
        backListener = null;

        // Every tab is first re-enabled and tinted white; the case below disables and tints orange
        // (argb 255, 255, 165, 0) only the selected tab, so it cannot be reopened by tapping.
        bottomBarDashboardIcon.setEnabled(true);
        bottomBarEventsIcon.setEnabled(true);
        bottomBarNotificationsIcon.setEnabled(true);
        bottomBarDashboardIcon.setColorFilter(Color.WHITE);
        bottomBarEventsIcon.setColorFilter(Color.WHITE);
        bottomBarNotificationsIcon.setColorFilter(Color.WHITE);
        int DARK_YELLOW_COLOR_SMARTBOTNAV = Color.argb(255, 255, 165, 0);

        showBottomBar = false;

        // The profile case leaves the toolbar's search field and custom button as they are because
        // it opens another activity.
        if(menuItemId != R.id.profile){
            toolbar.hideSearchField();
            toolbar.hideCustomButton();
        }
        setTransparentStatusBar(false);

        switch (menuItemId) {
            // The calendar menu item reuses the events screen but keeps the bottom bar hidden.
            case R.id.calendar:
                this.fragment = displayCalendarFragment();
                break;
            case R.id.contact:
                // Contact, profile and unknown ids return early, leaving the fragment, bottom bar
                // and title unchanged.
                navigator.navigateToContact(this);
                return;
            case R.id.dashboard:
                this.fragment = new DashboardFragment();
                bottomBarDashboardIcon.setEnabled(false);
                bottomBarDashboardIcon.setColorFilter(DARK_YELLOW_COLOR_SMARTBOTNAV);
                showBottomBar = true;
                // The dashboard hides the toolbar and lays content under a transparent status bar.
                setTransparentStatusBar(true);
                break;
            case R.id.documents:
                this.fragment = new DocumentsFragment();
                break;
            case R.id.events:
                this.fragment = displayCalendarFragment();
                bottomBarEventsIcon.setEnabled(false);
                bottomBarEventsIcon.setColorFilter(DARK_YELLOW_COLOR_SMARTBOTNAV);
                showBottomBar = true;
                break;
            case R.id.external_links:
                // Reusing ExternalsLinksFragment for Resources menu item with URL = Resources
                ExternalLinksFragment externalLinksFragment = new ExternalLinksFragment();
                externalLinksFragment.setIsExternalLinks(true);
                this.fragment = externalLinksFragment;

                // Only an exact "Resources" title adds the argument marking the Resources variant.
                if(title.equals(KEY_RESOURCES)){
                    Bundle args = new Bundle();
                    args.putString(KEY_RESOURCES, VALUE_RESOURCES);
                    this.fragment.setArguments(args);
                }
                break;
            case R.id.logout:
                // Shows the confirmation dialog; the fragment field is not reassigned here.
                logout();
                updateTitle = false;
                break;
            case R.id.member_directory:
                this.fragment = new MembersDirectoryFragment();
                break;
            case R.id.member_news:
                this.fragment = new MemberNewsFragment();
                break;
            case R.id.notifications:
                NotificationsFragment notificationsFragment = new NotificationsFragment();
                // Callers in this class pass null here; the notification-launch branch below may
                // replace it with eventId.
                notificationsFragment.setNotificationIdToOpen(notificationId);
                this.fragment = notificationsFragment;
                bottomBarNotificationsIcon.setEnabled(false);
                bottomBarNotificationsIcon.setColorFilter(DARK_YELLOW_COLOR_SMARTBOTNAV);
                showBottomBar = true;

                //when opened from a notification, use id of the event.
                if("Notification".equalsIgnoreCase(isFromNotifications) || "Document".equalsIgnoreCase(isFromNotifications) ||
                        "Event".equalsIgnoreCase(isFromNotifications)){
                    // Clearing the event id means it is handed to the fragment only on the first
                    // notifications load after launch. Later loads open the list without a
                    // preselected item.
                    notificationsFragment.setNotificationIdToOpen(eventId);
                    eventId = null;
                }
                break;
            case R.id.profile:
                navigator.navigateToSystemUserDetail(this, userSession.getApplicationUserData(),
                        REQUEST_CODE_SYSTEM_USER_DETAIL_ACTIVITY);
                return;
            case R.id.reminders:
                this.fragment = new RemindersFragment();
                break;
            case R.id.settings:
                this.fragment = new SettingsFragment();
                break;
            case R.id.shuttle_schedule:
                this.fragment = new ShuttleScheduleFragment();
                break;
            case R.id.sponsors:
                this.fragment = new SponsorsFragment();
                break;
            default:
                Log.i("parent", "No valid item selected");
                return;
        }

        // The toolbar is handed to the fragment before commit. The replacement is not added to the
        // back stack.
        if(this.fragment!=null) {
            this.fragment.setNepToolbar(toolbar);
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.dashboard_container, this.fragment);
            fragmentTransaction.commit();
        }

        // Only the dashboard, events and notifications cases set showBottomBar, so every other
        // screen hides the bar.
        bottomBar.setVisibility(showBottomBar? View.VISIBLE : View.GONE );

        if(updateTitle)
            toolbar.setTitle(title);
    }


    /**
     * Shows a link's available sub links in a searchable list pushed onto the back stack, so Back
     * returns to the previous screen. Unavailable entries are removed through the iterator of the
     * list that getSubLinks returned. For example, three sub links with one unavailable leave two
     * rows. The fragment is local, so the fragment field still names the screen underneath.
     */
    private void loadSubLinksFragment(NepLink link) {

        backListener = null;

        setTransparentStatusBar(false);
        List<NepLink> externalLinks = link.getSubLinks();

        Iterator<NepLink> itrExternalLinks = externalLinks.iterator();
        while (itrExternalLinks.hasNext()) {
            NepLink externalLink = itrExternalLinks.next();
            if (!externalLink.isAvailable()) {
                itrExternalLinks.remove();
            }
        }

        ExternalLinksFragment fragment = new ExternalLinksFragment();
        fragment.setLinks(externalLinks);

        // The search field is shown and cleared, then wired to the new fragment so typed text
        // filters its rows.
        toolbar.showMenuButton();
        toolbar.hideCustomButton();

        toolbar.showSearchField();
        toolbar.resetSearchField();
        toolbar.addSearchTextListener(fragment);

        toolbar.setTitle(link.getName());

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The back-stack entry makes onBackPressed pop this list and rebuild the bottom bar of the
        // screen below.
        transaction.addToBackStack(null);
        transaction.replace(R.id.dashboard_container, fragment);
        transaction.commit();

        bottomBar.setVisibility(View.GONE);
    }

    /**
     * Load and render a {@link WebViewFragment} that shows the HTML body of
     * {@link NepLink#getPage()}.
     *
     * @param link the link whose page is shown
     * @param fromMenu whether the page was opened from the navigation menu; if not, a sub link
     *                 page shows a back arrow instead of the menu button
     */
    public void loadWebViewFragment(NepLink link, boolean fromMenu) {
        backListener = null;
        setTransparentStatusBar(false);
        WebViewFragment fragment = new WebViewFragment();
        // getPage must be non-null; onMenuSelected checks that before calling with fromMenu true.
        fragment.setHtmlBody(link.getPage().getBody());

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        // Type 3 pages opened from somewhere other than the menu get a back arrow instead of the
        // menu button, and their entry is named "link_type_page".
        if (link.getLinkType() == 3) {
            if (!fromMenu) {
                toolbar.showBackArrow(true, backButtonClickListener());
                toolbar.hideMenuButton();
            }

            transaction.addToBackStack("link_type_page");
        } else {
            // Other link types reset the toolbar to the menu button with no back arrow.
            toolbar.showBackArrow(false, null);
            toolbar.showMenuButton();

            transaction.addToBackStack(null);
        }

        toolbar.hideSearchField();
        toolbar.hideCustomButton();

        toolbar.setTitle(link.getName());

        transaction.replace(R.id.dashboard_container, fragment);
        transaction.commit();

        bottomBar.setVisibility(View.GONE);
    }

    /**
     * Public entry point for returning to the dashboard with its title.
     */
    public void goToDashboard(){
        loadFragment(R.id.dashboard, getResources().getString(R.string.dashboard_title));
    }

    @SuppressLint("CheckResult")
    private void loadNavigationHeader() {
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.placeholder(R.drawable.ic_user_placeholder);
        requestOptions.error(R.drawable.ic_user_placeholder);

        Glide.with(this)
                .setDefaultRequestOptions(requestOptions)
                .load(userSession.getCurrentUser().getProfileImageUrl())
                .apply(RequestOptions.circleCropTransform())
                .into(profileImage);

        String defaultUrl = ApplicationSettingsHelper.getInstance().getAppLogo();
        if(!TextUtils.isEmpty(defaultUrl)){
            RequestOptions logoRequestOptions = new RequestOptions();
            Glide.with(this)
                    .setDefaultRequestOptions(logoRequestOptions)
                    .load(defaultUrl)
                    .into(appMenuLogo);
        }

        displayEmail.setText(userSession.getCurrentUser().getFullName());
    }

    /**
     * Only the positive button signs out: it wipes this activity's Realm and then runs
     * logoutNavigation. Cancel just closes the dialog.
     */
    private void logout() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.confirm_logout);

        builder.setPositiveButton(android.R.string.yes, (dialog, which) -> {
            realm.executeTransaction(realm -> realm.deleteAll());
            logoutNavigation();
            dialog.cancel();
        });

        builder.setNegativeButton(android.R.string.cancel, (dialog, which) -> dialog.cancel());

        builder.show();
    }


    /**
     * Signs out with the device token, clears the session, deletes all Realm data on a separately
     * opened instance, opens the splash screen and finishes this activity.
     */
    private void logoutNavigation() {
        systemUsersViewModel.signout(deviceManager.getDeviceTokenRegister());
        if(userSession!=null)
            userSession.clearSession();
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(realm1 -> realm1.deleteAll());
        realm.close();
        navigator.navigateToSplashScreen(this, true);
        finish();
    }

    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawers();
        }else if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
            // After a pop, the toolbar returns to the menu button and the bottom bar is rebuilt
            // for the top-level screen underneath.
            toolbar.showBackArrow(false, null);
            toolbar.showMenuButton();
            onBackPressedDisplayBottomBarIfRequired();
        } else {
            // Set through setBackListener and cleared by each fragment load, so it applies only to
            // the screen that registered it.
            if(backListener!=null){
                backListener.onBackPressed();
            }else {
                navigator.actionMainNavigation(this);
            }
        }
    }

    /**
     * Shows the toolbar's more-options button for the calendar screen and clears the remembered
     * popup choice, so a new calendar screen starts with none marked.
     */
    private BaseFragment displayCalendarFragment(){
        BaseFragment fragment = new CalendarFragment();
        currentOptionItemSelection = "";
        toolbar.showCustomRightButton(getResources().getDrawable(R.drawable.ic_more_vertical), view -> displayMoreOptionsPopup());
        return fragment;
    }

    private void displayMoreOptionsPopup(){

        // The popup width is taken from the full display width.
        DisplayMetrics outMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        int width = outMetrics.widthPixels;

        // Offsets place the popup below the more button. For example, a 48-pixel button and a
        // 16-pixel margin give offsetX 64 and offsetY 48*2-24 = 72.
        int offsetX = toolbar.customRightImage.getWidth() + getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin);
        int offsetY = toolbar.customRightImage.getHeight() *2 - toolbar.customRightImage.getHeight()/2;

        // A selection is acted on only when its text equals one of the literal labels below, so
        // the resource strings shown must have the same text.
        MoreOptionsPopup popup = new MoreOptionsPopup(this, menuItemSelection ->{

            BaseFragment fragment = null;
            switch (menuItemSelection){

                case "Calendar View":
                    fragment = new CalendarFragment();
                    toolbar.setTitle(getResources().getString(R.string.calendar_title));
                    break;
                case "List View":
                    fragment = new EventListFragment();
                    toolbar.setTitle(getResources().getString(R.string.events_title));
                    break;
                case "Sync to Calendar":
                    // Syncing replaces no fragment but is still recorded as the current choice.
                    requestSyncWithCalendar();
                    break;
            }

            if(fragment!=null) {
                fragment.setNepToolbar(toolbar);
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.dashboard_container, fragment);
                fragmentTransaction.commit();
            }

            currentOptionItemSelection = menuItemSelection;
        });

        List<String> options = new ArrayList<>();
        options.add(getResources().getString(R.string.calendar_view));
        options.add(getResources().getString(R.string.list_view));
        options.add(getResources().getString(R.string.sync_to_calendar));

        popup.initSize(width);
        popup.initData(options, currentOptionItemSelection);
        popup.setBackgroundDrawable(null);
        // Anchored to the top end of the root view; the offsets count from that corner.
        popup.showAtLocation(toolbar.customRightImage.getRootView(), Gravity.TOP|Gravity.END, offsetX, offsetY);

        //Dim the background
        NepUtils.popupWindowDimBackground(popup);
    }

    /**
     * Asks for calendar read and write permissions. If both are granted, events are synced; a
     * denial shows a toast listing the denied permissions.
     */
    private void requestSyncWithCalendar(){
        TedPermission.with(this)
                .setPermissionListener(mPermissionListener)
                .setDeniedMessage("Please enable calendar permissions for this app.")
                .setPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)
                .check();
    }

    /**
     * Granting runs loadEvents.
     */
    PermissionListener mPermissionListener = new PermissionListener() {
        @Override
        public void onPermissionGranted() {

            loadEvents();
        }

        @Override
        public void onPermissionDenied(ArrayList<String> deniedPermissions) {
            Toast.makeText(ParentActivity.this, "Permission Denied\n" + deniedPermissions.toString(), Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Writes the current calendar events to the device calendar under the user's email. Null
     * emissions are ignored and keep the observer. The first non-null list shows a success or
     * failure alert and then removes every observer this activity holds on that LiveData.
     */
    private void loadEvents(){

        // Observe the current events once, then remove the observer after syncing.
        eventViewModels.getCurrentCalendarEvents().observe(this, calendarEvents -> {

            if(calendarEvents!=null){
                boolean success = false;
                // Any exception from building or filling the helper is caught, so a failure shows
                // the failed-sync message instead of crashing.
                try {
                    CalendarHelper helper = new CalendarHelper(this, userSession.getCurrentUser().getEmail());
                    helper.setEvents(calendarEvents);
                    success = true;
                }catch (Exception e) {
                    e.printStackTrace();
                }
                String message = success ?
                        getResources().getString(R.string.events_synced_successfully) :
                        getResources().getString(R.string.failed_sync);

                NepUtils.showAlert(ParentActivity.this,
                        message, null);
                eventViewModels.getCurrentCalendarEvents().removeObservers(ParentActivity.this);
            }
        });

    }

    /**
     * Re-highlights the tab for the screen left under a popped entry. For example, after
     * dashboard, then a sub-link list, then Back, the field still holds DashboardFragment and
     * showBottomBar is true, so the dashboard icon turns orange, the bar shows and the status bar
     * becomes transparent again.
     */
    private void onBackPressedDisplayBottomBarIfRequired(){
        // Bottom bar state is rebuilt from the fragment field and the showBottomBar flag left by
        // the last loadFragment() call.
        if(fragment!=null && showBottomBar){

            int DARK_YELLOW_COLOR_SMARTBOTNAV = Color.argb(255, 255, 165, 0);

            if(fragment instanceof DashboardFragment){
                bottomBarDashboardIcon.setEnabled(false);
                bottomBarDashboardIcon.setColorFilter(DARK_YELLOW_COLOR_SMARTBOTNAV);
                bottomBar.setVisibility(View.VISIBLE);
                setTransparentStatusBar(true);
            }
            // Matches the CalendarFragment held after the events tab; the calendar menu item
            // leaves showBottomBar false and is skipped here.
            if(fragment instanceof CalendarFragment){
                bottomBarEventsIcon.setEnabled(false);
                bottomBarEventsIcon.setColorFilter(DARK_YELLOW_COLOR_SMARTBOTNAV);
                bottomBar.setVisibility(View.VISIBLE);
                setTransparentStatusBar(false);
            }
            if(fragment instanceof NotificationsFragment){
                bottomBarNotificationsIcon.setEnabled(false);
                bottomBarNotificationsIcon.setColorFilter(DARK_YELLOW_COLOR_SMARTBOTNAV);
                bottomBar.setVisibility(View.VISIBLE);
                setTransparentStatusBar(false);
            }
        }
    }

    /**
     * True hides the toolbar and draws content under a transparent status bar. False shows the
     * toolbar, clears the layout flags and colours the status bar with the skin's primary
     * background colour.
     */
    public void setTransparentStatusBar(boolean transparent){
        if(transparent){
            toolbar.setVisibility(View.GONE);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().setStatusBarColor(getResources().getColor(android.R.color.transparent));
        }else{
            toolbar.setVisibility(View.VISIBLE);
            getWindow().getDecorView().setSystemUiVisibility(0);
            getWindow().setStatusBarColor(ApplicationSettingsHelper.getInstance().getPrimaryBackgroundColor());
        }
    }

    @Override
    protected void onDestroy() {
        // Closes the instance opened in onCreate; the logout paths use their own transactions and
        // instances.
        realm.close();
        super.onDestroy();
    }


    /**
     * Registers a handler for Back when the drawer is closed and the back stack is empty; the next
     * fragment load clears it.
     */
    public void setBackListener(BackListener backListener) {
        this.backListener = backListener;
    }

    /**
     * Called from onBackPressed in place of the main navigation while a listener is registered.
     */
    public interface BackListener {
        void onBackPressed();
    }
}
