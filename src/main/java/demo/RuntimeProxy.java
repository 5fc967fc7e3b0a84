/*
 * Answers the engine's value lookups for the app.
 */
package demo;

import android.app.Activity;

import layaair.game.IMarket.IPluginRuntimeProxy;

/**
 * What the engine asks of the app.
 */
public class RuntimeProxy implements IPluginRuntimeProxy {
    private final Activity mActivity;

    public RuntimeProxy(Activity activity) {
        mActivity = activity;
    }

    @Override
    public Object laya_get_value(String key) {
        // Only "CacheDir" is answered, with the activity's cache directory path; every other key
        // yields null.
        if ("CacheDir".equals(key)) {
            return mActivity.getCacheDir().getAbsolutePath();
        }
        return null;
    }
}
