/*
 * Base fragment for the app's screens. In onCreate it fills the injected navigator from the
 * hosting activity's component, and once a view exists it applies the current skin to the whole
 * view tree. The toolbar is handed in from outside through setNepToolbar, and getTitleResource
 * gives a title that subclasses override.
 */
package com.pridavio.nep.ui.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

import com.pridavio.nep.R;
import com.pridavio.nep.internal.di.components.ActivityComponent;
import com.pridavio.nep.navigation.Navigator;
import com.pridavio.nep.ui.custom.NepToolbar;
import com.pridavio.nep.utils.ApplicationSettingsHelper;

import javax.inject.Inject;

public class BaseFragment extends Fragment {

  @Inject Navigator navigator;
  public NepToolbar toolbar;

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // A detached fragment is not injected, so navigator stays null.
    if (getActivity() != null) {
      ActivityComponent.component(getActivity()).inject(this);
    }
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    ApplicationSettingsHelper.getInstance().applySkin(view);

  }

  public void setNepToolbar(NepToolbar toolbar) {
    this.toolbar = toolbar;
  }

  protected int getTitleResource() {
    return R.string.empty;
  }
}
