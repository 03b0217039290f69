/*
 * Loads the link list of one application and publishes it as LiveData, alongside a loading flag
 * and mapped errors. The caller supplies the application id and the repository through setters,
 * then calls getExternalLinks. This starts one Single request whose result or error fills the
 * LiveData fields, and onCleared disposes the subscription.
 */
package com.pridavio.nep.ui.viewmodels;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.pridavio.nep.data.local.entity.NepApplicationData;
import com.pridavio.nep.data.remote.model.NepError;
import com.pridavio.nep.data.repository.ApplicationRepository;
import com.pridavio.nep.models.NepLink;
import com.pridavio.nep.utils.ErrorHandleUtil;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableSingleObserver;

import java.util.List;

public class ExternalLinksViewModel extends ViewModel {

    private MutableLiveData<List<NepLink>> links;
    /**
     * Defaults to 0 until setApplicationId is called, and that value is what the request uses.
     */
    private long applicationId;
    private MutableLiveData<NepError> error = new MutableLiveData<>();
    private MutableLiveData<Boolean> isLoading = new MutableLiveData<>();
    /**
     * Set through setApplicationsRepository; it must be set before getExternalLinks, which
     * dereferences it.
     */
    private ApplicationRepository applicationRepository;
    private CompositeDisposable disposable = new CompositeDisposable();

    /**
     * Each call starts a new request and returns the same holder, so calling it again reloads the
     * links.
     */
    public LiveData<List<NepLink>> getExternalLinks() {
        if(links == null){
            links = new MutableLiveData<>();
        }
        loadExternalLinks();
        return links;
    }

    public void setApplicationId(long applicationId) {
        this.applicationId = applicationId;
    }

    public void setApplicationsRepository(ApplicationRepository applicationRepository) {
        this.applicationRepository = applicationRepository;
    }

    public LiveData<NepError> getNepError() {
        if(error == null){
            error = new MutableLiveData<>();
        }
        return error;
    }

    public LiveData<Boolean> isLoading() {
        return isLoading;
    }

    private void loadExternalLinks(){
        isLoading.setValue(true);
        DisposableSingleObserver<NepApplicationData> disposableSingleObserver = applicationRepository.getApplicationByIdWithLinkTreeData(applicationId)
                .subscribeWith(new DisposableSingleObserver<NepApplicationData>() {
                    @Override
                    public void onSuccess(NepApplicationData nepApplicationData) {
                        isLoading.setValue(false);
                        // Only the links of the returned application data are published; the rest
                        // of the object is dropped.
                        links.setValue(nepApplicationData.getLinks());
                    }

                    @Override
                    public void onError(Throwable e) {
                        isLoading.setValue(false);
                        error.setValue(ErrorHandleUtil.errorMapper(e));
                    }
                });

        disposable.add(disposableSingleObserver);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        if(disposable != null) {
            // Disposes every pending request so no callback writes into LiveData after clearing.
            disposable.clear();
            disposable = null;
        }
    }
}
