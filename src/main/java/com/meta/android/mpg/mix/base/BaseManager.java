package com.meta.android.mpg.mix.base;

import com.meta.android.mpg.mix.callback.ResultCallback;
import com.meta.android.mpg.mix.model.ApiResponse;
import com.meta.android.mpg.mix.util.ThreadUtils;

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

    /**
     * Failures may come on a worker thread (transport errors); callers get them on the main thread, as successes.
     */
    protected void handleFailure(final ResultCallback<?> callback, final int code, final String message) {
        if (callback != null) {
            ThreadUtils.runOnUiThread(() -> callback.onFailure(code, message));
        }
    }
}
