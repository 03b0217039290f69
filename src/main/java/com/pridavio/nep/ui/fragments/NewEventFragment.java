/*
 * Drives one screen that both creates a new calendar event and edits an existing one, then sends
 * it to the events repository. The host sets the event, the pre-selected date and the toolbar
 * before the fragment is created. onCreate fixes edit mode, onCreateView wires the views and
 * listeners, and onViewCreated fills every field from the event or from defaults. Date,
 * user-group, timezone, reminder, location and image pickers write into the selected-data fields,
 * either directly or through onActivityResult. Saving validates those fields, shifts the dates
 * into the event timezone, builds one request and finishes the activity with the saved event.
 */
package com.pridavio.nep.ui.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.myhexaville.smartimagepicker.ImagePicker;
import com.pridavio.nep.R;
import com.pridavio.nep.data.local.entity.NepApplicationUserGroup;
import com.pridavio.nep.data.remote.session.UserSession;
import com.pridavio.nep.data.repository.CalendarEventsRepository;
import com.pridavio.nep.data.repository.DocumentsRepository;
import com.pridavio.nep.internal.di.components.ActivityComponent;
import com.pridavio.nep.models.NepCalendarEvent;
import com.pridavio.nep.models.NepCalendarEventRequest;
import com.pridavio.nep.models.NepLocation;
import com.pridavio.nep.models.NepReminder;
import com.pridavio.nep.models.NepSharedData;
import com.pridavio.nep.models.NepTimezone;
import com.pridavio.nep.models.builders.NepCalendarEventRequestBuilder;
import com.pridavio.nep.ui.custom.NepToolbar;
import com.pridavio.nep.ui.dialog.UserGroupsDialog;
import com.pridavio.nep.utils.ApplicationSettingsHelper;
import com.pridavio.nep.utils.NepDateUtils;
import com.pridavio.nep.utils.NepUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.ListIterator;
import java.util.TimeZone;

import javax.inject.Inject;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Implements the user-groups dialog listener, so the dialog's choice arrives through
 * userGroupSelectedData rather than through onActivityResult.
 */
public class NewEventFragment extends BaseFragment implements UserGroupsDialog.OnDataSelectedListener {

    @Inject
    CalendarEventsRepository calendarEventsRepository;

    @Inject
    UserSession userSession;

    @Inject
    DocumentsRepository documentsRepository;

    private ProgressBar loadingProgressBar;

    // Event toolbar
    private NepToolbar toolbar;
    /**
     * Set once in onCreate and never changed, so it decides the toolbar title, the date formatting
     * timezone, the repository call and the success message for the whole life of the fragment.
     */
    private boolean isEdit;
    /**
     * Shared by all three data-picker launches (timezone, reminder, location); onActivityResult
     * tells them apart by the result code, not by this value.
     */
    private static final int DATA_PICKER_REQUEST_CODE = 321;

    // Views
    private EditText titleEditText;
    private EditText detailsEditText;
    private EditText webLinkEditText;
    private ViewGroup titleContainer;
    private SwitchCompat allDaySwitch;
    private TextView startDateTextView;
    private TextView endDateTextView;
    private TextView timezoneTextView;
    private TextView userGroupsTextView;
    private TextView reminderTextView;
    private TextView locationTextView;
    private SwitchCompat featuredSwitch;
    private SwitchCompat notificationSwitch;
    private ImageView selectImageView;
    private TextView removeImageButton;
    private ImageView selectedImageView;
    private ImageView locationIcon;
    private ImageView timezoneIcon;

    // Selected data
    private boolean isAllDay;
    private Date startDate;
    private Date endDate;
    /**
     * Only used when no event was given: it seeds both the start and the end date of a new event.
     */
    private Date calendarViewSelectedDate;
    private NepTimezone timezone;
    /**
     * Starts empty rather than null, so a new event shows an empty group label and the admin check
     * in saveEvent sees an empty list.
     */
    private ArrayList<NepApplicationUserGroup> userGroups = new ArrayList<>();
    private NepReminder reminder;
    private NepLocation location;
    /**
     * Holds either the existing event's image URL or the URL returned by the upload; null means no
     * image, and that null is what the save request carries.
     */
    private String imageUrl;

    // Uploading image
    private ImagePicker imagePicker;
    // The upload and save requests, released when the fragment is destroyed
    private final CompositeDisposable requests = new CompositeDisposable();

    /**
     * Must be called before onCreateView, because initToolbar only sets the title and the Save
     * button if a toolbar is already present.
     */
    public void setToolbar(NepToolbar toolbar) {
        this.toolbar = toolbar;
    }

    /**
     * Must be called before onCreate: isEdit is read from this field there, and a later call would
     * leave the screen in create mode.
     */
    public void setCalendarEvent(NepCalendarEvent calendarEvent) {
        this.calendarEvent = calendarEvent;
    }

    // Data
    private NepCalendarEvent calendarEvent;
    /**
     * Read once in onCreate and used to tint the image, timezone and location icons.
     */
    private int mainColor;

    /**
     * Must be set before onViewCreated for a new event; if both this and the event are null, the
     * date labels stay blank.
     */
    public void setCalendarSelectedDate(Date calendarViewSelectedDate) {
        this.calendarViewSelectedDate = calendarViewSelectedDate;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs first, because initViews reads userSession and the save and upload paths
        // use the injected repositories.
        ActivityComponent.component(getActivity()).inject(this);

        this.mainColor = ApplicationSettingsHelper.getInstance().getPrimaryBackgroundColor();

        // An event set through setCalendarEvent before this point switches the whole screen into
        // edit mode.
        isEdit = this.calendarEvent != null;
    }

    /**
     * The three init calls run in this order because initEvents uses fields that initViews has
     * just found; initToolbar does not depend on the view.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_event_new, container, false);
        initToolbar();
        initViews(view);
        initEvents(view);
        return view;
    }

    private void initToolbar() {
        if (toolbar != null) {
            if (isEdit) {
                toolbar.setTitle(R.string.edit_event_title);
            } else {
                toolbar.setTitle(R.string.add_event_title);
            }

            // The Save button is added only when a toolbar exists, so without one there is no way
            // to trigger saveEvent from this fragment.
            toolbar.showCustomButton("Save", createSaveButtonClickListener());
        }
    }

    private void initViews(View view) {
        loadingProgressBar = view.findViewById(R.id.loadingProgressBar);
        titleEditText = view.findViewById(R.id.title_edit_text);
        titleContainer = view.findViewById(R.id.title_container);
        detailsEditText = view.findViewById(R.id.details_edit_text);
        webLinkEditText = view.findViewById(R.id.web_link_edit_text);
        startDateTextView = view.findViewById(R.id.start_date_text);
        endDateTextView = view.findViewById(R.id.end_date_text);
        timezoneTextView = view.findViewById(R.id.timezone_text);
        userGroupsTextView = view.findViewById(R.id.user_groups_text);
        reminderTextView = view.findViewById(R.id.reminder_text);
        locationTextView = view.findViewById(R.id.location_text);
        allDaySwitch = view.findViewById(R.id.switch_all_day);
        featuredSwitch = view.findViewById(R.id.switch_featured);
        selectImageView = view.findViewById(R.id.select_image_icon);
        selectedImageView = view.findViewById(R.id.selected_image_view);
        notificationSwitch = view.findViewById(R.id.switch_notification);
        removeImageButton = view.findViewById(R.id.remove_cover_button);
        locationIcon = view.findViewById(R.id.location_icon);
        timezoneIcon = view.findViewById(R.id.timezone_icon);

        ViewGroup userGroupsLayout = view.findViewById(R.id.user_groups_layout);
        ViewGroup featuredContainer = view.findViewById(R.id.featured_container);
        ViewGroup notificationContainer = view.findViewById(R.id.notification_container);

        // Admins get the group, featured and notification sections shown; for other users these
        // stay as the layout declares them, and saveEvent skips the group check.
        if (userSession.isAdmin()) {
            userGroupsLayout.setVisibility(View.VISIBLE);
            featuredContainer.setVisibility(View.VISIBLE);
            notificationContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Skinning runs before the initialize calls, so the switches are already tinted when
        // initializeAllDay and the others set their checked state.
        applySkin();

        initializeTitle();
        // The timezone is set before the dates, because in edit mode setCalendarEventDateStrings
        // formats the dates in this timezone.
        initializeTimezone();
        initializeDates();
        // The all-day switch is set after the dates were first formatted with the default isAllDay
        // of false. Its change listener is already wired in initEvents, so for an all-day event
        // setChecked(true) triggers setIsAllDay and the dates are formatted again as days.
        initializeAllDay();
        initializeUserGroups();
        initializeReminder();
        initializeAddress();
        initializeDetails();
        initializeImage();
        initializeWebLink();
        initializeFeatured();
        initializeNotification();
    }

    private void initEvents(View view) {
        // Each toggle rereads the switch and reformats the existing start and end dates; the dates
        // themselves are not changed to day boundaries here.
        allDaySwitch.setOnCheckedChangeListener((buttonView, isChecked) -> setIsAllDay());
        view.findViewById(R.id.start_date_layout).setOnClickListener(v -> selectDate(true));
        view.findViewById(R.id.end_date_layout).setOnClickListener(v -> selectDate(false));
        view.findViewById(R.id.timezone_layout).setOnClickListener(v -> selectTimezone());
        view.findViewById(R.id.user_groups_layout).setOnClickListener(v -> selectUserGroups());
        view.findViewById(R.id.reminder_layout).setOnClickListener(v -> selectReminder());
        view.findViewById(R.id.location_layout).setOnClickListener(v -> selectLocation());
        selectImageView.setOnClickListener(v -> selectImage());
        selectedImageView.setOnClickListener(v -> selectImage());
        removeImageButton.setOnClickListener(v -> removeEventImage());

        // Tapping anywhere in the title row focuses the title field and toggles the soft keyboard.
        // The keyboard step is skipped when the fragment is detached or the service is missing.
        titleContainer.setOnClickListener(v -> {
            titleEditText.requestFocus();

            if (getActivity() != null) {
                final InputMethodManager imm =
                        (InputMethodManager) getActivity().getSystemService(Service.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                }
            }
        });
    }

    private void applySkin() {
        // ColorStateList picks the first state set that matches: a disabled switch is light gray,
        // an enabled checked one takes the primary color, and anything else falls through to the
        // empty set and is light gray.
        ColorStateList customColorStateList = new ColorStateList(
                new int[][]{
                        new int[]{-android.R.attr.state_enabled},
                        new int[]{android.R.attr.state_checked},
                        new int[]{}
                },
                new int[]{
                        Color.LTGRAY,
                        ApplicationSettingsHelper.getInstance().getPrimaryBackgroundColor(),
                        Color.LTGRAY
                }
        );

        allDaySwitch.setButtonTintList(customColorStateList);
        featuredSwitch.setButtonTintList(customColorStateList);
        notificationSwitch.setButtonTintList(customColorStateList);

        // Thumb tinting is only applied on API 24 and above; on older devices the thumbs keep
        // their default colors while the button tint above still applies.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            ColorStateList thumbColorStateList = new ColorStateList(
                    new int[][]{
                            new int[]{-android.R.attr.state_checked},
                            new int[]{}
                    },
                    new int[]{
                            Color.LTGRAY,
                            ApplicationSettingsHelper.getInstance().getPrimaryBackgroundColor()
                    }
            );

            allDaySwitch.setThumbTintMode(PorterDuff.Mode.SRC_IN);
            allDaySwitch.setThumbTintList(thumbColorStateList);
            featuredSwitch.setThumbTintMode(PorterDuff.Mode.SRC_IN);
            featuredSwitch.setThumbTintList(thumbColorStateList);
            notificationSwitch.setThumbTintMode(PorterDuff.Mode.SRC_IN);
            notificationSwitch.setThumbTintList(thumbColorStateList);
        }

        selectImageView.setColorFilter(mainColor);
        timezoneIcon.setColorFilter(mainColor);
        locationIcon.setColorFilter(mainColor);
    }

    private void initializeTitle() {
        if (calendarEvent != null && calendarEvent.getTitle() != null) {
            titleEditText.setText(calendarEvent.getTitle());
        }
    }

    private void initializeAllDay() {
        if (calendarEvent != null) {
            isAllDay = calendarEvent.isAllDay();
        } else {
            isAllDay = false;
        }

        // A new event always starts with the switch off.
        allDaySwitch.setChecked(isAllDay);
    }

    private void initializeDates() {
        if (calendarEvent != null) {
            // In edit mode both dates come from the event's stored strings, parsed by the
            // server-date helper.
            startDate = NepDateUtils.getServerDateFromString(calendarEvent.getStartDateAsDate());
            endDate = NepDateUtils.getServerDateFromString(calendarEvent.getEndDateAsDate());

            setCalendarEventDateStrings();
        } else {
            // A new event starts as a zero-length span at the date picked in the calendar view;
            // true is passed so the dates are formatted without an event timezone.
            startDate = calendarViewSelectedDate;
            endDate = calendarViewSelectedDate;

            setCalendarEventDateStrings(true);
        }
    }

    /**
     * The event's own timezone wins; otherwise the device's local timezone is the default, so a
     * new event always has a timezone to validate against on save.
     */
    private void initializeTimezone() {
        if (this.calendarEvent != null && this.calendarEvent.getTimeZone() != null) {
            timezone = this.calendarEvent.getTimeZone();
        } else {
            timezone = NepUtils.getLocalTimezone();
        }

        setTimezoneString();
    }

    /**
     * Builds the initially selected groups either from the event's full group objects or, failing
     * that, by looking up its group ids in the shared events group list. In both paths groups not
     * flagged for the new-event list are dropped. Example: ids [3, 7] with shared groups 3 and 7,
     * where only 7 is not shown, gives [3]. An id with no matching shared group is skipped
     * silently.
     */
    private void initializeUserGroups() {
        if (this.calendarEvent != null) {
            if (this.calendarEvent.getApplicationUserGroups() != null) {
                // The event's list is copied, so removing hidden groups here does not change the
                // event's own list.
                userGroups = new ArrayList<>(calendarEvent.getApplicationUserGroups());

                // Remove all the groups that are not shown on new event list
                ListIterator<NepApplicationUserGroup> iterator = userGroups.listIterator();
                while (iterator.hasNext()) {
                    NepApplicationUserGroup group = iterator.next();
                    if (!group.isShowOnNewEventList()) {
                        iterator.remove();
                    }
                }
            } else if (this.calendarEvent.getApplicationUserGroupIdsField() != null) {
                userGroups = new ArrayList<>();
                // A group that appears twice in this shared list with the same id is added twice.
                List<NepApplicationUserGroup> allUserGroups = NepSharedData.getInstance().getEventsUserGroups();
                for (int id : this.calendarEvent.getApplicationUserGroupIdsField()) {
                    for (NepApplicationUserGroup group : allUserGroups) {
                        if (id == group.getId()) {
                            userGroups.add(group);
                        }
                    }
                }

                // Remove all the groups that are not shown on new event list
                ListIterator<NepApplicationUserGroup> iterator = userGroups.listIterator();
                while (iterator.hasNext()) {
                    NepApplicationUserGroup group = iterator.next();
                    if (!group.isShowOnNewEventList()) {
                        iterator.remove();
                    }
                }
            }
        }

        // Runs even when no event was given, which shows the empty list as an empty label.
        setUserGroupsString();
    }

    /**
     * A new event keeps reminder null, and the label then stays as the layout sets it.
     */
    private void initializeReminder() {
        if (calendarEvent != null) {
            reminder = calendarEvent.getReminder();
        }

        setReminderString();
    }

    private void initializeAddress() {
        setLocationString();
    }

    private void initializeDetails() {
        if (calendarEvent != null && calendarEvent.getDetails() != null) {
            detailsEditText.setText(calendarEvent.getDetails());
        }
    }

    /**
     * The URL is kept for an edited event, so saving without touching the image sends the same URL
     * back.
     */
    private void initializeImage() {
        if (calendarEvent != null && calendarEvent.getMainImageUrl() != null) {
            imageUrl = calendarEvent.getMainImageUrl();
        }

        setEventImage();
    }

    private void initializeWebLink() {
        if (calendarEvent != null && calendarEvent.getWebLink() != null) {
            webLinkEditText.setText(calendarEvent.getWebLink());
        }
    }

    /**
     * For a new event the featured and notification switches keep their layout defaults.
     */
    private void initializeFeatured() {
        if (calendarEvent != null) {
            featuredSwitch.setChecked(calendarEvent.isFeatured());
        }
    }

    private void initializeNotification() {
        if (calendarEvent != null) {
            notificationSwitch.setChecked(calendarEvent.isSendNotification());
        }
    }

    /**
     * Called from the switch listener, so this also runs when initializeAllDay changes the switch.
     */
    private void setIsAllDay() {
        isAllDay = allDaySwitch.isChecked();

        setCalendarEventDateStrings();
    }

    /**
     * Used after loading an existing event and after toggling all day; in edit mode it formats the
     * dates in the event timezone.
     */
    private void setCalendarEventDateStrings() {
        setCalendarEventDateStrings(false);
    }

    /**
     * Formats both dates for display, then replaces the startDate and endDate fields with the
     * result of the edit-format helper. Every call therefore passes the current fields through
     * that helper again, and the fields read by the pickers and by the save are those replaced
     * values.
     */
    private void setCalendarEventDateStrings(boolean isNewEvent) {
        // With neither an event nor a calendar-view date there are no dates to show, so the labels
        // are left as they are.
        if (calendarEvent == null && calendarViewSelectedDate == null) return;

        TimeZone eventTimezone = null;
        // The event timezone is only used while editing and when the caller did not pass true. New
        // events and dates just picked in the dialog are passed a null timezone. An edited event
        // with no timezone falls back to UTC.
        if (!isNewEvent && isEdit) {
            if (timezone != null) {
                eventTimezone = timezone.getTimeZone();
            } else {
                eventTimezone = TimeZone.getTimeZone("UTC");
            }
        }

        String displayStartDateString;
        String displayEndDateString;

        // All-day events show only weekday, month and day; timed events use the pattern helper,
        // which includes the time.
        if (isAllDay) {
            displayStartDateString = NepUtils.dateToDayOfWeekMonthAndDayPatternString(startDate, eventTimezone);
            displayEndDateString = NepUtils.dateToDayOfWeekMonthAndDayPatternString(endDate, eventTimezone);
        } else {
            displayStartDateString = NepUtils.formatDateWithPatternAndTimezone(startDate, eventTimezone);
            displayEndDateString = NepUtils.formatDateWithPatternAndTimezone(endDate, eventTimezone);
        }

        startDateTextView.setText(displayStartDateString);
        endDateTextView.setText(displayEndDateString);

        startDate = NepUtils.formatDateWithPatternAndTimezoneForEdit(startDate, eventTimezone);
        endDate = NepUtils.formatDateWithPatternAndTimezoneForEdit(endDate, eventTimezone);
    }

    private void setTimezoneString() {
        if (timezone != null) {
            timezoneTextView.setText(timezone.getStandardName());
        }
    }

    /**
     * Joins the names with ", " and skips groups whose name is null, so groups A, unnamed and B
     * show as "A, B". A null list leaves the label untouched.
     */
    private void setUserGroupsString() {
        if (userGroups != null) {
            String userGroupsString = "";
            for (NepApplicationUserGroup userGroup : userGroups) {
                if (userGroup.getName() == null) {
                    continue;
                }

                if (userGroupsString.equals("")) {
                    userGroupsString = userGroup.getName();
                } else {
                    userGroupsString = userGroupsString + ", " + userGroup.getName();
                }
            }

            userGroupsTextView.setText(userGroupsString);
        }
    }

    private void setReminderString() {
        if (reminder != null) {
            reminderTextView.setText(reminder.getTitle());
        }
    }

    /**
     * A location picked on this screen takes priority over the name stored on the edited event.
     * With neither, the label keeps its layout text.
     */
    private void setLocationString() {
        if (location != null) {
            locationTextView.setText(location.getTitle());
        } else if (calendarEvent != null && calendarEvent.getLocationName() != null) {
            locationTextView.setText(calendarEvent.getLocationName());
        }
    }

    /**
     * Needs an attached activity for Glide and a URL to load. With either missing, nothing is
     * shown and the remove button keeps its current visibility.
     */
    private void setEventImage() {
        if (getActivity() == null || imageUrl == null) return;


        selectedImageView.setVisibility(View.VISIBLE);
        Glide.with(getActivity())
                .load(imageUrl)
                .into(selectedImageView);

        removeImageButton.setVisibility(View.VISIBLE);
    }

    /**
     * Clears the shown picture and the URL, so the next save sends no image; the image view itself
     * stays visible, only empty.
     */
    private void removeEventImage() {
        if (imageUrl == null) return;

        selectedImageView.setImageDrawable(null);

        removeImageButton.setVisibility(View.GONE);
        imageUrl = null;
    }

    /**
     * Opens the date-time dialog for one end of the range. Picking a start later than the end
     * moves the end to the start, but picking an end before the start is accepted as is. Both
     * listeners reformat with true, so picked dates are shown without the event timezone.
     */
    private void selectDate(boolean isStarDateSelection) {
        DateTimePickerFragment pickerFragment = new DateTimePickerFragment();

        if (isStarDateSelection) {
            if (startDate != null) {
                pickerFragment.setInitialDate(startDate);
            }

            pickerFragment.setListener(date -> {
                startDate = date;
                if (startDate.after(endDate)) {
                    endDate = startDate;
                }
                setCalendarEventDateStrings(true);
            });
        } else {
            if (endDate != null) {
                pickerFragment.setInitialDate(endDate);
            }
            pickerFragment.setListener(date -> {
                endDate = date;
                setCalendarEventDateStrings(true);
            });
        }

        // All-day events only let the user choose a day; timed events choose date and time.
        if (isAllDay) {
            pickerFragment.setType(DateTimePickerFragment.PickerType.DATE);
        } else {
            pickerFragment.setType(DateTimePickerFragment.PickerType.DATETIME);
        }

        if (getActivity() != null)
            pickerFragment.show(getActivity().getSupportFragmentManager(), "datePicker");
    }

    /**
     * Opens the group dialog with the current selection; the result comes back through
     * userGroupSelectedData. It returns silently when detached or when the shared group list is
     * null or empty.
     */
    private void selectUserGroups() {
        if (getActivity() == null) return;

        List<NepApplicationUserGroup> allUserGroups = NepSharedData.getInstance().getUserGroups();
        if (allUserGroups == null || allUserGroups.isEmpty()) {
            return;
        }

        // Reads the full shared group list here, while initializeUserGroups resolves ids against
        // the events group list.
        UserGroupsDialog userGroupsDialog = new UserGroupsDialog(getActivity(), userGroups);
        if (!userGroupsDialog.isShowing()) {
            userGroupsDialog.setSelectedDataListener(this);
            // The dialog cannot be dismissed by back or an outside tap, so the user must close it
            // through its own controls. Its title is set after show.
            userGroupsDialog.setCancelable(false);
            userGroupsDialog.show();
            userGroupsDialog.setDialogTitle(getResources().getString(R.string.user_groups));
        }
    }

    /**
     * Launches the data picker with the picker type's ordinal; the picker reports the same ordinal
     * back as the result code, which onActivityResult dispatches on.
     */
    private void selectTimezone() {
        navigator.navigateToEventNewDataPicker(getActivity(), EventNewDataPickerFragment.EventNewDataPickerType.SELECT_TIMEZONE.ordinal(),
                DATA_PICKER_REQUEST_CODE);
    }

    private void selectReminder() {
        navigator.navigateToEventNewDataPicker(getActivity(), EventNewDataPickerFragment.EventNewDataPickerType.SELECT_REMINDER.ordinal(),
                DATA_PICKER_REQUEST_CODE);
    }

    private void selectLocation() {
        navigator.navigateToEventNewDataPicker(getActivity(), EventNewDataPickerFragment.EventNewDataPickerType.SELECT_LOCATION.ordinal(),
                DATA_PICKER_REQUEST_CODE);
    }

    /**
     * Asks for camera and storage access first; only when both are granted is the image picker
     * opened. A denial shows a short toast listing the denied permissions.
     */
    private void selectImage() {
        PermissionListener permissionlistener = new PermissionListener() {

            @Override
            public void onPermissionGranted() {
                showImagePicker();
            }

            @Override
            public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                Toast.makeText(getContext(), "Permission Denied\n" + deniedPermissions.toString(), Toast.LENGTH_SHORT).show();
            }
        };

        // The permission check only starts while the fragment is attached to an activity.
        if (getActivity() != null) {
            TedPermission.with(getActivity())
                    .setPermissionListener(permissionlistener)
                    .setDeniedMessage(getContext().getString(R.string.enable_permissions_select_image))
                    .setPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
                    .check();
        }
    }

    /**
     * The picker crops to a 2:1 aspect and hands the chosen image's Uri to uploadPicture. The
     * instance is kept in a field because its results arrive later through onActivityResult and
     * onRequestPermissionsResult.
     */
    private void showImagePicker() {
        imagePicker = new ImagePicker(getActivity(), this, this::uploadPicture)
                .setWithImageCrop(2, 1);
        imagePicker.choosePicture(true);
    }

    /**
     * Uploads the picked image as a multipart request: the file part is named "upload" and carries
     * the file name, and a plain-text part carries the string "name". A null Uri or path is
     * ignored.
     */
    public void uploadPicture(Uri uri) {
        if (uri == null || uri.getPath() == null) return;

        File file = new File(uri.getPath());

        RequestBody requestFile =
                RequestBody.create(MediaType.parse("image/*"), file);

        // MultipartBody.Part is used to send also the actual file name
        MultipartBody.Part filePart =
                MultipartBody.Part.createFormData("upload", file.getName(), requestFile);

        // add another part within the multipart request
        RequestBody fullName =
                RequestBody.create(MediaType.parse("text/plain"), "name");

        // The subscription is added to requests, so destroying the fragment disposes of an upload
        // that is still running.
        final Observable<String> uploadRequest = documentsRepository.createPrivateDocumentOrImageRequest(userSession.getApplicationId(),
                userSession.getUserId(), 2, filePart, fullName);
        uploadRequest.subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {
                requests.add(d);
            }

            @Override
            public void onNext(String data) {
                // The returned string becomes the image URL that the next save sends.
                imageUrl = data;
            }

            @Override
            public void onError(Throwable e) {
                NepUtils.showAlert(getContext(), getContext().getString(R.string.error_uploading_picture), null);
            }

            @Override
            public void onComplete() {
                // The image is shown only once the upload completes, using the URL stored in
                // onNext.
                setEventImage();
            }
        });
    }

    /**
     * Checks in order: a non-blank title, then a timezone with a non-empty standard name, then,
     * for admins only, at least one user group. The first failure shows its alert and stops. Only
     * after all three pass does the save start.
     */
    private void saveEvent() {
        // Verify if we have the required info
        if (titleEditText.getText().toString().trim().isEmpty()) {
            NepUtils.showAlert(getContext(), getContext().getString(R.string.enter_title), null);
            return;
        }

        // This check also guarantees doSaveEvent a non-null timezone, which it uses without a null
        // check.
        if (timezone == null || timezone.getStandardName().isEmpty()) {
            NepUtils.showAlert(getContext(), getContext().getString(R.string.select_timezone), null);
            return;
        }

        if (userSession.isAdmin()) {
            if (userGroups == null || userGroups.isEmpty()) {
                NepUtils.showAlert(getContext(), getContext().getString(R.string.enter_user_groups), null);
                return;
            }
        }

        doSaveEvent();
    }

    /**
     * Shows the spinner, builds the request from every field, and sends it as an update when
     * editing or as a new event otherwise. The spinner is hidden on error or on completion.
     */
    private void doSaveEvent() {
        loadingProgressBar.setVisibility(View.VISIBLE);

        // Dates are converted just before the request is built, so the wall-clock times entered on
        // the device are sent as times in the selected event timezone. The fields keep the entered
        // times, so a second save sends the same dates.
        Date convertedStartDate = convertDateFromTimezoneToTimezone(startDate, timezone.getTimeZone());
        Date convertedEndDate = convertDateFromTimezoneToTimezone(endDate, timezone.getTimeZone());

        // The original event is passed to the builder along with the edited values, so an edited
        // event's own data is available when the request is built.
        final NepCalendarEventRequest calendarEventRequest = NepCalendarEventRequestBuilder.builder()
                .addUser(userSession.getCurrentUser())
                .addCalendarEvent(calendarEvent)
                .addTitle(titleEditText.getText().toString().trim())
                .addDates(isAllDay, convertedStartDate, convertedEndDate)
                .addTimezone(timezone)
                .addUserGroups(userGroups)
                .addReminder(reminder)
                .addLocation(location)
                .addDetails(detailsEditText.getText().toString().trim())
                .addImageUrl(imageUrl)
                .addWebLink(webLinkEditText.getText().toString().trim())
                .addFeatured(featuredSwitch.isChecked())
                .sendNotification(notificationSwitch.isChecked())
                .build();

        // isEdit picks between updating the given event and creating a new one on the server.
        final Observable<NepCalendarEvent> request = calendarEventsRepository.updateCalendarEvent(calendarEventRequest, isEdit);
        request.subscribe(new Observer<NepCalendarEvent>() {
            @Override
            public void onSubscribe(Disposable d) {
                requests.add(d);
            }

            @Override
            public void onNext(NepCalendarEvent event) {
                // Success is reported per emitted event; the alert's button then ends the
                // activity.
                showSuccess(event);
            }

            @Override
            public void onError(Throwable e) {
                // The spinner is hidden before the alert, so the user can correct the data and
                // save again.
                loadingProgressBar.setVisibility(View.GONE);
                NepUtils.showAlert(getActivity(), getResources().getString(R.string.error_server_issue), null);
            }

            @Override
            public void onComplete() {
                loadingProgressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Disposing here cancels any pending upload or save, so their callbacks do not run after the
     * fragment is gone.
     */
    @Override
    public void onDestroy() {
        requests.dispose();
        super.onDestroy();
    }

    /**
     * Waits for the user to dismiss the success alert, then returns the saved event under
     * "data_event" with RESULT_OK and closes the activity. If the fragment is no longer attached,
     * the activity is left open.
     */
    private void showSuccess(NepCalendarEvent createdEvent) {
        String message;
        if (isEdit) {
            message = getContext().getString(R.string.success_event_edited);
        } else {
            message = getContext().getString(R.string.success_event_created);
        }

        NepUtils.showAlert(getContext(), message, (dialog, which) -> {
            Intent intent = new Intent();
            intent.putExtra("data_event", createdEvent);
            if (getActivity() != null) {
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }
        });
    }

    /**
     * Save is only reachable through the toolbar button that initToolbar adds.
     */
    private View.OnClickListener createSaveButtonClickListener() {
        return v -> saveEvent();
    }

    /**
     * Routes results by request code: anything other than the data-picker code goes to the image
     * picker, whose own activities report here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode != DATA_PICKER_REQUEST_CODE) {
            // A fragment recreated while the picker was open has no picker, and drops the result.
            if (imagePicker != null) {
                imagePicker.handleActivityResult(resultCode, requestCode, data);
            }
            return;
        }

        // The result code carries a picker-type ordinal, so it is checked against the enum range.
        // A value outside that range, such as RESULT_OK which is -1, is dropped, as is any result
        // without the "data_result" extra.
        if (data != null && data.hasExtra("data_result")
                && resultCode >= 0 && resultCode < EventNewDataPickerFragment.EventNewDataPickerType.values().length) {
            // Each branch casts the extra to the type its picker returns; the order of the enum
            // constants must match what the picker activity sends back.
            if (resultCode == EventNewDataPickerFragment.EventNewDataPickerType.SELECT_TIMEZONE.ordinal()) {
                timezoneSelected((NepTimezone) data.getExtras().get("data_result"));
            } else if (resultCode == EventNewDataPickerFragment.EventNewDataPickerType.SELECT_USER_GROUPS.ordinal()) {
                userGroupsSelected((ArrayList<NepApplicationUserGroup>) data.getExtras().get("data_result"));
            } else if (resultCode == EventNewDataPickerFragment.EventNewDataPickerType.SELECT_REMINDER.ordinal()) {
                reminderSelected((NepReminder) data.getExtras().get("data_result"));
            } else if (resultCode == EventNewDataPickerFragment.EventNewDataPickerType.SELECT_LOCATION.ordinal()) {
                locationSelected((NepLocation) data.getExtras().get("data_result"));
            }
        }
    }

    /**
     * Forwarded so the image picker can continue after its own runtime permission prompt.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        imagePicker.handlePermission(requestCode, grantResults);
    }

    // Callback function when selecting timezone
    public void timezoneSelected(NepTimezone selectedTimezone) {
        // Only the label changes; the shown dates are not reformatted. The new timezone is applied
        // to the dates when the event is saved.
        this.timezone = selectedTimezone;

        setTimezoneString();
    }

    /**
     * Keeps the wall-clock fields the device shows and reinterprets them in the target zone.
     * Example: with the device at UTC+2, 14:30 on the device is 12:30 UTC; with a UTC-5 target,
     * the result is 14:30 at UTC-5, which is 19:30 UTC. Milliseconds come from the original
     * instant, because set() leaves that field untouched.
     */
    private Date convertDateFromTimezoneToTimezone(Date dateToConvert, TimeZone timezoneTo) {
        // Starting from the original instant means every field that set() below does not overwrite
        // keeps its value from that instant.
        Calendar convertedDate = Calendar.getInstance(timezoneTo);
        convertedDate.setTime(dateToConvert);

        // This calendar uses the device's default timezone, so the fields read from it are the
        // times the user saw on screen.
        Calendar initialDate = Calendar.getInstance();
        initialDate.setTime(dateToConvert);
        convertedDate.set(initialDate.get(Calendar.YEAR), initialDate.get(Calendar.MONTH), initialDate.get(Calendar.DAY_OF_MONTH),
                initialDate.get(Calendar.HOUR_OF_DAY), initialDate.get(Calendar.MINUTE), initialDate.get(Calendar.SECOND));

        return convertedDate.getTime();
    }

    // Callback function when selecting user groups
    public void userGroupsSelected(ArrayList<NepApplicationUserGroup> selectedUserGroups) {
        // The incoming list is stored as given, without a copy or filtering.
        userGroups = selectedUserGroups;

        setUserGroupsString();
    }

    // Callback function when selecting reminder
    public void reminderSelected(NepReminder reminder) {
        this.reminder = reminder;

        setReminderString();
    }

    /**
     * Dialog callback: the list is copied, so later changes to the dialog's list do not change the
     * selection.
     */
    @Override
    public void userGroupSelectedData(List<NepApplicationUserGroup> data) {
        // Unlike the data-picker path, an empty choice is stored too; saveEvent then rejects it
        // for admins.
        userGroups = new ArrayList<>(data);
        setCurrentGroupText();
    }

    // Callback function when selecting location
    public void locationSelected(NepLocation selectedLocation) {
        this.location = selectedLocation;

        setLocationString();
    }

    /**
     * Builds the same ", "-joined label as setUserGroupsString, skipping null names. It always
     * sets the text, so an empty selection clears the label.
     */
    private void setCurrentGroupText() {
        StringBuilder userGroupsString = new StringBuilder();
        if (userGroups != null && !userGroups.isEmpty()) {
            for (NepApplicationUserGroup applicationUserGroup : userGroups) {
                if (applicationUserGroup.getName() == null) {
                    continue;
                }

                if (userGroupsString.toString().equals("")) {
                    userGroupsString = new StringBuilder(applicationUserGroup.getName());
                } else {
                    userGroupsString.append(", ");
                    userGroupsString.append(applicationUserGroup.getName());
                }
            }
        }

        // With no groups or only unnamed ones, this sets an empty string rather than keeping the
        // old label.
        userGroupsTextView.setText(userGroupsString.toString());
    }
}
