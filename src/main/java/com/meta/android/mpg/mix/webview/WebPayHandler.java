/*
 * Serves a web page's native requests: going back in the WebView, paying for a member privilege or
 * a recharge, showing toasts and dialogs, and opening further pages. Results go back to the page
 * through JsInvoker calls on the held WebView. On a payment, paysuccess receives -1 on failure and
 * 0 once the payment result check completes. The Activity is held only weakly, so the toast,
 * dialog and page methods first check that it is still alive, while payment errors are shown on
 * whatever activity ActivityTracker reports as current.
 */
package com.meta.android.mpg.mix.webview;

import android.app.Activity;
import android.webkit.WebView;

import com.meta.android.mpg.mix.analytics.PayEventTracker;
import com.meta.android.mpg.mix.config.WebConfig;
import com.meta.android.mpg.mix.member.MemberPrivilege;
import com.meta.android.mpg.mix.data.PayRequest;
import com.meta.android.mpg.mix.dialog.MessageDialog;
import com.meta.android.mpg.mix.jsbridge.JsInvoker;
import com.meta.android.mpg.mix.order.OrderInfo;
import com.meta.android.mpg.mix.lifecycle.ActivityTracker;
import com.meta.android.mpg.mix.pay.MemberPayResultChecker;
import com.meta.android.mpg.mix.pay.PayErrorHandler;
import com.meta.android.mpg.mix.pay.PayManager;
import com.meta.android.mpg.mix.pay.PayResultChecker;
import com.meta.android.mpg.mix.stats.StatisticsReporter;
import com.meta.android.mpg.mix.url.UrlBuilder;
import com.meta.android.mpg.mix.util.Log;
import com.meta.android.mpg.mix.util.ThreadUtils;
import com.meta.android.mpg.mix.util.ToastUtil;
import com.meta.android.mpg.mix.util.UiUtils;
import com.meta.android.mpg.web.MpgWebActivity;

import java.lang.ref.WeakReference;

public class WebPayHandler {


    private WebView webView;

    /**
     * Weak so this handler does not keep a closed Activity alive; it may read null at any time
     * after construction.
     */
    private WeakReference<Activity> activityRef;

    public WebPayHandler(Activity activity, WebView webView) {
        this.activityRef = new WeakReference<>(activity);
        this.webView = webView;
    }

    public void goBack() {
        // WebView navigation has to run on the UI thread, and the page is told through
        // goBackResult whether a history step existed.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (webView.canGoBack()) {
                    webView.goBack();
                    JsInvoker.callJs(webView, "goBackResult", "success");
                } else {
                    JsInvoker.callJs(webView, "goBackResult", "failed");
                }
            }
        });
    }

    private Activity getActivity() {
        return activityRef.get();
    }


    /**
     * memberPrivilege is mutated: its orderId is filled in when the order is created, and the
     * failure tracking then reads it, so a failure before that point tracks whatever orderId it
     * already held.
     */
    public void pay(final MemberPrivilege memberPrivilege) {
        PayManager.getInstance().payMember(memberPrivilege.getPayInfo(), new PayManager.PayCallback() {
            @Override
            public void onFailed(int code, String msg) {
                PayEventTracker.trackAdFreePrivilegePayFailed(memberPrivilege.orderId, memberPrivilege, "code:" + code + ",message:" + msg);
                JsInvoker.callJs(webView, "paysuccess", -1);
                Activity topActivity = ActivityTracker.getInstance().getCurrentActivity();
                if (topActivity != null) {
                    // The error is shown on the current top activity rather than the weakly held
                    // one, and skipped if none is tracked.
                    PayErrorHandler.showError(topActivity, code, msg);
                }
            }

            @Override
            public void onOrderCreated(OrderInfo orderInfo, String orderId) {
                memberPrivilege.orderId = orderId;
                PayEventTracker.trackShowAdFreePrivilegePayView(orderId, memberPrivilege);
            }

            @Override
            public void onPaySuccess(final String orderId, int payChannel) {
                PayEventTracker.trackAdFreePrivilegePaySuccess(orderId, memberPrivilege);
                // paysuccess 0 is sent only after the result checker reports completion, not at
                // the moment the pay channel reports success.
                new MemberPayResultChecker().check(orderId, new MemberPayResultChecker.Callback() {
                    @Override
                    public void onComplete() {
                        //支付完成，统计数据上报
                        StatisticsReporter.getInstance().report(3010);
                        // Member payments report both statistic codes, while plain recharges in
                        // startPay report only 3010.
                        StatisticsReporter.getInstance().report(3020);
                        JsInvoker.callJs(webView, "paysuccess", 0);
                    }
                });
            }
        });
    }

    public void startPay(final PayRequest payRequest) {
        Log.d("startPay=", payRequest);
        PayManager.getInstance().pay(payRequest, new PayManager.PayCallback() {
            @Override
            public void onFailed(int code, String msg) {
                PayEventTracker.trackLeCoinRechargeResult(false, String.valueOf(payRequest.payChannel), 0, null, "code:" + code + ",message:" + msg);
                JsInvoker.callJs(webView, "paysuccess", -1);
                Activity topActivity = ActivityTracker.getInstance().getCurrentActivity();
                if (topActivity != null) {
                    PayErrorHandler.showError(topActivity, code, msg);
                }
            }

            @Override
            public void onOrderCreated(OrderInfo orderInfo, String orderId) {
                PayEventTracker.trackLeCoinRechargeThird(String.valueOf(payRequest.payChannel), orderId);
            }

            @Override
            public void onPaySuccess(final String orderId, int payChannel) {
                // The first channel is the one in the request, the second the one passed back with
                // the success.
                PayEventTracker.trackLeCoinRechargeResult(true, String.valueOf(payRequest.payChannel), payChannel, orderId, "");
                new PayResultChecker().check(orderId, new PayResultChecker.Callback() {
                    @Override
                    public void onComplete() {
                        //支付完成，统计数据上报
                        StatisticsReporter.getInstance().report(3010);
                        JsInvoker.callJs(webView, "paysuccess", 0);
                    }
                });
            }
        });
    }

    public void showToast(String msg) {
        // ToastUtil is not given the Activity; the check only suppresses toasts once this
        // handler's Activity is gone.
        if (activityRef == null || activityRef.get() == null) {
            return;
        }
        ToastUtil.show(msg);
    }

    public void openPage(String title, String url) {
        if (getActivity() != null) {
            // The url is rewritten by UrlBuilder before use, and WebConfig decides between the
            // system browser and an in-app MpgWebActivity carrying the title.
            url = UrlBuilder.build(url);
            if (WebConfig.getInstance().useSystemBrowser()) {
                UiUtils.openBrowser(getActivity(), url);
            } else {
                MpgWebActivity.start(getActivity(), url, title);
            }
        }
    }

    public void showDialog(String msg) {
        if (activityRef == null || activityRef.get() == null) {
            return;
        }
        // Title and confirm button are fixed text; the dialog attaches to the live Activity's
        // fragment manager.
        MessageDialog.builder(activityRef.get()).setTitle("提示")
                .setConfirmText("确定")
                .setMessage(msg)
                .build()
                .show(activityRef.get().getFragmentManager());
    }


}
