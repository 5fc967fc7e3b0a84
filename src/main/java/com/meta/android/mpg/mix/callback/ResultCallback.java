/*
 * Result of an asynchronous call: its data, or an error code and message.
 */
package com.meta.android.mpg.mix.callback;

public interface ResultCallback<T> {
    void onSuccess(T result);

    void onFailure(int code, String message);
}
