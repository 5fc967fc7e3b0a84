package com.meta.android.mpg.mix.compliance;

import com.meta.android.mpg.mix.callback.ResultCallback;

/**
 * The next step of a compliance chain, run once a handler lets the flow go on.
 */
public interface ComplianceCallback {
    void onNext(ResultCallback resultCallback);
}
