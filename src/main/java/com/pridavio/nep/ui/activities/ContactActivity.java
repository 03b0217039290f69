/*
 * Shows the contact screen. A toolbar carries the title and a back arrow, a ContactFragment fills
 * the fragment container, and the app's skin is applied to the root view last.
 */
package com.pridavio.nep.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.pridavio.nep.R;
import com.pridavio.nep.ui.custom.NepToolbar;
import com.pridavio.nep.ui.fragments.ContactFragment;
import com.pridavio.nep.utils.ApplicationSettingsHelper;

public class ContactActivity extends BaseActivity {

  public static Intent getNavigationIntent(@NonNull final Context context) {
    return new Intent(context, ContactActivity.class);
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_contact);

    NepToolbar toolbar = findViewById(R.id.toolbar);
    toolbar.setTitle(R.string.contact);
    toolbar.hideMenuButton();
    toolbar.hideSearchField();
    toolbar.showBackArrow(true, backButtonClickListener());

    setSupportActionBar(toolbar);

    // A new fragment is created on every onCreate, including recreation, and replace swaps out
    // whatever the container already holds.
    ContactFragment contactFragment = new ContactFragment();

    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

    fragmentTransaction.replace(R.id.fragmentContainer, contactFragment);
    fragmentTransaction.commit();

    // commit only schedules the transaction, so the fragment's views are not yet inside rootView
    // when the skin is applied.
    View rootView = findViewById(R.id.rootView);

    //Set the styles from the ApplicationSettingsHelper
    ApplicationSettingsHelper.getInstance().applySkin(this, rootView);
  }
}
