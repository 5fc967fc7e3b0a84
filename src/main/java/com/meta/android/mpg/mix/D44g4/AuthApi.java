/*
 * Declares the asynchronous account and login requests: every method returns void, and all but
 * syncPlaytime deliver their outcome to an HttpCallback that receives the server's ApiResponse
 * wrapping a typed payload.
 */
package com.meta.android.mpg.mix.D44g4;

import com.meta.android.mpg.mix.model.ApiResponse;
import com.meta.android.mpg.mix.http.HttpCallback;
import com.meta.android.mpg.mix.model.AccountCheckResult;
import com.meta.android.mpg.mix.model.LoginResult;
import com.meta.android.mpg.mix.model.PhoneBindInfo;
import com.meta.android.mpg.mix.model.SmsScene;

public interface AuthApi {
    /**
     * There is no callback, so the caller gets no success or failure signal for the playtime sync.
     */
    void syncPlaytime();

    void generateAccount(HttpCallback<ApiResponse<String>> callback);

    /**
     * AuthApiImpl sends phone under phoneNumberEncrypt for FORGET_PASSWORD and under phoneNumber
     * for LOGIN and BIND_PHONE.
     */
    void sendSmsCode(SmsScene scene, String phone, HttpCallback<ApiResponse<Boolean>> callback);

    void checkAccountPhone(String account, HttpCallback<ApiResponse<AccountCheckResult>> callback);

    void checkAccount(String uuid, String sessionId, String authorization, HttpCallback<ApiResponse<LoginResult>> callback);

    void getAccountBindInfo(String account, String password, HttpCallback<ApiResponse<LoginResult>> callback);

    void loginWithAccount(String account, String password, HttpCallback<ApiResponse<LoginResult>> callback);

    void getPhoneBindInfo(String phone, String phoneCode, HttpCallback<ApiResponse<LoginResult>> callback);

    void loginWithPhone(String phone, String phoneCode, HttpCallback<ApiResponse<LoginResult>> callback);

    void verifyForgetPasswordPhone(String phoneEncrypt, String phoneCode, HttpCallback<ApiResponse<PhoneBindInfo>> callback);

    void setPassword(String account, String password, String signCode, HttpCallback<ApiResponse<LoginResult>> callback);
}
