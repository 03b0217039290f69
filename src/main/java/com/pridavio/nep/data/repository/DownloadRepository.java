/*
 * Fetches a file's response body from the download service by its id. The request runs on a new
 * thread and the result is delivered on the Android main thread.
 */
package com.pridavio.nep.data.repository;

import com.pridavio.nep.data.local.LocalRealmDatabase;
import com.pridavio.nep.data.remote.services.DownloadService;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;
import javax.inject.Singleton;

import okhttp3.ResponseBody;

@Singleton
public class DownloadRepository {

    private final LocalRealmDatabase db;
    private final DownloadService downloadService;

    @Inject
    DownloadRepository(LocalRealmDatabase db, DownloadService downloadService) {
        this.db = db;
        this.downloadService = downloadService;
    }

    public Observable<ResponseBody> downloadFileData(String fileId){
        // subscribeOn(Schedulers.newThread()) starts a new thread for each subscription. Because
        // map comes after observeOn, it runs on the main thread and hands the ResponseBody on
        // unchanged.
        return downloadService.downloadFile(fileId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .map(file -> file);
    }

}
