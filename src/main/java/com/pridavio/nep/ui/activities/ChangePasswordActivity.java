/*
 * Lets the signed-in user change their password. The form checks both fields against a minimum
 * length, then builds a request from the session's application id, the user's email and the two
 * typed values, and sends it through the account repository. While the call runs, the form is
 * swapped for a progress bar. Success shows an alert whose button clears the stored
 * temporary-password flag in Realm and closes the screen. A failure shows the server's message or
 * a generic error. The subscription is kept so onDestroy can dispose of it.
 */
package com.pridavio.nep.ui.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.pridavio.nep.R;
import com.pridavio.nep.data.local.entity.NEPAppState;
import com.pridavio.nep.data.remote.model.ChangePasswordModel;
import com.pridavio.nep.data.remote.session.UserSession;
import com.pridavio.nep.data.repository.AccountRepository;
import com.pridavio.nep.internal.di.components.ActivityComponent;
import com.pridavio.nep.ui.custom.NepToolbar;
import com.pridavio.nep.utils.ApplicationSettingsHelper;
import com.pridavio.nep.utils.NepUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.realm.Realm;

import java.io.IOException;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class ChangePasswordActivity extends BaseActivity {
    /**
     * Both fields are set by ChangePasswordActivity_MembersInjector when onCreate calls inject, so
     * they are null before that. userSession must have a current user by the time a request is
     * built.
     */
    @Inject UserSession userSession;
    @Inject AccountRepository accountRepository;

    private ProgressBar mProgressBar;

    // UI references.
    private AutoCompleteTextView mCurrentPasswordView;
    private AutoCompleteTextView mNewPasswordView;
    private LinearLayout mLlView;
    /**
     * Set in onSubscribe and disposed of in onDestroy. It holds only the latest request, so a
     * second submit replaces the reference to the first.
     */
    private Disposable changePasswordDisposable;

    /**
     * Key read from the JSON error body of a failed response.
     */
    private static final String ERROR_MESSAGE_KEY = "Message";
    /**
     * A server message that starts with this text gets the local password-format hint appended to
     * it.
     */
    private static final String INVALID_REQUEST_PREFIX = "The request is invalid";
    /**
     * Inclusive lower bound: "abcde" (5 characters) fails and "abcdef" (6) passes.
     */
    private static final int MINIMUM_PASSWORD_LENGTH = 6;

    public static Intent getNavigationIntent(@NonNull final Context context) {
        return new Intent(context, ChangePasswordActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        // Injection runs before the views are wired, so userSession, accountRepository and the
        // inherited navigator are already set before any click can reach them.
        ActivityComponent.component(this).inject(this);

        initViews();
        // initEvents attaches a listener to mNewPasswordView, so it must come after initViews,
        // which looks that view up.
        initEvents();
    }

    private void initViews() {
        View rootView = findViewById(R.id.rootView);
        mLlView = findViewById(R.id.llView);
        mProgressBar = findViewById(R.id.loadingProgressBar);

        mCurrentPasswordView = findViewById(R.id.etCurrentPassword);
        mNewPasswordView = findViewById(R.id.etNewPassword);
        Button mSendButton = findViewById(R.id.btnChangePasswordSend);

        //Set the styles from the ApplicationSettingsHelper
        ApplicationSettingsHelper.getInstance().applySkin(this, rootView);

        NepToolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        toolbar.hideMenuButton();
        toolbar.hideSearchField();
        toolbar.showBackArrow(true, backButtonClickListener());

        toolbar.setTitle(R.string.change_password);

        mSendButton.setOnClickListener(view -> validatePasswords());
    }

    private void initEvents() {
        // Pressing Done on the keyboard in the new-password field submits the form like the send
        // button does. Returning true consumes that action, and any other action falls through to
        // default handling.
        mNewPasswordView.setOnEditorActionListener((textView, id, keyEvent) -> {
            if (id == EditorInfo.IME_ACTION_DONE) {
                validatePasswords();
                return true;
            }
            return false;
        });
    }

    @Override
    public void onBackPressed() {
        // Back is handed to navigator.actionMainNavigation instead of the default
        // finish-and-return behaviour.
        navigator.actionMainNavigation(this);
    }

    /**
     * Reached from the send button and from the keyboard Done action. It either marks the fields
     * that are too short and focuses one of them, or sends the request.
     */
    private void validatePasswords() {
        // Reset errors.
        mCurrentPasswordView.setError(null);
        mNewPasswordView.setError(null);

        // Store values at the time of the calling the validate passwords
        String currentPassword = this.mCurrentPasswordView.getText().toString();
        String newPassword = this.mNewPasswordView.getText().toString();

        boolean cancel = false;
        View focusView = null;

        // Only a non-empty value is length-checked, so an empty field raises no error and its
        // empty text goes into the request as is.
        if (!TextUtils.isEmpty(newPassword) && !isPasswordValid(newPassword)) {
            // There was an error; don't attempt the change and focus a form field with an error.
            mNewPasswordView.setError(getString(R.string.error_invalid_password));
            cancel = true;
            focusView = mNewPasswordView;

        }
        // The current password is checked after the new one, so when both fail, focus lands on the
        // current-password field.
        if (!TextUtils.isEmpty(currentPassword) && !isPasswordValid(currentPassword)) {
            // There was an error; don't attempt the change and focus a form field with an error.
            mCurrentPasswordView.setError(getString(R.string.error_invalid_password));
            cancel = true;
            focusView = mCurrentPasswordView;
        }

        if (cancel) {
            // focusView is non-null here because cancel is only set together with it.
            focusView.requestFocus();
        } else {
            // Hide the keyboard
            View view = this.getCurrentFocus();
            // getCurrentFocus returns null when no view holds focus, and then there is no window
            // token to hide the keyboard from.
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }

            // Do the change password
            sendChangePasswordApi(currentPassword, newPassword);
        }
    }

    private boolean isPasswordValid(String password) {
        return password.length() >= MINIMUM_PASSWORD_LENGTH;
    }

    /**
     * The user name sent is the current user's email, and the old and new passwords are the raw
     * field texts captured in validatePasswords.
     */
    private void sendChangePasswordApi(String currentPassword, String newPassword) {
        ChangePasswordModel changePasswordModel = new ChangePasswordModel();

        changePasswordModel.setApplicationId(userSession.getApplicationId());
        changePasswordModel.setUserName(userSession.getCurrentUser().getEmail());
        changePasswordModel.setOldPassword(currentPassword);
        changePasswordModel.setNewPassword(newPassword);

        accountRepository
                .resetPasswordFromMobileAppData(changePasswordModel)
                .subscribe(new Observer<Response>() {
                    // onSubscribe fires before any result, so the disposable is saved and the
                    // progress view shown before onNext can run.
                    @Override
                    public void onSubscribe(final Disposable d) {
                        changePasswordDisposable = d;
                        showProgress(true);
                    }
                    @Override
                    public void onNext(Response response) {
                        // Any successful HTTP status counts as success. The alert's button runs
                        // successButtonClickListener, which updates the app state and finishes the
                        // activity.
                        if (response.isSuccessful()) {
                            NepUtils.showAlert(
                                    ChangePasswordActivity.this,
                                    getResources().getString(R.string.change_password_success),
                                    successButtonClickListener());
                        } else {
                            // Stays empty when there is no error body, the body is not JSON, or it
                            // lacks the Message key, because getString throws JSONException and
                            // that is caught below. The empty case falls through to the generic
                            // server error.
                            String message = "";

                            try {
                                if (response.errorBody() != null) {
                                    message = new JSONObject(response.errorBody()
                                            .string()).getString(ERROR_MESSAGE_KEY);
                                }
                            } catch (IOException | JSONException e) {
                                e.printStackTrace();
                            }

                            if (!message.equals("")) {
                                // For example, a Message of "The request is invalid." is shown as
                                // that text, a space, then the error_invalid_password_format
                                // string.
                                if (message.startsWith(INVALID_REQUEST_PREFIX)) {
                                    String secondPart = getResources().getString(
                                            R.string.error_invalid_password_format);
                                    message = message + " " + secondPart;
                                }
                                NepUtils.showAlert(ChangePasswordActivity.this, message, null);
                            } else {
                                NepUtils.showAlert(
                                        ChangePasswordActivity.this,
                                        getResources().getString(R.string.server_error),
                                        null);
                            }
                        }
                    }

                    // onComplete is not called after an error, so the progress view has to be
                    // hidden here.
                    @Override
                    public void onError(Throwable e) {
                        showProgress(false);
                        NepUtils.showAlert(
                                ChangePasswordActivity.this,
                                getResources().getString(R.string.server_error),
                                null);
                    }

                    @Override
                    public void onComplete() {
                        // onNext leaves the progress view alone, so the form comes back here once
                        // the stream completes.
                        showProgress(false);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        if (changePasswordDisposable != null) {
            // Disposing stops later callbacks from touching views of a destroyed activity.
            changePasswordDisposable.dispose();
        }
        super.onDestroy();
    }

    /**
     * The whole form container is hidden while the spinner shows, so the fields and the send
     * button cannot be used during the request.
     */
    private void showProgress(final boolean show) {
        if (show) {
            mLlView.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.VISIBLE);
        } else {
            mProgressBar.setVisibility(View.GONE);
            mLlView.setVisibility(View.VISIBLE);
        }
    }

    private DialogInterface.OnClickListener successButtonClickListener() {
        return (dialog, which) -> {
            // Update the AppState.
            Realm realm = Realm.getDefaultInstance();
            realm.executeTransactionAsync(realm1 -> {

                // The app state is the single row with id 1. If that row is absent, nothing is
                // written.
                NEPAppState nepAppState = realm1
                        .where(NEPAppState.class)
                        .equalTo("id", 1)
                        .findFirst();

                if (nepAppState != null){
                    nepAppState.setTempPassword(false);
                    realm1.copyToRealm(nepAppState);
                }

                    // The transaction body runs on a background thread while realm belongs to the
                    // UI thread, so the close is posted back there. The isClosed check avoids
                    // closing it a second time.
                    runOnUiThread(() -> {
                        if (!realm.isClosed()) {
                            realm.close();
                        }
                    });
                });

            // finish runs right away and does not wait for the async transaction to commit.
            finish();
        };
    }
}
