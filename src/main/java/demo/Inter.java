/*
 * Shows an interstitial ad through the platform ad API from one lazily created instance. The slot
 * id is fixed, only a failed show is logged, and nothing is reported to JS.
 */
package demo;

import com.meta.android.mpg.cm.MetaAdApi;
import com.meta.android.mpg.cm.api.IAdCallback;

public class Inter {
    private static Inter instance;

    public static  Inter Instance(){
        if (instance == null) {
            instance = new Inter();
        }
        return instance;
    }

    public  void show(){

        MetaAdApi.get().showInterstitialAd(999000003, new IAdCallback() {//传入广告分配的interstitialAdSoltId
            @Override
            public void onAdShow() {
            }

            @Override
            public void onAdShowFailed(int errorCode, String msg) {
                AdSdkUtil.printStatusMsg("展示失败" + errorCode + msg);

            }

            @Override
            public void onAdClose() {
            }

            @Override
            public void onAdClick() {
            }
        });



    }
}
