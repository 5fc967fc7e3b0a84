package com.meta.android.mpg.mix.base;

import com.meta.android.mpg.mix.callback.ResultCallback;
import com.meta.android.mpg.mix.model.ApiResponse;

/**
 * Turns an ApiResponse into a ResultCallback call: its data on success, its code and message
 * otherwise.
 */
public class BaseManager {

    protected <T> void handleResponse(ResultCallback<T> callback, ApiResponse<T> response) {
        if (callback == null) {
            return;
        }
        if (response == null) {
            callback.onFailure(-1, "内部异常");
        } else if (response.isSuccess()) {
            callback.onSuccess(response.data);
        } else {
            callback.onFailure(response.code, response.message);
        }
    }

    protected void handleFailure(ResultCallback<?> callback, int code, String message) {
        if (callback != null) {
            callback.onFailure(code, message);
        }
    }
}
