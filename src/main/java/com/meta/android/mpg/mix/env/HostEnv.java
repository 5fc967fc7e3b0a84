package com.meta.android.mpg.mix.env;

import com.meta.android.mpg.mix.bridge.MetaHostProvider;

/**
 * Whether the game runs inside the host app: the bridge reaches the host's context.
 */
public class HostEnv {
    private static final HostEnv INSTANCE = new HostEnv();

    public static HostEnv getInstance() {
        return INSTANCE;
    }

    public boolean isInHostApp() {
        return MetaHostProvider.get().getContext() != null;
    }
}
