/*
 * Shows a full-screen sign-up form, checks it on the device and sends a registration request
 * through AccountViewModel, which holds the injected AccountRepository. onCreate injects
 * dependencies before it creates the view model and hands it the repository. It then finds the
 * views before it wires events and observers, because those steps use the view fields. A click
 * runs the required-field and email checks, then the password checks, and only when both pass
 * builds a RegisterBindingModel and starts the request. A 200 reply closes the screen, other codes
 * show the server's message, and view model errors show a generic toast.
 */
package com.pridavio.nep.ui.activities;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.pridavio.nep.R;
import com.pridavio.nep.data.remote.model.Gender;
import com.pridavio.nep.data.remote.model.RegisterBindingModel;
import com.pridavio.nep.data.repository.AccountRepository;
import com.pridavio.nep.internal.di.components.ActivityComponent;
import com.pridavio.nep.ui.viewmodels.AccountViewModel;
import com.pridavio.nep.utils.ApplicationSettingsHelper;

import javax.inject.Inject;

import org.json.JSONObject;

import retrofit2.Response;

public class RegisterActivity extends BaseActivity {

    private RelativeLayout rootView;
    private ImageView appLogo;
    private ImageView backgroundImage;
    private TextInputLayout firstNameInput;
    private TextInputLayout lastNameInput;
    private TextInputLayout emailInput;
    private TextInputLayout passwordInput;
    private TextInputLayout confirmPasswordInput;
    private ProgressBar progressIndicator;
    private Button registerAction;


    /**
     * Package-visible so the injector can assign it directly; it stays null until the inject call
     * in onCreate runs.
     */
    @Inject
    AccountRepository accountRepository;

    /**
     * ViewModelProviders returns the same instance across configuration changes, so onCreate hands
     * the repository to it again each time.
     */
    private AccountViewModel accountViewModel;

    /**
     * Adds no extras; the screen takes no input from its caller.
     */
    public static Intent getNavigationIntent(Context context){
        return new Intent(context, RegisterActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        // Hides the status bar; initData later also makes the status bar background transparent.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Must run before setAccountRepository below, otherwise the view model would receive a
        // null repository.
        ActivityComponent.component(this).inject(this);

        accountViewModel = ViewModelProviders.of(this).get(AccountViewModel.class);
        accountViewModel.setAccountRepository(accountRepository);

        // initViews must come first: the event, data and error setup and the skin calls below all
        // read the view fields it fills.
        initViews();
        initEvents();
        initData();
        initErrorHandle();

        ApplicationSettingsHelper.getInstance().applySkin(this, rootView);
        ApplicationSettingsHelper.getInstance().applyPrimaryButtonColors(registerAction);
    }

    private void initViews(){
        rootView = findViewById(R.id.rootView);
        appLogo = findViewById(R.id.app_logo);
        backgroundImage = findViewById(R.id.background_image);
        firstNameInput = findViewById(R.id.first_name);
        lastNameInput = findViewById(R.id.last_name);
        emailInput = findViewById(R.id.email);
        passwordInput = findViewById(R.id.password);
        confirmPasswordInput = findViewById(R.id.confirm_password);
        registerAction = findViewById(R.id.register_action);
        progressIndicator = findViewById(R.id.progress_indicator);
    }

    private void initEvents(){
        // The && short-circuits, so the password rules run only after every field is filled and
        // the email matches; for example, an empty last name stops here and no password length
        // error is shown.
        registerAction.setOnClickListener(v -> {
            if(validateRegistrationFields() && validatePassword()){
                registerUser();
            }
        });
    }

    private void initErrorHandle(){
        // Any error from the view model hides the spinner and shows a fixed message; the error's
        // own content is not shown.
        accountViewModel.getNepError().observe(this, nepError -> {
            progressIndicator.setVisibility(View.GONE);
            Toast.makeText(RegisterActivity.this, "User registration failed", Toast.LENGTH_LONG).show();
        });
    }

    private void initData(){
        String backgroundUrl = ApplicationSettingsHelper.getInstance().getBackgroundImageUrl();
        String appLogoUrl = ApplicationSettingsHelper.getInstance().getApplicationLogoUrl();

        if(backgroundUrl != null && !backgroundUrl.isEmpty() && backgroundUrl.toLowerCase().startsWith("http")) {
            Glide.with(this).load(backgroundUrl).into(backgroundImage);
        }

        if(appLogoUrl != null && !appLogoUrl.isEmpty() && appLogoUrl.toLowerCase().startsWith("http")) {
            Glide.with(this).load(appLogoUrl).into(appLogo);
        }

        // Lets the window draw the status bar background itself so the transparent colour takes
        // effect instead of the translucent style.
        Window window = this.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(getResources().getColor(android.R.color.transparent));
    }

    /**
     * All five focuschange calls run before any check, so every empty field shows its required
     * error at once, not only the first one. They also attach focus listeners so errors update as
     * the user moves between fields. validateField then re-checks in order and stops at the first
     * empty field. The email pattern is tested only when all five are filled, and a mismatch puts
     * the invalid-email error on the email field and returns false.
     */
    private boolean validateRegistrationFields(){
        focuschange(firstNameInput);
        focuschange(lastNameInput);
        focuschange(emailInput);
        focuschange(passwordInput);
        focuschange(confirmPasswordInput);

       if(validateField(firstNameInput)
           && validateField(lastNameInput)
           && validateField(emailInput)
           && validateField(passwordInput)
           && validateField(confirmPasswordInput)
           ) {
            if(Patterns.EMAIL_ADDRESS.matcher(emailInput.getEditText().getText().toString()).matches())
                return true;
            else
                emailInput.setError(getString(R.string.error_invalid_email));
        }

        return false;
    }



    /**
     * Returns false with no error message when the layout has no EditText. Text is trimmed first,
     * so "   " counts as empty and gets the required error. On success it clears the message and
     * also disables the error slot.
     */
    private boolean validateField(TextInputLayout inputLayout){
        if(inputLayout.getEditText() == null)
            return false;

        if(TextUtils.isEmpty(inputLayout.getEditText().getText().toString().trim()))  {
            inputLayout.setErrorEnabled(true);
            inputLayout.setError(getString(R.string.error_field_required));
            return false;
        }

        inputLayout.setError(null);
        inputLayout.setErrorEnabled(false);
        return true;
    }

    /**
     * setOnFocusChangeListener replaces any listener set before, so repeated clicks leave one
     * listener per field. The listener runs on both gaining and losing focus. After attaching it,
     * the method does the same immediate empty check as validateField; validateRegistrationFields
     * does not use the returned value.
     */
    private boolean focuschange(TextInputLayout inputLayout){
        if(inputLayout.getEditText() == null)
            return false;

        inputLayout.getEditText().setOnFocusChangeListener((v, hasFocus) -> {
            if(TextUtils.isEmpty(inputLayout.getEditText().getText().toString().trim()))  {
                inputLayout.setErrorEnabled(true);
                inputLayout.setError(getString(R.string.error_field_required));
            } else{
                inputLayout.setError(null);
                inputLayout.setErrorEnabled(false);
            }
        });
        if(TextUtils.isEmpty(inputLayout.getEditText().getText().toString().trim()))  {
            inputLayout.setErrorEnabled(true);
            inputLayout.setError(getString(R.string.error_field_required));
            return false;
        }

        inputLayout.setError(null);
        inputLayout.setErrorEnabled(false);
        return true;
    }

    /**
     * The spinner stays visible until the observer below or the error observer in initErrorHandle
     * hides it.
     */
    private void registerUser() {
        progressIndicator.setVisibility(View.VISIBLE);
        accountViewModel.registerUser(user());

        // One observer handles one attempt: the previous attempt's observer and reply are
        // cleared first, so the old reply is not handed to it again.
        accountViewModel.isUserRegistered().removeObservers(this);
        ((MutableLiveData<Response<Void>>) accountViewModel.isUserRegistered()).setValue(null);
        // Bound to the activity's lifecycle, so replies are delivered only while the screen is
        // started; the removeObservers call above keeps it the only observer.
        accountViewModel.isUserRegistered().observe(this, new Observer<Response<Void>>() {
            @Override
            public void onChanged(@Nullable Response<Void> response) {
                // A null response is the cleared reply.
                if(response == null)
                    return;

                progressIndicator.setVisibility(View.GONE);

                // Only exactly 200 counts as success; a 201 or 204, for example, takes the error
                // branch.
                if(response.code() == 200) {
                    Toast.makeText(RegisterActivity.this, "User registered", Toast.LENGTH_LONG).show();
                    // Closing returns to whichever screen started registration; the spinner is
                    // already hidden.
                    RegisterActivity.this.finish();
                } else {
                    try {
                        // Expects a JSON error body with a "Message" field. If the body is missing
                        // or has no such field, the error is logged and a generic toast appears.
                        JSONObject object = new JSONObject(response.errorBody().string());
                        String msg = object.getString("Message");
                        Toast.makeText(RegisterActivity.this, msg, Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(RegisterActivity.this, "User registration failed", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
    }

    /**
     * Checks stop at the first failure, in this order: password length at least 6, confirmation
     * length at least 6, then equality. For example, "abc123" and "abc124" pass both length checks
     * and fail on equality, with the error on the confirmation field. Lengths count untrimmed
     * text, so spaces count. Errors on both fields are cleared only when every check passes.
     */
    private boolean validatePassword(){
        String password = passwordInput.getEditText().getText().toString();
        String confirmPassword = confirmPasswordInput.getEditText().getText().toString();

        if(password.length() < 6) {
            passwordInput.setErrorEnabled(true);
            passwordInput.setError(getString(R.string.error_invalid_password));
            return false;
        }

        if(confirmPassword.length() < 6) {
            confirmPasswordInput.setErrorEnabled(true);
            confirmPasswordInput.setError(getString(R.string.error_invalid_password));
            return false;
        }

        if(!password.equals(confirmPassword)){
            confirmPasswordInput.setErrorEnabled(true);
            confirmPasswordInput.setError(getString(R.string.error_passwords_do_not_match));
            return false;
        }

        passwordInput.setError(null);
        passwordInput.setErrorEnabled(false);

        confirmPasswordInput.setError(null);
        confirmPasswordInput.setErrorEnabled(false);

        return true;
    }

    /**
     * Copies the five text fields exactly as typed, without trimming, and fills the rest with
     * fixed values: application id 22, Gender.Undetermined, birth date "1970-01-01" and an empty
     * profile image URL.
     */
    private RegisterBindingModel user() {
        RegisterBindingModel model = new RegisterBindingModel();
        model.setApplicationId(22);
        model.setFirstName(firstNameInput.getEditText().getText().toString());
        model.setLastName(lastNameInput.getEditText().getText().toString());
        model.setEmail(emailInput.getEditText().getText().toString());
        model.setPassword(passwordInput.getEditText().getText().toString());
        model.setConfirmPassword(confirmPasswordInput.getEditText().getText().toString());
        model.setGender(Gender.Undetermined);
        model.setBirthDate("1970-01-01");
        model.setProfileImageUrl("");

        return model;
    }
}
