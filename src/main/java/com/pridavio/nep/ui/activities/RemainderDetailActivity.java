/*
 * Lets the user create, edit or delete a reminder note. onCreate injects dependencies, sets up the
 * toolbar and form, then reads an optional NepNote from the intent extras. When a note is present
 * it fills the form and adds a delete button; otherwise the alarm date starts at the current time.
 * Saving validates the title and message, fills either a new NepNote with session ids or the
 * loaded one, and passes it to RemindersViewModel to save or update. The view model's LiveData
 * report a save, a deletion or an error, and the success alerts get a listener that finishes the
 * activity.
 */
package com.pridavio.nep.ui.activities;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.pridavio.nep.R;
import com.pridavio.nep.data.remote.session.UserSession;
import com.pridavio.nep.data.repository.NotesRepository;
import com.pridavio.nep.internal.di.components.ActivityComponent;
import com.pridavio.nep.models.NepNote;
import com.pridavio.nep.ui.custom.DateTimePicker;
import com.pridavio.nep.ui.custom.NepToolbar;
import com.pridavio.nep.ui.viewmodels.RemindersViewModel;
import com.pridavio.nep.utils.ApplicationSettingsHelper;
import com.pridavio.nep.utils.NepUtils;

import java.text.ParseException;
import java.util.Date;

import javax.inject.Inject;

/**
 *  Activity to handle reminders add/edit
 */

public class RemainderDetailActivity extends BaseActivity {

    /**
     * Extras key for a Serializable NepNote that opens the screen in edit mode;
     * getNavigationIntent does not add it, so callers put it in themselves.
     */
    public static String PARAM_REMINDER = "reminder";

    private TextView alarmTextView;
    private EditText titleInput;
    private EditText messageInput;
    private Switch reminderSwitch;
    private Button saveButton;
    /**
     * Set to the current time for new notes; for a loaded note it is set only when reminderAt is
     * present and parses, so it can stay null.
     */
    private Date reminderDate;
    /**
     * Null means create mode and non-null means edit mode; this choice decides save versus update,
     * whether the delete button appears and which success message is shown.
     */
    private NepNote reminder;

    private RemindersViewModel remindersViewModel;

    @Inject
    NotesRepository notesRepository;
    @Inject
    UserSession userSession;

    public static Intent getNavigationIntent(Context context) {
        return new Intent(context,RemainderDetailActivity.class);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reminder_detail);
        // Must come before loadViewModel, which passes notesRepository and userSession to the view
        // model.
        ActivityComponent.component(this).inject(this);
        NepToolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.reminders_title);
        toolbar.hideMenuButton();
        toolbar.hideSearchField();
        toolbar.showBackArrow(true,backButtonClickListener());
        setSupportActionBar(toolbar);
        View rootView = findViewById(R.id.rootView);
        ApplicationSettingsHelper.getInstance().applySkin(this, rootView);
        titleInput = findViewById(R.id.titleEditText);
        messageInput = findViewById(R.id.messageEditText);
        reminderSwitch = findViewById(R.id.reminderSwitch);
        alarmTextView = findViewById(R.id.alarmValue);
        alarmTextView.setOnClickListener(v -> showDateTimePicker());
        saveButton = findViewById(R.id.saveButton);
        saveButton.setOnClickListener(v -> saveOnClick());
        // With no extras, or extras lacking the key, the screen is in create mode and the alarm
        // label shows the current time.
        Bundle extras = getIntent().getExtras();
        if(extras != null) {
            if(extras.containsKey(PARAM_REMINDER)) {
                reminder = (NepNote) extras.getSerializable(PARAM_REMINDER);
                loadReminder();
            }
            else
                setReminderDate(new Date());
        } else {
            setReminderDate(new Date());
        }
        if(reminder != null) { //Should show delete option
            // Only an existing reminder can be deleted, so create mode has no delete button.
            toolbar.showCustomRightButton(getResources().getDrawable(R.drawable.ic_delete), deleteReminderClickListener);
        }
        loadViewModel();
    }

    private void loadViewModel() {
        remindersViewModel = ViewModelProviders.of(this).get(RemindersViewModel.class);
        remindersViewModel.setRemindersViewModelData(this, notesRepository, userSession);
        remindersViewModel.getNepError().observe(this, nepError -> NepUtils.showErrorAlert(this,nepError, null));
        // Any emission, even null, counts as a successful save; the lambda's value is not read.
        remindersViewModel.getUpdatedReminder().observe(this, reminder -> onReminderSaved());
        // Only a true Boolean means success; null or false is ignored.
        remindersViewModel.getDeleteResponse().observe(this, response -> {
            if(response != null && response)
                onReminderDeleted();

        });

    }

    private void onReminderDeleted(){

        NepUtils.showAlert(this, getString(R.string.note_deleted_successfully), (dialog, which) -> finish());
    }

    private void onReminderSaved() {
        // In edit mode the loaded note object is reused, so the field stays non-null after an
        // update and the updated message is chosen.
        int messageId = reminder == null ? R.string.note_created_successfully : R.string.note_updated_successfully;
        NepUtils.showAlert(this, getString(messageId), (dialog, which) -> finish());
    }

    /**
     * If the date fails to parse, the error is logged, reminderDate stays null and the alarm label
     * keeps its layout text; the button still reads update.
     */
    private void loadReminder(){
        titleInput.setText(reminder.getTitle());
        reminderSwitch.setChecked(reminder.isHasReminder());
        messageInput.setText(reminder.getBody());
        try {
            if(reminder.getReminderAt() != null)
                setReminderDate(NepUtils.isoStringToDate(reminder.getReminderAt()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        saveButton.setText(R.string.update);
    }
    /**
     * Keeps the stored date and its label in step; every date change goes through here.
     */
    private void setReminderDate(Date date){
        reminderDate = date;
        String dateString = NepUtils.dateToFullString(date);
        alarmTextView.setText(dateString);
    }

    private void showDateTimePicker(){
        DateTimePicker picker = new DateTimePicker();
        // The picker's result goes through setReminderDate so the label follows the chosen date.
        picker.setOnDateSelectedListener(date -> setReminderDate(date));
        // A loaded reminder may have no alarm date yet
        picker.showDialog(this, reminderDate != null ? reminderDate.getTime() : new Date().getTime());
    }

    /**
     * In edit mode the loaded NepNote is changed in place, so the reminder field holds the new
     * values before the server replies. User and application ids are set only for new notes and
     * only when a session exists, and every save marks the note complete. With the switch off, or
     * no date chosen, reminderAt becomes the current time, so it is never null. For example, with
     * the switch off and tomorrow picked, now is sent.
     */
    private void saveOnClick(){

        if(!validateRequiredFields()) return;
        String title = titleInput.getText().toString();
        String msg = messageInput.getText().toString();
        boolean hasReminder = reminderSwitch.isChecked();
        boolean isNew = reminder == null;
        NepNote note = isNew ? new NepNote() : reminder;
        if(isNew) {
            if(userSession != null) {
                note.setUserId(userSession.getUserId());
                note.setApplicationId(userSession.getApplicationId());
            }
        }
        note.setTitle(title);
        note.setBody(msg);
        note.setHasReminder(hasReminder);
        note.setComplete(true);
        if(hasReminder && reminderDate != null)
            note.setReminderAt(NepUtils.dateToISOString(reminderDate));
        else
            note.setReminderAt(NepUtils.dateToISOString(new Date()));

        if(isNew) {
            remindersViewModel.saveReminder(note);
        } else {
            remindersViewModel.updateReminder(note);
        }
    }

    /**
     * The delete request is sent only on the positive button; any other button does nothing.
     */
    private void deleteReminder() {
        NepUtils.showYesNoQuestion(this, getString(R.string.confirm_delete_reminder), (dialog, which) -> {
            if(which == DialogInterface.BUTTON_POSITIVE)
                remindersViewModel.deleteReminder(reminder);
        });
    }

    /**
     * The title is checked before the message and only one alert appears at a time;
     * whitespace-only text counts as empty.
     */
    private boolean validateRequiredFields() {
        String title = titleInput.getText().toString().trim();
        if(title.isEmpty()) {
            NepUtils.showAlert(this, getString(R.string.please_enter_title), null);
            return false;
        }

        String message = messageInput.getText().toString().trim();
        if(message.isEmpty()) {
            NepUtils.showAlert(this, getString(R.string.please_enter_message), null);
            return false;
        }

        return true;
    }

    /**
     * Field initializers run when the activity is constructed, before onCreate, so this listener
     * exists when the toolbar receives it. The view model is looked up only on click, when
     * loadViewModel has already set it.
     */
    private View.OnClickListener deleteReminderClickListener = v -> deleteReminder();
}
