package com.meta.android.mpg.mix.model;

import com.meta.android.mpg.account.model.UserInfo;

/**
 * The server's answer to a login-style call: the user and the session to keep for it.
 */
public class LoginResult {
    public String uuid;
    public UserInfo userInfo;
    public String sessionId;
    public String extra;
}
