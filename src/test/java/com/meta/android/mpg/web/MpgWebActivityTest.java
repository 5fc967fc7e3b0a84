/*
 * Tests MpgWebActivity's JavaScript interface by calling its methods directly, as the page would.
 * It then observes the effects: scripts the activity evaluates back into the WebView, alert
 * dialogs, toasts, started intents, and analytics events recorded by the stub server. Each test
 * opens the activity on the h5/pay URL and takes the WebView as the first child of the content
 * view, along with the JsApi object registered under JS_NAME. The two payment tests first hit the
 * unpaid path, then call PayRoutes.payNextOrder so that the next order succeeds.
 */
package com.meta.android.mpg.web;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.meta.android.mpg.mix.url.UrlBuilder;
import com.meta.android.mpg.mix.util.SdkConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Properties;

import stub.server.AnalyticsRoutes;
import stub.server.PayRoutes;
import testsupport.TestEnv;

@RunWith(RobolectricTestRunner.class)
public class MpgWebActivityTest {
    private MpgWebActivity activity;
    private WebView webView;
    private MpgWebActivity.JsApi js;

    @Before
    public void setUp() throws Exception {
        TestEnv.start();
        AnalyticsRoutes.events.clear();
        activity = Robolectric.buildActivity(MpgWebActivity.class, new Intent()
                .putExtra("url", UrlBuilder.build("h5/pay")).putExtra("title", "Pay")).setup().get();
        // Relies on the WebView being the first child of the content frame.
        webView = (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        js = (MpgWebActivity.JsApi) shadowOf(webView).getJavascriptInterface(MpgWebActivity.JS_NAME);
    }

    private void waitForJs(String script) throws Exception {
        // Polls until the most recently evaluated script equals the expected one exactly; an
        // earlier, different callback does not satisfy it.
        TestEnv.waitFor(() -> script.equals(shadowOf(webView).getLastEvaluatedJavascript()));
    }

    private void waitForEvent(String kind, String key, String value) throws Exception {
        // Matches any recorded event of the given pd_kind. With a null key the kind alone is
        // enough; otherwise the named field must equal value as a string.
        TestEnv.waitFor(() -> AnalyticsRoutes.events.stream().anyMatch(e -> kind.equals(e.get("pd_kind").getAsString())
                && (key == null || value.equals(e.get(key).getAsString()))));
    }

    private String dialogMessage() throws Exception {
        // Waits for a dialog to exist before reading its message.
        TestEnv.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /**
     * Builds the order JSON passed to startPay; only cpOrderId varies between calls.
     */
    private static String order(String cpOrderId) {
        return "{\"cpOrderId\":\"" + cpOrderId + "\",\"productCode\":\"gem\",\"productName\":\"Gems\","
                + "\"price\":600,\"productCount\":1,\"payChannel\":2}";
    }

    @Test
    public void startPayFailsWhileUnpaidAndCompletesOncePaid() throws Exception {
        js.startPay(order("cp-1"));
        // An unpaid order calls paysuccess(-1) in the page and shows the 402 message in a dialog.
        waitForJs("paysuccess(-1)");
        assertEquals("订单未支付（402）", dialogMessage());
        // The recharge event carries pay_channel 2, taken from the order's payChannel.
        waitForEvent("event_intermodal_sdk_le_coin_recharge_third", "pay_channel", "2");
        waitForEvent("event_intermodal_sdk_le_coin_recharge_result", "result", "fail");

        // Marks the next order as paid, so the second startPay reaches paysuccess(0).
        PayRoutes.payNextOrder();
        js.startPay(order("cp-2"));
        waitForJs("paysuccess(0)");
        waitForEvent("event_intermodal_sdk_le_coin_recharge_result", "result", "success");
        // A paid order also produces the statistics event with code 3010.
        waitForEvent("statistics", "code", "3010");
    }

    @Test
    public void memberPayFailsWhileUnpaidAndCompletesOncePaid() throws Exception {
        String privilege = "{\"price\":1200,\"grade\":\"vip1\",\"membercenterType\":\"month\",\"membersPayType\":1}";
        // The membership privilege goes through pay rather than startPay and reports its own event
        // kinds.
        js.pay(privilege);
        waitForJs("paysuccess(-1)");
        assertEquals("订单未支付（402）", dialogMessage());
        waitForEvent("event_show_ad_free_privilege_pay_view", "grade", "vip1");
        // The failure reason combines the server's code and message.
        waitForEvent("event_ad_free_privilege_pay_failed", "reason", "code:402,message:订单未支付");

        PayRoutes.payNextOrder();
        js.pay(privilege);
        waitForJs("paysuccess(0)");
        waitForEvent("event_ad_free_privilege_pay_success", "price", "1200");
        waitForEvent("statistics", "code", "3010");
        // A paid membership sends statistics code 3020 as well as 3010.
        waitForEvent("statistics", "code", "3020");
    }

    @Test
    public void pageCallsGoBackToastDialogAndOpenPage() throws Exception {
        assertEquals(UrlBuilder.build("h5/pay"), shadowOf(webView).getLastLoadedUrl());
        // With no history, goBack reports failed; after two entries are pushed, it reports
        // success.
        js.goBack();
        waitForJs("goBackResult(\"failed\")");
        shadowOf(webView).pushEntryToHistory(UrlBuilder.build("h5/pay"));
        shadowOf(webView).pushEntryToHistory(UrlBuilder.build("h5/next"));
        js.goBack();
        waitForJs("goBackResult(\"success\")");

        js.showToast("hi");
        TestEnv.waitFor(() -> "hi".equals(ShadowToast.getTextOfLatestToast()));
        js.showDialog("note");
        assertEquals("note", dialogMessage());

        // A relative path opens another MpgWebActivity, with the path expanded by UrlBuilder into
        // its url extra.
        js.openPage("Help", "h5/help");
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(MpgWebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(UrlBuilder.build("h5/help"), page.getStringExtra("url"));

        // Reads SdkConfig's private properties by reflection to turn on web.system_browser for
        // this block only. The finally block removes the setting again so later tests see the
        // default.
        Field field = SdkConfig.class.getDeclaredField("properties");
        field.setAccessible(true);
        Properties settings = (Properties) field.get(SdkConfig.getInstance());
        settings.setProperty("web.system_browser", "true");
        try {
            // With the flag set, an absolute URL is opened by an ACTION_VIEW intent that carries
            // the URL as its data.
            js.openPage("Site", "https://example.com/a");
            Intent browser = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, browser.getAction());
            assertEquals("https://example.com/a", browser.getDataString());
        } finally {
            settings.remove("web.system_browser");
        }
    }
}
