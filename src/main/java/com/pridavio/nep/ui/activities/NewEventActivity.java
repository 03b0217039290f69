/*
 * Hosts a NewEventFragment under a back-arrow toolbar. It hands the fragment an optional calendar
 * event and an optional selected date, read from the launching intent's extras under the two keys
 * declared here. Results of activities started through this activity are forwarded to whatever
 * fragment sits in the container.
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
import com.pridavio.nep.models.NepCalendarEvent;
import com.pridavio.nep.ui.custom.NepToolbar;
import com.pridavio.nep.ui.fragments.NewEventFragment;
import com.pridavio.nep.utils.ApplicationSettingsHelper;

import java.util.Date;

public class NewEventActivity extends BaseActivity {

    public static String PARAM_CALENDAR_EVENT = "calendar_event";
    public static String SELECTED_CALENDAR_DATE = "selected_calendar_date";

    public static Intent getNavigationIntent(Context context) {
        return new Intent(context, NewEventActivity.class);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Shares the activity_member_detail layout with the other detail screens; the fragment
        // goes into its fragmentContainer.
        setContentView(R.layout.activity_member_detail);

        NepToolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.add_event_title);
        toolbar.hideMenuButton();
        toolbar.hideSearchField();
        toolbar.showBackArrow(true, backButtonClickListener());

        setSupportActionBar(toolbar);

        NewEventFragment newEventFragment = new NewEventFragment();
        // The fragment gets the toolbar and any extras before the transaction is committed.
        newEventFragment.setToolbar(toolbar);

        Bundle bundle = getIntent().getExtras();
        // Each extra is checked separately, so either, both or neither may be passed; a missing
        // extra leaves its setter uncalled. The values are cast without a type check, so callers
        // must store a NepCalendarEvent and a Date under these keys.
        if(bundle != null && bundle.containsKey(PARAM_CALENDAR_EVENT)) {
            newEventFragment.setCalendarEvent((NepCalendarEvent)bundle.getSerializable(PARAM_CALENDAR_EVENT));
        }
        if(bundle != null && bundle.containsKey(SELECTED_CALENDAR_DATE)) {
            newEventFragment.setCalendarSelectedDate((Date)bundle.getSerializable(SELECTED_CALENDAR_DATE));
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fragmentContainer, newEventFragment);
        fragmentTransaction.commit();

        View rootView = findViewById(R.id.rootView);
        ApplicationSettingsHelper.getInstance().applySkin(this, rootView);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The pickers the fragment started through this activity report back to the fragment.
        if ((requestCode >> 16) == 0) {
            // Only request codes whose upper 16 bits are zero are forwarded by hand. For example,
            // 5 >> 16 is 0 and is passed on, while 0x10005 >> 16 is 1 and is left to super, which
            // routes such codes to the fragment that started them.
            getSupportFragmentManager().findFragmentById(R.id.fragmentContainer).onActivityResult(requestCode, resultCode, data);
        }
    }
}
