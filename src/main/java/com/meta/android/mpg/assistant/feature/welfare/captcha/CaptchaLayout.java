package com.meta.android.mpg.assistant.feature.welfare.captcha;

/**
 * One captcha mode's layout inside the dialog.
 */
public interface CaptchaLayout {
    void startLoading();

    void stopLoading();

    void showSuccess();

    void showFailure();

    void reset();
}
