package com.meta.android.mpg.mix.util;

import com.meta.android.mpg.mix.bridge.MetaHostProvider;

/**
 * The game's requests to the host app it runs in.
 */
public class HostBridge {

    /** Leaves the game for the host app's home. */
    public static void exitGame() {
        MetaHostProvider.get().goHome();
    }
}
