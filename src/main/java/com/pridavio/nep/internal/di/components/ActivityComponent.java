/*
 * Declares the Dagger subcomponent that injects activities and fragments, scoped @PerActivity and
 * built on an ActivityModule for one Activity. component(activity) takes the application component
 * from NEPApplication and extends it, so every binding of the application graph is also visible
 * here. Each inject method fills the @Inject fields of its argument's declared type from these
 * bindings.
 */
package com.pridavio.nep.internal.di.components;

import android.app.Activity;

import com.pridavio.nep.NEPApplication;
import com.pridavio.nep.internal.di.PerActivity;
import com.pridavio.nep.internal.di.modules.ActivityModule;
import com.pridavio.nep.ui.activities.BaseActivity;
import com.pridavio.nep.ui.activities.CentralisedLoginActivity;
import com.pridavio.nep.ui.activities.ChangePasswordActivity;
import com.pridavio.nep.ui.activities.ForgotPasswordActivity;
import com.pridavio.nep.ui.activities.ParentActivity;
import com.pridavio.nep.ui.activities.RegisterActivity;
import com.pridavio.nep.ui.activities.RemainderDetailActivity;
import com.pridavio.nep.ui.activities.SplashScreen;
import com.pridavio.nep.ui.activities.StandaloneLoginActivity;
import com.pridavio.nep.ui.events.shuttle.shuttle_ui.ShuttleScheduleFragment;
import com.pridavio.nep.ui.events.sponsors.sponsors_ui.SponsorCategoryListFragment;
import com.pridavio.nep.ui.events.sponsors.sponsors_ui.SponsorsFragment;
import com.pridavio.nep.ui.fragments.BaseFragment;
import com.pridavio.nep.ui.fragments.CalendarFragment;
import com.pridavio.nep.ui.fragments.ContactFragment;
import com.pridavio.nep.ui.fragments.DashboardFragment;
import com.pridavio.nep.ui.fragments.DocumentsFragment;
import com.pridavio.nep.ui.fragments.EventDetailsFragment;
import com.pridavio.nep.ui.fragments.EventListFragment;
import com.pridavio.nep.ui.fragments.EventNewDataPickerFragment;
import com.pridavio.nep.ui.fragments.EventsFragment;
import com.pridavio.nep.ui.fragments.ExternalLinksFragment;
import com.pridavio.nep.ui.fragments.MemberNewsFragment;
import com.pridavio.nep.ui.fragments.MembersDirectoryFragment;
import com.pridavio.nep.ui.fragments.NewEventFragment;
import com.pridavio.nep.ui.fragments.NewNotificationFragment;
import com.pridavio.nep.ui.fragments.NotificationDetailsFragment;
import com.pridavio.nep.ui.fragments.NotificationsFragment;
import com.pridavio.nep.ui.fragments.PdfViewerFragment;
import com.pridavio.nep.ui.fragments.ProfileFragment;
import com.pridavio.nep.ui.fragments.RemindersFragment;
import com.pridavio.nep.ui.fragments.SettingsFragment;

import dagger.Subcomponent;

@PerActivity
@Subcomponent(modules = {ActivityModule.class})
public interface ActivityComponent {
    // Builds the activity component as a subcomponent of the application component
    static ActivityComponent component(Activity activity) {
        // Every call builds a fresh subcomponent with a new ActivityModule, so two calls for the
        // same activity give two separate @PerActivity graphs.
        return NEPApplication.component(activity)
                .plusActivityModule(new ActivityModule(activity));
    }

/* ---------------------------- Android Activities ------------------------------*/
    void inject(SplashScreen splashScreen);
    // Dagger injects by the declared parameter type, so each concrete activity needs its own
    // method here for its own fields to be filled.
    void inject(StandaloneLoginActivity standaloneLoginActivity);
    void inject(ParentActivity parentActivity);
    void inject(RemainderDetailActivity remainderDetailsActivity);
    void inject(RegisterActivity registerActivity);
    void inject(CentralisedLoginActivity centralizedLoginActivity);
    void inject(ForgotPasswordActivity forgotPasswordActivity);
    void inject(ChangePasswordActivity changePasswordActivity);
    // A subclass passed here gets only the fields declared in BaseActivity and its superclasses;
    // the subclass's own @Inject fields stay unset.
    void inject(BaseActivity baseActivity);

/* ----------------------------- Android Fragments --------------------------------- */
    // Default
    void inject(BaseFragment baseFragment);
    // A new injectable fragment needs a method for its exact class. Without one, a call with that
    // class can only match a supertype overload such as BaseFragment, which fills just the
    // supertype's fields.
    void inject(CalendarFragment calendarFragment);
    void inject(DashboardFragment dashboardFragment);
    void inject(DocumentsFragment documentsFragment);
    void inject(ContactFragment contactFragment);
    void inject(MemberNewsFragment memberNewsFragment);
    void inject(EventsFragment eventsFragment);
    void inject(NotificationsFragment notificationsFragment);
    void inject(NotificationDetailsFragment notificationDetailsFragment);
    void inject(MembersDirectoryFragment membersDirectoryFragment);
    void inject(EventDetailsFragment eventDetailsFragment);
    void inject(ExternalLinksFragment externalLinksFragment);
    void inject(RemindersFragment remindersFragment);
    void inject(ProfileFragment profileFragment);
    void inject(EventListFragment eventListFragment);
    void inject(NewEventFragment newEventFragment);
    void inject(NewNotificationFragment newNotificationFragment);
    void inject(EventNewDataPickerFragment eventNewDataPickerFragment);
    void inject(PdfViewerFragment pdfViewerFragment);
    void inject(SettingsFragment settingsFragment);

    // Events Section
    void inject(ShuttleScheduleFragment shuttleScheduleFragment);
    // Fragments in the events section draw on the same activity graph as the others, so
    // activity-scoped objects are one instance across fragments injected from one component.
    void inject(SponsorsFragment sponsorsFragment);
    void inject(SponsorCategoryListFragment sponsorCategoryListFragment);
}
