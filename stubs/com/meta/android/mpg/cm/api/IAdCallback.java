/* STAND-IN for the platform's ad SDK (not available here): what an ad reports. */
package com.meta.android.mpg.cm.api;

public interface IAdCallback {
    void onAdShow();

    void onAdShowFailed(int errorCode, String msg);

    void onAdClose();

    void onAdClick();

    interface IVideoIAdCallback extends IAdCallback {
        void onAdClose(Boolean isCompletedPlay);

        void onAdClickSkip();

        void onAdReward();
    }
}
