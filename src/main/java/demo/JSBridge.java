package demo;

/**
 * Called by the game's JavaScript.
 */
public class JSBridge {
    public static MainActivity mMainActivity;

    /** The game has loaded: the splash goes. */
    public static void hideSplash() {
        mMainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MainActivity.mSplashDialog.dismiss();
            }
        });
    }
}
