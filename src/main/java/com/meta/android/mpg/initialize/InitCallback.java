/*
 * Tells the game whether SDK initialization succeeded, or why it failed.
 */
package com.meta.android.mpg.initialize;

public interface InitCallback {
    void onInitializeSuccess();

    void onInitializeFail(int code, String msg);
}
