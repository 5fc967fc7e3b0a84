package com.meta.android.mpg.common.callback;

/**
 * Called when the player has confirmed leaving the game.
 */
public interface OnExitCallback {
    void exitGame();
}
