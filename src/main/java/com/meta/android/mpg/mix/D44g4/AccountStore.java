package com.meta.android.mpg.mix.D44g4;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.meta.android.mpg.account.model.UserInfo;
import com.meta.android.mpg.mix.util.AppContextHolder;

/**
 * The signed-in accounts, kept in SharedPreferences: the current uuid, each uuid's user and
 * session (sent as its authorization), and which uuid an account name or phone belongs to.
 */
public class AccountStore {
    private static final AccountStore INSTANCE = new AccountStore();

    public static AccountStore getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return AppContextHolder.getContext().getSharedPreferences("mpg_account", Context.MODE_PRIVATE);
    }

    public void save(UserInfo user) {
        SharedPreferences.Editor editor = prefs().edit().putString("user_" + user.uuid, new Gson().toJson(user));
        if (!TextUtils.isEmpty(user.account)) {
            editor.putString("account_" + user.account, user.uuid);
        }
        if (!TextUtils.isEmpty(user.phone)) {
            editor.putString("account_" + user.phone, user.uuid);
        }
        editor.apply();
    }

    public void saveSession(String uuid, String session) {
        prefs().edit().putString("session_" + uuid, session).apply();
    }

    /** Forgets the session of the uuid an account name or phone was saved with. */
    public void clearSession(String account) {
        String uuid = prefs().getString("account_" + account, null);
        if (uuid != null) {
            prefs().edit().remove("session_" + uuid).apply();
        }
    }

    public String getAuthorization(String uuid) {
        return prefs().getString("session_" + uuid, null);
    }

    public void saveUuid(String uuid) {
        prefs().edit().putString("uuid", uuid).apply();
    }

    public String getUuid() {
        return prefs().getString("uuid", null);
    }
}
