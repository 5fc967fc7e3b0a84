/*
 * Reports the game's name, taken from the application label through the app context.
 */
package com.meta.android.mpg.mix.game;

import android.content.Context;

import com.meta.android.mpg.mix.util.AppContextHolder;

public class GameManager {
    private static final GameManager INSTANCE = new GameManager();

    public static class GameInfo {
        public String name;
    }

    public static GameManager getInstance() {
        return INSTANCE;
    }

    /** The game's name is the application's label. */
    public GameInfo getGameInfo() {
        // Builds a new GameInfo on every call.
        GameInfo info = new GameInfo();
        Context context = AppContextHolder.getContext();
        // When there is no context, the name is left null.
        if (context != null) {
            // String.valueOf turns the label's CharSequence into a String.
            info.name = String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
        }
        return info;
    }
}
