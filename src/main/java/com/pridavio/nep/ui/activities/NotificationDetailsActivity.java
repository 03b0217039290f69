/*
 * Shows one notification in a NotificationDetailsFragment. The fragment can receive a full
 * NepNotification object, a notification ID string, or both, taken from the intent extras under
 * the two keys declared here.
 */
package com.pridavio.nep.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.pridavio.nep.R;
import com.pridavio.nep.data.remote.model.NepNotification;
import com.pridavio.nep.ui.custom.NepToolbar;
import com.pridavio.nep.ui.fragments.NotificationDetailsFragment;
import com.pridavio.nep.utils.ApplicationSettingsHelper;

public class NotificationDetailsActivity extends BaseActivity {

    public static String PARAM_NOTIFICATION = "notification";
    /**
     * Read with getString, so callers must store the ID as a String extra.
     */
    public static String PARAM_NOTIFICATION_ID = "notification_id";

    public static Intent getNavigationIntent(Context context) {
        return new Intent(context, NotificationDetailsActivity.class);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_member_detail);

        NepToolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.notification_details_title);
        toolbar.hideMenuButton();
        toolbar.hideSearchField();
        toolbar.showBackArrow(true, backButtonClickListener());

        setSupportActionBar(toolbar);

        // Looked up here but only used at the end, after the fragment transaction is committed.
        View rootView = findViewById(R.id.rootView);

        NotificationDetailsFragment fragment = new NotificationDetailsFragment();

        Bundle bundle = getIntent().getExtras();
        // The two extras are checked independently; when both are present, both setters run, the
        // object first.
        if(bundle != null && bundle.containsKey(PARAM_NOTIFICATION)) {
            fragment.setNotification((NepNotification)bundle.getSerializable(PARAM_NOTIFICATION));
        }
        if(bundle != null && bundle.containsKey(PARAM_NOTIFICATION_ID)) {
            fragment.setNotificationId(bundle.getString(PARAM_NOTIFICATION_ID));
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fragmentContainer, fragment);
        fragmentTransaction.commit();

        // The skin goes on the root view found before the fragment was created.
        ApplicationSettingsHelper.getInstance().applySkin(this, rootView);
    }
}
