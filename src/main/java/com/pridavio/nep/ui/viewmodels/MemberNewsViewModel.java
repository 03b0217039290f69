/*
 * Loads public news and members-only news categories for the session's application and publishes
 * each in its own LiveData. The session and posts repository come in through setters. Both load
 * methods do nothing until those are set, then subscribe to a repository observable. Loading and
 * error state are shared between the two requests. onCleared disposes all of them together.
 */
package com.pridavio.nep.ui.viewmodels;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.pridavio.nep.data.remote.model.NepError;
import com.pridavio.nep.data.remote.session.UserSession;
import com.pridavio.nep.data.repository.PostsRepository;
import com.pridavio.nep.models.NepNews;
import com.pridavio.nep.models.NepNewsCategory;
import com.pridavio.nep.utils.ErrorHandleUtil;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

import java.util.List;

public class MemberNewsViewModel extends ViewModel {

    /**
     * Holders are created eagerly, so observers can attach before any load runs.
     */
    private MutableLiveData<List<NepNews>> publicNews = new MutableLiveData<>();
    private MutableLiveData<List<NepNewsCategory>> memberOnlyNews = new MutableLiveData<>();
    private MutableLiveData<NepError> error = new MutableLiveData<>();
    /**
     * Shared by both loads: whichever request finishes first sets it to false, even while the
     * other is still running.
     */
    private MutableLiveData<Boolean> isLoading = new MutableLiveData<>();
    private PostsRepository postsRepository;
    private UserSession userSession;
    private CompositeDisposable disposable = new CompositeDisposable();

    public void setUserSession(UserSession userSession) {
        this.userSession = userSession;
    }

    public void setPostsRepository(PostsRepository postsRepository) {
        this.postsRepository = postsRepository;
    }

    /**
     * Only returns the holder; loadMembersOnlyNews has to be called to fill it.
     */
    public LiveData<List<NepNewsCategory>> getMemberOnlyNews() {
        return memberOnlyNews;
    }

    public LiveData<List<NepNews>> getPublicNews() {
        return publicNews;
    }

    public LiveData<NepError> getNepError() {
        if (error == null) {
            error = new MutableLiveData<>();
        }
        return error;
    }

    public LiveData<Boolean> isLoading() {
        return isLoading;
    }

    public void loadPublicNews(){
        // Without a session or repository the call returns silently, leaving the loading flag and
        // data as they were.
        if(userSession != null && postsRepository != null){
            isLoading.setValue(true);
            DisposableObserver<List<NepNews>> disposableObserver = postsRepository.getJoomlaPublicNewsData(userSession.getApplicationId())
                    .subscribeWith(new DisposableObserver<List<NepNews>>() {
                        @Override
                        public void onNext(List<NepNews> nepNews) {
                            // Loading is cleared on the first emission, so any later emissions
                            // arrive while the flag already reads false.
                            isLoading.setValue(false);
                            publicNews.setValue(nepNews);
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
    }

    public void loadMembersOnlyNews() {
        if (userSession != null && postsRepository != null) {
            isLoading.setValue(true);
            // Unlike the public request, this one also passes the user id, so the result depends
            // on the signed-in user.
            DisposableObserver<List<NepNewsCategory>> disposableObserver = postsRepository.getJoomlaMembersOnlyNewsData(userSession.getApplicationId(), userSession.getUserId())
                    .subscribeWith(new DisposableObserver<List<NepNewsCategory>>() {
                        @Override
                        public void onNext(List<NepNewsCategory> nepNewsCategories) {
                            isLoading.setValue(false);
                            // Each emission replaces the whole category list instead of appending
                            // to it.
                            memberOnlyNews.setValue(nepNewsCategories);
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
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        if(disposable != null){
            // Clearing disposes both news subscriptions, so no callback writes into LiveData after
            // this point.
            disposable.clear();
            disposable = null;
        }
    }
}
