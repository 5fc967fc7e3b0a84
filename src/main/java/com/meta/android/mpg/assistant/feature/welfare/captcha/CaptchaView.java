package com.meta.android.mpg.assistant.feature.welfare.captcha;

import com.meta.android.mpg.foundation.mvp.BaseView;
import com.meta.android.mpg.mix.model.CaptchaData;

public interface CaptchaView extends BaseView {
    /** Null data means the fetch failed with the message. */
    void showCaptcha(CaptchaData captchaData, String message);

    /** Null token means the answer was rejected. */
    void onVerifyResult(String verifyToken);
}
