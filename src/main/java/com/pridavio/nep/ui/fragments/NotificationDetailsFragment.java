/*
 * Shows one notification's subject, category, creation date and time, and message. The caller
 * supplies either a ready NepNotification or its id before the view is created. In onViewCreated
 * the object takes priority; otherwise the notification is fetched through the view model using
 * the session's user id and rendered when a non-null value arrives. View model errors are shown as
 * alerts.
 */
package com.pridavio.nep.ui.fragments;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridavio.nep.R;
import com.pridavio.nep.data.remote.model.NepNotification;
import com.pridavio.nep.data.remote.session.UserSession;
import com.pridavio.nep.data.repository.NotificationsRepository;
import com.pridavio.nep.internal.di.components.ActivityComponent;
import com.pridavio.nep.ui.viewmodels.NotificationDetailsViewModel;
import com.pridavio.nep.utils.LinkDetectTextView;
import com.pridavio.nep.utils.NepDateUtils;
import com.pridavio.nep.utils.NepUtils;

import java.util.Date;

import javax.inject.Inject;

/**
 * Shows details of a given Notification
 */
public class NotificationDetailsFragment extends BaseFragment {

    @Inject
    NotificationsRepository notificationsRepository;
    @Inject
    UserSession userSession;

    private TextView notificationDetailsTitle;
    private TextView notificationDetailsType;
    private LinkDetectTextView notificationDetailsDescription;
    private TextView notificationDate;
    private TextView notificationTime;
    private ImageView notificationDateIcon;
    private ImageView notificationTimeIcon;

    /**
     * The notification and notificationId fields are filled by the setters. If both stay null, the
     * screen keeps its layout defaults.
     */
    private NotificationDetailsViewModel notificationDetailsViewModel;
    private NepNotification notification;
    private String notificationId;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notification_details, container, false);

        // Dependencies must be injected before the repository is handed to the view model on the
        // next lines.
        if (getActivity() != null) {
            ActivityComponent.component(getActivity()).inject(NotificationDetailsFragment.this);
        }
        notificationDetailsViewModel = ViewModelProviders.of(this).get(NotificationDetailsViewModel.class);
        notificationDetailsViewModel.setNotificationDetailsData(notificationsRepository);

        initViews(view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The error observer is registered before any load starts, so a failure from the fetch
        // below is reported.
        initErrorHandling();

        if (notification != null) {
            showNotification(notification);
        } else if (notificationId != null) {
            loadNotificationFromServer(notificationId);
        }
    }

    /**
     * Initializes the Views
     *
     * @param view inflated fragment layout
     */
    private void initViews(View view) {
        notificationDetailsTitle = view.findViewById(R.id.notification_details_title);
        notificationDetailsType = view.findViewById(R.id.notification_details_type);
        notificationDetailsDescription = view.findViewById(R.id.notification_details_description);
        notificationDate = view.findViewById(R.id.notification_detail_timestamp_date_txv);
        notificationTime = view.findViewById(R.id.notification_detail_timestamp_time_txv);
        notificationDateIcon = view.findViewById(R.id.notification_detail_date_icon_imv);
        notificationTimeIcon = view.findViewById(R.id.notification_detail_time_icon_imv);
        Linkify.addLinks(notificationDetailsDescription, Linkify.WEB_URLS | Linkify.PHONE_NUMBERS);
    }

    /**
     * Fetch notification from server and show it in the detail screen
     */
    private void loadNotificationFromServer(String notificationId) {
        // The id must be a decimal integer string; for example, "12a" makes Integer.parseInt throw
        // NumberFormatException.
        LiveData<NepNotification> nepNotificationLiveData =
                notificationDetailsViewModel.loadNotification(Integer.parseInt(notificationId), userSession.getUserId());
        // Clearing previous observers on the returned LiveData avoids rendering twice if the same
        // instance is returned again.
        nepNotificationLiveData.removeObservers(this);
        nepNotificationLiveData.observe(this, notification -> {
            if (notification != null) {
                showNotification(notification);
            }
        });
    }

    /**
     * Display error message if fetching notification fails
     */
    private void initErrorHandling() {
        // Observers are bound to the fragment, not the view, so each new view would add another
        // observer; removing them first keeps one alert per error.
        notificationDetailsViewModel.getNepError().removeObservers(this);
        notificationDetailsViewModel.getNepError().observe(this, nepError ->
                NepUtils.showErrorAlert(getContext(), nepError, null));
    }

    /**
     * Prepares the detail screen for rendering and displays the notification with details
     */
    private void showNotification(NepNotification notification) {
        if (notification == null) {
            return;
        }
        notificationDetailsTitle.setText(notification.getSubject());
        // Category and timestamp are optional. When absent, those text views and the icons keep
        // their layout state.
        if (notification.getNotificationCategory() != null) {
            notificationDetailsType.setText(notification.getNotificationCategory().getName());
        }
        if (notification.getCreatedAt() != null) {
            notificationTimeIcon.setVisibility(View.VISIBLE);
            notificationDateIcon.setVisibility(View.VISIBLE);
            // The creation string is parsed in the device's default time zone, then split into a
            // month-day label and a time label.
            Date date = NepDateUtils.getDateFromStringDefaultTimezone(notification.getCreatedAt());
            String formattedDate = NepDateUtils.getMonthDayDefaultTimezone(date);
            notificationDate.setText(formattedDate);
            notificationTime.setText(NepDateUtils.getTimeDefaultTimezone(date));
        }
        notificationDetailsDescription.setDetectHashTags(true);
        notificationDetailsDescription.setText(notification.getMessage());
        notificationDetailsDescription.setLinkTextCallback(null);
    }

    /**
     * Must be called before onViewCreated to take effect; a later call is not shown until the view
     * is recreated.
     */
    public void setNotification(NepNotification notification) {
        this.notification = notification;
    }

    public void setNotificationId(String notificationId) {
        this.notificationId = notificationId;
    }
}
