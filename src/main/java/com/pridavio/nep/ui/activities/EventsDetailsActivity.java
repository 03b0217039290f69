/*
 * Shows one calendar event in an EventDetailsFragment, fed by either a serialized NepNotification
 * or a NepCalendarEvent from the intent extras. The fragment also receives the toolbar. It is kept
 * in a field so that activity results can be forwarded to it.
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
import com.pridavio.nep.data.remote.model.NepNotification;
import com.pridavio.nep.models.NepCalendarEvent;
import com.pridavio.nep.ui.custom.NepToolbar;
import com.pridavio.nep.ui.fragments.EventDetailsFragment;
import com.pridavio.nep.utils.ApplicationSettingsHelper;

public class EventsDetailsActivity extends BaseActivity {
    /**
     * Intent extra keys. When both are present, the notification wins.
     */
    public static String PARAM_EVENT = "event";
    public static String PARAM_NOTIFICATION = "notification";

    private EventDetailsFragment fragment;

    public static Intent getNavigationIntent(@NonNull final Context context) {
        return new Intent(context, EventsDetailsActivity.class);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Shares the member-detail layout, which provides the toolbar, fragmentContainer and
        // rootView ids.
        setContentView(R.layout.activity_member_detail);

        NepToolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.event_title);
        toolbar.hideMenuButton();
        toolbar.hideSearchField();
        toolbar.showBackArrow(true, backButtonClickListener());

        setSupportActionBar(toolbar);

        fragment = new EventDetailsFragment();

        // We can be passed an event or notification object, checked by extras.
        Bundle extras = getIntent().getExtras();
        // Notification is checked first, so the event extra is ignored when both exist. With
        // neither extra, the fragment gets no data from here.
        if (extras != null && extras.containsKey(PARAM_NOTIFICATION)) {
            // Load the notification.
            NepNotification notification = (NepNotification)extras.getSerializable(PARAM_NOTIFICATION);
            fragment.setNotification(notification);
        } else if (extras != null && extras.containsKey(PARAM_EVENT)) {
            NepCalendarEvent event = (NepCalendarEvent) extras.getSerializable(PARAM_EVENT);
            fragment.setEvent(event);
        }

        // The toolbar is handed over whichever source was used.
        fragment.setToolbar(toolbar);

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.fragmentContainer, fragment);
        fragmentTransaction.commit();

        View rootView = findViewById(R.id.rootView);

        //Set the styles from the ApplicationSettingsHelper
        ApplicationSettingsHelper.getInstance().applySkin(this, rootView);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results arrive at the activity and are passed on to the fragment. The field is set in
        // onCreate, before any result can come back.
        fragment.onActivityResult(requestCode, resultCode, data);
    }
}
