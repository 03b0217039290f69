/*
 * Shows one news item in a MemberNewsDetailsFragment, taking the NepNews object from the intent
 * extra stored under PARAM_NEWS. The back-arrow toolbar and the skin are set up before the
 * fragment is added.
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
import com.pridavio.nep.models.NepNews;
import com.pridavio.nep.ui.custom.NepToolbar;
import com.pridavio.nep.ui.fragments.MemberNewsDetailsFragment;
import com.pridavio.nep.utils.ApplicationSettingsHelper;

public class NewsDetailsActivity extends BaseActivity {

    /**
     * Extra key for the Serializable NepNews; the value is cast without a type check, so callers
     * must put a NepNews under it.
     */
    public static String PARAM_NEWS = "news";

    public static Intent getNavigationIntent(Context context) {
        return new Intent(context, NewsDetailsActivity.class);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_member_detail);

        NepToolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.member_news_title);
        toolbar.hideMenuButton();
        toolbar.hideSearchField();
        toolbar.showBackArrow(true, backButtonClickListener());

        setSupportActionBar(toolbar);

        View rootView = findViewById(R.id.rootView);
        ApplicationSettingsHelper.getInstance().applySkin(this, rootView);

        MemberNewsDetailsFragment fragment = new MemberNewsDetailsFragment();

        Bundle bundle = getIntent().getExtras();
        // Without this extra, the fragment is still added but setNews is never called.
        if(bundle != null && bundle.containsKey(PARAM_NEWS)) {
            fragment.setNews((NepNews)bundle.getSerializable(PARAM_NEWS));
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // replace leaves only this fragment in the container; commit schedules the change rather
        // than running it at once.
        fragmentTransaction.replace(R.id.fragmentContainer, fragment);
        fragmentTransaction.commit();
    }
}
