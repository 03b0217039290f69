/*
 * Hosts the sponsor list for one category. onCreate sets up the toolbar, reads the category name
 * from the intent extras, passes it to a new SponsorCategoryListFragment and commits the fragment
 * into the container. Activity results are also forwarded to that fragment, and leaving with back
 * always reports RESULT_OK.
 */
package com.pridavio.nep.ui.events.sponsors.sponsors_ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.WindowManager;

import com.pridavio.nep.R;
import com.pridavio.nep.ui.activities.BaseActivity;
import com.pridavio.nep.ui.custom.NepToolbar;
import com.pridavio.nep.utils.ApplicationSettingsHelper;

public class SponsorCategoryListActivity extends BaseActivity {

    /**
     * Assigned in onCreate, which runs before onActivityResult can forward results to it.
     */
    private SponsorCategoryListFragment fragment;

    /**
     * The extras key under which callers pass the category name as a String.
     */
    public static String PARAM_CATEGORY_TYPE = "category_type";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must provide the toolbar, fragmentContainer and rootView ids that are looked
        // up below.
        setContentView(R.layout.activity_member_detail);

        NepToolbar toolbar = findViewById(R.id.toolbar);
        toolbar.hideMenuButton();
        toolbar.hideSearchField();
        toolbar.showBackArrow(true, backButtonClickListener());
        setSupportActionBar(toolbar);

        fragment = new SponsorCategoryListFragment();
        // Without extras, or without the category key, the toolbar keeps its default title and the
        // fragment gets no category.
        Bundle args = getIntent().getExtras();
        if(args != null) {

            if (args.containsKey(PARAM_CATEGORY_TYPE)) {
                // The category is used both as the title and as the fragment's filter
                String category = args.getString(PARAM_CATEGORY_TYPE);
                toolbar.setTitle(category);
                fragment.setCategoryType(category);
            }

        }

        // The category is set on the fragment before this commit, so it is present before the
        // fragment is attached.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragmentContainer, fragment);
        transaction.commit();


        View rootView = findViewById(R.id.rootView);
        // Handle customization of certain elements of the app
        ApplicationSettingsHelper.getInstance().applySkin(this, rootView);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Make sure all results passed to base class get routed properly to fragment as well, if necessary
        this.fragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // setResult must come before super.onBackPressed finishes the activity, so the caller
        // always sees RESULT_OK with an empty Intent.
        Intent intent = new Intent();
        setResult(Activity.RESULT_OK, intent);
        super.onBackPressed();
    }

    /**
     * Passing true sets FLAG_FULLSCREEN on the window, and false clears it again.
     */
    private void setTransparentStatusBar(boolean show) {
        if (show) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }



}
