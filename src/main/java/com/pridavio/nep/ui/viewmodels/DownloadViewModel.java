/*
 * Downloads a file on the first getDownloadedFileWithUrl call, streams the response body into the
 * given file on an io thread and posts that file's absolute path to a LiveData. The download
 * repository must be set first; without it the LiveData is still created but never filled, and
 * later calls with another URL return the same LiveData without downloading.
 */
package com.pridavio.nep.ui.viewmodels;

import android.annotation.SuppressLint;
import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.NonNull;
import android.util.Log;

import com.pridavio.nep.data.remote.model.NepError;
import com.pridavio.nep.data.repository.DownloadRepository;
import com.pridavio.nep.utils.ErrorHandleUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Objects;

import okhttp3.ResponseBody;

/**
 * Downloads one file into a given destination and publishes its absolute path. Write failures go
 * to errorMessage and error; request failures go to error.
 */
public class DownloadViewModel extends AndroidViewModel {
    /**
     * Created on the first getDownloadedFileWithUrl call, which fixes the single URL this view
     * model downloads.
     */
    private MutableLiveData<String> downloadedFileUrl;
    private MutableLiveData<NepError> error  = new MutableLiveData<>();
    private MutableLiveData<Boolean> isLoading = new MutableLiveData<>();
    /**
     * Receives the IOException message when writing fails; this class offers no getter for it.
     */
    private MutableLiveData<String> errorMessage  = new MutableLiveData<>();

    private CompositeDisposable disposable = new CompositeDisposable();
    private DownloadRepository downloadRepository;


    public DownloadViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Arguments of later calls are ignored once the LiveData exists.
     */
    public LiveData<String> getDownloadedFileWithUrl(String fileUrl, File file) {
        if (downloadedFileUrl == null) {
            downloadedFileUrl = new MutableLiveData<>();
            downloadFile(fileUrl, file);
        }
        return downloadedFileUrl;
    }

    public void setDownloadRepository(DownloadRepository downloadRepository) {
        this.downloadRepository = downloadRepository;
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

    private void downloadFile(String fileUrl, File destinationFile) {
        if (downloadRepository == null) return;

        isLoading.setValue(true);
        // The body arrives in onNext and is written on a separate subscription, so isLoading can
        // go false when the request completes, before the file is fully written.
        DisposableObserver<ResponseBody> downloadObserver = downloadRepository.downloadFileData(fileUrl).
                subscribeWith(

                        new DisposableObserver<ResponseBody>() {
                            @Override
                            public void onNext(ResponseBody body) {
                                getFilePath(body, destinationFile);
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
                        }
                );

        disposable.add(downloadObserver);
    }

    /**
     * CheckResult is suppressed because the returned Disposable is not kept; this write is not
     * tracked by disposable.
     */
    @SuppressLint("CheckResult")
    private void getFilePath(ResponseBody body, File destinationFile) {
        // requireNonNull turns a null body into an error for the error callback. A null return
        // from writing also becomes an error, since fromCallable rejects null, so a write failure
        // sets both errorMessage and error.
        Observable.fromCallable(() -> writeResponseBodyToDisk(Objects.requireNonNull(body), destinationFile))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        url -> downloadedFileUrl.postValue(url),
                        throwable -> error.setValue(ErrorHandleUtil.errorMapper(throwable))
                );
    }

    /**
     * Copies the body into destinationFile in 4096-byte chunks and returns its absolute path, or
     * null if writing or closing fails. It runs on the io scheduler, which is why errorMessage is
     * set with postValue.
     */
    private String writeResponseBodyToDisk(ResponseBody body, File destinationFile) {
        try {
            // Create a buffer to read input chunk by chunk
            byte[] fileData = new byte[4096];
            // contentLength is -1 when the size is unknown; it is used only in the progress log.
            long fileSize = body.contentLength();
            long fileSizeDownloaded = 0;
            InputStream inputStream = body.byteStream();
            OutputStream outputStream = null;
            try {
                outputStream = new FileOutputStream(destinationFile);

                while (true) {
                    int read = inputStream.read(fileData);
                    // read returns -1 at end of stream; a short read writes only the bytes
                    // actually read.
                    if (read == -1) {
                        break;
                    }
                    outputStream.write(fileData, 0, read);
                    // Example: a 10000-byte body may be read as 4096, 4096 and 1808 bytes, logging
                    // 4096, 8192 and 10000 against the total.
                    fileSizeDownloaded += read;
                    Log.d("Constraints", "file download: " + fileSizeDownloaded + " of " + fileSize);
                }
                outputStream.flush();
                return destinationFile.getAbsolutePath();
            } catch (IOException e) {
                // The path is not returned here, so execution falls through to the final return
                // null.
                errorMessage.postValue(e.getMessage());
            } finally {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            }
        } catch (IOException e) {
            // Closing a stream failed; no path is returned.
        }
        return null;
    }

    /**
     * Only the download request subscription is disposed here.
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
