/*
 * Shows a profile in a ProfileFragment, built from either a NepSystemUser or an
 * ApplicationUserData passed in the intent extras. A flag read from the extras says whether the
 * screen was opened from the member directory. A system member is wrapped in a new
 * ApplicationUserData, so initProfileData always receives the same type.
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
import com.pridavio.nep.data.remote.model.ApplicationUserData;
import com.pridavio.nep.data.remote.model.NepSystemUser;
import com.pridavio.nep.ui.custom.NepToolbar;
import com.pridavio.nep.ui.fragments.ProfileFragment;
import com.pridavio.nep.utils.ApplicationSettingsHelper;

public class ProfileActivity extends BaseActivity {

    public static String SYSTEM_MEMBER_PARAM = "system_member";
    public static String USER_PARAM_MEMBER = "user_member";
    /**
     * Read with getBoolean, which gives false when the extra is absent.
     */
    public static String FROM_MEMBER_DIRECTORY = "fromMemberDirectory";

    public static Intent getNavigationIntent(Context context) {
        return new Intent(context, ProfileActivity.class);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_member_detail);

        NepToolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.profile_title);
        toolbar.hideMenuButton();
        toolbar.hideSearchField();
        toolbar.showBackArrow(true, backButtonClickListener());

        setSupportActionBar(toolbar);

        ProfileFragment profileFragment = new ProfileFragment();

        Bundle bundle = getIntent().getExtras();
        // SYSTEM_MEMBER_PARAM wins when both member extras are present. With neither,
        // initProfileData is not called and the fragment only gets the toolbar.
        if((bundle != null) && bundle.containsKey(ProfileActivity.SYSTEM_MEMBER_PARAM)) {
            NepSystemUser systemMember = (NepSystemUser)bundle.getSerializable(ProfileActivity.SYSTEM_MEMBER_PARAM);
            final boolean fromMemberDirectory = bundle.getBoolean(ProfileActivity.FROM_MEMBER_DIRECTORY);
            profileFragment.initProfileData(new ApplicationUserData(systemMember), fromMemberDirectory);
        } else if((bundle != null) && bundle.containsKey(ProfileActivity.USER_PARAM_MEMBER)) {
            ApplicationUserData userMember = (ApplicationUserData)bundle.getSerializable(ProfileActivity.USER_PARAM_MEMBER);
            final boolean fromMemberDirectory = bundle.getBoolean(ProfileActivity.FROM_MEMBER_DIRECTORY);
            profileFragment.initProfileData(userMember, fromMemberDirectory);
        }
        // The toolbar is set in every case, after any profile data.
        profileFragment.setToolbar(toolbar);
        
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // The fragment is fully prepared before the transaction is committed.
        fragmentTransaction.replace(R.id.fragmentContainer, profileFragment);
        fragmentTransaction.commit();

        View rootView = findViewById(R.id.rootView);
        ApplicationSettingsHelper.getInstance().applySkin(this, rootView);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
