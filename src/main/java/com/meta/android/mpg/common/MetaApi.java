/*
 * Static entry points for the game, and initMetaSdk must run first. It stores the application
 * context and app key, prepares the HTTP client, and passes app, config and callback to
 * InitManager only after the init configuration arrives from the server. login either resumes a
 * stored session or creates a guest account, and both paths end in one shared handler. login reads
 * AccountStore, which needs the context set here. pay copies the game's PayInfo into a PayRequest
 * and passes only the final failure or success to the game's callback.
 */
package com.meta.android.mpg.common;

import android.app.Activity;
import android.app.Application;

import com.meta.android.mpg.account.callback.LoginResultCallback;
import com.meta.android.mpg.account.model.UserInfo;
import com.meta.android.mpg.initialize.InitCallback;
import com.meta.android.mpg.mix.D44g4.AccountStore;
import com.meta.android.mpg.mix.D44g4.AuthManager;
import com.meta.android.mpg.mix.account.AccountManager;
import com.meta.android.mpg.mix.analytics2.MemoryEventCache;
import com.meta.android.mpg.mix.api.ConfigApi;
import com.meta.android.mpg.mix.bean.InitConfig;
import com.meta.android.mpg.mix.bridge.PackageDetector;
import com.meta.android.mpg.mix.callback.ResultCallback;
import com.meta.android.mpg.mix.data.PayRequest;
import com.meta.android.mpg.mix.game.GameConfig;
import com.meta.android.mpg.mix.http.HttpClient;
import com.meta.android.mpg.mix.init.InitContext;
import com.meta.android.mpg.mix.init.InitManager;
import com.meta.android.mpg.mix.order.OrderInfo;
import com.meta.android.mpg.mix.pay.PayManager;
import com.meta.android.mpg.mix.util.AppContextHolder;
import com.meta.android.mpg.mix.util.ThreadUtils;
import com.meta.android.mpg.payment.callback.PayResultCallback;
import com.meta.android.mpg.payment.model.PayInfo;

import java.util.UUID;

/**
 * The SDK's face to the game: start, sign-in and pay.
 */
public class MetaApi {
    public static void initMetaSdk(final Application app, String key, final InitCallback callback) {
        // ResourceUtil and AccountStore look up resources and preferences through this holder's
        // context.
        AppContextHolder.init(app);
        GameConfig.getInstance().setAppKey(key);
        HttpClient.getInstance().init(app);
        PackageDetector.detect(app);
        MemoryEventCache.getInstance().register();
        // Initialization finishes asynchronously. On success the game's callback travels on inside
        // InitContext; a failed config request calls onInitializeFail right here.
        new ConfigApi().requestInitConfig(new ResultCallback<InitConfig>() {
            @Override
            public void onSuccess(InitConfig config) {
                new InitManager().handle(new InitContext(app, config, callback));
            }

            @Override
            public void onFailure(int code, String msg) {
                callback.onInitializeFail(code, msg);
            }
        });
    }

    /** The stored account's session when there is one, else a new guest account. */
    public static void login(Activity activity, final LoginResultCallback callback) {
        // Both login paths end here. The user is recorded in AccountManager on whatever thread the
        // result arrives, and only then is the game's callback posted to the UI thread.
        final ResultCallback<UserInfo> done = new ResultCallback<UserInfo>() {
            @Override
            public void onSuccess(final UserInfo user) {
                AccountManager.getInstance().setUserInfo(user);
                ThreadUtils.runOnUiThread(() -> callback.loginSuccess(user));
            }

            @Override
            public void onFailure(final int code, final String msg) {
                ThreadUtils.runOnUiThread(() -> callback.loginFail(code, msg));
            }
        };
        String uuid = AccountStore.getInstance().getUuid();
        String session = AccountStore.getInstance().getAuthorization(uuid);
        // Both the current uuid and its session must be stored. A uuid without a session, or no
        // uuid at all, falls through to creating a new guest account.
        if (uuid != null && session != null) {
            AuthManager.getInstance().checkAccountWithStore(uuid, session, done);
            return;
        }
        // Guest path: the server generates an account name, and then a fresh random UUID string is
        // set as its password. A failure at either step ends the login through done.
        AuthManager.getInstance().generateAccount(new ResultCallback<String>() {
            @Override
            public void onSuccess(String account) {
                AuthManager.getInstance().setPassword(account, UUID.randomUUID().toString(), null, new ResultCallback<UserInfo>() {
                    @Override
                    public void onSuccess(UserInfo user) {
                        // Kept so that the next start signs in with this session.
                        AccountStore.getInstance().saveSession(user.uuid, user.sid);
                        AuthManager.getInstance().saveUserInfo(user);
                        done.onSuccess(user);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        done.onFailure(code, msg);
                    }
                });
            }

            @Override
            public void onFailure(int code, String msg) {
                done.onFailure(code, msg);
            }
        });
    }

    /** Order on the server, then billing; code 0 only when the order is paid. */
    public static void pay(Activity activity, PayInfo info, final PayResultCallback callback) {
        PayRequest request = new PayRequest();
        request.cpOrderId = info.cpOrderId;
        request.productCode = info.productCode;
        request.productName = info.productName;
        request.price = info.price;
        request.productCount = info.productCount;
        request.cpExtra = info.cpExtra;
        // onOrderCreated is ignored, so the game hears nothing between the request and the final
        // result. On success the message argument carries the order id; on failure the manager's
        // code and message are passed through as they are.
        PayManager.getInstance().pay(request, new PayManager.PayCallback() {
            @Override
            public void onFailed(int code, String msg) {
                callback.onPayResult(code, msg);
            }

            @Override
            public void onOrderCreated(OrderInfo orderInfo, String orderId) {
            }

            @Override
            public void onPaySuccess(String orderId, int payChannel) {
                callback.onPayResult(0, orderId);
            }
        });
    }
}
