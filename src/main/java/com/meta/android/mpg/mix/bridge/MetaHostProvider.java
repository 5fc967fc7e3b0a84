package com.meta.android.mpg.mix.bridge;

/**
 * Hands out the bridge to the host app.
 */
public class MetaHostProvider {

    public static MetaHostApi get() {
        return MetaHostBridge.getInstance();
    }
}
