/* STAND-IN for the platform's ad SDK (not available here): the ad service's start result. */
package com.meta.android.mpg.cm.api;

public interface InitCallback {
    void onInitSuccess();

    void onInitFailed(int errorCode, String msg);
}
