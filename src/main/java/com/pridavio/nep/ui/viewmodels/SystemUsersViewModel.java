/*
 * Android ViewModel that runs the screens for users, board members, the signed-in user's profile,
 * notification settings, picture upload and sign-out. Each public method subscribes to an RxJava
 * call on a repository and writes the result into LiveData. The session and repositories are
 * supplied through setters after construction. Some loaders silently do nothing while the session
 * or users repository is missing; the rest dereference them directly, so the setters must run
 * first. Every request shares one isLoading flag, one error LiveData and one CompositeDisposable,
 * which onCleared clears.
 */
package com.pridavio.nep.ui.viewmodels;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;
import android.net.Uri;
import android.util.Log;

import com.pridavio.nep.data.local.entity.NepMember;
import com.pridavio.nep.data.local.entity.SyncProfileFields;
import com.pridavio.nep.data.local.entity.SyncProfileFieldsResponse;
import com.pridavio.nep.data.remote.model.ApplicationUserData;
import com.pridavio.nep.data.remote.model.NepError;
import com.pridavio.nep.data.remote.model.NepSystemUser;
import com.pridavio.nep.data.remote.model.NotificationCategory;
import com.pridavio.nep.data.remote.session.UserSession;
import com.pridavio.nep.data.repository.DocumentsRepository;
import com.pridavio.nep.data.repository.NotificationsRepository;
import com.pridavio.nep.data.repository.SystemUsersRepository;
import com.pridavio.nep.models.NepApplicationUserNotificationCategory;
import com.pridavio.nep.models.NepApplicationUserSettings;
import com.pridavio.nep.models.NepDeviceTokenRegister;
import com.pridavio.nep.models.NepDocument;
import com.pridavio.nep.models.NepUpdatesFieldList;
import com.pridavio.nep.models.NepUserProfileField;
import com.pridavio.nep.models.PushNotificationSettingsModel;
import com.pridavio.nep.utils.ErrorHandleUtil;
import com.pridavio.nep.utils.UserRoles;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.observers.DisposableSingleObserver;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Response;

public class SystemUsersViewModel extends ViewModel {

    /**
     * Used as the log tag when the per-category notification request fails.
     */
    private static final String TAG = SystemUsersViewModel.class.getCanonicalName();
    /**
     * Replaced by a new instance on every getSystemUsers call and filled by loadUsers.
     */
    private MutableLiveData<List<NepSystemUser>> systemUsers;
    /**
     * One instance shared by every uploadPicture call, so each upload overwrites the value seen by
     * all observers.
     */
    private MutableLiveData<NepDocument> nepDocumentMutableLiveData = new MutableLiveData<>();
    private MutableLiveData<List<NepMember>> nepMembers;
    /**
     * Shared by all requests; most onError handlers post the throwable here after mapping it
     * through ErrorHandleUtil.errorMapper.
     */
    private MutableLiveData<NepError> error = new MutableLiveData<>();
    /**
     * Each request sets this true when it starts and false when it finishes. When requests
     * overlap, the first one to finish clears it while others are still running.
     */
    private MutableLiveData<Boolean> isLoading = new MutableLiveData<>();
    /**
     * Filled twice during one loadPushNotificationSettings chain: first with three general
     * entries, then replaced by the per-category list.
     */
    private MutableLiveData<List<PushNotificationSettingsModel>> pushNotificationSettings = new MutableLiveData<>();
    /**
     * Created lazily by getApplicationUser. saveProfileData refreshes it only once it exists.
     */
    private MutableLiveData<ApplicationUserData> applicationUser;
    /**
     * Must be created through getHasUpdatedFields before saveProfileFields or
     * syncUpdateProfileFields run, since their callbacks set it without a null check.
     */
    private MutableLiveData<Boolean> hasUpdatedFields;
    /**
     * Must be created through getHasSavedUser before saveProfileData completes, since its onNext
     * sets it without a null check.
     */
    private MutableLiveData<Boolean> hasSavedUser;
    private UserSession userSession;
    private SystemUsersRepository systemUsersRepository;
    private NotificationsRepository notificationsRepository;
    private DocumentsRepository documentsRepository;
    /**
     * Holds every subscription so they can be cut off together. It is set to null in onCleared,
     * after which any new request would fail at disposable.add.
     */
    private CompositeDisposable disposable = new CompositeDisposable();

    /**
     * Dependencies are injected through the setters below rather than through this constructor.
     */
    public SystemUsersViewModel() {
    }

    /**
     * Each call starts a new load into a brand-new LiveData, so observers of an earlier returned
     * instance get no further updates. Without a session or repository, the returned LiveData
     * never receives a value.
     */
    public LiveData<List<NepSystemUser>> getSystemUsers() {
        systemUsers = new MutableLiveData<>();
        loadUsers();
        return systemUsers;
    }

    /**
     * Like getSystemUsers, each call swaps in a fresh LiveData and triggers a new
     * board-of-directors load.
     */
    public LiveData<List<NepMember>> getNepMembers() {
        nepMembers = new MutableLiveData<>();
        loadBoardOfDirectorsUsersByApplication();
        return nepMembers;
    }

    /**
     * Keeps the same LiveData across calls but reloads the user data every time it is called.
     */
    public LiveData<ApplicationUserData> getApplicationUser() {
        if (applicationUser == null) {
            applicationUser = new MutableLiveData<>();
        }
        loadApplicationUser();

        return applicationUser;
    }

    /**
     * Each call resets the value to false, so a newly registered observer first sees false. It
     * sees true only after a later save reports success.
     */
    public LiveData<Boolean> getHasUpdatedFields() {
        if (hasUpdatedFields == null) {
            hasUpdatedFields = new MutableLiveData<>();
        }
        hasUpdatedFields.setValue(false);

        return hasUpdatedFields;
    }

        /**
         * Resets to false on each call, so only a saveProfileData that completes after this call
         * produces true.
         */
        public LiveData<Boolean> getHasSavedUser() {
        if (hasSavedUser == null) {
            hasSavedUser = new MutableLiveData<>();
        }
        hasSavedUser.setValue(false);

        return hasSavedUser;
    }


    /**
     * Returns the shared error LiveData that every request's failure path writes to.
     */
    public LiveData<NepError> getNepError() {
        if (error == null) {
            error = new MutableLiveData<>();
        }
        return error;
    }

    /**
     * This single flag reflects all in-flight requests together, not any one of them.
     */
    public LiveData<Boolean> isLoading() {
        return isLoading;
    }

    /**
     * Must be called before any loader. loadUsers, loadApplicationUser and the board load quietly
     * skip work without it, while the other methods dereference it directly.
     */
    public void setUserSession(UserSession userSession) {
        this.userSession = userSession;
    }

    public void setSystemUsersRepository(SystemUsersRepository systemUsersRepository) {
        this.systemUsersRepository = systemUsersRepository;
    }

    public void setNotificationsRepository(NotificationsRepository notificationsRepository) {
        this.notificationsRepository = notificationsRepository;
    }

    public void setDocumentsRepository(DocumentsRepository documentsRepository) {
        this.documentsRepository = documentsRepository;
    }

    /**
     * Does nothing without a session or users repository. onSuccess writes to applicationUser
     * without a null check, so calling this before getApplicationUser has created it fails when
     * the result arrives.
     */
    public void loadApplicationUser() {
        if (userSession == null || systemUsersRepository == null) {
            return;
        }
        isLoading.setValue(true);

        DisposableSingleObserver<ApplicationUserData> disposableSingleObserver = systemUsersRepository.getSystemUserData(userSession)
                .subscribeWith(new DisposableSingleObserver<ApplicationUserData>() {
                    @Override
                    public void onSuccess(ApplicationUserData applicationUserData) {
                        applicationUser.setValue(applicationUserData);
                        isLoading.setValue(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        isLoading.setValue(false);
                        error.setValue(ErrorHandleUtil.errorMapper(e));
                    }
                });
        disposable.add(disposableSingleObserver);
    }

    /**
     * First of three chained requests: categories, then the user's general settings, then the
     * per-category settings. The LiveData is returned at once and filled later. This needs
     * userSession and notificationsRepository set, as neither is checked.
     */
    public MutableLiveData<List<PushNotificationSettingsModel>> loadPushNotificationSettings() {

        isLoading.setValue(true);
        DisposableSingleObserver<List<NotificationCategory>> disposableSingleObserver = notificationsRepository.getNotificationCategoriesData(userSession.getApplicationId())
                .subscribeWith(new DisposableSingleObserver<List<NotificationCategory>>() {
                    @Override
                    public void onSuccess(List<NotificationCategory> notificationCategories) {
                        isLoading.setValue(false);
                        // Loading is cleared here, but the next step sets it again straight away.
                        // The categories are passed along so the third step can match them.
                        getUserNotificationSettings(notificationCategories);
                    }

                    @Override
                    public void onError(Throwable e) {
                        isLoading.setValue(false);
                        error.setValue(ErrorHandleUtil.errorMapper(e));
                    }
                });
        disposable.add(disposableSingleObserver);
        return pushNotificationSettings;
    }

    /**
     * Second step of the chain. It builds three fixed entries from the user's application
     * settings; none of them carries a notification category id.
     */
    private void getUserNotificationSettings(List<NotificationCategory> notificationCategories) {
        isLoading.setValue(true);
        DisposableSingleObserver<NepApplicationUserSettings> disposableSingleObserver = systemUsersRepository.getApplicationUserSettings(userSession.getApplicationId(), userSession
                .getUserId())
                .subscribeWith(new DisposableSingleObserver<NepApplicationUserSettings>() {
                    @Override
                    public void onSuccess(NepApplicationUserSettings settings) {
                        isLoading.setValue(false);
                        List<PushNotificationSettingsModel> list = new ArrayList<>();

                        // The switch is shown as "enabled" when the phone number is not hidden.
                        // For example, isHidePhoneNumber() true produces an entry with enabled
                        // false.
                        list.add(new PushNotificationSettingsModel()
                                .setApplicationId(userSession.getApplicationId())
                                .setUserId(userSession.getUserId())
                                .setNotificationSettingName("Share Phone Number")
                                .setEnabled(!settings.isHidePhoneNumber()));
                        list.add(new PushNotificationSettingsModel()
                                .setApplicationId(userSession.getApplicationId())
                                .setUserId(userSession.getUserId())
                                .setNotificationSettingName("Event Notifications")
                                .setEnabled(settings.isEventNotifications()));
                        list.add(new PushNotificationSettingsModel()
                                .setApplicationId(userSession.getApplicationId())
                                .setUserId(userSession.getUserId())
                                .setNotificationSettingName("Document Notifications")
                                .setEnabled(settings.isDocumentNotifications()));

                        // Published as an interim value so observers see the general settings
                        // before the category request returns.
                        pushNotificationSettings.setValue(list);

                        // The third request starts only after the general entries are posted,
                        // which keeps the two writes in a fixed order.
                        getUserPushNotificationSettings(notificationCategories);
                    }

                    @Override
                    public void onError(Throwable e) {
                        isLoading.setValue(false);
                        error.setValue(ErrorHandleUtil.errorMapper(e));
                    }
                });
        disposable.add(disposableSingleObserver);
    }

    /**
     * Final step of the chain. It pairs each category with the user's per-category switch.
     */
    private void getUserPushNotificationSettings(List<NotificationCategory> notificationCategories) {
        isLoading.setValue(true);
        DisposableSingleObserver<List<NepApplicationUserNotificationCategory>> subsciber = systemUsersRepository.getPushNotificationSettings(userSession.getApplicationId(),
                userSession.getUserId())
                .subscribeWith(new DisposableSingleObserver<List<NepApplicationUserNotificationCategory>>() {
                    @Override
                    public void onSuccess(List<NepApplicationUserNotificationCategory> notificationSettings) {
                        List<PushNotificationSettingsModel> list = new ArrayList<>();
                        // For each category, the inner loop takes the first setting with the same
                        // id and breaks. Categories with no matching setting are left out, and the
                        // result follows the category order. For example, categories [1 Events, 2
                        // Critical, 3 News] with settings [{3,on},{1,off}] give [Events off, News
                        // on].
                        for(NotificationCategory parentCategory : notificationCategories){
                            for(NepApplicationUserNotificationCategory childCategory : notificationSettings) {
                                // Any category named exactly "Critical" is excluded, even when the
                                // user has a setting for it.
                                if(parentCategory.getId()==childCategory.getNotificationCategoryId() && !parentCategory.getName().equals("Critical")){
                                    list.add(new PushNotificationSettingsModel()
                                            .setNotificationSettingName(parentCategory.getName())
                                            .setNotificationCategoryId(parentCategory.getId())
                                            .setEnabled(childCategory.getEnable())
                                            .setUserId(userSession.getUserId())
                                            .setApplicationId(userSession.getApplicationId()));
                                    break;
                                }
                            }
                        }
                        isLoading.setValue(false);
                        // The new list holds only category entries, so it replaces the three
                        // general entries posted in the previous step.
                        pushNotificationSettings.setValue(list);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure here is only logged and never posted to error. The UI
                        // therefore keeps the three general entries from the previous step.
                        isLoading.setValue(false);
                        Log.e(TAG, String.valueOf(e.getLocalizedMessage()), e);
                    }
                });
        disposable.add(subsciber);
    }

    /**
     * Sends one toggle to the repository. On success it only logs; pushNotificationSettings is not
     * updated, so the caller's displayed state stays as the user set it.
     */
    public void updatePushNotificationSettings(PushNotificationSettingsModel settingsModel) {
        isLoading.setValue(true);
        DisposableSingleObserver<NepApplicationUserSettings> disposableSingleObserver = systemUsersRepository.togglePushNotificationForCategory(settingsModel)
                .subscribeWith(new DisposableSingleObserver<NepApplicationUserSettings>() {
                    @Override
                    public void onSuccess(NepApplicationUserSettings nepApplicationUserSettings) {
                        Log.d("SystemUsersViewModel", "Settings updated");
                        isLoading.setValue(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        isLoading.setValue(false);
                        error.setValue(ErrorHandleUtil.errorMapper(e));
                    }
                });
        disposable.add(disposableSingleObserver);
    }

    /**
     * Does nothing when the session or repository is missing, leaving nepMembers without a value.
     */
    private void loadBoardOfDirectorsUsersByApplication() {
        if (userSession == null || systemUsersRepository == null) {
            return;
        }
        isLoading.setValue(true);
        DisposableObserver<List<NepMember>> disposableObserver = systemUsersRepository.getBoardOfDirectorsUsersByApplicationData(userSession.getApplicationId()).subscribeWith(
                new DisposableObserver<List<NepMember>>() {
                    @Override
                    public void onNext(List<NepMember> nepMembers) {
                        isLoading.setValue(false);
                        // Qualified with the outer instance because the callback parameter has the
                        // same name as the field.
                        SystemUsersViewModel.this.nepMembers.setValue(nepMembers);
                    }

                    @Override
                    public void onError(Throwable e) {
                        isLoading.setValue(false);
                        error.setValue(ErrorHandleUtil.errorMapper(e));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
        disposable.add(disposableObserver);
    }

    /**
     * The user's profile fields with their saved values. A fresh LiveData is returned on each call.
     */
    public LiveData<List<NepUserProfileField>> getUserProfileFields(String userId) {
        // Needs userSession and systemUsersRepository already set, since neither is checked before
        // use.
        MutableLiveData<List<NepUserProfileField>> profileFields = new MutableLiveData<>();
        isLoading.setValue(true);
        DisposableObserver<List<NepUserProfileField>> disposableObserver = systemUsersRepository.getUserProfileFieldsData(userSession.getApplicationId(), userId).subscribeWith(
                new DisposableObserver<List<NepUserProfileField>>() {
                    @Override
                    public void onNext(List<NepUserProfileField> fields) {
                        isLoading.setValue(false);
                        profileFields.setValue(fields);
                    }

                    @Override
                    public void onError(Throwable e) {
                        isLoading.setValue(false);
                        error.setValue(ErrorHandleUtil.errorMapper(e));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
        disposable.add(disposableObserver);
        return profileFields;
    }

    /**
     * Skips the request when the session or repository is missing, leaving systemUsers without a
     * value.
     */
    private void loadUsers() {
        if (userSession == null || systemUsersRepository == null) {
            return;
        }
        isLoading.setValue(true);
        DisposableObserver<List<NepSystemUser>> disposableObserver = systemUsersRepository.getSystemUsersData(userSession.getApplicationId()).subscribeWith(
                new DisposableObserver<List<NepSystemUser>>() {
                    @Override
                    public void onNext(List<NepSystemUser> nepSystemUsers) {
                        isLoading.setValue(false);
                        systemUsers.setValue(nepSystemUsers);
                    }

                    @Override
                    public void onError(Throwable e) {
                        isLoading.setValue(false);
                        error.setValue(ErrorHandleUtil.errorMapper(e));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
        disposable.add(disposableObserver);
    }

    public void saveProfileData(NepSystemUser systemUser) {
        isLoading.setValue(true);
        // True only when the session role equals ADMIN or USER_MANAGER; any other role, including
        // a null one, gives false. The flag is passed on with the user to the repository.
        boolean isAdmin = UserRoles.ADMIN.equals(userSession.getUserRole()) || UserRoles.USER_MANAGER.equals(userSession.getUserRole());
        DisposableObserver<NepSystemUser> disposableObserver = systemUsersRepository.updateApplicationUserProfileByRoleData(systemUser, isAdmin).subscribeWith(
                new DisposableObserver<NepSystemUser>() {
                    @Override
                    public void onNext(NepSystemUser nepSystemUser) {
                        // The refreshed value is a new ApplicationUserData that holds only the
                        // returned user. Nothing else from the previous value is copied over.
                        if(applicationUser != null){
                            ApplicationUserData appUser = new ApplicationUserData();
                            appUser.setApplicationUser(nepSystemUser);
                            SystemUsersViewModel.this.applicationUser.setValue(appUser);
                        }
                        // Set only after the user LiveData has been refreshed, so observers
                        // reacting to true can already read the new profile.
                        hasSavedUser.setValue(true);
                        isLoading.setValue(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        isLoading.setValue(false);
                        error.setValue(ErrorHandleUtil.errorMapper(e));
                    }

                    @Override
                    public void onComplete() {
                    }
                });
        disposable.add(disposableObserver);
    }


    /**
     * Does nothing without a repository. Otherwise hasUpdatedFields must already exist through
     * getHasUpdatedFields.
     */
    public void saveProfileFields(NepUpdatesFieldList fieldList) {
        if(systemUsersRepository == null){
            return;
        }
        isLoading.setValue(true);
        DisposableObserver<Boolean> disposableObserver = systemUsersRepository.updateApplicationUserProfileFieldsData(fieldList).subscribeWith(
                new DisposableObserver<Boolean>() {
                    @Override
                    public void onNext(Boolean flag) {
                        isLoading.setValue(false);
                        // Passes the repository's flag through as-is, so a false result reaches
                        // observers the same way a failure does.
                        hasUpdatedFields.setValue(flag);
                    }

                    @Override
                    public void onError(Throwable e) {
                        isLoading.setValue(false);
                        // Posting false on error as well as on a false result gives observers one
                        // outcome to watch for, in addition to the error LiveData.
                        hasUpdatedFields.setValue(false);
                        error.setValue(ErrorHandleUtil.errorMapper(e));
                    }

                    @Override
                    public void onComplete() {
                    }
                });
        disposable.add(disposableObserver);
    }


    /**
     * Same contract as saveProfileFields but for the single-response sync call. The outcome is
     * taken from response.isSuccess().
     */
    public void syncUpdateProfileFields(SyncProfileFields syncFieldList) {
        if(systemUsersRepository == null){
            return;
        }
        isLoading.setValue(true);
        DisposableSingleObserver<SyncProfileFieldsResponse> disposableSingle = systemUsersRepository.syncUpdateProfileFieldsData(syncFieldList).subscribeWith(
                new DisposableSingleObserver<SyncProfileFieldsResponse>() {
                    @Override
                    public void onSuccess(SyncProfileFieldsResponse response) {
                        isLoading.setValue(false);
                        hasUpdatedFields.setValue(response.isSuccess());
                    }

                    @Override
                    public void onError(Throwable e) {
                        isLoading.setValue(false);
                        hasUpdatedFields.setValue(false);
                        error.setValue(ErrorHandleUtil.errorMapper(e));
                    }
                });
        disposable.add(disposableSingle);
    }

    /**
     * Returns null rather than a LiveData when the Uri or its path is null, so callers must check
     * for that before observing. The Uri's path is used directly as a filesystem path.
     */
    public LiveData<NepDocument> uploadPicture(Uri uri) {
        if (uri == null || uri.getPath() == null) {
            return null;
        }
        File file = new File(uri.getPath());

        RequestBody requestBodyFile = RequestBody.create(MediaType.parse("image/*"), file);
        // The file is sent in the multipart form field "upload" under its own file name.
        MultipartBody.Part multiPartFile = MultipartBody.Part.createFormData("upload", file.getName(), requestBodyFile);
        // An extra plain-text part whose content is the literal string "name".
        RequestBody typePart = RequestBody.create(MediaType.parse("text/plain"), "name");
        isLoading.setValue(true);
        // 2 is the image document category
        DisposableObserver<NepDocument> disposableObserver = documentsRepository.createPrivateDocumentOrImageData(userSession.getApplicationId(), userSession.getUserId(),
                2, multiPartFile, typePart).subscribeWith(
                new DisposableObserver<NepDocument>() {
                    @Override
                    public void onNext(NepDocument document) {
                        isLoading.setValue(false);
                        nepDocumentMutableLiveData.setValue(document);
                    }

                    @Override
                    public void onError(Throwable e) {
                        isLoading.setValue(false);
                        error.setValue(ErrorHandleUtil.errorMapper(e));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
        disposable.add(disposableObserver);
        // The same shared LiveData is returned on every call, so an observer from an earlier
        // upload also receives this upload's document.
        return nepDocumentMutableLiveData;
    }

    /**
     * The response body is ignored. Loading is cleared by onNext and again by onComplete, and a
     * failure goes to the shared error LiveData.
     */
    public void signout(NepDeviceTokenRegister nepDeviceTokenRegister) {
        isLoading.setValue(true);
        DisposableObserver<Response<Void>> disposableObserver = systemUsersRepository.userSignOut(nepDeviceTokenRegister).subscribeWith(
                new DisposableObserver<Response<Void>>() {

                    @Override
                    public void onNext(Response<Void> voidResponse) {
                        isLoading.setValue(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        isLoading.setValue(false);
                        error.setValue(ErrorHandleUtil.errorMapper(e));
                    }

                    @Override
                    public void onComplete() {
                        isLoading.setValue(false);
                    }
                });
        disposable.add(disposableObserver);

    }

    /**
     * Clearing the composite disposes every subscription still running, so no callback writes to
     * LiveData after the ViewModel is gone. The null check and reset make repeated calls harmless.
     */
    @Override
    protected void onCleared() {
        super.onCleared();
        if (disposable != null) {
            disposable.clear();
            disposable = null;
        }
    }

}
