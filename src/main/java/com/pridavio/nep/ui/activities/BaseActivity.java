package com.pridavio.nep.ui.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.pridavio.nep.navigation.Navigator;

import javax.inject.Inject;

/**
 * Base of every screen: the navigator, the toolbar's back action and the connection state.
 * networkReconnect() runs when the connection comes back while the screen is in front.
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Inject
    protected Navigator navigator;

    private boolean online;

    private final BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean nowOnline = isNetworkAvailable();
            if (nowOnline && !online) {
                networkReconnect();
            }
            online = nowOnline;
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        online = isNetworkAvailable();
        registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onPause() {
        unregisterReceiver(connectivityReceiver);
        super.onPause();
    }

    /** The screens' NepToolbar shows its own title, so the bar's title stays off. */
    @Override
    public void setSupportActionBar(Toolbar toolbar) {
        super.setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    protected boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public void networkReconnect() {
    }

    protected View.OnClickListener backButtonClickListener() {
        return v -> onBackPressed();
    }
}
