/*
 * Turns app navigation requests into Android intents and starts them, so screens call one injected
 * object instead of building intents themselves. Each method asks the target activity for its base
 * intent through its static getNavigationIntent. It then attaches extras under keys the receiving
 * screen reads, optionally sets task flags, and starts the intent from the given Context or
 * Activity. Methods taking an Activity use startActivityForResult, so the outcome returns to that
 * activity's onActivityResult with the given request code. The class has no fields, so one shared
 * instance serves every caller.
 */
package com.pridavio.nep.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.pridavio.nep.data.local.entity.NepApplicationUserGroup;
import com.pridavio.nep.data.remote.model.ApplicationUserData;
import com.pridavio.nep.data.remote.model.NepNotification;
import com.pridavio.nep.models.NepCalendarEvent;
import com.pridavio.nep.models.NepNews;
import com.pridavio.nep.models.NepNote;
import com.pridavio.nep.ui.activities.CentralisedLoginActivity;
import com.pridavio.nep.ui.activities.ChangePasswordActivity;
import com.pridavio.nep.ui.activities.ContactActivity;
import com.pridavio.nep.ui.activities.EventNewDataPickerActivity;
import com.pridavio.nep.ui.activities.EventsDetailsActivity;
import com.pridavio.nep.ui.activities.ExternalLinkActivity;
import com.pridavio.nep.ui.activities.ForgotPasswordActivity;
import com.pridavio.nep.ui.activities.NewEventActivity;
import com.pridavio.nep.ui.activities.NewsDetailsActivity;
import com.pridavio.nep.ui.activities.NotificationDetailsActivity;
import com.pridavio.nep.ui.activities.NotificationNewActivity;
import com.pridavio.nep.ui.activities.ParentActivity;
import com.pridavio.nep.ui.activities.ProfileActivity;
import com.pridavio.nep.ui.activities.RegisterActivity;
import com.pridavio.nep.ui.activities.RemainderDetailActivity;
import com.pridavio.nep.ui.activities.SplashScreen;
import com.pridavio.nep.ui.activities.StandaloneLoginActivity;
import com.pridavio.nep.ui.fragments.EventNewDataPickerFragment;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Scoped as a single instance per injection component, which works because nothing here keeps
 * state between calls.
 */
@Singleton
public class Navigator {

    @Inject
    public Navigator() {}

    //General
    public void navigateToDashboard(Context context, String parameterKey, boolean parameterBool, Bundle bundle) {
        // The boolean extra is added before the bundle, so a bundle entry with the same key
        // replaces parameterBool.
        Intent dashboardIntent = ParentActivity.getNavigationIntent(context);
        dashboardIntent.putExtra(parameterKey, parameterBool);
        dashboardIntent.putExtras(bundle);
        context.startActivity(dashboardIntent);
    }

    /**
     * Forwards every extra of the given intent to the dashboard by copying them through
     * getNavigationBundle.
     */
    public void navigateToDashboardNotifications(Context context, Intent intent) {
        Intent dashboardIntent = ParentActivity.getNavigationIntent(context);
        Bundle bundle = getNavigationBundle(intent);
        dashboardIntent.putExtras(bundle);
        context.startActivity(dashboardIntent);
    }

    /**
     * Returns a new Bundle holding a copy of the intent's extras, or an empty Bundle when it has
     * none, so callers can pass the result to putExtras without a null check; the intent itself
     * must not be null.
     */
    public Bundle getNavigationBundle(Intent intent) {
        Bundle bundle = new Bundle();

        if (intent.getExtras() != null) {
            bundle.putAll(intent.getExtras());
        }
        return bundle;
    }

    //Auth
    public void navigateToForgotPassword(Context context) {
        Intent forgotPasswordIntent = ForgotPasswordActivity.getNavigationIntent(context);
        context.startActivity(forgotPasswordIntent);
    }

    public void navigateToChangePassword(Context context) {
        Intent changePasswordIntent = ChangePasswordActivity.getNavigationIntent(context);
        context.startActivity(changePasswordIntent);
    }

    /**
     * The URL travels under the literal key "URL", which ExternalLinkActivity has to read under
     * the same string.
     */
    public void navigateToExternalLink(Context context, String url) {
        Intent externalLinkIntent = ExternalLinkActivity.getNavigationIntent(context);
        externalLinkIntent.putExtra("URL", url);
        context.startActivity(externalLinkIntent);
    }

    /**
     * Same as the one-argument overload, plus a title extra under its own literal key.
     */
    public void navigateToExternalLink(Context context, String url, String title) {
        Intent externalLinkIntent = ExternalLinkActivity.getNavigationIntent(context);
        externalLinkIntent.putExtra("URL", url);
        externalLinkIntent.putExtra("TITILE", title);
        context.startActivity(externalLinkIntent);
    }

    public void navigateToContact(Context context) {
        Intent contactIntent = ContactActivity.getNavigationIntent(context);
        context.startActivity(contactIntent);
    }

    /**
     * FROM_MEMBER_DIRECTORY is fixed to false here; the profile screen's result comes back to the
     * calling activity under requestCode.
     */
    public void navigateToSystemUserDetail(Activity activity, ApplicationUserData applicationUserData, int requestCode) {
        Intent userIntent = ProfileActivity.getNavigationIntent(activity);
        userIntent.putExtra(ProfileActivity.USER_PARAM_MEMBER, applicationUserData);
        userIntent.putExtra(ProfileActivity.FROM_MEMBER_DIRECTORY, false);
        activity.startActivityForResult(userIntent, requestCode);
    }

    //Reminders
    public void navigateToReminderDetails(Context context, NepNote data) {
        // A null note is left out rather than stored, so the detail screen sees the key as absent.
        Intent reminderDetailIntent = RemainderDetailActivity.getNavigationIntent(context);
        if (data != null) {
            reminderDetailIntent.putExtra(RemainderDetailActivity.PARAM_REMINDER, data);
        }

        context.startActivity(reminderDetailIntent);
    }

    //Login
    public void navigateToCentralisedLogin(Context context, boolean clearPreviousIntents, Bundle navigationBundle) {
        Intent loginIntent = CentralisedLoginActivity.getNavigationIntent(context);

        // FLAG_ACTIVITY_NEW_TASK and FLAG_ACTIVITY_CLEAR_TASK are set, and setFlags replaces any
        // flags already on the intent.
        if (clearPreviousIntents) {
            loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }

        loginIntent.putExtras(navigationBundle);

        context.startActivity(loginIntent);
    }

    /**
     * Same optional task clearing as the centralised login, but no extras are forwarded.
     */
    public void navigateToStandaloneLogin(Context context, boolean clearPreviousIntents) {
        Intent loginIntent = StandaloneLoginActivity.getNavigationIntent(context);

        if (clearPreviousIntents) {
            loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        context.startActivity(loginIntent);
    }

    public void navigateToSplashScreen(Context context, boolean clearPreviousIntents) {
        Intent splashScreenIntent = SplashScreen.getNavigationIntent(context);

        if (clearPreviousIntents) {
            splashScreenIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        context.startActivity(splashScreenIntent);
    }

    public void navigateToRegisterScreen(Context context) {
        Intent registerIntent = RegisterActivity.getNavigationIntent(context);
        context.startActivity(registerIntent);
    }

    //Events
    public void navigateToEventsDetails(Context context, NepCalendarEvent data) {
        // Plain start with no result; navigateToEventsDetailsForResult sends the same extra but
        // reports back to the caller.
        Intent eventIntent = EventsDetailsActivity.getNavigationIntent(context);
        eventIntent.putExtra(EventsDetailsActivity.PARAM_EVENT, data);
        context.startActivity(eventIntent);
    }

    //Notifications
    public void navigateToNewNotification(Context context) {
        Intent newNotificationIntent = NotificationNewActivity.getNavigationIntent(context);
        context.startActivity(newNotificationIntent);
    }

    //News
    public void navigateToNewsDetails(Context context, NepNews data) {
        Intent newsIntent = NewsDetailsActivity.getNavigationIntent(context);
        newsIntent.putExtra(NewsDetailsActivity.PARAM_NEWS, data);
        context.startActivity(newsIntent);
    }

    //Data Picker
    public void navigateToEventNewDataPicker(Activity activity, int fragmentDataPickerType, int requestCode) {
        // data_type carries an int that selects the picker mode; the user-group variant below
        // sends the ordinal of SELECT_USER_GROUPS under the same key.
        Intent dataPickerIntent = EventNewDataPickerActivity.getNavigationIntent(activity);
        dataPickerIntent.putExtra("data_type", fragmentDataPickerType);
        activity.startActivityForResult(dataPickerIntent, requestCode);
    }

    public void navigateToEventNewDataPickerUserGroups(Activity activity, List<NepApplicationUserGroup> userGroups, int requestCode) {
        Intent dataPickerIntent = EventNewDataPickerActivity.getNavigationIntent(activity);
        dataPickerIntent.putExtra("data_type", EventNewDataPickerFragment.EventNewDataPickerType.SELECT_USER_GROUPS.ordinal());
        // The list is attached only when it has items. It is copied into an ArrayList because
        // Intent extras accept an ArrayList, which is Serializable, but not a plain List.
        if (userGroups != null && !userGroups.isEmpty()) {
            ArrayList<NepApplicationUserGroup> list = new ArrayList<>(userGroups);
            dataPickerIntent.putExtra("USER_GROUPS", list);
        }
        activity.startActivityForResult(dataPickerIntent, requestCode);
    }

    //New Event
    public void navigateToNewEvent(Activity activity, NepCalendarEvent data, Date date, int requestCode) {
        Intent newEventIntent = NewEventActivity.getNavigationIntent(activity);

        // Each extra is added only when non-null, so the screen can detect a missing event or date
        // by the absent key.
        if (data != null) newEventIntent.putExtra(NewEventActivity.PARAM_CALENDAR_EVENT, data);
        if (date != null) newEventIntent.putExtra(NewEventActivity.SELECTED_CALENDAR_DATE, date);

        activity.startActivityForResult(newEventIntent, requestCode);
    }

    public void navigateToEventsDetailsForResult(Activity activity, NepCalendarEvent data, int requestCode) {
        Intent eventIntent = EventsDetailsActivity.getNavigationIntent(activity);

        eventIntent.putExtra(EventsDetailsActivity.PARAM_EVENT, data);

        activity.startActivityForResult(eventIntent, requestCode);
    }


    public void navigateToNotificationDetails(Context context, NepNotification data) {
        Intent notificationIntent = NotificationDetailsActivity.getNavigationIntent(context);
        notificationIntent.putExtra(NotificationDetailsActivity.PARAM_NOTIFICATION, data);
        context.startActivity(notificationIntent);
    }

    /**
     * Passes only an id for callers without a NepNotification object; the screen receives it under
     * PARAM_NOTIFICATION_ID instead of PARAM_NOTIFICATION.
     */
    public void navigateToNotificationDetailsID(Context context, String id) {
        Intent notificationIntent = NotificationDetailsActivity.getNavigationIntent(context);
        notificationIntent.putExtra(NotificationDetailsActivity.PARAM_NOTIFICATION_ID, id);
        context.startActivity(notificationIntent);
    }

    /**
     * Opens the event details screen but stores the notification under
     * NotificationDetailsActivity's PARAM_NOTIFICATION key, not PARAM_EVENT, so the events screen
     * must read that key to find it.
     */
    public void navigateToEventsDetails(Context context, NepNotification data) {
        Intent eventIntent = EventsDetailsActivity.getNavigationIntent(context);
        eventIntent.putExtra(NotificationDetailsActivity.PARAM_NOTIFICATION, data);
        context.startActivity(eventIntent);
    }

    /**
     * Sends the user to the home launcher and leaves this app in the background;
     * FLAG_ACTIVITY_NEW_TASK lets this start from a non-Activity Context.
     */
    public void actionMainNavigation(Context context) {
        Intent i = new Intent(Intent.ACTION_MAIN);
        i.addCategory(Intent.CATEGORY_HOME);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }

    public void navigateToOpenDocument(Context context, Uri documentUri) {

        // ACTION_VIEW on the document URI is wrapped in a chooser, so the user picks the viewer
        // each time instead of a stored default app.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(documentUri);
        Intent chooserIntent = Intent.createChooser(intent, "Choose an application to open with:");

        context.startActivity(chooserIntent);
    }

    public void navigateToViewDocuments(Context context) {
        // This action string is the value of DownloadManager.ACTION_VIEW_DOWNLOADS. Here and in
        // navigateToBrowser, startActivity throws ActivityNotFoundException when no installed app
        // handles the intent.
        Intent intent = new Intent("android.intent.action.VIEW_DOWNLOADS");
        context.startActivity(intent);
    }

    public void navigateToBrowser(Context context, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        context.startActivity(intent);
    }
}
