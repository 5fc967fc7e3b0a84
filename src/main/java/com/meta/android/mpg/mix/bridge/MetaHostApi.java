package com.meta.android.mpg.mix.bridge;

import android.content.Context;

/**
 * What the SDK asks of the host app it may run inside.
 */
public interface MetaHostApi {
    Context getContext();

    int getVersionCode();

    String getVersionName();

    boolean goHome();

    boolean refreshUserInfo();

    boolean gotoLogin();
}
