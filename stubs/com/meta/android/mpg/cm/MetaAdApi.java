/*
 * STAND-IN for the platform's ad SDK (not available here): a plain ad service that shows nothing
 * and reports on the main thread through the callbacks it is given. A show before init fails with
 * "uninitialized verification"; with hasAd false (a test's switch) a show fails with "no ad".
 * A video ad is played to its end: reward, then close.
 */
package com.meta.android.mpg.cm;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.meta.android.mpg.cm.api.IAdCallback;
import com.meta.android.mpg.cm.api.InitCallback;

import java.util.ArrayList;
import java.util.List;

public class MetaAdApi {
    private static final MetaAdApi INSTANCE = new MetaAdApi();
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean initialized;
    public boolean hasAd = true;
    /** The ads shown, as "kind slotId". */
    public final List<String> shown = new ArrayList<>();

    public static MetaAdApi get() {
        return INSTANCE;
    }

    public void init(Application app, String appKey, final InitCallback callback) {
        main.post(() -> {
            initialized = true;
            callback.onInitSuccess();
        });
    }

    public void showVideoAd(int slotId, IAdCallback.IVideoIAdCallback callback) {
        show("video", slotId, callback);
    }

    public void showFullScreenVideoAd(int slotId, IAdCallback.IVideoIAdCallback callback) {
        show("fullscreen", slotId, callback);
    }

    public void showInterstitialAd(int slotId, IAdCallback callback) {
        show("interstitial", slotId, callback);
    }

    private void show(final String kind, final int slotId, final IAdCallback callback) {
        main.post(() -> {
            if (!initialized || !hasAd) {
                callback.onAdShowFailed(initialized ? 1002 : 1001, initialized ? "no ad" : "uninitialized verification");
                return;
            }
            System.out.println("[ad] " + kind + " " + slotId);
            shown.add(kind + " " + slotId);
            callback.onAdShow();
            if (callback instanceof IAdCallback.IVideoIAdCallback) {
                ((IAdCallback.IVideoIAdCallback) callback).onAdReward();
                ((IAdCallback.IVideoIAdCallback) callback).onAdClose(true);
            }
            callback.onAdClose();
        });
    }
}
