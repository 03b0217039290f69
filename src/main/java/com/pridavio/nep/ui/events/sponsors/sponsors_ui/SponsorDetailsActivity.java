/*
 * Shows one sponsor's details by placing a SponsorDetailsFragment in the activity's container,
 * under a toolbar with a back arrow. The sponsor comes from the launching intent's extras under
 * PARAM_SPONSOR, as SponsorCategoryListFragment sends it, and is handed to the fragment before the
 * transaction is committed. Activity results are forwarded to that fragment.
 */
package com.pridavio.nep.ui.events.sponsors.sponsors_ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.WindowManager;

import com.pridavio.nep.R;
import com.pridavio.nep.data.remote.model.sponsors.NepSponsorsPlatinumGold;
import com.pridavio.nep.ui.activities.BaseActivity;
import com.pridavio.nep.ui.custom.NepToolbar;
import com.pridavio.nep.utils.ApplicationSettingsHelper;

public class SponsorDetailsActivity extends BaseActivity {

    /**
     * The sender puts the sponsor under this key and onCreate reads it back with getSerializable.
     */
    public static String PARAM_SPONSOR = "sponsor";

    private NepToolbar toolbar;
    private SponsorDetailsFragment fragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must provide the toolbar, fragmentContainer and rootView ids looked up below.
        setContentView(R.layout.activity_member_detail);

        toolbar = (NepToolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.sponsors_title);
        toolbar.hideMenuButton();
        toolbar.hideSearchField();

        toolbar.showBackArrow(true, backButtonClickListener());
        setSupportActionBar(toolbar);

        // Create the fragment
        fragment = new SponsorDetailsFragment();

        Bundle extras = getIntent().getExtras();
        // Without the extra, the fragment is still committed, just with no sponsor set.
        if (extras != null && extras.containsKey(PARAM_SPONSOR)) {
            NepSponsorsPlatinumGold sponsor = (NepSponsorsPlatinumGold) extras.getSerializable(PARAM_SPONSOR);
            fragment.setSponsor(sponsor);
        }

        FragmentTransaction transaction = getSupportFragmentManager()
                .beginTransaction();

        transaction.replace(R.id.fragmentContainer, fragment);

        transaction.commit();

        View v = findViewById(R.id.rootView);
        ApplicationSettingsHelper.getInstance().applySkin(this, v);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is passed explicitly to the fragment instance created in onCreate.
        fragment.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * true sets FLAG_FULLSCREEN on the window, hiding the status bar; false clears that flag
     * again.
     */
    private void setTransparentStatusBar(boolean enabled) {
        if (enabled) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

}
