package com.mellemex.repairandroidwx.e;

/**
 * Result of one request, called on the main thread: onSuccess with the parsed reply or onFailure
 * with the error, then onFinish.
 */
public class ResponseCallback<T> {

    public void onSuccess(T response) {
    }

    public void onFailure(String msg) {
    }

    public void onFinish() {
    }
}
