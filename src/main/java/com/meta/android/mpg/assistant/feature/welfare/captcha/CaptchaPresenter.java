/*
 * Fetches captcha data through CaptchaRequester, keeps the latest successful result, and submits
 * the user's answer for verification, reporting each outcome to the CaptchaView. The stored
 * CaptchaData decides the mode: in "revolve" mode the raw answer goes as the revolve parameter,
 * otherwise it is encoded with the data's encryptKey. A fetch must succeed before checkCaptcha
 * does anything, since without stored data and a token it returns silently.
 */
package com.meta.android.mpg.assistant.feature.welfare.captcha;

import android.text.TextUtils;

import com.meta.android.mpg.foundation.mvp.BasePresenter;
import com.meta.android.mpg.mix.api.CaptchaRequester;
import com.meta.android.mpg.mix.codec.CaptchaCrypto;
import com.meta.android.mpg.mix.model.CaptchaData;
import com.meta.android.mpg.mix.callback.ResultCallback;
import com.meta.android.mpg.mix.util.Log;

/**
 * 图形验证码 Presenter
 */
public class CaptchaPresenter extends BasePresenter<CaptchaView> implements CaptchaContract {

    private CaptchaRequester requester;
    private CaptchaData captchaData;

    public CaptchaPresenter(CaptchaView view) {
        super(view);
        this.requester = new CaptchaRequester();
    }

    public boolean isRevolveMode() {
        return captchaData != null && "revolve".equals(captchaData.mode);
    }

    /**
     * Returns without calling the view when there is no data or token. At most one of encodeData
     * and revolve is set, and both are sent as null for a non-revolve captcha whose encryptKey is
     * empty.
     */
    public void checkCaptcha(String verifyData) {
        if (captchaData == null || TextUtils.isEmpty(captchaData.token)) {
            Log.d("checkCaptcha data error");
            return;
        }
        String encodeData = null;
        if (!isRevolveMode() && !TextUtils.isEmpty(captchaData.encryptKey)) {
            encodeData = CaptchaCrypto.encode(verifyData, captchaData.encryptKey);
        }
        String revolve = null;
        if (isRevolveMode()) {
            revolve = verifyData;
        }
        Log.d("checkCaptcha encode data:" + encodeData + "revolve:" + revolve);
        // A failure reaches the view as a null token, which the dialog treats the same as a
        // rejected answer.
        requester.verify(encodeData, revolve, captchaData.token, new ResultCallback<String>() {
            @Override public void onFailure(int code, String errorMessage) {
                hideLoading();
                if (view != null) {
                    view.onVerifyResult(null);
                }
            }

            @Override public void onSuccess(String verifyToken) {
                hideLoading();
                if (view != null) {
                    view.onVerifyResult(verifyToken);
                }
            }
        });
    }

    public boolean hasCaptchaData() {
        return captchaData != null;
    }

    /**
     * showLoading runs before the request so the view can choose its indicator from
     * hasCaptchaData, which still reflects the previous fetch.
     */
    public void fetchCaptcha() {
        showLoading();
        requester.fetch(new ResultCallback<CaptchaData>() {
            @Override public void onFailure(int code, String errorMessage) {
                hideLoading();
                if (view != null) {
                    view.showCaptcha(null, errorMessage);
                }
            }

            @Override public void onSuccess(CaptchaData data) {
                // hideLoading stops the previous captcha's layout; the data is stored before the
                // view shows the new one, so isRevolveMode and hasCaptchaData already reflect it.
                // On error the previous data is kept.
                hideLoading();
                captchaData = data;
                if (view != null) {
                    view.showCaptcha(data, null);
                }
            }
        });
    }
}
