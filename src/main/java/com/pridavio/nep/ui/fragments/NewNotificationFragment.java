/*
 * Shows a form for composing a notification to one or more user groups and sends it through
 * NewNotificationViewModel. onCreateView injects dependencies and gets the view model, then wires
 * the toolbar, views, click handlers, initial data and LiveData observers. Groups and category
 * arrive through the two dialog callbacks and are kept in fields that the send button reads. The
 * critical switch decides whether the category is required and which request type is built. After
 * the first non-null result, the notifications list is reloaded if one exists, and the activity
 * finishes once the success alert is acknowledged.
 */
package com.pridavio.nep.ui.fragments;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pridavio.nep.R;
import com.pridavio.nep.data.local.entity.NepApplicationUserGroup;
import com.pridavio.nep.data.remote.model.NepNotificationRequestByType;
import com.pridavio.nep.data.remote.model.NotificationCategory;
import com.pridavio.nep.data.remote.model.NotificationRequest;
import com.pridavio.nep.data.remote.session.UserSession;
import com.pridavio.nep.data.repository.NotificationsRepository;
import com.pridavio.nep.internal.di.components.ActivityComponent;
import com.pridavio.nep.models.NepSharedData;
import com.pridavio.nep.ui.custom.NepToolbar;
import com.pridavio.nep.ui.custom.SwitchTitleView;
import com.pridavio.nep.ui.dialog.NotificationTypeDialog;
import com.pridavio.nep.ui.dialog.UserGroupsDialog;
import com.pridavio.nep.ui.viewmodels.NewNotificationViewModel;
import com.pridavio.nep.utils.ApplicationSettingsHelper;
import com.pridavio.nep.utils.GlobalData;
import com.pridavio.nep.utils.NepUtils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Acts as the listener for both picker dialogs, so selectedCategoryType and userGroupSelectedData
 * are the only ways the selection fields change after creation.
 */
public class NewNotificationFragment extends BaseFragment implements NotificationTypeDialog.ReceiveNotificationTypeSelection, UserGroupsDialog.OnDataSelectedListener {

    @Inject
    NotificationsRepository notificationsRepository;
    @Inject
    UserSession userSession;

    private ProgressBar loadingProgressBar;
    private EditText titleInput;
    private EditText userGroupInput;
    private TextView notificationTypeInputLabel;
    private EditText typeInput;
    private EditText messageInput;
    private SwitchTitleView criticalNotificationSwitch;
    /**
     * Starts empty rather than null so validateForm and setCurrentGroupText can iterate it safely;
     * it is handed to UserGroupsDialog as the current selection and replaced by a fresh copy on
     * each dialog result.
     */
    private List<NepApplicationUserGroup> userGroupsData = new ArrayList<>();
    /**
     * Stays null until a category is picked; it is only required, and only read at send time, when
     * the critical switch is off.
     */
    private NotificationCategory selectedNotificationCategory;
    /**
     * Loaded once in initData; when null or empty, the type picker click handler returns early and
     * the hint is greyed.
     */
    private List<NotificationCategory> notificationCategoryData;
    NewNotificationViewModel newNotificationViewModel;

    private NepToolbar toolbar;

    private boolean userGroupSelected = false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_notification_new, container, false);

        // Injection must finish before the repository is passed to the view model below; without
        // an activity the injected fields are left unset.
        if (getActivity() != null) {
            ActivityComponent.component(getActivity()).inject(NewNotificationFragment.this);
        }
        newNotificationViewModel = ViewModelProviders.of(this).get(NewNotificationViewModel.class);
        newNotificationViewModel.setNewNotificationData(notificationsRepository);

        // initViews must run before initData, initLoadingIndicator and initError, because they all
        // touch the views it looks up. initToolbar does nothing unless setToolbar was called
        // before onCreateView.
        initToolbar();
        initViews(view);
        initEvents(view);
        initData();
        initLoadingIndicator();
        initError();
        return view;
    }

    /**
     * Initialize toolbar
     */
    private void initToolbar() {
        // The toolbar is only available if setToolbar ran earlier; otherwise no send button is
        // installed and the form cannot be submitted from here.
        if (toolbar != null) {
            toolbar.setTitle(R.string.new_notification);
            toolbar.hideMenuButton();
            toolbar.hideSearchField();
            toolbar.showCustomRightButton(getResources().getDrawable(R.drawable.ic_send), createSendButtonClickListener());
        }
    }

    /**
     * Initialize Views
     */
    private void initViews(View view) {
        loadingProgressBar = view.findViewById(R.id.loadingProgressBar);
        titleInput = view.findViewById(R.id.notification_title_input);
        userGroupInput = view.findViewById(R.id.notification_user_group_input);
        notificationTypeInputLabel = view.findViewById(R.id.notification_type_input_label);
        typeInput = view.findViewById(R.id.notification_type_input);
        messageInput = view.findViewById(R.id.notification_message_input);
        criticalNotificationSwitch = view.findViewById(R.id.critical_notification_switch);
        ApplicationSettingsHelper.getInstance().applyEditTextHintColor(userGroupInput);
        ApplicationSettingsHelper.getInstance().applyEditTextHintColor(typeInput);
    }

    /**
     * Initialize view events
     */
    private void initEvents(View view) {
        // The dialog opens only when the shared user group list is non-empty, and it receives the
        // current selection so earlier picks show as chosen.
        userGroupInput.setOnClickListener(v -> {
            if (getActivity() == null) {
                return;
            }
            List<NepApplicationUserGroup> userGroups = NepSharedData.getInstance().getUserGroups();
            if (userGroups != null && !userGroups.isEmpty()) {
                UserGroupsDialog userGroupsDialog = new UserGroupsDialog(getActivity(), userGroupsData);
                if (!userGroupsDialog.isShowing()) {
                    userGroupsDialog.setSelectedDataListener(this);
                    userGroupsDialog.setCancelable(false);
                    userGroupsDialog.show();
                    userGroupsDialog.setDialogTitle(getResources().getString(R.string.user_groups));
                }
            }
        });

        typeInput.setOnClickListener(v -> {
            if (getActivity() == null) {
                return;
            }
            // An empty or missing category list makes the type field inert, matching the grey hint
            // set in initData.
            if (notificationCategoryData == null || notificationCategoryData.isEmpty()) {
                return;
            }

            NotificationTypeDialog notificationTypeDialog = new NotificationTypeDialog(getActivity(), notificationCategoryData);
            // Pre-selects the last chosen category (possibly null) so reopening the dialog
            // reflects the current choice.
            notificationTypeDialog.currentSelectedItem(selectedNotificationCategory);
            notificationTypeDialog.setSelectionNotificationListener(this);
            notificationTypeDialog.setCancelable(false);
            notificationTypeDialog.show();
        });

        ApplicationSettingsHelper.getInstance().applySkin(view);
    }


    /**
     * Initialize the notification data
     */
    private void initData() {
        // A grey hint marks a picker that has nothing to offer; the click handlers in initEvents
        // then return without opening a dialog.
        notificationCategoryData = GlobalData.getInstance().getNotificationCategories();
        if (notificationCategoryData == null || notificationCategoryData.isEmpty()) {
            typeInput.setHintTextColor(getResources().getColor(R.color.nepDarkGrey_2));
        }

        List<NepApplicationUserGroup> userGroups = NepSharedData.getInstance().getUserGroups();
        if (userGroups == null || userGroups.isEmpty()) {
            userGroupInput.setHintTextColor(getResources().getColor(R.color.nepDarkGrey_2));
        }

        criticalNotificationSwitch.setTitle("Critical Incident");
        // Toggling the switch shows or hides the type field via setCriticalIncidentState; the
        // chosen category is kept but ignored while critical.
        criticalNotificationSwitch.setOnCheckChangedListener((buttonView, isChecked) -> setCriticalIncidentState(isChecked));
    }

    /**
     * Initialize view model error
     */
    private void initError() {
        // Any non-null error hides the progress bar directly, so a failure does not leave the
        // spinner showing behind the alert.
        newNotificationViewModel.getNepError().observe(this, nepError -> {
            if (nepError != null) {
                loadingProgressBar.setVisibility(View.GONE);
                NepUtils.showErrorAlert(getActivity(), nepError, null);
            }
        });
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (userGroupSelected) {
            setCurrentGroupText();
        }
    }

    /**
     * Setter method for toolbar
     */
    public void setToolbar(NepToolbar toolbar) {
        this.toolbar = toolbar;
    }

    /**
     * Click listener that will handle the send button click event
     */
    private View.OnClickListener createSendButtonClickListener() {
        // Sending happens only when every check in validateForm passes.
        return v -> {
            if (validateForm()) {
                sendForm();
            }
        };
    }

    /**
     * Validates the notification form
     *
     * @return true if form is valid
     */
    private boolean validateForm() {

        // Checks run in a fixed order (title, groups, category if not critical, message), and the
        // first failure shows its alert and returns, so only one alert appears at a time. For
        // example, a blank title with no groups reports only the missing title.
        if (titleInput.getText().toString().trim().isEmpty()) {
            NepUtils.showAlert(getContext(), getString(R.string.enter_title), null);
            return false;
        }

        if (userGroupsData == null || userGroupsData.isEmpty()) {
            NepUtils.showAlert(getContext(), getString(R.string.enter_user_groups), null);
            return false;
        }

        // In critical mode the type field is hidden, so no category is demanded; otherwise a null
        // category or one with an empty name fails.
        if (!criticalNotificationSwitch.isChecked()) {
            if (selectedNotificationCategory == null || selectedNotificationCategory.getName().isEmpty()) {
                NepUtils.showAlert(getContext(), getString(R.string.enter_notification_type_error_message), null);
                return false;
            }
        }

        if (messageInput.getText().toString().trim().isEmpty()) {
            NepUtils.showAlert(getContext(), getString(R.string.enter_message), null);
            return false;
        }

        return true;
    }

    /**
     * Sends notification request to the server
     */
    private void sendForm() {

        if (userGroupsData == null) {
            return;
        }

        generateUserGroupNotification();
    }

    /**
     * Observe the loading indicator
     */
    private void initLoadingIndicator() {
        // Null emissions are ignored; true shows the spinner and false hides it.
        newNotificationViewModel.isLoading().observe(this, isLoading -> {
            if (isLoading == null) {
                return;
            }
            loadingProgressBar.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        });
    }

    /**
     * Generates a user group notification and sends it to the server
     */
    private void generateUserGroupNotification() {

        String subject = titleInput.getText().toString().trim();
        String message = messageInput.getText().toString().trim();
        // Group ids follow the order of userGroupsData, one per selected group.
        List<Integer> ids = new ArrayList<>();
        for (NepApplicationUserGroup nepApplicationUserGroup : userGroupsData) {
            ids.add(nepApplicationUserGroup.getId());
        }

        // A critical notification is sent as a NotificationRequest with no category. Otherwise a
        // NepNotificationRequestByType carries the category id, which validateForm has already
        // guaranteed is non-null in that branch.
        if (criticalNotificationSwitch.isChecked()) {
            NotificationRequest request = new NotificationRequest();
            request.setApplicationId(userSession.getApplicationId());
            request.setFromUserId(userSession.getUserId());
            request.setSubject(subject);
            request.setMessage(message);
            request.setApplicationUserGroupIds(ids);
            request.setCritical(criticalNotificationSwitch.isChecked());

            newNotificationViewModel.createUserGroupNotification(request);
            // Old observers are removed before a new one is added, so repeated taps on send do not
            // stack observers that would each call notificationCreated.
            newNotificationViewModel.getNotificationMutableLiveData().removeObservers(this);
            newNotificationViewModel.getNotificationMutableLiveData().observe(this, nepNotification -> {
                if (nepNotification != null) {
                    notificationCreated();
                }
            });
        } else {
            NepNotificationRequestByType request = new NepNotificationRequestByType();
            request.setApplicationId(userSession.getApplicationId());
            request.setFromUserId(userSession.getUserId());
            request.setSubject(subject);
            request.setMessage(message);
            request.setApplicationUserGroupIds(ids);
            request.setNotificationCategoryId(selectedNotificationCategory.getId());
            request.setCritical(criticalNotificationSwitch.isChecked());

            newNotificationViewModel.createUserGroupNotificationByType(request);
            newNotificationViewModel.getNotificationMutableLiveData().removeObservers(this);
            newNotificationViewModel.getNotificationMutableLiveData().observe(this, nepNotification -> {
                if (nepNotification != null) {
                    notificationCreated();
                }
            });
        }
    }

    /**
     * Sets the critical incident state
     *
     * @param isCriticalIncidentSet true if critical incident is set
     */
    private void setCriticalIncidentState(boolean isCriticalIncidentSet) {
        // Hiding both the label and the input keeps the form consistent with validateForm, which
        // skips the category check while critical.
        if (isCriticalIncidentSet) {
            notificationTypeInputLabel.setVisibility(View.GONE);
            typeInput.setVisibility(View.GONE);
        } else {
            notificationTypeInputLabel.setVisibility(View.VISIBLE);
            typeInput.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Handles what happens when the notification is sent to the server
     */
    private void notificationCreated() {
        // The list screen is refreshed only if a NotificationsFragment instance is currently
        // available.
        NotificationsFragment notificationsFragment = NotificationsFragment.getCurrentFragment();
        if (notificationsFragment != null) {
            notificationsFragment.reloadNotifications();
        }
        // The activity is finished only when the user acknowledges the success alert.
        NepUtils.showAlert(getContext(), getString(R.string.notification_sent),
                (dialog, which) -> getActivity().finish());
    }

    /**
     * Sets the selected user group text
     */
    private void setCurrentGroupText() {
        // Joins the non-null group names with ", ". For example, groups named A, (null), B produce
        // "A, B". An empty first name leaves the builder empty, so the next name starts the text
        // fresh.
        StringBuilder groupText = new StringBuilder();
        if (userGroupsData != null && !userGroupsData.isEmpty()) {
            for (NepApplicationUserGroup nepApplicationUserGroup : userGroupsData) {
                if (nepApplicationUserGroup.getName() != null) {
                    if (groupText.toString().equals("")) {
                        groupText = new StringBuilder(nepApplicationUserGroup.getName());
                    } else {
                        groupText.append(", ").append(nepApplicationUserGroup.getName());
                    }
                }
            }
        }
        // An empty or null selection clears the field.
        userGroupInput.setText(groupText.toString());
    }

    /**
     * Set the selected notification category(Notification type)
     *
     * @param notificationCategory selected notification category
     */
    @Override
    public void selectedCategoryType(NotificationCategory notificationCategory) {
        // A null category clears both the stored selection and the displayed text.
        selectedNotificationCategory = notificationCategory;
        if (notificationCategory == null) {
            typeInput.setText(null);
            return;
        }
        typeInput.setText(notificationCategory.getName());
    }

    /**
     * Sets the selected user groups
     *
     * @param selected selected user groups data
     */
    @Override
    public void userGroupSelectedData(List<NepApplicationUserGroup> selected) {
        // Copies the list so later changes to the list the dialog passed in do not alter the
        // fragment's selection.
        userGroupsData = new ArrayList<>(selected);
        setCurrentGroupText();
    }

}
