/*
 * Envelope that every API answer shares: a success flag and the payload. The screens check
 * isSuccess() before they read getData(), and CacheStore keeps whole envelopes as JSON.
 */
package com.bridelix.app.data.model;

public class ApiResponse<T> {
    private boolean success;
    private T data;

    public boolean isSuccess() {
        return success;
    }

    public T getData() {
        return data;
    }
}
