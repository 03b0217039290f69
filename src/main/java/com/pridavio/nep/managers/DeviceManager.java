/*
 * Registers this device's push token with the backend for the current user.
 * tryToRegisterDeviceToken builds a NepDeviceTokenRegister from the UserSession's application and
 * user IDs, the Firebase instance token and the Android platform application ARN from
 * ApplicationSettingsHelper, keeps it in deviceTokenRegister, then subscribes to
 * ApplicationRepository.registerApplicationUserDeviceData. On success the device ID from the
 * returned ApplicationUserDevice is stored through setDeviceToken, so getDeviceToken stays null
 * until a registration succeeds or a caller sets it.
 */
package com.pridavio.nep.managers;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.pridavio.nep.data.remote.model.ApplicationUserDevice;
import com.pridavio.nep.data.remote.session.UserSession;
import com.pridavio.nep.data.repository.ApplicationRepository;
import com.pridavio.nep.models.NepDeviceTokenRegister;
import com.pridavio.nep.utils.ApplicationSettingsHelper;

import io.reactivex.observers.DisposableSingleObserver;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class DeviceManager {

    /**
     * Device ID from the last successful registration or from setDeviceToken; null before either.
     */
    private String deviceToken;
    private NepDeviceTokenRegister deviceTokenRegister;

    private UserSession userSession;
    private ApplicationRepository applicationRepository;

    @Inject
    public DeviceManager(UserSession userSession, ApplicationRepository applicationRepository) {
        this.userSession = userSession;
        this.applicationRepository = applicationRepository;
    }
    
    public void tryToRegisterDeviceToken() {
        // deviceToken() reads userSession without a check, so this return is what keeps a missing
        // session from throwing.
        if (userSession == null) return;

        // Stored before the request is sent, so getDeviceTokenRegister reflects the last attempt
        // even when that attempt then fails.
        deviceTokenRegister = deviceToken();
        applicationRepository.registerApplicationUserDeviceData(deviceTokenRegister)
                .subscribe(new DisposableSingleObserver<ApplicationUserDevice>() {
                    @Override
                    public void onSuccess(ApplicationUserDevice applicationUserDevice) {
                        // A null success value leaves deviceToken unchanged and is only logged.
                        if (applicationUserDevice != null) {
                            Log.d("TOKEN_REGISTERED: ", applicationUserDevice.getDeviceId());
                            setDeviceToken(applicationUserDevice.getDeviceId());
                        }
                        else {
                            Log.d("TOKEN_REGISTERED: ", "Failed");
                        }
                    }

                    // Failures are logged only: deviceToken keeps its previous value and no retry
                    // is made here.
                    @Override
                    public void onError(Throwable e) {
                        Log.e("TOKEN_REGISTERED: ", "Failed", e);

                    }
                });
    }

    /**
     * Builds the registration payload; it must only be called with a non-null userSession, which
     * tryToRegisterDeviceToken ensures.
     */
    private NepDeviceTokenRegister deviceToken() {
        NepDeviceTokenRegister token = new NepDeviceTokenRegister();
        token.setApplicationId(userSession.getApplicationId());
        token.setUserId(userSession.getUserId());
        // FirebaseInstanceId.getToken() can return null when no token has been issued yet; the
        // value is sent as it is.
        token.setDeviceId(FirebaseInstanceId.getInstance().getToken());

        Log.d("ARN_VALUE", ApplicationSettingsHelper.getInstance().getAndroidPlatformApplicationArn());
        token.setApplicationARN(ApplicationSettingsHelper.getInstance().getAndroidPlatformApplicationArn());
        return token;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public NepDeviceTokenRegister getDeviceTokenRegister() {
        return deviceTokenRegister;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }


}
