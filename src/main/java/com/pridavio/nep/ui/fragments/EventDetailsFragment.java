/*
 * Shows one calendar event's image, title, dates, time span, address, description and web link,
 * and lets admins sync, edit or cancel it. The host must call setEvent or setNotification, and
 * setToolbar, before the view is created; with neither set, onViewCreated does nothing. A
 * notification alone triggers a lookup by its object id through the view model, and
 * showCalendarEvent fills the views once an event is held, treating a null result as a cancelled
 * event and closing the activity. Cancelling or editing hands the event back to the host activity
 * as its result under the "data_event" extra.
 */
package com.pridavio.nep.ui.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.pridavio.nep.R;
import com.pridavio.nep.data.remote.model.NepNotification;
import com.pridavio.nep.data.remote.session.UserSession;
import com.pridavio.nep.internal.di.components.ActivityComponent;
import com.pridavio.nep.models.NepCalendarEvent;
import com.pridavio.nep.ui.custom.NepToolbar;
import com.pridavio.nep.ui.viewmodels.EventDetailsViewModel;
import com.pridavio.nep.utils.ApplicationSettingsHelper;
import com.pridavio.nep.utils.CalendarHelper;
import com.pridavio.nep.utils.NepDateUtils;
import com.pridavio.nep.utils.NepUtils;

import java.util.ArrayList;
import java.util.Date;

import javax.inject.Inject;

public class EventDetailsFragment extends BaseFragment {

    /**
     * The encoded address built in setAddress is appended to this as the query value.
     */
    private static final String LOCATION_URL_PREFIX = "https://www.google.com/maps/search/?api=1&query=";

    /**
     * Only its object id is used, and only while calendarEvent is still null.
     */
    private NepNotification notification;
    /**
     * Takes precedence over notification; it is replaced by the lookup result and by an edited
     * event returned from the editor.
     */
    private NepCalendarEvent calendarEvent;
    /**
     * Supplied by the host and used only for admin users, so it must be set before onViewCreated
     * in that case.
     */
    private NepToolbar toolbar;

    //region Resource bindings
    private ProgressBar loadingProgressBar;
    private ImageView displayImage;
    private TextView titleDisplay, dateDisplay, durationDisplay, locationDisplay, urlDisplay, detailsDisplay;
    private ViewGroup locationView, urlView;
    //endregion
    private String mLocationUrl;

    /**
     * Filled by the injection in onCreate; onViewCreated and the click handlers rely on both
     * fields being set.
     */
    @Inject EventDetailsViewModel viewModel;
    @Inject UserSession userSession;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without an activity the injection is skipped and both injected fields stay null.
        if (getActivity()!= null) {
            ActivityComponent.component(getActivity()).inject(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_event_details, container, false);

        loadingProgressBar = view.findViewById(R.id.loadingProgressBar);
        displayImage = view.findViewById(R.id.ivImage);
        titleDisplay = view.findViewById(R.id.tvTitle);
        dateDisplay = view.findViewById(R.id.tvDate);
        durationDisplay = view.findViewById(R.id.tvDuration);
        locationDisplay = view.findViewById(R.id.tvLocation);
        urlDisplay = view.findViewById(R.id.tvUrl);
        detailsDisplay = view.findViewById(R.id.tvDetails);
        locationView = view.findViewById(R.id.rlLocationLayout);
        urlView = view.findViewById(R.id.rlUrlLayout);

        // The skin is applied to the whole inflated tree once every view has been bound.
        ApplicationSettingsHelper.getInstance().applySkin(view);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // With nothing to show, the views keep their layout defaults and no toolbar buttons are
        // added.
        if (notification == null && calendarEvent == null)
            return;

        // Only admins get the toolbar action that opens the sync, edit and cancel sheet.
        if (userSession.isAdmin())
            toolbar.showTwoButtonsEventDetails(editOrCancelEventClickListener());

        loadCalendarEvent();
    }

    public void setNotification(NepNotification notification) {
        this.notification = notification;
    }

    public void setEvent(NepCalendarEvent calendarEvent) {
        this.calendarEvent = calendarEvent;
    }

    public void setToolbar(NepToolbar toolbar) {
        this.toolbar = toolbar;
    }

    /**
     * A held event is drawn at once. Otherwise the spinner shows while the view model looks the
     * event up by the notification's object id, and each value it emits replaces calendarEvent and
     * redraws. Also called after an edit returns, when the event is already held.
     */
    private void loadCalendarEvent() {
        if (calendarEvent != null) {
            showCalendarEvent();
        } else {
            loadingProgressBar.setVisibility(View.VISIBLE);
            viewModel.getCalendarEvent(notification.getObjectId()).observe(this, calendarEvent -> {
                loadingProgressBar.setVisibility(View.GONE);
                this.calendarEvent = calendarEvent;
                showCalendarEvent();
            });
        }
    }

    private void showCalendarEvent() {
        // A null event here means the lookup found nothing, so the user is told it was cancelled
        // and the screen closes.
        if (calendarEvent == null) {
            Toast.makeText(getContext(), R.string.event_cancelled, Toast.LENGTH_LONG).show();
            if (getActivity() != null)
                getActivity().finish();
            return;
        }

        // Each setter reads calendarEvent directly and relies on the null check above.
        setHeader();
        setDateText();
        setAddress();
        setDetails();
        setWebLink();

    }

    /**
     * Sets the header for the view
     */
    private void setHeader() {

        // Set the image
        RequestOptions options = new RequestOptions()
                .error(R.drawable.ic_image)
                .centerCrop()
                .placeholder(R.drawable.ic_image);

        // The same icon serves as placeholder while loading and as the error image, so a missing
        // or broken URL still shows it, center-cropped.
        Glide.with(this)
                .load(calendarEvent.getMainImageUrl())
                .apply(options)
                .into(displayImage);

        // Set the title
        String title = calendarEvent.getTitle();
        titleDisplay.setText(title);
    }


    private void setDateText() {
        // Both ends are parsed from the event's server-format date strings.
        Date startDate = NepDateUtils.getServerDateFromString(calendarEvent.getStartDateAsDate());
        Date endDate = NepDateUtils.getServerDateFromString(calendarEvent.getEndDateAsDate());
        String duration;

        // All-day events show only the all-day text. On a single day the start time is shown, with
        // " - " and the end time added when the two formatted times differ. Across days,
        // dateToHourString decides: different values give a start-to-end range, equal ones give
        // only the start time.
        if (calendarEvent.isAllDay()) {
            duration = getResources().getString(R.string.all_day);

        }else if (NepUtils.dateToDateWithPatternYearString(startDate, null).equals(NepUtils.dateToDateWithPatternYearString(endDate, null))) {
            duration = NepUtils.dateToPatternHourString(startDate, null);
            String endDuration = NepUtils.dateToPatternHourString(endDate, null);
            if (!duration.equals(endDuration))
                duration += " - " + endDuration;
        } else if (!NepUtils.dateToHourString(startDate).equals(NepUtils.dateToHourString(endDate))) {
            duration = NepUtils.dateToPatternHourString(startDate, null) + " - " + NepUtils.dateToPatternHourString(endDate, null);
        }else {
            duration = NepUtils.dateToPatternHourString(startDate, null);
        }

        // The date line shows one date when both ends format the same, otherwise "start - end".
        String startDateText = NepUtils.dateToDateWithPatternYearString(startDate, null);
        String endDateText = NepUtils.dateToDateWithPatternYearString(endDate, null);
        if (startDateText.equals(endDateText))
            dateDisplay.setText(startDateText);
        else
            dateDisplay.setText(startDateText + " - " + endDateText);

        durationDisplay.setText(duration);
        
    }

    /**
     * Sets the address from the {@link #calendarEvent}
     */
    private void setAddress() {

        //Get the parts of the address (if available)
        String streetAddress = calendarEvent.getStreetAddress();
        String stateAddress = calendarEvent.getState();
        String zipCodeAddress = calendarEvent.getZipCode();
        String city = calendarEvent.getCity();

        // If no address parts, then hide the view
        if (streetAddress == null && stateAddress == null && city == null) {
            locationView.setVisibility(View.GONE);
        }
        else {
            // The built string is shown, and tapping it opens the prefix URL with the string
            // encoded, where the encoder's "%20" for each space becomes "+", so "1 Main St"
            // becomes "1+Main+St".
            locationView.setVisibility(View.VISIBLE);
            //Setup the string for the address
            String addressString = "";
            // Parts join with ", " and no separator leads an empty string: street "1 Main St",
            // city "Springfield", state "IL", zip "62701" gives "1 Main St, Springfield, IL
            // 62701".
            if (streetAddress != null) {
                addressString += streetAddress;
            }

            if (city != null) {
                addressString += (addressString.isEmpty() ? "" : ", ") + city;
            }

            if (stateAddress != null) {
                addressString += (addressString.isEmpty() ? "" : ", ") + stateAddress;
                // The zip code is appended after a space, and only when a state is present, so
                // without a state it is dropped.
                if (zipCodeAddress != null) {
                    addressString += " " + zipCodeAddress;
                }
            }
            // Apply address string
            locationDisplay.setText(addressString);

            // Create url to open in Google Maps
            mLocationUrl = LOCATION_URL_PREFIX + Uri.encode(addressString).replace("%20", "+");

            // Apply on click listener to open things
            locationDisplay.setOnClickListener((view)
                    ->  navigator.navigateToBrowser(getContext(), Uri.parse(mLocationUrl))
            );
        }
    }

    /**
     * Sets the description text from the event
     */
    private void setDetails() {
        detailsDisplay.setText(calendarEvent.getDetails());
    }

    /**
     * Shows the web link of the event, or hides its view when there is none
     */
    private void setWebLink() {

        // Set the event
        if (calendarEvent.getWebLink() != null && !calendarEvent.getWebLink().equals("")) {
            // The link row shows only for a non-null, non-empty link, and tapping the text opens
            // it.
            urlView.setVisibility(View.VISIBLE);
            urlDisplay.setText(calendarEvent.getWebLink());
            urlDisplay.setOnClickListener(view -> goToWebLink());
        }
        else {
            urlView.setVisibility(View.GONE);
        }
    }

    private void goToWebLink() {
        // Only the scheme check ignores case; the opened address keeps its original case.
        String url = calendarEvent.getWebLink();
        String lowerUrl = url.toLowerCase();
        if (!lowerUrl.startsWith("http://") && !lowerUrl.startsWith("https://")) {
            url = "http://" + url;
        }
        navigator.navigateToBrowser(getContext(), Uri.parse(url));
    }

    private void cancelEvent() {
        // Only the positive button goes on to delete; any other answer just closes the dialog.
        DialogInterface.OnClickListener dialogClickListener = (dialog, which) -> {
            if (which == DialogInterface.BUTTON_POSITIVE){
                doCancelEvent();
            }
        };
        NepUtils.showYesNoQuestion(getContext(), getString(R.string.cancel_event_question), dialogClickListener);
    }

    private void doCancelEvent() {

        // The spinner stays up until the delete result arrives.
        loadingProgressBar.setVisibility(View.VISIBLE);

        // The loaded event's id is preferred, with the notification's object id as the fallback.
        String calendarEventId;
        if (calendarEvent != null) {
            calendarEventId = calendarEvent.getId();
        }
        else {
            calendarEventId = notification != null ? notification.getObjectId() : "";
        }

        viewModel.deleteCalendarEvent(calendarEventId).observe(this, deleted -> {
            loadingProgressBar.setVisibility(View.GONE);

            // A null or false result only hides the spinner and leaves the screen open with no
            // message.
            if (deleted != null && deleted) {
                eventCancelled();
            }
        });

    }

    private void eventCancelled() {

        // Any current notifications list is reloaded so it reflects the cancelled event.
        NotificationsFragment currentFragment = NotificationsFragment.getCurrentFragment();
        if (currentFragment != null)
            currentFragment.reloadNotifications();

        // Dismissing the confirmation returns RESULT_OK with the cancelled event to the caller and
        // closes the activity.
        DialogInterface.OnClickListener dialogClickListener = (dialog, which) -> {
            Intent intent = new Intent();
            intent.putExtra("data_event", calendarEvent);

            if (getActivity() != null) {
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }
        };

        NepUtils.showAlert(getContext(), getString(R.string.event_cancelled_successfully), dialogClickListener);
    }

    private void editEvent() {
        // Opens the editor with this event; the edited event comes back through onActivityResult
        // under this request code.
        navigator.navigateToNewEvent(getActivity(), calendarEvent, null, EVENT_DETAILS_START_ACTIVITY);
    }

    private View.OnClickListener editOrCancelEventClickListener() {

        return view -> {
            if (getActivity() == null)
                return;

            // A fresh sheet is built on each tap, and every option dismisses it after starting its
            // action.
            BottomSheetDialog dialog = new BottomSheetDialog(getActivity(), R.style.SheetDialog);

            View popupView = getActivity().getLayoutInflater().inflate(R.layout.dialog_edit_cancel_event, null);

            dialog.setContentView(popupView);

            TextView sync = popupView.findViewById(R.id.sync_event);
            TextView editEvent = popupView.findViewById(R.id.tvEditEvent);
            TextView cancelEvent = popupView.findViewById(R.id.tvCancelEvent);
            TextView close = popupView.findViewById(R.id.tvClosePopup);

            // Syncing first asks for calendar permissions and continues only from the permission
            // listener.
            sync.setOnClickListener(view1 -> {
                requestSyncWithCalendar();
                dialog.dismiss();
            });

            editEvent.setOnClickListener(view1 -> {
                editEvent();
                dialog.dismiss();
            });

            cancelEvent.setOnClickListener(view1 -> {
                cancelEvent();
                dialog.dismiss();
            });

            close.setOnClickListener(view1 -> dialog.dismiss());

            dialog.show();
        };
    }

    /**
     * A grant runs the sync; a denial shows a toast listing the denied permissions.
     */
    PermissionListener mPermissionListener = new PermissionListener() {
        @Override
        public void onPermissionGranted() {
            syncCalendarEvent();
        }

        @Override
        public void onPermissionDenied(ArrayList<String> deniedPermissions) {
            Toast.makeText(getActivity(), "Permission Denied\n" + deniedPermissions.toString(), Toast.LENGTH_SHORT).show();
        }
    };

    private void requestSyncWithCalendar() {
        if (getActivity() == null)
            return;

        // Read and write calendar access are both requested; the denied message is passed to the
        // permission library for its own prompt.
        TedPermission.with(getActivity())
                .setPermissionListener(mPermissionListener)
                .setDeniedMessage("Please enable calendar permissions for this app.")
                .setPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)
                .check();
    }

    private void syncCalendarEvent() {
        if (calendarEvent == null)
            return;

        // Stays false unless setSingleEvent returns without throwing, so any exception ends in the
        // failed-sync alert.
        boolean success = false;

        try {
            // The helper is created for the current user's email and writes this single event to
            // the device calendar.
            CalendarHelper calendarHelper = new CalendarHelper(getActivity(), userSession.getCurrentUser().getEmail());
            calendarHelper.setSingleEvent(calendarEvent);
            success = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        String message = success
                ? getResources().getString(R.string.events_synced_successfully)
                : getResources().getString(R.string.failed_sync);

        NepUtils.showAlert(getActivity(), message, null);
    }

    /**
     * Request code for the editor, matched in onActivityResult.
     */
    private static final int EVENT_DETAILS_START_ACTIVITY = 3456;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results from other requests, non-OK results and results without the event extra are
        // ignored.
        if (requestCode != EVENT_DETAILS_START_ACTIVITY) return;

        if (resultCode != Activity.RESULT_OK) return;

        if (!data.hasExtra("data_event")) return;

        // The edited event replaces the held one and is passed on as this activity's result, so
        // the caller also sees the change; loadCalendarEvent then redraws it directly because it
        // is no longer null.
        calendarEvent = (NepCalendarEvent) data.getExtras().get("data_event");
        if (calendarEvent == null) return;

        Intent intent = new Intent();
        intent.putExtra("data_event", calendarEvent);
        getActivity().setResult(Activity.RESULT_OK, intent);

        loadCalendarEvent();
    }


}
