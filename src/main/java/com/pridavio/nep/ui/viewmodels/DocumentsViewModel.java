/*
 * Loads the documents shown on a documents page, the root document folder and the user's
 * application groups, each through an RxJava Single from its own repository, and publishes them as
 * LiveData. Each getter creates its LiveData and starts the matching load only on its first call,
 * so the session and the relevant repository must be set through the setters beforehand or that
 * load is skipped for good. All three requests share one isLoading flag and one error LiveData,
 * and their subscriptions are disposed together in onCleared.
 */
package com.pridavio.nep.ui.viewmodels;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.pridavio.nep.data.local.entity.NepApplicationUserGroup;
import com.pridavio.nep.data.remote.model.NepError;
import com.pridavio.nep.data.remote.session.UserSession;
import com.pridavio.nep.data.repository.ApplicationUserRepository;
import com.pridavio.nep.data.repository.DocumentCategoriesRepository;
import com.pridavio.nep.data.repository.DocumentsRepository;
import com.pridavio.nep.models.NepDocument;
import com.pridavio.nep.models.NepFolder;
import com.pridavio.nep.utils.ErrorHandleUtil;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableSingleObserver;

import java.util.List;

public class DocumentsViewModel extends ViewModel {
    /**
     * Each of these three is created by its getter just before its load starts, so the load
     * callbacks find it non-null.
     */
    private MutableLiveData<List<NepDocument>> documents;
    private MutableLiveData<NepFolder> rootFolder;
    private MutableLiveData<List<NepApplicationUserGroup>> applicationUserGroup;

    /**
     * Shared error output for all three loads; a later failure overwrites an earlier one.
     */
    private MutableLiveData<NepError> error = new MutableLiveData<>();
    /**
     * Shared by the three loads; the first to finish sets it false even if others are still
     * running.
     */
    private MutableLiveData<Boolean> isLoading = new MutableLiveData<>();
    private CompositeDisposable disposable = new CompositeDisposable();

    private UserSession userSession;
    private DocumentsRepository documentsRepository;
    private DocumentCategoriesRepository documentCategoriesRepository;
    private ApplicationUserRepository applicationUserRepository;

    /**
     * The first call creates the LiveData and starts loading; later calls return it unchanged with
     * no refresh.
     */
    public LiveData<List<NepDocument>> getDocuments() {
        if (documents == null) {
            documents = new MutableLiveData<>();
            loadDocuments();
        }
        return documents;
    }

    public LiveData<NepFolder> getRootFolder() {
        if (rootFolder == null) {
            rootFolder = new MutableLiveData<>();
            loadRootFolder();
        }
        return rootFolder;
    }

    public LiveData<NepError> getNepError() {
        if (error == null) {
            error = new MutableLiveData<>();
        }
        return error;
    }

    /**
     * Same lazy pattern as getDocuments: one load on first call, none afterwards.
     */
    public LiveData<List<NepApplicationUserGroup>> getApplicationUserGroup() {
        if (applicationUserGroup == null) {
            applicationUserGroup = new MutableLiveData<>();
            loadApplicationUserGroups();
        }
        return applicationUserGroup;
    }

    public LiveData<Boolean> isLoading() {
        return isLoading;
    }

    public void setUserSession(UserSession userSession) {
        this.userSession = userSession;
    }

    public void setDocumentsRepository(DocumentsRepository documentsRepository) {
        this.documentsRepository = documentsRepository;
    }

    public void setDocumentCategoriesRepository(DocumentCategoriesRepository documentCategoriesRepository) {
        this.documentCategoriesRepository = documentCategoriesRepository;
    }

    public void setApplicationUserRepository(ApplicationUserRepository applicationUserRepository) {
        this.applicationUserRepository = applicationUserRepository;
    }

    /**
     * Requests documents for the session's application only; the user id is not sent.
     */
    private void loadDocuments() {
        if (userSession == null || documentsRepository == null) return;

        isLoading.setValue(true);

        DisposableSingleObserver<List<NepDocument>> documentsObserver = documentsRepository.
                getAllDocumentDTOsByApplicationIdAndVisibilityOnDocumentsPageData(userSession.getApplicationId()).
                subscribeWith(
                        new DisposableSingleObserver<List<NepDocument>>() {
                            @Override
                            public void onSuccess(List<NepDocument> nepDocuments) {
                                isLoading.setValue(false);
                                documents.setValue(nepDocuments);
                            }

                            @Override
                            public void onError(Throwable e) {
                                isLoading.setValue(false);
                                error.setValue(ErrorHandleUtil.errorMapper(e));
                            }
                        }
                );

        disposable.add(documentsObserver);
    }

    private void loadRootFolder() {
        if (userSession == null || documentCategoriesRepository == null) return;

        isLoading.setValue(true);

        // Calls a method with the same name as the documents request, but on the categories
        // repository, and receives one NepFolder.
        DisposableSingleObserver<NepFolder> folderObserver = documentCategoriesRepository.
                getAllDocumentDTOsByApplicationIdAndVisibilityOnDocumentsPageData(userSession.getApplicationId()).
                subscribeWith(
                        new DisposableSingleObserver<NepFolder>() {
                            @Override
                            public void onSuccess(NepFolder folder) {
                                isLoading.setValue(false);
                                rootFolder.setValue(folder);
                            }

                            @Override
                            public void onError(Throwable e) {
                                isLoading.setValue(false);
                                error.setValue(ErrorHandleUtil.errorMapper(e));
                            }
                        }
                );

        disposable.add(folderObserver);
    }

    private void loadApplicationUserGroups() {
        if (userSession == null || applicationUserRepository == null) return;

        isLoading.setValue(true);

        // Sends the user id first, then the application id.
        DisposableSingleObserver<List<NepApplicationUserGroup>> userGroupsObserver = applicationUserRepository.
                getApplicationUserGroupsData(
                        userSession.getUserId(),
                        userSession.getApplicationId()
                ).subscribeWith(
                new DisposableSingleObserver<List<NepApplicationUserGroup>>() {
                    @Override
                    public void onSuccess(List<NepApplicationUserGroup> nepApplicationUserGroups) {
                        isLoading.setValue(false);
                        applicationUserGroup.setValue(nepApplicationUserGroups);
                    }

                    @Override
                    public void onError(Throwable e) {
                        isLoading.setValue(false);
                        error.setValue(ErrorHandleUtil.errorMapper(e));
                    }
                }
        );

        disposable.add(userGroupsObserver);
    }

    @Override
    protected void onCleared() {
        super.onCleared();

        // Disposing stops pending callbacks from setting LiveData after the view model is cleared.
        if (disposable != null) {
            disposable.clear();
            disposable = null;
        }
    }
}
