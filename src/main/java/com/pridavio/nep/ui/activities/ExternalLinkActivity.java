/*
 * Shows a web page inside the app. An optional title goes on a back-arrow toolbar, and the URL
 * from the extras is loaded in a WebViewFragment. Without PARAM_URL, the container stays empty and
 * only the toolbar and skin appear.
 */
package com.pridavio.nep.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.pridavio.nep.R;
import com.pridavio.nep.ui.custom.NepToolbar;
import com.pridavio.nep.ui.fragments.WebViewFragment;
import com.pridavio.nep.utils.ApplicationSettingsHelper;

public class ExternalLinkActivity extends BaseActivity {
    public static final String PARAM_TITLE = "TITILE";
    public static final String PARAM_URL = "URL";

    public static Intent getNavigationIntent(@NonNull final Context context) {
        return new Intent(context, ExternalLinkActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_external_link);

        // We might get passed some extra info, in this case a title and a URL.
        Bundle extras = getIntent().getExtras();

        NepToolbar toolbar = findViewById(R.id.toolbar);
        toolbar.hideMenuButton();
        toolbar.hideSearchField();
        toolbar.showBackArrow(true, backButtonClickListener());

        setSupportActionBar(toolbar);

        // Set the title.
        if (extras != null && extras.containsKey(PARAM_TITLE)) {
            // Without a title extra, the toolbar keeps whatever title the layout gave it.
            toolbar.setTitle(extras.getString(PARAM_TITLE));
        }


        View rootView = findViewById(R.id.rootView);

        //Set the styles from the ApplicationSettingsHelper
        ApplicationSettingsHelper.getInstance().applySkin(this, rootView);

        // The skin is applied above, before this check, so it takes effect whether or not a page
        // is loaded.
        if (extras != null && extras.containsKey(PARAM_URL)) {
            String url = extras.getString(PARAM_URL);
            WebViewFragment webViewFragment = WebViewFragment.newInstance(url);

            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.fragmentContainer, webViewFragment);
            fragmentTransaction.commit();
        }
    }
}
