/*
 * Opens a NewNotificationFragment for composing a notification. It hands the fragment the toolbar
 * and places it in the shared detail layout's container; no intent extras are read.
 */
package com.pridavio.nep.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.pridavio.nep.R;
import com.pridavio.nep.ui.custom.NepToolbar;
import com.pridavio.nep.ui.fragments.NewNotificationFragment;
import com.pridavio.nep.utils.ApplicationSettingsHelper;

public class NotificationNewActivity  extends BaseActivity {

    public static Intent getNavigationIntent(Context context) {
        return new Intent(context, NotificationNewActivity.class);
    }

    /**
     * Package-access reference to the fragment; onCreate assigns a new instance on every run,
     * including after the activity is recreated.
     */
    NewNotificationFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_member_detail);

        NepToolbar toolbar = findViewById(R.id.toolbar);
        toolbar.hideMenuButton();
        toolbar.hideSearchField();
        toolbar.setTitle(R.string.add_new_notification);
        toolbar.showBackArrow(true, backButtonClickListener());

        setSupportActionBar(toolbar);

        fragment = new NewNotificationFragment();
        // The fragment receives the toolbar before the transaction is committed.
        fragment.setToolbar(toolbar);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fragmentContainer, fragment);
        fragmentTransaction.commit();

        View rootView = findViewById(R.id.rootView);
        // The skin is applied after the fragment transaction is committed.
        ApplicationSettingsHelper.getInstance().applySkin(this, rootView);
    }
}
