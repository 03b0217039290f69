/*
 * Starts the app: restores any saved session, loads the application's settings and then opens
 * either the dashboard or the login screen. onCreate opens a Realm instance that is used
 * throughout and closed in onDestroy. Without a network nothing loads until networkReconnect calls
 * loadUser again. After the view model checks the database for a user, its login LiveData starts
 * an async Realm transaction that copies the saved NEPAppState into UserSession and
 * RequestHeaders. The application data for id 22 is then fetched and stored in Realm and
 * ApplicationSettingsHelper, and the logged-in flag picks the next screen.
 */
package com.pridavio.nep.ui.activities;

import android.annotation.SuppressLint;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;

import com.pridavio.nep.R;
import com.pridavio.nep.data.local.entity.NEPAppState;
import com.pridavio.nep.data.local.entity.NepApplicationData;
import com.pridavio.nep.data.remote.session.RequestHeaders;
import com.pridavio.nep.data.remote.session.UserSession;
import com.pridavio.nep.data.repository.ApplicationRepository;
import com.pridavio.nep.internal.di.components.ActivityComponent;
import com.pridavio.nep.models.NepSharedData;
import com.pridavio.nep.ui.viewmodels.AppViewModel;
import com.pridavio.nep.utils.ApplicationSettingsHelper;
import com.pridavio.nep.utils.NepUtils;
import com.pridavio.nep.utils.UserRoles;

import io.realm.Realm;

import javax.inject.Inject;

public class SplashScreen extends BaseActivity {

    private Realm realm;
    private View rootView;
    private AppViewModel applicationViewModel;
    /**
     * Holds the last non-null value from the login LiveData and defaults to false, so a null
     * emission leads to the login screen.
     */
    private boolean isUserLoggedIn;

    @Inject
    ApplicationRepository applicationRepository;
    @Inject
    RequestHeaders requestHeaders;
    @Inject
    UserSession userSession;

    public static Intent getNavigationIntent(Context context){
        return new Intent(context, SplashScreen.class);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_screen_layout);
        // Must precede initData, which hands applicationRepository to the view model.
        ActivityComponent.component(this).inject(this);
        realm = Realm.getDefaultInstance();
        rootView = findViewById(R.id.rootView);
        initData();
        // Applied here with whatever settings are already loaded; loadApplicationsSettings applies
        // it again when new data arrives.
        ApplicationSettingsHelper.getInstance().applySkin(this, rootView);
    }

    private void initData(){
        applicationViewModel = ViewModelProviders.of(this).get(AppViewModel.class);
        applicationViewModel.setApplicationsRepository(applicationRepository);
        loadUser();
        errorHandler();
    }


    private void loadUser(){
        // No network means no loading at all; networkReconnect calls this again later.
        if(!isNetworkAvailable()){
            return;
        }
        applicationViewModel.loadUserFromDatabaseIfExists(realm);
        // On a retry the database check still runs, but this guard keeps a second observer from
        // being added, so each emission triggers loadLoggedUser once.
        if(applicationViewModel.isUserLoggedIn().hasObservers())
            return;
        applicationViewModel.isUserLoggedIn().observe(this, userLoggedIn -> {
            if(userLoggedIn != null)
                isUserLoggedIn = userLoggedIn;
            // Runs even when the value is null, keeping the previous flag.
            loadLoggedUser();
        });
    }

    private void loadLoggedUser(){
        // The lambda's realm parameter is the transaction's background instance and shadows the
        // field, whose instance belongs to the UI thread.
        realm.executeTransactionAsync(realm -> {
            // Only the state with id 1 is read. When it is missing, the session is left unchanged
            // but settings still load. UserRoles.valueOf throws for a name that is not a UserRoles
            // constant.
            NEPAppState state = realm.where(NEPAppState.class).equalTo("id",1).findFirst();
            if(state != null && userSession != null && requestHeaders != null) {
                userSession.setApplicationId(state.getApplicationId());
                userSession.setUserId(state.getUserId());
                userSession.setAdmin(state.isAdmin());
                userSession.setUserRole(UserRoles.valueOf(state.getUserRole()));
                requestHeaders.setSessionToken(state.getAccessToken());
            }
        }, () -> {
            // Settings are loaded only after the session restore finishes. If the transaction
            // fails, the login screen opens.
            loadApplicationsSettings();
        }, error -> goToLogin());
    }

    private void loadApplicationsSettings(){
        // The guard stops a repeated loadLoggedUser from adding a second observer to the same
        // LiveData.
        LiveData<NepApplicationData> application = applicationViewModel.getApplication(22L);
        if(application.hasObservers())
            return;
        application.observe(this, nepApplicationData -> {
            // The skin is reapplied on every emission, before the data is checked for null.
            ApplicationSettingsHelper.getInstance().applySkin(this, rootView);
            if(nepApplicationData != null)
                storeApplication(nepApplicationData);
            else
                NepUtils.showAlert(this, getResources().getString(R.string.error_server_issue), null);

        }
        );
    }

    private void errorHandler() {
        applicationViewModel.getNepError().observe(this, nepError -> {
            if(nepError != null) {
                NepUtils.showAlert(this, getResources().getString(R.string.error_server_issue), null);
            }
        });
    }

    private void storeApplication(NepApplicationData data) {
        // Stored in memory right away, before the Realm write starts.
        NepSharedData.getInstance().setUserGroups(data.getApplicationUserGroups());
        realm.executeTransactionAsync(realm -> {
            // The write runs on a background thread, so ApplicationSettingsHelper is updated from
            // that thread before the success callback runs.
            realm.copyToRealm(data.getApplicationSettings());
            ApplicationSettingsHelper.getInstance().setApplication(data);
            ApplicationSettingsHelper.getInstance().loadApplicationsSettings();
        }, () -> {
            // Whichever screen opens, the splash finishes; the flag comes from the login LiveData
            // observed earlier.
            if(isUserLoggedIn)
                goToDashboard();
            else
                goToLogin();

        }, error -> {
            // A failed write is logged and sends the user to login, whatever the logged-in flag
            // says.
            Log.e("SplashScreen error","Error: " + error.getMessage());
            goToLogin();
        });
    }

    private void goToDashboard(){
        // Passes the launching intent along so the dashboard can read what started the app.
        navigator.navigateToDashboardNotifications(this, getIntent());
        finish();
    }

    @SuppressLint("PrivateResource")
    private void goToLogin(){
        navigator.navigateToStandaloneLogin(this, true);
        finish();
        // Called after finish so the fade replaces the default transition between the two screens.
        overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
    }

    @Override
    public void networkReconnect() {
       loadUser();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the instance opened in onCreate; the async transactions use their own instances.
        realm.close();
    }
}
