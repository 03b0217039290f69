package com.pridavio.nep.data.remote.model;

/**
 * A failed request as the screens see it. Built by ErrorHandleUtil, never parsed. code is the
 * HTTP status, or 0 when the failure was not an HTTP answer (so it never reads as 400).
 */
public class NepError {

    private String message;

    private int code;

    public NepError() {
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
