/*
 * Runs the login screen and tries first to resume a session saved in the Realm NEPAppState record
 * with id 1. Without a saved session, it checks an email and password, asks AccountViewModel for
 * the organizations tied to that email, and signs in at once for a single organization or after a
 * pick from OrganizationPopup. A sign-in fills UserSession, RequestHeaders and the Realm record,
 * then AppViewModel loads the application settings, which are stored before moving on. loginState
 * picks the form that showProgress(false) brings back, and isUserLoggedIn decides whether a
 * finished settings load opens the dashboard or the login form.
 */
package com.pridavio.nep.ui.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.pridavio.nep.R;
import com.pridavio.nep.data.local.entity.NEPAppState;
import com.pridavio.nep.data.local.entity.NepApplicationData;
import com.pridavio.nep.data.remote.model.LoginResponse;
import com.pridavio.nep.data.remote.model.OrganizationResponse;
import com.pridavio.nep.data.remote.session.RequestHeaders;
import com.pridavio.nep.data.remote.session.UserSession;
import com.pridavio.nep.data.repository.AccountRepository;
import com.pridavio.nep.data.repository.ApplicationRepository;
import com.pridavio.nep.internal.di.components.ActivityComponent;
import com.pridavio.nep.managers.DeviceManager;
import com.pridavio.nep.models.NepSharedData;
import com.pridavio.nep.ui.popup.OrganizationPopup;
import com.pridavio.nep.ui.viewmodels.AccountViewModel;
import com.pridavio.nep.ui.viewmodels.AppViewModel;
import com.pridavio.nep.utils.ApplicationSettingsHelper;
import com.pridavio.nep.utils.NepUtils;
import com.pridavio.nep.utils.UserRoles;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class CentralisedLoginActivity extends BaseActivity implements OrganizationPopup.OnOrganizationSelected {

  @Inject
  DeviceManager deviceManager;
  @Inject
  AccountRepository accountRepository;
  @Inject
  RequestHeaders requestHeaders;
  @Inject
  UserSession userSession;
  @Inject
  ApplicationRepository applicationRepository;

  /**
   * CREDENTIALS means the email and password form is the one to restore. ORGANIZATIONS means the
   * organization picker is restored, after an email matched more than one organization.
   */
  enum LoginState {
    CREDENTIALS,
    ORGANIZATIONS
  }

  private static String TAG = CentralisedLoginActivity.class.getName();

  /**
   * Passed to navigateToDashboard by goToDashboard along with the incoming intent's bundle.
   */
  public static final String FROM_LOGIN = "from_login";
  // UI references.
  private AutoCompleteTextView emailView;
  private EditText passwordView;
  private EditText organizationInput;
  private TextView forgotPassword;
  private LinearLayout credentialsContainer;
  private LinearLayout organizationsContainer;
  private ProgressBar progressView;
  private Button enterActionButton;
  private ImageView nepHqLogo;
  private ImageView applicationLogo;
  private Button emailSignInButton;

  /**
   * Read only by showProgress(false), so every path that stops the spinner sets this first to
   * choose which container reappears.
   */
  private LoginState loginState = LoginState.CREDENTIALS;

  private AccountViewModel accountViewModel;
  private AppViewModel applicationViewModel;
  private List<OrganizationResponse> organizationsList;
  private OrganizationResponse selectedOrganization;
  private Realm realm;
  /**
   * Holds the stored logo value from the background read, so the UI-thread Glide call can load it.
   */
  private String appLogoData = "";
  /**
   * Stays -1 until loadLoggedUser finds a stored record, and that value is what its success
   * callback passes to loadApplicationsSettings.
   */
  private int currentApplicationId = -1;
  /**
   * Set to true only by displayLoginScreen(true); once set, networkReconnect stops retrying the
   * stored-session path.
   */
  private boolean isLoginScreenDisplayed = false;
  /**
   * Decides in storeApplication's success callback whether to open the dashboard or show the login
   * form.
   */
  private boolean isUserLoggedIn;

  public static Intent getNavigationIntent(Context context) {
    return new Intent(context, CentralisedLoginActivity.class);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.centralised_login_activity);
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

    // Injection must come before the view models are built, because the injected repositories are
    // handed to them on the next lines.
    ActivityComponent.component(this).inject(this);

    realm = Realm.getDefaultInstance();

    accountViewModel = ViewModelProviders.of(this).get(AccountViewModel.class);
    accountViewModel.setAccountRepository(accountRepository);

    applicationViewModel = ViewModelProviders.of(this).get(AppViewModel.class);
    applicationViewModel.setApplicationsRepository(applicationRepository);

    // Views are looked up before listeners and observers are attached to them. Error observers are
    // registered before the stored-session load can produce an error.
    initViews();
    initEvents();
    initErrorHandle();
    loadUserFromDatabaseIfExists();
  }

  private void initViews() {
    emailView = (AutoCompleteTextView) findViewById(R.id.email);
    passwordView = (EditText) findViewById(R.id.password);
    organizationInput = findViewById(R.id.organization_input);
    forgotPassword = findViewById(R.id.tvForgotPassword);
    credentialsContainer = findViewById(R.id.credentials_container);
    organizationsContainer = findViewById(R.id.organizations_container);
    progressView = findViewById(R.id.login_progress);
    enterActionButton = findViewById(R.id.enter_action_button);
    nepHqLogo = findViewById(R.id.nep_hq_logo_image);
    applicationLogo = findViewById(R.id.application_logo);
    emailSignInButton = findViewById(R.id.email_sign_in_button);

    // The forgot-password link is shown only when a stored application exists and requires
    // authentication; with no stored application it stays hidden.
    if (ApplicationSettingsHelper.getInstance().getApplication() != null &&
            ApplicationSettingsHelper.getInstance().getApplication().isRequireAuthentication()) {
      forgotPassword.setVisibility(View.VISIBLE);
    } else {
      forgotPassword.setVisibility(View.GONE);
    }
  }

  private void initEvents() {
    forgotPassword.setOnClickListener(v -> navigator.navigateToForgotPassword(CentralisedLoginActivity.this));

    passwordView.setOnEditorActionListener((textView, id, keyEvent) -> {
      // Both the keyboard's Done action and IME_NULL, the code for a hardware Enter key, submit
      // the form.
      if (id == EditorInfo.IME_ACTION_DONE || id == EditorInfo.IME_NULL) {
        attemptLogin();
        return true;
      }
      return false;
    });

    emailSignInButton.setOnClickListener(view -> attemptLogin());

    // Used in the organization-picker state: the user must have chosen an organization from the
    // popup before the sign-in runs with that organization's application id.
    enterActionButton.setOnClickListener(view -> {
      if (selectedOrganization == null) {
        Toast.makeText(CentralisedLoginActivity.this, "Please select organization", Toast.LENGTH_SHORT).show();
        return;
      }
      loginCredentials(emailView.getText().toString(), passwordView.getText().toString(),
          selectedOrganization.getApplicationId());
    });

    organizationInput.setOnClickListener(v -> displayOrganizationPopup());
  }

  /**
   * Validates the form and either focuses the first field in error or hides the keyboard and
   * starts the organization lookup.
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

    if (cancel) {
      focusView.requestFocus();
    } else {
      View view = this.getCurrentFocus();
      if (view != null) {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
          imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
      }
      signIn(emailView.getText().toString(), passwordView.getText().toString());
    }
  }

  /**
   * Starts a login by fetching the organizations for the email; the observer then chooses the path
   * from the number of organizations returned.
   */
  private void signIn(String email, String password) {
    loginState = LoginState.CREDENTIALS;
    showProgress(true);

    accountViewModel.getOrganizations(email);

    // A new observer is added on every attempt, so it removes itself on first delivery and handles
    // one response; the previous attempt's list is cleared first, so it is not handed to it again.
    accountViewModel.organizationResponseMutableLiveData.setValue(null);
    accountViewModel.getOrganizationResponseMutableLiveData().observe(this, organizationResponses -> {
      if (organizationResponses == null) return;
      accountViewModel.getOrganizationResponseMutableLiveData().removeObservers(this);

      // A null or empty list means no organization matches the email, so the credentials form
      // returns with an invalid-email error.
      if (organizationResponses == null || organizationResponses.isEmpty()) {
        loginState = LoginState.CREDENTIALS;
        showProgress(false);
        emailView.setError(getString(R.string.error_invalid_email));
        return;
      }

      // With exactly one organization the picker is skipped and it becomes the selection.
      // loginCredentials's observer later reads its application id through selectedOrganization.
      if (organizationResponses.size() == 1) {
        selectedOrganization = new OrganizationResponse();
        selectedOrganization = organizationResponses.get(0);
        loginCredentials(email, password, organizationResponses.get(0).getApplicationId());
      } else {
        // With two or more organizations the picker form is shown, and the list is copied for
        // displayOrganizationPopup to offer.
        loginState = LoginState.ORGANIZATIONS;
        showProgress(false);

        organizationsList = new ArrayList<>(organizationResponses);
      }
    });
  }

  private void displayOrganizationPopup() {
    // Does nothing until signIn has received a list of two or more organizations.
    if (organizationsList == null) return;

    DisplayMetrics displayMetrics = new DisplayMetrics();
    getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
    // The popup is sized to the full screen width in pixels and anchored below the organization
    // field, with the current selection passed in.
    int width = displayMetrics.widthPixels;

    OrganizationPopup organizationPopup = new OrganizationPopup(this, this);
    organizationPopup.initSize(width);
    organizationPopup.initData(organizationsList, selectedOrganization);
    organizationPopup.setBackgroundDrawable(null);
    organizationPopup.showAsDropDown(organizationInput);
  }

  /**
   * Signs in against one application. On a response it stores the session, marks the user as
   * logged in and loads that application's settings.
   */
  private void loginCredentials(String email, String password, int applicationId) {
    showProgress(true);

    accountViewModel.accountSignIn(email, password, applicationId);

    // A sign-in whose settings then failed to load is not handed to the next attempt.
    ((MutableLiveData<LoginResponse>) accountViewModel.getLoginResponseMutableLiveData()).setValue(null);
    accountViewModel.getLoginResponseMutableLiveData().observe(CentralisedLoginActivity.this, loginResponse -> {
      if (loginResponse == null) return;
      accountViewModel.getLoginResponseMutableLiveData().removeObservers(CentralisedLoginActivity.this);
      Log.d(TAG, "signIn success");
      storeLoginInfo(loginResponse);
      isUserLoggedIn = true;
      // Uses the application id of selectedOrganization, which signIn or the popup set before this
      // sign-in started.
      loadApplicationsSettings(selectedOrganization.getApplicationId());
    });
  }

  private void initErrorHandle() {
    // Any account error ends the spinner on the credentials form. A 400 code is shown as a wrong
    // password on the password field, and anything else as an alert.
    accountViewModel.getNepError().observe(CentralisedLoginActivity.this, error -> {
      Log.d(TAG, "signIn failure");
      if (error != null && error.getCode() == 400) {
        passwordView.setError(getString(R.string.error_incorrect_password));
        passwordView.requestFocus();
      } else{
        NepUtils.showErrorAlert(CentralisedLoginActivity.this, error, null);
      }
      loginState = LoginState.CREDENTIALS;
      showProgress(false);
    });

    // Only non-null application errors are acted on; they return to the credentials form with an
    // alert.
    applicationViewModel.getNepError().observe(CentralisedLoginActivity.this, error -> {
      if (error != null) {
        loginState = LoginState.CREDENTIALS;
        showProgress(false);
        NepUtils.showErrorAlert(CentralisedLoginActivity.this, error, null);
      }
    });
  }

  /**
   * Copies the login result into three places: UserSession right away, the Realm record with id 1
   * on a background transaction, and RequestHeaders for later calls.
   */
  private void storeLoginInfo(LoginResponse loginResponse) {
    userSession.setApplicationId(loginResponse.getApplicationUser().getApplicationId());
    userSession.setUserId(loginResponse.getApplicationUser().getUserId());
    userSession.setTokenExpiration(loginResponse.getLoginResponse().getExpiresIn());
    userSession.setAdmin(loginResponse.getApplicationUser().isAdmin());
    userSession.setUserRole(loginResponse.getApplicationUser().getUserRole());

    realm.executeTransactionAsync(bgRealm -> {
      // One record with id 1 holds the saved session; loadUserFromDatabaseIfExists and
      // loadLoggedUser read the same record on later starts.
      NEPAppState nepAppState = bgRealm.where(NEPAppState.class).equalTo("id", 1).findFirst();
      if (nepAppState == null) {
        nepAppState = new NEPAppState();
        nepAppState.setId(1);
      }

      nepAppState.setAccessToken(loginResponse.getLoginResponse().getAccessToken());
      // The expiry is saved as the server's expiresIn added as-is to System.currentTimeMillis() at
      // the moment of the write.
      nepAppState.setTokenExpirationUTC(loginResponse.getLoginResponse().getExpiresIn() +
          System.currentTimeMillis());
      nepAppState.setTempPassword(loginResponse.getLoginResponse().isTempPassword());
      nepAppState.setApplicationId(loginResponse.getApplicationUser().getApplicationId());
      nepAppState.setUserId(loginResponse.getLoginResponse().getUserId());
      nepAppState.setAdmin(loginResponse.getApplicationUser().isAdmin());
      nepAppState.setUserRole(loginResponse.getApplicationUser().getApplicationRole());

      // The record is written to Realm only when an organization is selected, since it also
      // carries that organization's key and secret.
      if (this.selectedOrganization != null) {
        nepAppState.setApplicationKey(selectedOrganization.getApplicationKey());
        nepAppState.setApplicationSecret(selectedOrganization.getApplicationSecret());
        bgRealm.copyToRealm(nepAppState);
      }
    });

    requestHeaders.setSessionToken(loginResponse.getLoginResponse().getAccessToken());
    if (selectedOrganization != null) {
      requestHeaders.setApplicationKey(selectedOrganization.getApplicationKey());
      requestHeaders.setApplicationSecret(selectedOrganization.getApplicationSecret());
    } else {
      loginState = LoginState.CREDENTIALS;
      showProgress(false);
      NepUtils.showAlert(CentralisedLoginActivity.this,
              getResources().getString(R.string.server_error), null);
    }
  }

  private boolean isEmailValid(String email) {
    return NepUtils.isValidEmail(email);
  }

  private boolean isPasswordValid(String password) {
    // A password needs at least five characters: "abcd" fails and "abcde" passes.
    return password.length() > 4;
  }

  /**
   * true shows the HQ logo and the credentials form. false hides both forms and shows only the
   * application logo, which is the state used while a stored session is checked.
   */
  private void displayLoginScreen(boolean show) {
    if (show) {
      nepHqLogo.setVisibility(View.VISIBLE);
      credentialsContainer.setVisibility(View.VISIBLE);
      organizationsContainer.setVisibility(View.GONE);
      applicationLogo.setVisibility(View.GONE);
      isLoginScreenDisplayed = true;
    } else {
      nepHqLogo.setVisibility(View.GONE);
      credentialsContainer.setVisibility(View.GONE);
      organizationsContainer.setVisibility(View.GONE);
      applicationLogo.setVisibility(View.VISIBLE);
    }
  }

  /**
   * true hides both forms behind the spinner. false brings back the form chosen by loginState.
   * Each change sets visibility at once and sets it again when the fade ends.
   */
  private void showProgress(final boolean show) {
    int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);

    if (!show) {
      if (loginState == LoginState.CREDENTIALS) {
        showCredentialsScreen();
      } else if (loginState == LoginState.ORGANIZATIONS) {
        showOrganizationsScreen();
      }
    } else {
      hideScreenFields();
    }

    progressView.setVisibility(show ? View.VISIBLE : View.GONE);
    progressView.animate().setDuration(shortAnimTime).alpha(
        show ? 1 : 0).setListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationEnd(Animator animation) {
        progressView.setVisibility(show ? View.VISIBLE : View.GONE);
      }
    });
  }

  /**
   * Used when the spinner starts, so neither form stays visible or clickable during a request.
   */
  private void hideScreenFields() {
    int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);

    credentialsContainer.setVisibility(View.GONE);
    credentialsContainer.animate().setDuration(shortAnimTime).alpha(0).setListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationEnd(Animator animation) {
        credentialsContainer.setVisibility(View.GONE);
      }
    });

    organizationsContainer.setVisibility(View.GONE);
    organizationsContainer.animate().setDuration(shortAnimTime).alpha(0).setListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationEnd(Animator animation) {
        organizationsContainer.setVisibility(View.GONE);
      }
    });
  }

  private void showCredentialsScreen() {
    int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);

    credentialsContainer.setVisibility(View.VISIBLE);
    credentialsContainer.animate().setDuration(shortAnimTime).alpha(1).setListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationEnd(Animator animation) {
        credentialsContainer.setVisibility(View.VISIBLE);
      }
    });

    organizationsContainer.setVisibility(View.GONE);
    organizationsContainer.animate().setDuration(shortAnimTime).alpha(0).setListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationEnd(Animator animation) {
        organizationsContainer.setVisibility(View.GONE);
      }
    });
  }

  private void showOrganizationsScreen() {
    int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);

    credentialsContainer.setVisibility(View.GONE);
    credentialsContainer.animate().setDuration(shortAnimTime).alpha(0).setListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationEnd(Animator animation) {
        credentialsContainer.setVisibility(View.GONE);
      }
    });

    organizationsContainer.setVisibility(View.VISIBLE);
    organizationsContainer.animate().setDuration(shortAnimTime).alpha(1).setListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationEnd(Animator animation) {
        organizationsContainer.setVisibility(View.VISIBLE);
      }
    });
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Closes the Realm instance opened in onCreate; pending async transactions in this class all
    // use their own background Realm.
    realm.close();
  }

  @Override
  public void organizationSelected(OrganizationResponse organizationResponse) {
    this.selectedOrganization = organizationResponse;
    organizationInput.setText(organizationResponse.getApplicationName());
  }

  /**
   * Hides the forms while the stored session is checked. Without a network it stops there, and
   * networkReconnect retries it later.
   */
  private void loadUserFromDatabaseIfExists() {
    displayLoginScreen(false);

    if (!isNetworkAvailable()) return;

    realm.executeTransactionAsync(bgRealm -> {
      NEPAppState nepAppState = bgRealm.where(NEPAppState.class).equalTo("id", 1).findFirst();

      // A missing record or an empty access token means no saved session, so the login form is
      // shown; UI changes are posted to the main thread from this background transaction.
      if (nepAppState == null || nepAppState.getAccessToken() == null || nepAppState.getAccessToken().isEmpty()) {
        runOnUiThread(() -> displayLoginScreen(true));
      } else {
        isUserLoggedIn = true;
        if (nepAppState.getAppLogo() != null && !nepAppState.getAppLogo().isEmpty()) {
          appLogoData = nepAppState.getAppLogo();
          runOnUiThread(() -> Glide.with(CentralisedLoginActivity.this).load(appLogoData).into(applicationLogo));
        }

        // With a saved token, the stored logo is shown if present and the session is restored on
        // the main thread.
        runOnUiThread(CentralisedLoginActivity.this::loadLoggedUser);
      }
    });
  }

  /**
   * Loads the saved user, role and credentials into UserSession and RequestHeaders. The success
   * callback then loads settings for the stored application id.
   */
  private void loadLoggedUser() {
    realm.executeTransactionAsync(bgRealm -> {
      NEPAppState nepAppState = bgRealm.where(NEPAppState.class).equalTo("id", 1).findFirst();

      if (nepAppState != null) {
        currentApplicationId = nepAppState.getApplicationId();
        userSession.setApplicationId(nepAppState.getApplicationId());
        userSession.setUserId(nepAppState.getUserId());
        userSession.setAdmin(nepAppState.isAdmin());
        // An exception in this transaction, such as a role name that UserRoles.valueOf does not
        // match, reaches the error callback below, which shows the login form and an alert.
        userSession.setUserRole(UserRoles.valueOf(nepAppState.getUserRole()));
        requestHeaders.setSessionToken(nepAppState.getAccessToken());
        requestHeaders.setApplicationSecret(nepAppState.getApplicationSecret());
        requestHeaders.setApplicationKey(nepAppState.getApplicationKey());
      }
    }, () -> loadApplicationsSettings(currentApplicationId), error -> {
      displayLoginScreen(true);
      NepUtils.showAlert(CentralisedLoginActivity.this,
              getResources().getString(R.string.error_server_issue), null);
    });
  }

  /**
   * Non-null data is stored and moves the flow on; null data only shows a server-issue alert.
   */
  private void loadApplicationsSettings(int applicationId) {
    applicationViewModel.getApplication(applicationId).observe(this, nepApplicationData -> {
      if (nepApplicationData != null) {
        storeApplication(nepApplicationData);
      } else {
        NepUtils.showAlert(CentralisedLoginActivity.this,
                getResources().getString(R.string.error_server_issue), null);
      }
    });
  }

  /**
   * Shares the user groups and logo, then saves the settings and registers the device token in a
   * background transaction. Only after that finishes does the flow continue.
   */
  private void storeApplication(NepApplicationData nepApplicationData) {
    NepSharedData.getInstance().setUserGroups(nepApplicationData.getApplicationUserGroups());
    ApplicationSettingsHelper.getInstance().saveApplicationLogo(nepApplicationData);
    realm.executeTransactionAsync(bgRealm -> {
              bgRealm.copyToRealm(nepApplicationData.getApplicationSettings());
              ApplicationSettingsHelper.getInstance().setApplication(nepApplicationData);
              ApplicationSettingsHelper.getInstance().loadApplicationsSettings();
              deviceManager.tryToRegisterDeviceToken();
            },
            () -> {
              // A completed save opens the dashboard for a logged-in user; otherwise the login
              // form is shown.
              if (isUserLoggedIn) goToDashboard();
              else {
                displayLoginScreen(true);
              }
            }, error -> {
              Log.e("Login error", "Error: " + error.getMessage());
              loginState = LoginState.CREDENTIALS;
              showProgress(false);
              displayLoginScreen(true);
            });
  }

  /**
   * Forwards the bundle from the intent that opened this screen and finishes this activity, so
   * Back does not return to login.
   */
  private void goToDashboard() {
    navigator.navigateToDashboard(this, FROM_LOGIN, true,
            navigator.getNavigationBundle(getIntent()));
    finish();
  }

  @Override
  public void networkReconnect() {
    if (!isLoginScreenDisplayed) {
      loadUserFromDatabaseIfExists();
    }
  }
}
