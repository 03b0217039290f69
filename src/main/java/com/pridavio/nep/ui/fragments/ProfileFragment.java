/*
 * Shows and saves one user's profile. onViewCreated sets up the toolbar and the LiveData
 * observers, then either fetches the signed-in user or shows the data passed in through
 * initProfileData. showProfile fills the text boxes and builds one view per displayed profile
 * field, keeping the editable ones in editableFields. Save checks the input and sends a copy of
 * the user through the view model; when the saved flag comes back, it sends the editable field
 * values (own profile only) and then closes the screen. The saving and savingFields flags track
 * which step of that two-step save is running, and every error clears both.
 */
package com.pridavio.nep.ui.fragments;

import android.Manifest;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.myhexaville.smartimagepicker.ImagePicker;
import com.pridavio.nep.R;
import com.pridavio.nep.data.remote.model.ApplicationUserData;
import com.pridavio.nep.data.remote.model.NepSystemUser;
import com.pridavio.nep.data.remote.session.UserSession;
import com.pridavio.nep.data.repository.DocumentsRepository;
import com.pridavio.nep.data.repository.SystemUsersRepository;
import com.pridavio.nep.internal.di.components.ActivityComponent;
import com.pridavio.nep.managers.DeviceManager;
import com.pridavio.nep.models.NepApplicationProfileField;
import com.pridavio.nep.models.NepDocument;
import com.pridavio.nep.models.NepUpdateField;
import com.pridavio.nep.models.NepUpdatesFieldList;
import com.pridavio.nep.models.NepUserProfileField;
import com.pridavio.nep.ui.activities.ParentActivity;
import com.pridavio.nep.ui.custom.NepToolbar;
import com.pridavio.nep.ui.custom.ProfileBooleanField;
import com.pridavio.nep.ui.custom.ProfileDateField;
import com.pridavio.nep.ui.custom.ProfileEditTextField;
import com.pridavio.nep.ui.custom.ProfileListField;
import com.pridavio.nep.ui.custom.UserProfileField;
import com.pridavio.nep.ui.viewmodels.SystemUsersViewModel;
import com.pridavio.nep.utils.FieldsPermissionType;
import com.pridavio.nep.utils.NepUtils;
import com.pridavio.nep.utils.UserRoles;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Shows a user's profile: picture, names, email, phone, title and the application's profile
 * fields. The signed-in user edits their own profile; an admin or user manager also edits members
 * opened from the directory. Save sends the user, then the profile fields, and ends the activity
 * with ParentActivity.RESULT_CODE_SAVE.
 */
public class ProfileFragment extends BaseFragment {

    @Inject SystemUsersRepository systemUsersRepository;
    @Inject DocumentsRepository documentsRepository;
    @Inject UserSession userSession;
    @Inject DeviceManager deviceManager;

    private SystemUsersViewModel systemUsersViewModel;
    /**
     * Null until initProfileData passes data or loadApplicationUser receives the own user; getUser
     * reads the user from it.
     */
    private ApplicationUserData applicationUserData;
    /**
     * When true, null data does not trigger a fetch of the own profile, and isOwnProfile compares
     * user ids instead of answering true.
     */
    private boolean fromMemberDirectory;

    private ImageView profileImageView;
    private EditText firstNameEditText, lastNameEditText, phoneEditText, titleEditText;
    private TextView emailTextView;
    private LinearLayout profileFieldsContainer;
    private ProgressBar loadingIndicator;

    /**
     * The profile field views the user may change; only these are checked and sent on save.
     */
    private final List<UserProfileField> editableFields = new ArrayList<>();

    private ImagePicker imagePicker;
    /**
     * The LiveData returned by the last uploadPicture call, kept so the same LiveData is not
     * observed twice.
     */
    private LiveData<NepDocument> uploadedPicture;
    /**
     * Starts as the user's saved URL in showProfile, is replaced by each finished upload, and is
     * what onSaveClicked sends.
     */
    private String profileImageUrl;
    /**
     * True from a valid Save click until the screen finishes or an error or failed field save
     * arrives; while true, further clicks do nothing.
     */
    private boolean saving;
    /**
     * True only while the profile fields request is out, so a hasUpdatedFields value outside that
     * window is ignored.
     */
    private boolean savingFields;
    /**
     * Set when the field save reports false; an error that arrives before the posted check clears
     * it again, and then the generic alert is skipped.
     */
    private boolean fieldsSaveFailed;

    /**
     * Called before the fragment is attached, so it only stores its arguments. data may be null
     * (the own profile is then loaded from the server).
     */
    public void initProfileData(ApplicationUserData data, boolean fromMemberDirectory) {
        this.applicationUserData = data;
        this.fromMemberDirectory = fromMemberDirectory;
    }

    public void setToolbar(NepToolbar toolbar) {
        setNepToolbar(toolbar);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection has to come before the view model setters below, which pass on the injected
        // session and repositories.
        if (getActivity() != null)
            ActivityComponent.component(getActivity()).inject(this);

        // Scoped to this fragment through ViewModelProviders, so the same view model and its
        // LiveData outlive a configuration change.
        systemUsersViewModel = ViewModelProviders.of(this).get(SystemUsersViewModel.class);
        systemUsersViewModel.setUserSession(userSession);
        systemUsersViewModel.setSystemUsersRepository(systemUsersRepository);
        systemUsersViewModel.setDocumentsRepository(documentsRepository);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile, container, false);
        profileImageView = view.findViewById(R.id.profile_image);
        firstNameEditText = view.findViewById(R.id.first_name_edit_text);
        lastNameEditText = view.findViewById(R.id.last_name_edit_text);
        emailTextView = view.findViewById(R.id.email_text_view);
        phoneEditText = view.findViewById(R.id.phone_edit_text);
        titleEditText = view.findViewById(R.id.title_edit_text);
        profileFieldsContainer = view.findViewById(R.id.profile_fields_container);
        loadingIndicator = view.findViewById(R.id.loading_indicator);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The observers are attached before any load, so the loading, error and result values of
        // the first request reach them.
        initToolbarData();
        initObservers();

        // A directory entry opened with no data shows an empty screen, because showProfile returns
        // early when there is no user.
        if (getUser() == null && !fromMemberDirectory) {
            loadApplicationUser();
        } else {
            showProfile();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // imagePicker exists only after showImagePicker has run; until then results go only to the
        // superclass.
        if (imagePicker != null) {
            imagePicker.handleActivityResult(resultCode, requestCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (imagePicker != null) {
            imagePicker.handlePermission(requestCode, grantResults);
        }
    }

    @Override
    protected int getTitleResource() {
        return R.string.profile_title;
    }

    /**************************************************************************************************
     * Private
     *************************************************************************************************/

    private void initToolbarData() {
        if (toolbar != null) {
            toolbar.setTitle(R.string.profile_title);
            // For the own profile loaded later, canEdit is already true here, because isOwnProfile
            // is true whenever fromMemberDirectory is false.
            if (canEdit()) {
                toolbar.showCustomButton(getString(R.string.b_label_save), v -> onSaveClicked());
            }
        }
    }

    private void initObservers() {
        systemUsersViewModel.isLoading().observe(getViewLifecycleOwner(), isLoading -> {
            if (isLoading != null && isLoading) {
                loadingIndicator.setVisibility(View.VISIBLE);
            } else {
                loadingIndicator.setVisibility(View.GONE);
            }
        });
        systemUsersViewModel.getNepError().observe(getViewLifecycleOwner(), error -> {
            // Any error ends both save steps, so Save can be pressed again.
            saving = false;
            savingFields = false;
            fieldsSaveFailed = false;
            loadingIndicator.setVisibility(View.GONE);
            if (error != null) {
                NepUtils.showErrorAlert(getContext(), error, null);
            }
        });
        // Both getters reset their flag to false, so they are called once, before any save.
        systemUsersViewModel.getHasSavedUser().observe(getViewLifecycleOwner(), saved -> {
            // The saving check drops a saved value that did not come from this fragment's Save
            // click.
            if (saved != null && saved && saving) {
                onUserSaved();
            }
        });
        systemUsersViewModel.getHasUpdatedFields().observe(getViewLifecycleOwner(), updated -> {
            if (!savingFields || updated == null) {
                return;
            }
            // Cleared first, so a repeated value from the same LiveData is ignored by the guard
            // above.
            savingFields = false;
            if (updated) {
                finishWithSave();
                return;
            }
            saving = false;
            // A failed request posts an error right after this false; a non-2xx answer posts
            // none, so the generic alert shows only when no error arrived.
            fieldsSaveFailed = true;
            // The check runs in a later message on the main thread, which gives the error observer
            // a chance to clear the flag first.
            loadingIndicator.post(() -> {
                if (fieldsSaveFailed) {
                    fieldsSaveFailed = false;
                    NepUtils.showAlert(getContext(), getString(R.string.something_wrong_at_server_end), null);
                }
            });
        });
    }

    /**
     * Only the first answer fills the screen; saveProfileData later posts the saved user to the
     * same LiveData.
     */
    private void loadApplicationUser() {
        systemUsersViewModel.getApplicationUser().observe(getViewLifecycleOwner(), data -> {
            // The getUser() == null test makes only the first non-empty answer count; later posts
            // of the saved user are ignored.
            if (getUser() == null && data != null && data.getApplicationUser() != null) {
                applicationUserData = data;
                showProfile();
            }
        });
    }

    private void showProfile() {
        NepSystemUser user = getUser();
        if (user == null) {
            return;
        }
        // Worked out once, so the text boxes, the picture click and the profile fields all agree.
        boolean canEdit = canEdit();

        profileImageUrl = user.getProfileImageUrl();
        loadProfileImage();
        firstNameEditText.setText(user.getFirstName());
        lastNameEditText.setText(user.getLastName());
        emailTextView.setText(user.getEmail());
        phoneEditText.setText(user.getPhoneNumber());
        titleEditText.setText(user.getTitle());

        firstNameEditText.setEnabled(canEdit);
        lastNameEditText.setEnabled(canEdit);
        phoneEditText.setEnabled(canEdit);
        titleEditText.setEnabled(canEdit);
        // Passing null removes the click listener, so a read-only profile picture cannot be
        // tapped.
        profileImageView.setOnClickListener(canEdit ? v -> selectImage() : null);

        // Each answer rebuilds the whole field section, because addProfileFields clears the
        // container before adding views.
        systemUsersViewModel.getUserProfileFields(user.getUserId()).observe(this, fields -> addProfileFields(fields, canEdit));
    }

    /**
     * Fields with Display false are not shown. Each field shows the user's saved value, and the
     * user's permission on it decides whether it is editable.
     */
    private void addProfileFields(List<NepUserProfileField> fields, boolean canEdit) {
        // Clearing both lists keeps editableFields in step with the views on screen; a null list
        // leaves the section empty.
        profileFieldsContainer.removeAllViews();
        editableFields.clear();
        if (fields == null) {
            return;
        }
        for (NepUserProfileField userField : fields) {
            NepApplicationProfileField field = userField.getApplicationProfileField();
            if (!field.isDisplay()) {
                continue;
            }
            // The user's value and permission are copied onto the field definition, which the
            // field view then reads.
            field.setValue(userField.getValue());
            field.setPermission(userField.getPermission());
            // Both checks must pass; for example, a viewer who cannot edit the profile sees even
            // an ALL field as read-only.
            boolean allow = canEdit && isFieldEditable(field);
            View fieldView = createFieldView(field, allow);
            profileFieldsContainer.addView(fieldView, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            if (allow) {
                // Only editable views are kept; read-only ones are shown but never checked or sent
                // on save.
                editableFields.add((UserProfileField) fieldView);
            }
        }
    }

    private View createFieldView(NepApplicationProfileField field, boolean allow) {
        // Each field type has its own view class; every branch hands over the field before setting
        // whether the user can interact with it.
        switch (field.getFieldType()) {
            case NepApplicationProfileField.FIELD_TYPE_DATE:
                ProfileDateField dateField = new ProfileDateField(getContext());
                dateField.setUserProfileField(field);
                dateField.allowInteraction(allow);
                return dateField;
            case NepApplicationProfileField.FIELD_TYPE_BOOLEAN:
                ProfileBooleanField booleanField = new ProfileBooleanField(getContext());
                booleanField.setUserProfileField(field);
                booleanField.allowInteraction(allow);
                return booleanField;
            case NepApplicationProfileField.FIELD_TYPE_LIST:
                ProfileListField listField = new ProfileListField(getContext());
                listField.setUserProfileField(field);
                listField.allowInteraction(allow);
                return listField;
            default:
                // Text, number and any unknown type.
                ProfileEditTextField textField = new ProfileEditTextField(getContext());
                textField.setUserProfileField(field);
                // Text and number fields share one view class; setIsNumber is true only for
                // FIELD_TYPE_NUMBER.
                textField.setIsNumber(field.getFieldType() == NepApplicationProfileField.FIELD_TYPE_NUMBER);
                textField.allowInteraction(allow);
                return textField;
        }
    }

    /**
     * NONE fields are never edited, ADMIN fields only by an admin or user manager; MIXED, ALL and
     * unknown values follow the profile's own rule.
     */
    private boolean isFieldEditable(NepApplicationProfileField field) {
        FieldsPermissionType permission = FieldsPermissionType.valueOf(field.getPermission());
        if (permission == FieldsPermissionType.NONE) {
            return false;
        }
        if (permission == FieldsPermissionType.ADMIN) {
            return isManager();
        }
        return true;
    }

    private void loadProfileImage() {
        // The same round drawable is used as placeholder and error image, so a missing or broken
        // URL looks like an empty picture, not a failure.
        Glide.with(this)
                .load(profileImageUrl)
                .apply(RequestOptions.circleCropTransform()
                        .placeholder(R.drawable.round_profile_placeholder)
                        .error(R.drawable.round_profile_placeholder))
                .into(profileImageView);
    }

    private void onSaveClicked() {
        NepSystemUser user = getUser();
        // Stops a second tap while a save is running, a click before the user has loaded, and a
        // save on a read-only profile.
        if (saving || user == null || !canEdit()) {
            return;
        }
        // Values are trimmed before checking and sending, so "  Ann " is saved as "Ann" and spaces
        // alone count as empty.
        String firstName = firstNameEditText.getText().toString().trim();
        String lastName = lastNameEditText.getText().toString().trim();
        String phoneNumber = phoneEditText.getText().toString().trim();
        String title = titleEditText.getText().toString().trim();
        // The same rule ParentActivity uses to send the user back here, plus required fields.
        if (firstName.isEmpty() || lastName.isEmpty() || phoneNumber.isEmpty() || hasEmptyRequiredField()) {
            NepUtils.showAlert(getContext(), getString(R.string.profile_required_fields_missing), null);
            return;
        }

        // A copy is sent, so the session's user changes only when the saved user is re-fetched.
        Gson gson = new Gson();
        NepSystemUser updatedUser = gson.fromJson(gson.toJson(user), NepSystemUser.class);
        updatedUser.setFirstName(firstName);
        updatedUser.setLastName(lastName);
        updatedUser.setPhoneNumber(phoneNumber);
        updatedUser.setTitle(title);
        // A picture uploaded since the screen opened reaches the user record only through this
        // line, on save.
        updatedUser.setProfileImageUrl(profileImageUrl);

        // Set before the request starts, so the saved observer accepts the answer however soon it
        // arrives.
        saving = true;
        systemUsersViewModel.saveProfileData(updatedUser);
    }

    private boolean hasEmptyRequiredField() {
        // Only editable fields are checked, so an empty required field the user cannot change does
        // not block the save.
        for (UserProfileField fieldView : editableFields) {
            NepApplicationProfileField field = fieldView.getUserProfileField();
            String value = fieldView.getValue();
            if (field.getRequired() && field.isDisplay() && (value == null || value.trim().isEmpty())) {
                return true;
            }
        }
        return false;
    }

    /**
     * The profile fields endpoint carries no user id (it updates the signed-in user), so fields are
     * sent only for the own profile.
     */
    private void onUserSaved() {
        // For another member's profile, or when no field is editable, saving the user alone ends
        // the screen.
        if (!isOwnProfile() || editableFields.isEmpty()) {
            finishWithSave();
            return;
        }
        List<NepUpdateField> updates = new ArrayList<>();
        for (UserProfileField fieldView : editableFields) {
            NepUpdateField update = new NepUpdateField();
            update.setApplicationProfileFieldId(fieldView.getUserProfileField().getId());
            // Every editable field is sent with the value its view holds now, whether it changed
            // or not.
            update.setValue(fieldView.getValue());
            updates.add(update);
        }
        NepUpdatesFieldList fieldList = new NepUpdatesFieldList();
        fieldList.setFields(updates);

        // Set before the request so the hasUpdatedFields observer accepts its answer.
        savingFields = true;
        systemUsersViewModel.saveProfileFields(fieldList);
    }

    private void finishWithSave() {
        saving = false;
        if (getActivity() != null) {
            // The hosting activity returns RESULT_CODE_SAVE to whoever started it, then closes.
            getActivity().setResult(ParentActivity.RESULT_CODE_SAVE);
            getActivity().finish();
        }
    }

    private void selectImage() {
        PermissionListener permissionListener = new PermissionListener() {

            @Override
            public void onPermissionGranted() {
                showImagePicker();
            }

            @Override
            public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                Toast.makeText(getContext(), "Permission Denied\n" + deniedPermissions.toString(), Toast.LENGTH_SHORT).show();
            }
        };

        if (getActivity() != null) {
            // The picker opens only when both camera and storage permissions are granted; a denial
            // shows the denied permissions in a toast.
            TedPermission.with(getActivity())
                    .setPermissionListener(permissionListener)
                    .setDeniedMessage(getString(R.string.enable_permissions_select_image))
                    .setPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
                    .check();
        }
    }

    private void showImagePicker() {
        // Kept in imagePicker so that onActivityResult and onRequestPermissionsResult can pass
        // their results on to it.
        imagePicker = new ImagePicker(getActivity(), this, this::onImagePicked)
                .setWithImageCrop(1, 1);
        imagePicker.choosePicture(true);
    }

    /**
     * The uploaded file's URL becomes the profile image; it is stored with the next save.
     */
    private void onImagePicked(Uri uri) {
        // The upload starts as soon as the picture is picked, before Save is pressed.
        LiveData<NepDocument> document = systemUsersViewModel.uploadPicture(uri);
        // The view model hands back the same LiveData for every upload, so it is observed once.
        if (document != null && document != uploadedPicture) {
            uploadedPicture = document;
            document.observe(this, nepDocument -> {
                if (nepDocument != null && nepDocument.getFileUrl() != null) {
                    // A reply with no document or no URL leaves the current picture in place.
                    profileImageUrl = nepDocument.getFileUrl();
                    loadProfileImage();
                }
            });
        }
    }

    private NepSystemUser getUser() {
        return applicationUserData != null ? applicationUserData.getApplicationUser() : null;
    }

    private boolean isManager() {
        UserRoles role = userSession.getUserRole();
        // The session's admin flag or a role of ADMIN or USER_MANAGER is enough; calling equals on
        // the constant also handles a null role.
        return userSession.isAdmin() || UserRoles.ADMIN.equals(role) || UserRoles.USER_MANAGER.equals(role);
    }

    /**
     * Opened for the signed-in user, or a directory entry that is the signed-in user.
     */
    private boolean isOwnProfile() {
        NepSystemUser user = getUser();
        // For a directory entry, a missing user or user id counts as someone else; for example,
        // entry "u1" opened while signed in as "u1" counts as the own profile.
        return !fromMemberDirectory
                || (user != null && user.getUserId() != null && user.getUserId().equals(userSession.getUserId()));
    }

    private boolean canEdit() {
        // A manager can edit any directory entry; anyone else can edit only their own profile.
        return isOwnProfile() || (fromMemberDirectory && isManager());
    }
}
