package com.meta.android.mpg.mix.compliance;

import com.meta.android.mpg.mix.callback.ResultCallback;

/**
 * One step of the compliance checks run before play.
 */
public abstract class ComplianceTaskHandler {

    public abstract void handle(ComplianceCallback callback, ResultCallback resultCallback);

    /** Moves the flow on: to the next step, or, after the last one, to the result. */
    public static void proceed(ComplianceCallback callback, ResultCallback resultCallback) {
        if (callback != null) {
            callback.onNext(resultCallback);
        } else if (resultCallback != null) {
            resultCallback.onSuccess(null);
        }
    }
}
