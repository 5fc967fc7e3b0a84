/*
 * Turns each AuthApi call into one HttpClient request. Each call picks an endpoint built once by
 * UrlBuilder, puts its arguments into a map under the field names the server reads, and passes the
 * caller's HttpCallback straight through. Password arguments go through Encryptor with
 * CipherType.DEFAULT and are sent as passwordEncrypt. checkAccount alone sends its identity as
 * headers, choosing between an Authorization header and a sessionId header by a HostChecker
 * switch. The class holds no state besides these static paths.
 */
package com.meta.android.mpg.mix.D44g4;

import com.meta.android.mpg.mix.util.Encryptor;
import com.meta.android.mpg.mix.model.ApiResponse;
import com.meta.android.mpg.mix.url.UrlBuilder;
import com.meta.android.mpg.mix.http.HttpCallback;
import com.meta.android.mpg.mix.http.HttpClient;
import com.meta.android.mpg.mix.host.HostChecker;
import com.meta.android.mpg.mix.model.AccountCheckResult;
import com.meta.android.mpg.mix.model.CipherType;
import com.meta.android.mpg.mix.model.LoginResult;
import com.meta.android.mpg.mix.model.PhoneBindInfo;
import com.meta.android.mpg.mix.model.SmsScene;

import java.util.HashMap;
import java.util.Map;

public class AuthApiImpl implements AuthApi {
    /**
     * Each route is resolved once, at class initialisation, and whatever UrlBuilder.build returned
     * then is reused for every request.
     */
    private static final String PHONE_LOGIN_PATH = UrlBuilder.build("combine/auth/v1/phone/login");
    private static final String SMS_PHONE_LOGIN_PATH = UrlBuilder.build("combine/auth/v1/sms/phone/login");

    private static final String ACCOUNT_CHECK_PATH = UrlBuilder.build("combine/auth/v1/account/check");
    private static final String ACCOUNT_BIND_INFO_PATH = UrlBuilder.build("combine/auth/v1/account/bind/info");
    private static final String ACCOUNT_LOGIN_PATH = UrlBuilder.build("combine/auth/v1/account/login");
    private static final String PHONE_BIND_INFO_PATH = UrlBuilder.build("combine/auth/v1/phone/bind/info");
    private static final String SMS_PHONE_BIND_PATH = UrlBuilder.build("combine/auth/v1/sms/phone/bind");
    private static final String SMS_PWD_FORGET_PATH = UrlBuilder.build("combine/auth/v1/sms/pwd/forget/encrypt");
    private static final String PWD_FORGET_PHONE_CHECK_PATH = UrlBuilder.build("combine/auth/v1/pwd/forget/phone/check/encrypt");
    private static final String ACCOUNT_PWD_SET_PATH = UrlBuilder.build("combine/auth/v1/account/pwd/set");

    private static final String ACCOUNT_GENERATE_PATH = UrlBuilder.build("combine/auth/v1/account/generate");
    private static final String ACCOUNT_PHONE_CHECK_PATH = UrlBuilder.build("combine/auth/v1/account/phone/check/encrypt");
    private static final String PLAYTIME_SYNC_PATH = UrlBuilder.build("combine/player/v1/playtime/sync");


    @Override
    public void syncPlaytime() {
        // Both the parameters and the callback are null, so nothing in this class receives the
        // reply or any error.
        HttpClient.getInstance().post(PLAYTIME_SYNC_PATH, null, null);
    }

    @Override
    public void generateAccount(HttpCallback<ApiResponse<String>> callback) {
        // An empty map is passed here rather than null, unlike syncPlaytime.
        Map<String, Object> params = new HashMap<>();
        HttpClient.getInstance().get(ACCOUNT_GENERATE_PATH, params, callback);
    }

    @Override
    public void sendSmsCode(SmsScene scene, String phone, HttpCallback<ApiResponse<Boolean>> callback) {
        // The login route is the starting value, so any scene the switch does not handle is sent
        // to it with an empty map. A null scene makes the enum switch throw a NullPointerException
        // before any request is made.
        String path = SMS_PHONE_LOGIN_PATH;
        Map<String, Object> params = new HashMap<>();
        switch (scene) {
            case LOGIN: {
                path = SMS_PHONE_LOGIN_PATH;
                params.put("phoneNumber", phone);
                break;
            }
            case BIND_PHONE: {
                path = SMS_PHONE_BIND_PATH;
                params.put("phoneNumber", phone);
                break;
            }
            case FORGET_PASSWORD: {
                path = SMS_PWD_FORGET_PATH;
                // Only this scene uses the phoneNumberEncrypt key, and the phone string is passed
                // as given, with no encryption done here.
                params.put("phoneNumberEncrypt", phone);
                break;
            }
        }
        HttpClient.getInstance().get(path, params, callback);
    }

    @Override
    public void checkAccountPhone(String account, HttpCallback<ApiResponse<AccountCheckResult>> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("account", account);
        HttpClient.getInstance().get(ACCOUNT_PHONE_CHECK_PATH, params, callback);
    }

    @Override
    public void getAccountBindInfo(String account, String password, HttpCallback<ApiResponse<LoginResult>> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("account", account);
        try {
            // If Encryptor throws, the exception is only printed and the request is still sent,
            // carrying account but no passwordEncrypt entry.
            params.put("passwordEncrypt", Encryptor.encrypt(CipherType.DEFAULT, password));
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpClient.getInstance().get(ACCOUNT_BIND_INFO_PATH, params, callback);
    }

    @Override
    public void checkAccount(String uuid, String sessionId, String authorization, HttpCallback<ApiResponse<LoginResult>> callback) {
        // uuid is always sent, plus exactly one of Authorization or sessionId, so the other
        // argument is ignored for this request.
        Map<String, String> headers = new HashMap<>();
        headers.put("uuid", uuid);
        // For example, with authorization enabled, checkAccount("u", "s", "t") sends uuid=u and
        // Authorization=t and never sends s.
        if (HostChecker.getInstance().isAuthorizationEnabled()) {
            headers.put("Authorization", authorization);
        } else {
            headers.put("sessionId", sessionId);
        }
        HashMap<String, Object> params = new HashMap<>();
        // The parameter map stays empty because the identity travels entirely in the headers.
        HttpClient.getInstance().getWithHeaders(ACCOUNT_CHECK_PATH, headers, params, callback);
    }

    @Override
    public void getPhoneBindInfo(String phone, String phoneCode, HttpCallback<ApiResponse<LoginResult>> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("phone", phone);
        params.put("phoneCode", phoneCode);

        // This uses the same phone and phoneCode keys as loginWithPhone; only the route differs.
        HttpClient.getInstance().get(PHONE_BIND_INFO_PATH, params, callback);
    }

    @Override
    public void loginWithPhone(String phone, String phoneCode, HttpCallback<ApiResponse<LoginResult>> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("phone", phone);
        params.put("phoneCode", phoneCode);

        HttpClient.getInstance().get(PHONE_LOGIN_PATH, params, callback);
    }

    @Override
    public void loginWithAccount(String account, String password, HttpCallback<ApiResponse<LoginResult>> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("account", account);
        try {
            // As in getAccountBindInfo, an encryption failure is printed and the login request
            // goes out without passwordEncrypt.
            params.put("passwordEncrypt", Encryptor.encrypt(CipherType.DEFAULT, password));
        } catch (Exception e) {
            e.printStackTrace();
        }

        HttpClient.getInstance().get(ACCOUNT_LOGIN_PATH, params, callback);
    }

    @Override
    public void verifyForgetPasswordPhone(String phoneEncrypt, String phoneCode, HttpCallback<ApiResponse<PhoneBindInfo>> callback) {
        Map<String, Object> params = new HashMap<>();
        // Unlike the login calls, the phone goes under phoneEncrypt and is sent as given, with no
        // encryption step in this method.
        params.put("phoneEncrypt", phoneEncrypt);
        params.put("phoneCode", phoneCode);

        HttpClient.getInstance().get(PWD_FORGET_PHONE_CHECK_PATH, params, callback);
    }

    @Override
    public void setPassword(String account, String password, String signCode, HttpCallback<ApiResponse<LoginResult>> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("account", account);
        try {
            params.put("passwordEncrypt", Encryptor.encrypt(CipherType.DEFAULT, password));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // signCode is added after the try block, so it is sent even when password encryption
        // failed.
        params.put("signCode", signCode);

        HttpClient.getInstance().get(ACCOUNT_PWD_SET_PATH, params, callback);
    }
}
