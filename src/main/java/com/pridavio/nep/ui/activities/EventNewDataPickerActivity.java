/*
 * Hosts an EventNewDataPickerFragment for one kind of event data. The caller passes the picker
 * type as an int index into EventNewDataPickerType.values() under PARAM_DATA_PICKER_TYPE. A valid
 * index sets the fragment's type and the toolbar title, hands the toolbar to the fragment only for
 * user groups, and forwards any USER_GROUPS list. With no extra or an out-of-range index, the
 * fragment is still shown but none of these are set.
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
import com.pridavio.nep.ui.fragments.EventNewDataPickerFragment;
import com.pridavio.nep.utils.ApplicationSettingsHelper;

import java.util.ArrayList;

public class EventNewDataPickerActivity extends BaseActivity
{
    private NepToolbar toolbar;

    public static final String PARAM_DATA_PICKER_TYPE = "data_type";
    public static final String PARAM_DATA_PICKER_RESULT = "data_result";

    public static Intent getNavigationIntent(@NonNull final Context context) {
        return new Intent(context, EventNewDataPickerActivity.class);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Reuses the member-detail layout, which supplies the toolbar, fragmentContainer and
        // rootView ids looked up here.
        setContentView(R.layout.activity_member_detail);

        toolbar = findViewById(R.id.toolbar);
        toolbar.hideMenuButton();
        toolbar.hideSearchField();
        toolbar.showBackArrow(true, backButtonClickListener());

        setSupportActionBar(toolbar);

        EventNewDataPickerFragment eventDetailDatePickerFragment = new EventNewDataPickerFragment();

        // Check to see if we were passed a date picker type in the extras.
        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.containsKey(PARAM_DATA_PICKER_TYPE)) {
            // The index must follow the enum's declaration order, since values() returns the
            // constants in that order.
            int dataPickerTypeIndex = extras.getInt(PARAM_DATA_PICKER_TYPE);

            EventNewDataPickerFragment.EventNewDataPickerType[] eventNewDataPickerTypes =
                    EventNewDataPickerFragment.EventNewDataPickerType.values();

            // With n constants, only 0 through n-1 pass. For example, -1 or n leaves the fragment
            // without a type and the toolbar untitled by this code.
            if (dataPickerTypeIndex >= 0 && dataPickerTypeIndex < eventNewDataPickerTypes.length) {
                eventDetailDatePickerFragment.setType(eventNewDataPickerTypes[dataPickerTypeIndex]);

                // Set toolbar title.
                setToolbarTitle(eventNewDataPickerTypes[dataPickerTypeIndex]);

                // Only the user group picker gets the toolbar.
                if (eventNewDataPickerTypes[dataPickerTypeIndex] ==
                        EventNewDataPickerFragment.EventNewDataPickerType.SELECT_USER_GROUPS) {
                    // The other picker types never receive the toolbar.
                    eventDetailDatePickerFragment.setToolbar(toolbar);
                }

                // If we were passed user groups then set them.
                if (extras.containsKey("USER_GROUPS")) {
                    ArrayList userGroups = (ArrayList)extras.getSerializable("USER_GROUPS");
                    eventDetailDatePickerFragment.setUserGroups(userGroups);
                }
            }
        }

        // The fragment is added in every case, even when no valid type was given.
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.fragmentContainer, eventDetailDatePickerFragment);
        fragmentTransaction.commit();

        View rootView = findViewById(R.id.rootView);

        //Set the styles from the ApplicationSettingsHelper
        ApplicationSettingsHelper.getInstance().applySkin(this, rootView);
    }

    /**
     * Sets a title only for the four listed types. Any other type, or a null toolbar, leaves the
     * current title unchanged.
     */
    private void setToolbarTitle(EventNewDataPickerFragment.EventNewDataPickerType type) {
        if (toolbar != null) {
            int titleId = 0;

            switch (type) {
                case SELECT_TIMEZONE:
                    titleId = R.string.timezone;
                    toolbar.setTitle(titleId);
                    break;
                case SELECT_USER_GROUPS:
                    titleId = R.string.user_groups_title;
                    toolbar.setTitle(titleId);
                    break;

                case SELECT_REMINDER:
                    titleId = R.string.reminder;
                    toolbar.setTitle(titleId);
                    break;

                case SELECT_LOCATION:
                    titleId = R.string.location;
                    toolbar.setTitle(titleId);
                    break;
            }
        }
    }
}
