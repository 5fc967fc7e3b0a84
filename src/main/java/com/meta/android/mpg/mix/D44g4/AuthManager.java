/*
 * Wraps AuthApi for the rest of the SDK as a lazily created singleton. Each public method forwards
 * its arguments to the single AuthApiImpl it holds and turns the HttpCallback reply into a
 * ResultCallback for the caller. The login-style calls share LoginCallback, which on a successful
 * reply works out the account, clears and rewrites its session in AccountStore, saves the returned
 * UserInfo and only then reports it. Simpler calls hand replies to BaseManager's handleFailure and
 * handleResponse. setPassword and setUuid store the returned uuid through TaskExecutor's executor.
 */
package com.meta.android.mpg.mix.D44g4;

import android.text.TextUtils;

import com.meta.android.mpg.mix.util.AppContextHolder;
import com.meta.android.mpg.mix.util.TaskExecutor;
import com.meta.android.mpg.mix.model.ApiResponse;
import com.meta.android.mpg.mix.base.BaseManager;
import com.meta.android.mpg.mix.callback.ResultCallback;
import com.meta.android.mpg.mix.http.HttpCallback;
import com.meta.android.mpg.mix.model.AccountCheckResult;
import com.meta.android.mpg.mix.model.LoginResult;
import com.meta.android.mpg.mix.model.PhoneBindInfo;
import com.meta.android.mpg.mix.model.SmsScene;
import com.meta.android.mpg.account.model.UserInfo;
import com.meta.android.mpg.mix.storage.UuidStorage;

public class AuthManager extends BaseManager {
    /**
     * The instance is created on the first getInstance call, and the private constructor leaves
     * getInstance as the only way to get one.
     */
    private static AuthManager instance;
    private final AuthApi api = new AuthApiImpl();

    private AuthManager() {

    }

    public static AuthManager getInstance() {
        if (instance == null) {
            instance = new AuthManager();
        }
        return instance;
    }

    public void syncPlaytime() {
        api.syncPlaytime();
    }

    public void generateAccount(ResultCallback<String> callback) {
        api.generateAccount(new HttpCallback<ApiResponse<String>>() {
            @Override
            public void onFailure(int errorCode, String msg) {
                handleFailure(callback, errorCode, msg);
            }

            @Override
            public void onSuccess(ApiResponse<String> response) {
                handleResponse(callback, response);
            }
        });
    }

    public void saveUserInfo(UserInfo userInfo) {
        AccountStore.getInstance().save(userInfo);
    }

    public void sendSmsCode(SmsScene scene, String phone, ResultCallback<Boolean> callback) {
        api.sendSmsCode(scene, phone, new HttpCallback<ApiResponse<Boolean>>() {
            @Override
            public void onFailure(int errorCode, String msg) {
                handleFailure(callback, errorCode, msg);
            }

            @Override
            public void onSuccess(ApiResponse<Boolean> response) {
                handleResponse(callback, response);
            }
        });
    }

    public void checkAccountPhone(String account, ResultCallback<AccountCheckResult> callback) {
        api.checkAccountPhone(account, new HttpCallback<ApiResponse<AccountCheckResult>>() {
            @Override
            public void onFailure(int errorCode, String msg) {
                handleFailure(callback, errorCode, msg);
            }

            @Override
            public void onSuccess(ApiResponse<AccountCheckResult> response) {
                // Unlike generateAccount and sendSmsCode, this checks isSuccess itself and turns a
                // failed reply into onFailure with the server's code and message before
                // handleResponse sees it.
                if (response.isSuccess()) {
                    handleResponse(callback, response);
                } else {
                    onFailure(response.code, response.message);
                }
            }
        });
    }

    public void getPhoneBindInfo(String phone, String phoneCode, ResultCallback<UserInfo> callback) {
        // phone becomes LoginCallback's account, so AccountStore.clearSession is called with that
        // phone before the new session is saved.
        api.getPhoneBindInfo(phone, phoneCode, new LoginCallback(callback, phone));
    }

    public void loginWithPhone(String phone, String phoneCode, ResultCallback<UserInfo> callback) {
        api.loginWithPhone(phone, phoneCode, new LoginCallback(callback, phone));
    }

    public void loginWithPassword(String account, String password, ResultCallback<UserInfo> callback) {
        // No account is given here, so LoginCallback falls back to userInfo.account from the reply
        // to decide which session to clear.
        api.loginWithAccount(account, password, new LoginCallback(callback));
    }

    public void checkAccountWithStore(String uuid, String sessionId, ResultCallback<UserInfo> callback) {
        // Looks up the Authorization value stored for this uuid. Whether it or sessionId is sent
        // is decided later in AuthApiImpl by the HostChecker switch.
        String authorization = AccountStore.getInstance().getAuthorization(uuid);
        api.checkAccount(uuid, sessionId, authorization, new LoginCallback(callback));
    }

    public void checkAccount(String uuid, String sessionId, String authorization, ResultCallback<UserInfo> callback) {
        // The three-argument constructor sets persistExtra and puts authorization into
        // LoginCallback's sessionId field. That field becomes the stored session when the reply
        // has none, and result.extra is saved as well.
        api.checkAccount(uuid, sessionId, authorization, new LoginCallback(callback, true, authorization));
    }

    public void getAccountBindInfo(String account, String password, ResultCallback<UserInfo> callback) {
        api.getAccountBindInfo(account, password, new LoginCallback(callback));
    }

    public void verifyForgetPasswordPhone(String phoneEncrypt, String phoneCode, ResultCallback<PhoneBindInfo> callback) {
        api.verifyForgetPasswordPhone(phoneEncrypt, phoneCode, new HttpCallback<ApiResponse<PhoneBindInfo>>() {
            @Override
            public void onFailure(int errorCode, String msg) {
                handleFailure(callback, errorCode, msg);
            }

            @Override
            public void onSuccess(ApiResponse<PhoneBindInfo> response) {
                handleResponse(callback, response);
            }
        });
    }

    public void setPassword(String account, String password, String signCode, ResultCallback<UserInfo> callback) {
        api.setPassword(account, password, signCode, new HttpCallback<ApiResponse<LoginResult>>() {
            @Override
            public void onFailure(int errorCode, String msg) {
                handleFailure(callback, errorCode, msg);
            }

            @Override
            public void onSuccess(ApiResponse<LoginResult> response) {
                // Here success needs only response.data. result.userInfo is passed on even when
                // null, and no session or UserInfo is written to AccountStore, unlike in
                // LoginCallback.
                if (response.isSuccess()) {
                    LoginResult result = response.data;
                    if (result != null) {
                        // setUuid only submits the save to TaskExecutor, and callback.onSuccess
                        // runs right after without waiting for that task.
                        setUuid(result.uuid, null);
                        if (callback != null) {
                            callback.onSuccess(result.userInfo);
                        }
                    } else {
                        onFailure(-1, "内部异常,获取数据异常");
                    }
                } else {
                    onFailure(response.code, response.message);
                }
            }
        });
    }

    public void setUuid(final String uuid, final Callback callback) {
        // Both writes and onComplete run in order inside one task, so onComplete means both
        // UuidStorage and AccountStore have been given the uuid.
        TaskExecutor.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                UuidStorage.getInstance(AppContextHolder.getContext()).saveUuid(uuid);
                AccountStore.getInstance().saveUuid(uuid);
                if (callback != null) {
                    callback.onComplete();
                }
            }
        });
    }

    /**
     * Turns a LoginResult reply into a UserInfo result while recording the login in AccountStore.
     * A new instance is made per request because onSuccess may overwrite account.
     */
    private static class LoginCallback extends HttpCallback<ApiResponse<LoginResult>> {
        private boolean persistExtra = false;
        private final ResultCallback<UserInfo> callback;
        /**
         * Names the account whose session is cleared on success. It stays null unless a phone call
         * supplies it or the reply fills it in.
         */
        private String account;
        private String sessionId;

        public LoginCallback(ResultCallback<UserInfo> callback) {
            this.callback = callback;
        }

        public LoginCallback(ResultCallback<UserInfo> callback, String account) {
            this.callback = callback;
            this.account = account;
        }

        public LoginCallback(ResultCallback<UserInfo> callback, boolean persistExtra, String sessionId) {
            this.callback = callback;
            this.persistExtra = persistExtra;
            this.sessionId = sessionId;
        }

        @Override
        public void onFailure(int errorCode, String msg) {
            if (callback != null) {
                callback.onFailure(errorCode, msg);
            }
        }

        @Override
        public void onSuccess(ApiResponse<LoginResult> response) {
            if (response != null) {
                if (response.isSuccess()) {
                    LoginResult result = response.data;
                    // For example, loginWithPassword leaves account null; a reply whose
                    // userInfo.account is "u1" sets it to "u1", so clearSession("u1") runs. An
                    // empty account in the reply leaves it null, and nothing is cleared.
                    if (TextUtils.isEmpty(account) && result != null && result.userInfo != null) {
                        if (!TextUtils.isEmpty(result.userInfo.account)) {
                            account = result.userInfo.account;
                        }
                    }
                    if (!TextUtils.isEmpty(account)) {
                        // Clearing happens before the null checks on result and userInfo, so a
                        // successful reply without data still clears the session and then reports
                        // the -1 failure.
                        AccountStore.getInstance().clearSession(account);
                    }
                    if (result != null) {
                        UserInfo userInfo = result.userInfo;
                        if (userInfo != null) {
                            String uuid = userInfo.uuid;
                            // The reply's sessionId is written back into result before saving. If
                            // it was null, it is replaced by the constructor value, which may
                            // itself be null.
                            if (result.sessionId == null) {
                                result.sessionId = sessionId;
                            }
                            AccountStore.getInstance().saveSession(uuid, result.sessionId);
                            if (persistExtra) {
                                AccountStore.getInstance().saveSession(uuid, result.extra);
                            }
                            // The caller hears of success only after the session and UserInfo have
                            // been handed to AccountStore.
                            AccountStore.getInstance().save(userInfo);
                            if (callback != null) {
                                callback.onSuccess(userInfo);
                            }
                        } else {
                            onFailure(-1, "内部异常,获取数据异常");
                        }
                    } else {
                        onFailure(-1, "内部异常,获取数据异常");
                    }
                } else {
                    onFailure(response.code, response.message);
                }
            } else {
                // A null reply is reported as -1 with the shorter internal-error message, which is
                // different from the missing-data message above.
                onFailure(-1, "内部异常");
            }
        }

        /**
         * This is the only callback in this class that overrides HttpCallback's main-thread
         * choice; the anonymous callbacks keep the inherited behaviour.
         */
        @Override
        public boolean callbackOnMainThread() {
            return false;
        }
    }

    /**
     * Lets the caller of setUuid learn when the background save task has finished.
     */
    public interface Callback {
        void onComplete();
    }
}
