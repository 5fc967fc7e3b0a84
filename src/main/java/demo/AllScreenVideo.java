/*
 * Holds a lazily created single instance whose show asks the ad API for a full-screen video and
 * reacts to the result through the callback.
 */
package demo;

import com.meta.android.mpg.cm.MetaAdApi;
import com.meta.android.mpg.cm.api.IAdCallback;

public class AllScreenVideo {
    private static AllScreenVideo instance;

    public static AllScreenVideo Instance() {
        // The instance is created on the first call and reused after that.
        if (instance == null) {
            instance = new AllScreenVideo();
        }
        return instance;
    }

    public void show() {
        // Like Inter: only a failed show is logged; JS is not called back.
        MetaAdApi.get().showFullScreenVideoAd(999000001, new IAdCallback.IVideoIAdCallback() {
            // Every callback except a failed show does nothing, including reward, click and both
            // close variants.
            @Override
            public void onAdShow() {
            }

            @Override
            public void onAdShowFailed(int errorCode, String msg) {
                // The code and message are appended with no separator, so code 3 with "timeout"
                // gives "全屏视频展示失败3timeout".
                AdSdkUtil.printStatusMsg("全屏视频展示失败" + errorCode + msg);
            }

            @Override
            public void onAdClose() {
            }

            @Override
            public void onAdClose(Boolean isCompletedPlay) {
            }

            @Override
            public void onAdClick() {
            }

            @Override
            public void onAdClickSkip() {
            }

            @Override
            public void onAdReward() {
            }
        });
    }
}
