/*
 * Bridges the game's JavaScript to the platform SDK. It holds the shared activity references and
 * status flags, overlays a banner container on the game view, and runs login, payment, ad display
 * and remote image loading for JS. Results return to JS through ExportJavaFunction.CallBackToJS,
 * named by callback. MainActivity must set mainActivity and mactivity before these methods run,
 * and its init and login callbacks write the flags that doLogin reads.
 */
package demo;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.hcgx.atmzrxgd.meta.R;
import com.meta.android.mpg.common.MetaApi;
import com.meta.android.mpg.payment.callback.PayResultCallback;
import com.meta.android.mpg.payment.model.PayInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import layaair.game.browser.ExportJavaFunction;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告功能类
 *
 */
public class AdSdkUtil {
    static public Handler m_Handler = new Handler(Looper.getMainLooper());
    /**
     * Set by MainActivity.addMainView. initView, glideLoadImg, pay and doLogin's JS callback all
     * dereference it, so it must be set before any of them runs.
     */
    static public Activity mainActivity;
    static public ViewGroup mAdContainer;
    static public boolean isAgreePrivacy = false;
    static public String LOG_TAG = "ttad";
    public static View adRootView;
    /**
     * Passed as the key to both the platform init and the ad init in MainActivity.init233SDK.
     */
    public static String  appKey = "YOUR_APP_KEY";//233key
    /**
     * Set true only by the platform init success callback. doLogin uses it to choose between
     * initializing and logging in.
     */
    public static boolean isInitPlatform = false;
    /**
     * Set true by the login success callback. After that, doLogin answers JS with "1" instead of
     * logging in again.
     */
    public static boolean isSignInSuc = false;
    public static boolean hasInitADSDK = false;
    public static boolean isSignIning = false;

    /**
     * Kept separately from mainActivity. While it is null, doLogin skips its init and login
     * branches.
     */
    private static MainActivity mactivity;

    /**
     * Inflated with a null parent so the frame layout parameters below take effect. Because it is
     * added with addContentView after the engine's setContentView, it sits over the game view at
     * the top-left, full width and as tall as its content.
     */
    public static void initView() {
        adRootView = LayoutInflater.from(mainActivity.getApplicationContext()).inflate(R.layout.banner_express, null, false);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.LEFT | Gravity.TOP;
        mainActivity.addContentView(adRootView, params);
        mAdContainer = adRootView.findViewById(R.id.express_container);
        adRootView.invalidate();
    }


    /**
     * 保存 MainActivity 引用，供后续初始化和登录使用
     * @param mainActivity
     */
    public static void setMainActivity(MainActivity mainActivity) {
        mactivity = mainActivity;
    }

    /**
     * 登录入口：未初始化则初始化SDK，未登录则登录，已登录则回调JS
     */
    public static void doLogin() {
        // A fresh start needs two calls from JS, because login success sets flags without
        // notifying JS. For example, call 1 with isInitPlatform false starts init, and init
        // success then logs in. Call 2 finds isSignInSuc true and sends appLoginCallBack "1". The
        // middle branch logs in again only when init is done, no login has succeeded, and playerId
        // or token is still null.
        printStatusMsg("doLogin  " + DeviceIdUtil.playerId + " " + DeviceIdUtil.token);
        printStatusMsg("doLogin1 " + isInitPlatform + " " + isSignIning  + " " + isSignInSuc);
        if (!isInitPlatform && mactivity != null) {
            mactivity.init233SDK();
            return;
        }

        if (isInitPlatform && !isSignIning && mactivity != null && !isSignInSuc && (DeviceIdUtil.playerId==null||DeviceIdUtil.token==null)) {
            mactivity.doLogin1();
            return;
        }
        if (isInitPlatform && !isSignIning  && isSignInSuc) {
            mainActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ExportJavaFunction.CallBackToJS(AdSdkUtil.class, "appLoginCallBack", "1");
                }
            });
        }
    }


    //游戏退出
    public static void ExitGame() {
        // Kills the process directly, so activity lifecycle callbacks such as onDestroy do not
        // run.
        android.os.Process.killProcess(android.os.Process.myPid());
    }




    /**
     *imgUrl 加载图片 将图片转成 base64字符串传给JS
     * @param imgUrl
     */
    public static void glideLoadImg(String imgUrl) {   // imgUrl 是图片的链接地址 不是本地路径
        // Only onResourceReady reports to JS, so a failed load gets no reply. The JSON carries the
        // requested url beside the Base64 text so that replies can be told apart.
        Glide.with(mainActivity.getApplicationContext()).asBitmap().load(imgUrl).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                String baseStr = bitmapToBase64(resource);

                JSONObject js = new JSONObject();
                try {
                    js.put("url", imgUrl);
                    js.put("baseStr", baseStr);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                mainActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ExportJavaFunction.CallBackToJS(AdSdkUtil.class, "glideLoadImgCallBack", js.toString());
                    }
                });

            }

            @Override
            public void onLoadCleared(Drawable placeholder) { }
        });

    }




    /**
     * glideLoadImg 图片转base64
     *
     * @param bitmap
     * @return
     */
    private static String bitmapToBase64(Bitmap bitmap) {
        // Stays null when the bitmap is null or writing fails, and that null is what the caller
        // receives.
        String result = null;
        ByteArrayOutputStream baos;
        if (bitmap != null) {
            baos = new ByteArrayOutputStream();
            try {
                // Every image is re-encoded as JPEG at quality 100 whatever its source format, so
                // any transparency is lost.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                baos.flush();
                baos.close();

                byte[] bitmapBytes = baos.toByteArray();
                // DEFAULT mode inserts line breaks into the encoded text.
                result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (baos != null) {
                    try {
                        baos.flush();
                        baos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return result;
    }


    /**
     * 激励视频广告
     */
    public static void loadVideoAd() {  // 激励视频广告调用
        RewardVideo.Instance().show();
    }


    /**
     *插屏视频广告
     */
    public static void showInsertVideo() {
        printStatusMsg("showInsertVideo");
        AllScreenVideo.Instance().show();
    }

    /**
     * 插屏图片广告
     */
    public static void showInter() {
        printStatusMsg("showInter");
        Inter.Instance().show();
    }


    /**
     * 支付接口 cp_order_id,product_code,product_name,price,product_count,produce_extra
     * @param jsonStr
     */
    public static void pay(final String jsonStr) {
        // Runs on the UI thread. A missing key, or a price or productCount that is not a number,
        // throws into the catch below, which only logs. In that case no payment starts and JS
        // hears nothing.
        mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    printStatusMsg("jsonStr:" + jsonStr);

                    JSONObject js = new JSONObject(jsonStr);

                    PayInfo info = new PayInfo.Builder()
                            .setCpOrderId(js.getString("cpOrderId"))     //订单号
                            .setProductCode(js.getString("productCode"))  //商品code
                            .setProductName(js.getString("productName"))             //商品名称
                            .setPrice(Integer.parseInt(js.getString("price")))                          //支付金额 单位：分
                            .setProductCount(Integer.parseInt(js.getString("productCount")))                      //商品数量
                            .setCpExtra(js.getString("cpExtra"))                 //cp方透传信息 选传
                            .build();

                    MetaApi.pay(mainActivity, info, new PayResultCallback() {
                        @Override
                        public void onPayResult(int code, String msg) {//code 0成功
                            printStatusMsg("支付" + code + msg);
                            // A success sends nothing to JS here. Only a non-zero code triggers
                            // payFail and then payComplete, both with "0".
                            if (code == 0) {//支付成功
                                printStatusMsg("支付成功");
                            } else {
                                printStatusMsg("支付失败");
                                ExportJavaFunction.CallBackToJS(AdSdkUtil.class, "payFail", "0");
                                ExportJavaFunction.CallBackToJS(AdSdkUtil.class, "payComplete", "0");
                            }
                        }
                    });
                } catch (Exception e) {
                    printStatusMsg("jsonStr error：" + e);
                }

            }
        });


    }


    /**
     * 定制平台用打印函数
     * @param LogStr
     */
    public static void printStatusMsg(final String LogStr) {
    }



}
