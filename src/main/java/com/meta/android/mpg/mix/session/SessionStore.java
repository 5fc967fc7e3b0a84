/*
 * Single holder whose field is volatile, so a save on one thread is seen by getToken on another.
 */
package com.meta.android.mpg.mix.session;

import com.meta.android.mpg.mix.model.VerificationData;

/**
 * Keeps the last verification the server gave, and its token.
 */
public class SessionStore {
    private static final SessionStore INSTANCE = new SessionStore();
    private volatile VerificationData data;

    public static SessionStore getInstance() {
        return INSTANCE;
    }

    public void save(VerificationData data) {
        this.data = data;
    }

    public String getToken() {
        // Reads the field once, so a concurrent save cannot change it between the null check and
        // the use.
        VerificationData current = data;
        return current == null ? null : current.token;
    }
}
