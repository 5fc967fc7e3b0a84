/*
 * Shows a rewarded video through the platform ad API from one lazily created instance, and reports
 * outcomes to JS on the UI thread. It sends InciteVideoeCloseCallback "1" when the reward is
 * earned and InciteVideoeErrorCallback "0" when showing fails.
 */
package demo;

import com.meta.android.mpg.cm.MetaAdApi;
import com.meta.android.mpg.cm.api.IAdCallback;

import layaair.game.browser.ExportJavaFunction;

public class RewardVideo {
    private static RewardVideo  instance;

    public static  RewardVideo Instance(){
        if (instance == null) {
            instance = new RewardVideo();
        }
        return instance;
    }

    public void show(){

         MetaAdApi.get().showVideoAd(999000000, new IAdCallback.IVideoIAdCallback() {//传入广告分配的videoSoltId
            // This overload is empty. Closing is logged by the Boolean overload.
            @Override
            public void onAdClose() {}

            @Override
            public void onAdShow() {
                AdSdkUtil.printStatusMsg("播放成功");
            }
            @Override
            public void onAdClose(Boolean isCompletedPlay) {
                AdSdkUtil.printStatusMsg("关闭播放页面");
            }

            @Override
            public void onAdShowFailed(int errorCode, String msg) {
                AdSdkUtil.printStatusMsg("error:error:error" + msg);
                AdSdkUtil.mainActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ExportJavaFunction.CallBackToJS(AdSdkUtil.class, "InciteVideoeErrorCallback", "0");
                    }
                });

                // The error callback has already been sent. These checks only choose a log message
                // for two known failure texts.
                if ("uninitialized verification".equals(msg)) {
                    AdSdkUtil.printStatusMsg("未初始化验证");
                } else if ("version not support".equals(msg)) {
                    AdSdkUtil.printStatusMsg("版本不支持联运广告");
                }
            }

            @Override
            public void onAdClick() {
                AdSdkUtil.printStatusMsg("点击广告");
            }

            @Override
            public void onAdClickSkip() {
                AdSdkUtil.printStatusMsg("播放点击跳过");
            }

            //完整播放后发放奖励
            @Override
            public void onAdReward() {
                AdSdkUtil.printStatusMsg(" 完整播放，可给予奖励");
                AdSdkUtil.mainActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ExportJavaFunction.CallBackToJS(AdSdkUtil.class, "InciteVideoeCloseCallback", "1");
                    }
                });
            }
        });

    }

}
