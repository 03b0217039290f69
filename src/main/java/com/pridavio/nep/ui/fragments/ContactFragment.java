/*
 * Contact form that sends an email through ContactViewModel. The address field starts with a
 * contact address from the application settings. The send button validates the form, packs it into
 * a NepEmail with the signed-in user's name and application id, and passes it to the view model.
 * Three observers on the view model then drive the spinner, the success or failure alert and the
 * error alert. Dependencies are injected in onCreate before the view model is fetched, because the
 * repository is handed to it there.
 */
package com.pridavio.nep.ui.fragments;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.pridavio.nep.R;
import com.pridavio.nep.data.remote.session.UserSession;
import com.pridavio.nep.data.repository.NotificationsRepository;
import com.pridavio.nep.internal.di.components.ActivityComponent;
import com.pridavio.nep.models.NepEmail;
import com.pridavio.nep.ui.viewmodels.ContactViewModel;
import com.pridavio.nep.utils.ApplicationSettingsHelper;
import com.pridavio.nep.utils.NepUtils;

import javax.inject.Inject;

public class ContactFragment extends BaseFragment {

    private ProgressBar loadingIndicator;
    private EditText emailEditText, subjectEditText, messageEditText;
    @Inject UserSession userSession;
    @Inject NotificationsRepository notificationsRepository;
    private ContactViewModel contactViewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without an activity nothing is injected, so a null notificationsRepository is passed to
        // the view model.
        if(getActivity() != null)
            ActivityComponent.component(getActivity()).inject(this);

        // The view model is scoped to this fragment and outlives view recreation; the repository
        // is set on it again on each onCreate.
        contactViewModel = ViewModelProviders.of(this).get(ContactViewModel.class);
        contactViewModel.setNotificationsRepository(notificationsRepository);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contact, container, false);
        this.loadingIndicator = view.findViewById(R.id.loading_indicator);
        this.emailEditText = view.findViewById(R.id.emailEditText);
        this.subjectEditText = view.findViewById(R.id.subjectEditText);
        this.messageEditText = view.findViewById(R.id.messageEditText);

        FloatingActionButton sendButton = view.findViewById(R.id.contact_send_action);
        sendButton.setOnClickListener(view1 -> onSendButtonClicked());

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        emailEditText.setText(ApplicationSettingsHelper.getInstance().getContactEmail());

        // Switches the message box border drawable with focus: the enabled look while focused, the
        // disabled look otherwise.
        messageEditText.setOnFocusChangeListener((view1, b) -> {
            if (b) {
                messageEditText.setBackground(getResources().getDrawable(R.drawable.input_border_enabled));
            } else {
                messageEditText.setBackground(getResources().getDrawable(R.drawable.input_border_disabled));
            }
        });

        // The observers are bound to the view lifecycle, so they are dropped when the view is
        // destroyed and registered again for each new view.
        initializeObserver();
    }

    private void initializeObserver() {
        contactViewModel.getMessageStatus().observe(getViewLifecycleOwner(), isSent -> {
            // On success only the subject and message are cleared, so the address stays filled in
            // for the next message.
            if (isSent) {
                messageEditText.setText(null);
                subjectEditText.setText(null);
                NepUtils.showAlert(getContext(), getString(R.string.email_sent),null);
            } else {
                NepUtils.showAlert(getContext(), getString(R.string.something_wrong_at_server_end), null);
            }
        });
        contactViewModel.isLoading().observe(getViewLifecycleOwner(), isLoading -> {
            if (isLoading) {
                loadingIndicator.setVisibility(View.VISIBLE);
            } else {
                loadingIndicator.setVisibility(View.GONE);
            }
        });
        contactViewModel.getNepError().observe(getViewLifecycleOwner(), error -> {
            if (error != null) {
                NepUtils.showErrorAlert(getContext(), error, null);
            }
        });
    }

    /**
     * Event handler for send button pressed.
     * Calls ContactViewModel to send the email.
     */
    private void onSendButtonClicked() {
        if (!areAllRequiredFieldsFilled()) {
            return;
        }
        // The spinner shows right away, and the isLoading observer hides it once that value turns
        // false.
        loadingIndicator.setVisibility(View.VISIBLE);
        String toEmail = emailEditText.getText().toString().trim();
        String subject = subjectEditText.getText().toString().trim();
        String message = messageEditText.getText().toString().trim();
        // getCurrentUser is used without a null check, so a signed-in user is needed here.
        String displayName = userSession.getCurrentUser().getFullName();
        NepEmail nepEmail = new NepEmail();
        // The address typed in the form becomes the sender address, with the user's full name as
        // display name.
        nepEmail.setFromEmailAddress(toEmail);
        nepEmail.setFromDisplayName(displayName);
        nepEmail.setSubject(subject);
        nepEmail.setMessage(message);
        nepEmail.setApplicationId(userSession.getApplicationId());
        contactViewModel.sendEmail(nepEmail);
    }

    /**
     * Checks the trimmed fields and shows one alert for the first failure. Empty fields are
     * checked first, so a blank address gets the fill-all-details message, not the invalid-email
     * one. Only a non-empty address is passed to isValidEmail.
     */
    private boolean areAllRequiredFieldsFilled() {
        String toEmail = emailEditText.getText().toString().trim();
        String subject = subjectEditText.getText().toString().trim();
        String message = messageEditText.getText().toString().trim();
        if (toEmail.isEmpty() || subject.isEmpty() || message.isEmpty()) {
            String errorMessage = getString(R.string.fill_all_details);
            NepUtils.showAlert(getContext(), errorMessage,null);
            return false;
        }
        if (!NepUtils.isValidEmail(toEmail)) {
            String errorMessage = getString(R.string.error_invalid_email);
            NepUtils.showAlert(getContext(), errorMessage, null);
            return false;
        }
        return true;
    }
}
