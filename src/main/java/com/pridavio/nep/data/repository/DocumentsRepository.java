/*
 * Uploads private documents or images and lists page-visible documents through DocumentsService.
 * Each stream starts a fresh thread per subscription and delivers results on the Android main
 * thread. The two upload methods make the same service call and differ only in what they emit: one
 * emits just the stored file's URL, the other the whole NepDocument.
 */
package com.pridavio.nep.data.repository;

import com.pridavio.nep.data.local.LocalRealmDatabase;
import com.pridavio.nep.data.remote.services.DocumentsService;
import com.pridavio.nep.models.NepDocument;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

@Singleton
public class DocumentsRepository {

    private final LocalRealmDatabase db;
    private final DocumentsService documentsService;

    @Inject
    DocumentsRepository(LocalRealmDatabase localRealmDatabase, DocumentsService documentsService) {
        this.db = localRealmDatabase;
        this.documentsService = documentsService;
    }

    /**
     * Passes all five arguments through unchanged. The map keeps only getFileUrl of the returned
     * document, so callers that need the document's other fields should use
     * createPrivateDocumentOrImageData.
     */
    public Observable<String> createPrivateDocumentOrImageRequest(int applicationId, String userId, int fileType, MultipartBody.Part filePart, RequestBody name) {
        return documentsService
                .createPrivateDocumentOrImage(applicationId, userId, fileType, filePart, name)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .map(NepDocument::getFileUrl);
    }

    /**
     * Returns the document list as a Single, passed through unchanged.
     */
    public Single<List<NepDocument>> getAllDocumentDTOsByApplicationIdAndVisibilityOnDocumentsPageData(int applicationId) {
        return documentsService
                .getAllDocumentDTOsByApplicationIdAndVisibilityOnDocumentsPage(applicationId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .map(response -> response);
    }

    /**
     * Same upload as createPrivateDocumentOrImageRequest, but emits the full NepDocument instead
     * of its URL.
     */
    public Observable<NepDocument> createPrivateDocumentOrImageData(int applicationId, String userId, int fileType, MultipartBody.Part filePart, RequestBody name) {
        return documentsService
                .createPrivateDocumentOrImage(applicationId, userId, fileType, filePart, name)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .map(response -> response);
    }
}
