/*
 * Shows the signed-in user's email, name and profile picture, plus one switch per push
 * notification setting. `onCreate` injects the repositories and session and hands them to a
 * SystemUsersViewModel. `onCreateView` looks up the views. `onViewCreated` then subscribes to the
 * view model's LiveData using the view lifecycle owner. When application user data arrives it is
 * stored in the UserSession, and the header is drawn from the session's current user. Each push
 * setting becomes a switch whose toggle writes back through the view model.
 */
package com.pridavio.nep.ui.fragments;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pridavio.nep.R;
import com.pridavio.nep.data.remote.session.UserSession;
import com.pridavio.nep.data.repository.NotificationsRepository;
import com.pridavio.nep.data.repository.SystemUsersRepository;
import com.pridavio.nep.internal.di.components.ActivityComponent;
import com.pridavio.nep.models.PushNotificationSettingsModel;
import com.pridavio.nep.ui.custom.SwitchTitleView;
import com.pridavio.nep.ui.viewmodels.SystemUsersViewModel;
import com.pridavio.nep.utils.ApplicationSettingsHelper;
import com.pridavio.nep.utils.NepUtils;

import java.util.List;

import javax.inject.Inject;

public class SettingsFragment extends BaseFragment {

	/**
	 * Public names for a shared preferences file and key; this class itself never reads them.
	 */
	public static final String SHARED_PREFERENCES_SETTINGS = "Settings";
	public static final String EVENTS_NOTIFICATIONS_ENABLED = "EventsNotificationsEnabled";

	private SystemUsersViewModel systemUsersViewModel;

	private ImageView profileImageView;
    private TextView fullName;
    private TextView email;
	private LinearLayout dynamicData;
	private TextView criticalDisabledLabel;
	private ProgressBar progressIndicator;

    @Inject
    SystemUsersRepository systemUsersRepository;

    @Inject
	NotificationsRepository notificationsRepository;

	@Inject
	UserSession userSession;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Calls `getActivity()` without a null check, so the fragment must be attached here.
		// Injection has to run before the setters below read the injected fields.
		ActivityComponent.component(getActivity()).inject(this);

		systemUsersViewModel = ViewModelProviders.of(this).get(SystemUsersViewModel.class);
		systemUsersViewModel.setUserSession(userSession);
        systemUsersViewModel.setSystemUsersRepository(systemUsersRepository);
		systemUsersViewModel.setNotificationsRepository(notificationsRepository);


	}

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_settings, container, false);

		profileImageView = view.findViewById(R.id.profile_image);
		email = view.findViewById(R.id.email);
		fullName = view.findViewById(R.id.full_name);
		dynamicData = view.findViewById(R.id.dynamic_data);
		criticalDisabledLabel = view.findViewById(R.id.critical_disabled_label);
		progressIndicator = view.findViewById(R.id.progress_indicator);

		TextView version = view.findViewById(R.id.settings_version);
		// The label reads as the localized version string followed by ": 1.1.1".
		version.setText(getResources().getString(R.string.version) + ": 1.1.1");

		return view;
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// The observers use the views found in `onCreateView`, so these calls belong here rather
		// than in `onCreate`.
		initToolbarData();
		loadApplicationUserProfile();
		initErrorHandling();
		loadingHandling();
	}


	/**************************************************************************************************
	 * Private
	 *************************************************************************************************/

	private void initToolbarData() {
		if (toolbar != null) {
			toolbar.setTitle(getResources().getString(R.string.settings_title));
			toolbar.showMenuButton();
		}
	}

	private void initErrorHandling() {
		// Observing with the view lifecycle owner removes these observers when the view is
		// destroyed, so a recreated view does not stack duplicates. Any error delivery hides the
		// progress indicator, and an alert is shown only for a non-null error.
		systemUsersViewModel.getNepError().observe(getViewLifecycleOwner(), (nepError) -> {
			progressIndicator.setVisibility(View.GONE);
			if (nepError != null) {
				NepUtils.showErrorAlert(getActivity(), nepError, null);
			}
		});
	}

	private void loadingHandling() {
		systemUsersViewModel.isLoading().observe(getViewLifecycleOwner(), (isLoading) -> {
		});
	}

	private void loadApplicationUserProfile() {
		progressIndicator.setVisibility(View.VISIBLE);
		// `loadUser` runs on every delivery, even a null one. In that case the header shows
		// whatever current user the session already holds.
		systemUsersViewModel.getApplicationUser().observe(getViewLifecycleOwner(), (applicationUserData) -> {
			progressIndicator.setVisibility(View.GONE);
            if (applicationUserData != null && applicationUserData.getApplicationUser() != null) {
                // Only data that contains an application user is stored, so a null or empty
                // response leaves the session unchanged.
                userSession.setApplicationUserData(applicationUserData);
            }

            loadUser();

        });

		// A null settings list is ignored. The progress indicator is then left for the
		// user-profile or error delivery to hide.
		systemUsersViewModel.loadPushNotificationSettings().observe(getViewLifecycleOwner(), pushSettings -> {
			if (pushSettings == null) return;
			addSettings(pushSettings);
			progressIndicator.setVisibility(View.GONE);
		});
    }

    private void loadUser() {
        email.setText(userSession.getCurrentUser().getEmail());
        fullName.setText(userSession.getCurrentUser().getFullName());

        // The Glide request is tied to this fragment's lifecycle. It crops the image to a circle
        // and shows the round placeholder drawable if loading fails.
        Glide.with(this)
                .load(userSession.getCurrentUser().getProfileImageUrl())
                .error(getResources().getDrawable(R.drawable.round_profile_placeholder))
                .apply(RequestOptions.circleCropTransform())
                .into(profileImageView);
    }

	/**
	 * Builds one full-width switch per setting, with `switch_margin` on its start and end sides,
	 * titled with the setting name and checked from `isEnabled`.
	 */
	private void addSettings(List<PushNotificationSettingsModel> pushSettings) {
		for (PushNotificationSettingsModel pushSetting : pushSettings) {
			SwitchTitleView switchView = new SwitchTitleView(getContext());
			LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			int margin = getResources().getDimensionPixelSize(R.dimen.switch_margin);
			linearLayoutParams.setMarginEnd(margin);
			linearLayoutParams.setMarginStart(margin);
			switchView.setLayoutParams(linearLayoutParams);
			switchView.setTitle(pushSetting.getNotificationSettingName());
			switchView.setChecked(pushSetting.isEnabled());
			// A toggle mutates the setting object in place, then passes that same object to the
			// view model to send the update.
			switchView.setOnCheckChangedListener((buttonView, isChecked) -> {
				pushSetting.setEnabled(isChecked);
				systemUsersViewModel.updatePushNotificationSettings(pushSetting);
			});
			ApplicationSettingsHelper.getInstance().applySkin(switchView);
			if (dynamicData != null)
				dynamicData.addView(switchView);

			// Made visible once at least one setting exists; an empty list leaves the label as the
			// layout defines it.
			criticalDisabledLabel.setVisibility(View.VISIBLE);
		}
	}

	/**************************************************************************************************
	 * Protected
	 *************************************************************************************************/

	@Override
	protected int getTitleResource() {
		return R.string.settings_title;
	}

}
