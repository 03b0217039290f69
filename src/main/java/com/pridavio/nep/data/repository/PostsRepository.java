/*
 * Loads news posts for an application from the posts service, in the two shapes described on the
 * member-only method. Both calls make the request on a new thread, deliver on the Android main
 * thread and return the service's list unchanged.
 */
package com.pridavio.nep.data.repository;

import com.pridavio.nep.data.local.LocalRealmDatabase;
import com.pridavio.nep.data.remote.services.PostsService;
import com.pridavio.nep.models.NepNews;
import com.pridavio.nep.models.NepNewsCategory;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class PostsRepository {

    private final LocalRealmDatabase db;
    private final PostsService postsService;

    @Inject
    PostsRepository(LocalRealmDatabase db, PostsService postsService) {
        this.db = db;
        this.postsService = postsService;
    }

    /**
     * Member-only news needs the userId and comes back grouped into categories. Public news, by
     * contrast, is a flat list.
     */
    public Observable<List<NepNewsCategory>> getJoomlaMembersOnlyNewsData(int applicationId, String userId){
        // The userId is passed straight to the service, and the repository performs no check of
        // its own on it.
        return postsService.getJoomlaMembersOnlyNews(applicationId, userId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .map(newsCategoryList -> newsCategoryList);
    }

    public Observable<List<NepNews>> getJoomlaPublicNewsData(int applicationId) {
        // Only the application id is sent, and no user identity goes with this request.
        return postsService.getJoomlaPublicNews(applicationId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .map(newsList -> newsList);
    }

}
