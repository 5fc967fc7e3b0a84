/*
 * Callbacks a captcha layout fires to its host for a verify attempt, a close or a refresh.
 */
package com.meta.android.mpg.assistant.feature.welfare.captcha;

/**
 * 验证码操作回调
 */
public interface CaptchaActionCallback {

    void onVerify(String verifyData);

    void onClose();

    void onRefresh();
}
