package com.meta.android.mpg.mix.account;

import com.meta.android.mpg.account.model.UserInfo;

/**
 * The signed-in user, set by the SDK's login on success.
 */
public class AccountManager {
    private static final AccountManager INSTANCE = new AccountManager();
    private volatile UserInfo userInfo;

    public static AccountManager getInstance() {
        return INSTANCE;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    /** Null when nobody is signed in. */
    public UserInfo getUserInfo() {
        return userInfo;
    }

    public String getPhone() {
        UserInfo user = userInfo;
        return user == null ? null : user.phone;
    }

    public boolean isSvip() {
        UserInfo user = userInfo;
        return user != null && user.svip;
    }

    /** The user's real-name details (age); an empty user when nobody is signed in. */
    public UserInfo getRealNameInfo() {
        UserInfo user = userInfo;
        return user == null ? new UserInfo() : user;
    }
}
