/*
 * Runs the login screen. onCreate injects dependencies, opens a Realm, binds an AccountViewModel
 * and wires the views. attemptLogin validates the form, hides the keyboard, shows a spinner and
 * calls signIn, which starts the request and watches the view model's login LiveData. A response
 * is stored in UserSession, in the Realm app-state row and in the request headers, and then the
 * dashboard opens and this screen finishes. Failures arrive through the view model's separate
 * error LiveData.
 */
package com.pridavio.nep.ui.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pridavio.nep.R;
import com.pridavio.nep.data.local.entity.NEPAppState;
import com.pridavio.nep.data.remote.model.LoginResponse;
import com.pridavio.nep.data.remote.session.RequestHeaders;
import com.pridavio.nep.data.remote.session.UserSession;
import com.pridavio.nep.data.repository.AccountRepository;
import com.pridavio.nep.internal.di.components.ActivityComponent;
import com.pridavio.nep.managers.DeviceManager;
import com.pridavio.nep.ui.viewmodels.AccountViewModel;
import com.pridavio.nep.utils.ApplicationSettingsHelper;
import com.pridavio.nep.utils.NepUtils;

import io.realm.Realm;

import javax.inject.Inject;

public class StandaloneLoginActivity extends BaseActivity {

    private static String TAG = StandaloneLoginActivity.class.getName();
    /**
     * Passed by goToDashboard as the origin argument of navigateToDashboard.
     */
    public static final String FROM_LOGIN = "from_login";
    private Button emailSignInButton;
    private AutoCompleteTextView emailView;
    private TextView forgotPassword;

    @Inject
    UserSession userSession;
    @Inject
    RequestHeaders requestHeaders;
    @Inject
    DeviceManager deviceManager;
    @Inject
    AccountRepository accountRepository;

    private AccountViewModel accountViewModel;

    private EditText passwordView;
    private View loginFormView;
    private ProgressBar progressView;
    private TextView registerAction;
    /**
     * Opened in onCreate and closed in onDestroy. storeLoginInfo uses it only to start the async
     * transaction.
     */
    private Realm realm;

    public static Intent getNavigationIntent(Context context) {
        return new Intent(context, StandaloneLoginActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.standalone_login_activity);

        ActivityComponent.component(this).inject(this);
        realm = Realm.getDefaultInstance();

        // ViewModelProviders keeps this view model across configuration changes, while the
        // repository is set again on every onCreate.
        accountViewModel = ViewModelProviders.of(this).get(AccountViewModel.class);
        accountViewModel.setAccountRepository(accountRepository);

        initViews();
        initEvents();
        initErrorHandle();
    }

    private void initViews() {
        View rootView = findViewById(R.id.rootView);
        emailView = findViewById(R.id.email);
        passwordView = findViewById(R.id.password);
        forgotPassword = findViewById(R.id.tvForgotPassword);
        loginFormView = findViewById(R.id.login_form);
        progressView = findViewById(R.id.login_progress);
        registerAction = findViewById(R.id.register_action);

        // The forgot-password link shows only when application settings are loaded and require
        // authentication. If no application is loaded, the link is hidden.
        if (ApplicationSettingsHelper.getInstance().getApplication() != null && ApplicationSettingsHelper.getInstance().getApplication().isRequireAuthentication()) {
            forgotPassword.setVisibility(View.VISIBLE);
        } else {
            forgotPassword.setVisibility(View.GONE);
        }

        emailSignInButton = findViewById(R.id.email_sign_in_button);
        ApplicationSettingsHelper.getInstance().applySkin(this, rootView);
        ApplicationSettingsHelper.getInstance().applyButtonSkin(emailSignInButton);
        ApplicationSettingsHelper.getInstance().applyColor(progressView, ApplicationSettingsHelper.getInstance().getSecondaryBackgroundColor());
    }

    private void initEvents() {
        forgotPassword.setOnClickListener(v -> navigator.navigateToForgotPassword(this));
        // IME_NULL covers an Enter key press. Returning true consumes the action so nothing else
        // handles it.
        passwordView.setOnEditorActionListener((textView, id, keyEvent) -> {
            if (id == EditorInfo.IME_ACTION_DONE || id == EditorInfo.IME_NULL) {
                attemptLogin();
                return true;
            }
            return false;
        });
        emailSignInButton.setOnClickListener(view -> attemptLogin());
        registerAction.setOnClickListener(view -> {
            // A null or empty link opens the in-app register screen. Any other link opens
            // externally, titled with the register string.
            String registrationLink = ApplicationSettingsHelper.getInstance().getRegistrationLink();
            if (TextUtils.isEmpty(registrationLink)) navigator.navigateToRegisterScreen(this);
            else navigator.navigateToExternalLink(this, registrationLink, getResources().getString(R.string.register));
        });
    }

    /**
     * Attempts to sign in the account specified by the login form.
     * If there are form errors (invalid email, missing fields, etc.), the
     * errors are presented and no actual login attempt is made.
     */
    private void attemptLogin() {
        // Reset errors.
        emailView.setError(null);
        passwordView.setError(null);

        // Store values at the time of the login attempt.
        String email = emailView.getText().toString();
        String password = passwordView.getText().toString();

        boolean cancel = false;
        View focusView = null;

        // Check for a valid password, if the user entered one.
        if (!TextUtils.isEmpty(password) && !isPasswordValid(password)) {
            passwordView.setError(getString(R.string.error_invalid_password));
            focusView = passwordView;
            cancel = true;
        }

        // Check for a valid email address.
        if (TextUtils.isEmpty(email)) {
            emailView.setError(getString(R.string.error_field_required));
            focusView = emailView;
            cancel = true;
        } else if (!isEmailValid(email)) {
            emailView.setError(getString(R.string.error_invalid_email));
            focusView = emailView;
            cancel = true;
        }

        // focusView is never null here, because every branch that sets cancel also sets focusView.
        if (cancel) {
            // There was an error; don't attempt login and focus the first
            // form field with an error.
            focusView.requestFocus();
        } else {
            // Hide Keyboard
            View view = this.getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }

            // Show a progress spinner and perform the user login attempt.
            showProgress(true);

            signIn(emailView.getText().toString(), passwordView.getText().toString());
        }
    }

    private void signIn(String userName, String password) {
        // The observer skips null values. On the first non-null response it removes this
        // activity's observers from that LiveData, so the success path runs once.
        accountViewModel.accountSignIn(userName, password, 22);
        accountViewModel.getLoginResponseMutableLiveData().observe(this, loginResponse -> {
            if( loginResponse != null) {
                accountViewModel.getLoginResponseMutableLiveData().removeObservers(this);
                Log.d(TAG, "signIn success");
                storeLoginInfo(loginResponse);
                goToDashboard();
            }
        });
    }

    private void initErrorHandle() {
        // Registered once per onCreate for the activity's lifetime. Code 400 is shown as a wrong
        // password on the field. Any other error, including a null one, hides the spinner and goes
        // to NepUtils.showErrorAlert.
        accountViewModel.getNepError().observe(this, error -> {
            if( error != null && error.getCode() == 400) {
                Log.d(TAG, "signIn failure");
                showProgress(false);
                passwordView.setError(getString(R.string.error_incorrect_password));
                passwordView.requestFocus();
            } else {
                showProgress(false);
                NepUtils.showErrorAlert(this, error, null);
            }
        });
    }

    /**
     * The UserSession fields are set at once on the calling thread, but the Realm write below
     * finishes later.
     */
    private void storeLoginInfo(LoginResponse loginResponse) {
        userSession.setApplicationId(loginResponse.getApplicationUser().getApplicationId());
        userSession.setUserId(loginResponse.getApplicationUser().getUserId());
        userSession.setTokenExpiration(loginResponse.getLoginResponse().getExpiresIn());
        userSession.setAdmin(loginResponse.getApplicationUser().isAdmin());
        userSession.setUserRole(loginResponse.getApplicationUser().getUserRole());

        // This lambda runs on Realm's background thread with its own Realm, which is the lambda
        // parameter shadowing the field.
        realm.executeTransactionAsync(realm -> {
            // App state is kept in one row with id 1. The row is created on the first login that
            // finds none.
            NEPAppState appState = realm.where(NEPAppState.class).equalTo("id", 1).findFirst();
            if (appState == null) {
                appState = new NEPAppState();
                appState.setId(1L);
            }
            appState.setAccessToken(loginResponse.getLoginResponse().getAccessToken());
            // expiresIn is added to the millisecond wall clock. For example, expiresIn 3,600,000
            // at clock 1,000,000 stores 4,600,000.
            appState.setTokenExpirationUTC(loginResponse.getLoginResponse().getExpiresIn() + System.currentTimeMillis());
            appState.setTempPassword(loginResponse.getLoginResponse().isTempPassword());
            appState.setApplicationId(loginResponse.getApplicationUser().getApplicationId());
            appState.setUserId(loginResponse.getLoginResponse().getUserId());
            appState.setAdmin(loginResponse.getApplicationUser().isAdmin());
            appState.setUserRole(loginResponse.getApplicationUser().getApplicationRole());
            realm.copyToRealm(appState);

            // Called inside the transaction, so device-token registration runs on the background
            // thread after the row values are set.
            deviceManager.tryToRegisterDeviceToken();
        });

        // The header is set right after the transaction is queued, without waiting for it, so
        // later requests carry the token before the dashboard opens.
        requestHeaders.setSessionToken(loginResponse.getLoginResponse().getAccessToken());
    }


    private boolean isEmailValid(String email) {
        return NepUtils.isValidEmail(email);
    }

    private boolean isPasswordValid(String password) {
        return password.length() > 4;
    }

    /**
     * Shows or hides the progress UI, toggling the login form the other way.
     */
    private void showProgress(final boolean show) {
        // Each view's visibility is set before its fade and again when the fade ends, so both
        // views end in the state the flag asks for.
        int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);

        loginFormView.setVisibility(show ? View.GONE : View.VISIBLE);
        loginFormView.animate().setDuration(shortAnimTime).alpha(
                show ? 0 : 1).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                loginFormView.setVisibility(show ? View.GONE : View.VISIBLE);
            }
        });

        progressView.setVisibility(show ? View.VISIBLE : View.GONE);
        progressView.animate().setDuration(shortAnimTime).alpha(
                show ? 1 : 0).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                progressView.setVisibility(show ? View.VISIBLE : View.GONE);
            }
        });
    }

    private void goToDashboard() {
        // This activity's intent bundle is passed on to the dashboard. Calling finish removes the
        // login screen from the back stack.
        navigator.navigateToDashboard(this, FROM_LOGIN, true, navigator.getNavigationBundle(getIntent()));
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the Realm taken by getDefaultInstance in onCreate; leaving it open would keep
        // that instance alive.
        realm.close();
    }

}
