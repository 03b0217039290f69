/*
 * Turns any Throwable into a NepError that carries its message. Only a Retrofit HttpException also
 * gets its HTTP status code copied over, and only that case is logged.
 */
package com.pridavio.nep.utils;

import android.util.Log;

import com.pridavio.nep.data.remote.model.NepError;

import retrofit2.HttpException;

public class ErrorHandleUtil {
    private static final String TAG = ErrorHandleUtil.class.getSimpleName();

    public static NepError errorMapper(Throwable throwable) {
        NepError nepError = new NepError();
        nepError.setMessage(throwable.getMessage());
        if (throwable instanceof HttpException) {
            nepError.setCode(((HttpException) throwable).code());
            Log.e(TAG, throwable.getMessage());
        }
        return nepError;
    }
}
