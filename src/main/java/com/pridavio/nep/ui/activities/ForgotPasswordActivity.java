/*
 * Lets a user ask for a password-reset email. The typed address is checked locally, then sent
 * through the injected AccountRepository while a progress bar replaces the form. The keyboard's
 * Done action and the send button both call validateEmail. That method either marks the field with
 * an error or hides the keyboard and calls sendForgotPasswordApi. The result appears in an alert:
 * on success, pressing its button closes the screen; on failure, the server's message or a generic
 * error is shown. The request's Disposable is kept so onDestroy can cancel it.
 */
package com.pridavio.nep.ui.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.pridavio.nep.R;
import com.pridavio.nep.data.repository.AccountRepository;
import com.pridavio.nep.internal.di.components.ActivityComponent;
import com.pridavio.nep.ui.custom.NepToolbar;
import com.pridavio.nep.utils.ApplicationSettingsHelper;
import com.pridavio.nep.utils.NepUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.IOException;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class ForgotPasswordActivity extends BaseActivity {

    /**
     * Filled by the ActivityComponent inject call in onCreate, and must be set before
     * sendForgotPasswordApi runs.
     */
    @Inject
    AccountRepository accountRepository;

    /**
     * The form container (llView) that showProgress hides while a request runs. It is not the same
     * view as the local rootView in onCreate, which receives the skin.
     */
    private LinearLayout rootView;
    private ProgressBar progressBar;
    private AutoCompleteTextView emailAutocompleteInput;
    /**
     * Set in onSubscribe each time a request starts; onDestroy disposes it.
     */
    private Disposable forgotPasswordDisposable;

    /**
     * Key of the text read from the JSON error body of a failed response.
     */
    private static final String ERROR_MESSAGE_KEY = "Message";

    public static Intent getNavigationIntent(Context context) {
        return new Intent(context, ForgotPasswordActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_forgot_password);

        // Injection follows setContentView and comes before the listeners are wired, so
        // accountRepository is set before any send can be triggered.
        ActivityComponent.component(this).inject(this);

        View rootView = findViewById(R.id.rootView);
        this.rootView = findViewById(R.id.llView);
        progressBar = findViewById(R.id.loadingProgressBar);

        NepToolbar toolbar = findViewById(R.id.toolbar);
        emailAutocompleteInput = findViewById(R.id.etForgotPasswordEmail);
        Button sendButton = findViewById(R.id.btnForgotPasswordSend);

        ApplicationSettingsHelper.getInstance().applySkin(this, rootView);

        setSupportActionBar(toolbar);
        toolbar.hideMenuButton();
        toolbar.hideSearchField();
        toolbar.setTitle(R.string.password_reset);
        toolbar.showBackArrow(true, backButtonClickListener());

        // Returns true only for the Done action, so that action is consumed here; any other action
        // returns false and keeps its default handling.
        emailAutocompleteInput.setOnEditorActionListener((textView, id, keyEvent) -> {
            if (id == EditorInfo.IME_ACTION_DONE) {
                validateEmail();
                return true;
            }
            return false;
        });

        sendButton.setOnClickListener(view -> validateEmail());
    }

    private void validateEmail() {
        String email = emailAutocompleteInput.getText().toString();

        boolean cancel = false;
        View focusView = null;

        // Both checks give the same error text. The empty check comes first, so isEmailValid only
        // ever sees non-empty input.
        if(TextUtils.isEmpty(email)) {
            emailAutocompleteInput.setError(getString(R.string.error_invalid_email));
            cancel = true;
            focusView = emailAutocompleteInput;
        } else if(!isEmailValid(email)) {
            emailAutocompleteInput.setError(getString(R.string.error_invalid_email));
            cancel = true;
            focusView = emailAutocompleteInput;
        }

        if (cancel) {
            // There was an error; focus the form field with the error.
            focusView.requestFocus();
        } else {
            // Hiding the keyboard needs the window token of whichever view has focus; with nothing
            // focused, the step is skipped.
            View view = this.getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
            sendForgotPasswordApi(email);
        }
    }

    private void sendForgotPasswordApi(String email) {
        // The form is hidden before subscribing, and both onNext and onError show it again.
        showProgress(true);
        accountRepository.forgotPasswordData(22, email)
            .subscribe(new Observer<Response<Void>>() {
                @Override
                public void onSubscribe(Disposable d) {
                    forgotPasswordDisposable = d;
                }

                @Override
                public void onNext(Response<Void> response) {
                    showProgress(false);
                    if (response.isSuccessful()) {
                        NepUtils.showAlert(ForgotPasswordActivity.this,
                            getResources().getString(R.string.forgot_password_email_sent),
                            successButtonClickListener());
                    } else {
                        // Starts empty, so a missing body, an unreadable body, non-JSON text or a
                        // JSON object without the Message key all fall through to the generic
                        // server error. For example, {"Message":"No such account"} shows that
                        // text, while an HTML error page throws JSONException and shows
                        // server_error.
                        String errorMsg = "";
                        try {
                            if(response.errorBody() != null) {
                                JSONObject errBody =
                                    new JSONObject(response.errorBody().string());
                                errorMsg = errBody.getString(ERROR_MESSAGE_KEY);
                            }
                        } catch (IOException | JSONException e) {
                            e.printStackTrace();
                        }
                        if(!errorMsg.equals("")) {
                            NepUtils.showAlert(ForgotPasswordActivity.this, errorMsg, null);
                        } else {
                            NepUtils.showAlert(ForgotPasswordActivity.this,
                                getResources().getString(R.string.server_error),
                                null);
                        }
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // Errors signalled by the stream itself, rather than a response with an
                    // unsuccessful status, end here and get the generic server error.
                    showProgress(false);
                    NepUtils.showAlert(ForgotPasswordActivity.this,
                        getResources().getString(R.string.server_error),
                        null);
                }

                @Override
                public void onComplete() {}
            });
    }

    @Override
    protected void onDestroy() {
        // The Disposable is null if no request was ever started. Disposing it stops a pending
        // result from being delivered to this destroyed activity.
        if (forgotPasswordDisposable != null) {
            forgotPasswordDisposable.dispose();
        }
        super.onDestroy();
    }

    private boolean isEmailValid(String email) {
        return NepUtils.isValidEmail(email);
    }

    private void showProgress(final boolean show) {
        if(show) {
            rootView.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
            rootView.setVisibility(View.VISIBLE);
        }
    }

    private DialogInterface.OnClickListener successButtonClickListener() {
        // Used for the success alert: pressing its button leaves the screen through the normal
        // back path.
        return (dialog, which) -> onBackPressed();
    }
}
