package com.misaza.global.listener;

/**
 * Answer of a server request. getResult gives the object that the answer is parsed into.
 */
public interface ResultCallback<T> {
    T getResult();

    void onSuccess(T result, boolean cached);

    void onFailure(int statusCode, String err);
}
