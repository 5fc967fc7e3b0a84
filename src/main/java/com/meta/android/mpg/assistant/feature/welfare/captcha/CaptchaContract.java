/*
 * The two actions a captcha screen needs: fetching a captcha and checking verifyData.
 */
package com.meta.android.mpg.assistant.feature.welfare.captcha;

public interface CaptchaContract {
    void fetchCaptcha();

    void checkCaptcha(String verifyData);
}
