/*
 * Fetches the document-page folder for an application through DocumentCategoriesService as a
 * Single, subscribed on the io scheduler and emitted on the Android main thread.
 */
package com.pridavio.nep.data.repository;

import com.pridavio.nep.data.local.LocalRealmDatabase;
import com.pridavio.nep.data.remote.services.DocumentCategoriesService;
import com.pridavio.nep.models.NepFolder;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class DocumentCategoriesRepository {

    private final LocalRealmDatabase db;
    private final DocumentCategoriesService documentCategoriesService;

    @Inject
    DocumentCategoriesRepository(LocalRealmDatabase localRealmDatabase, DocumentCategoriesService documentCategoriesService) {
        this.db = localRealmDatabase;
        this.documentCategoriesService = documentCategoriesService;
    }

    /**
     * Despite the plural name, the Single yields one NepFolder, passed through unchanged; a failed
     * call goes to onError on the main thread.
     */
    public Single<NepFolder> getAllDocumentDTOsByApplicationIdAndVisibilityOnDocumentsPageData(int applicationId) {
        return documentCategoriesService
                .getAllDocumentDTOsByApplicationIdAndVisibilityOnDocumentsPage(applicationId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(response -> response);
    }
}
