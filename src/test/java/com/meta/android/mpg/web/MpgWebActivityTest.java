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

import stub.server.PayRoutes;
import stub.server.PlatformServer;
import testsupport.TestEnv;

@RunWith(RobolectricTestRunner.class)
public class MpgWebActivityTest {
    private PlatformServer server;
    private MpgWebActivity activity;
    private WebView webView;
    private MpgWebActivity.JsApi js;

    @Before
    public void setUp() throws Exception {
        server = TestEnv.start();
        activity = Robolectric.buildActivity(MpgWebActivity.class, new Intent()
                .putExtra("url", UrlBuilder.build("h5/pay")).putExtra("title", "Pay")).setup().get();
        webView = (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        js = (MpgWebActivity.JsApi) shadowOf(webView).getJavascriptInterface(MpgWebActivity.JS_NAME);
    }

    private void waitForJs(String script) throws Exception {
        TestEnv.waitFor(() -> script.equals(shadowOf(webView).getLastEvaluatedJavascript()));
    }

    private void waitForReport(String text) throws Exception {
        TestEnv.waitFor(() -> server.requests.stream().anyMatch(r -> r.body.contains(text)));
    }

    private String dialogMessage() throws Exception {
        TestEnv.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    private static String order(String cpOrderId) {
        return "{\"cpOrderId\":\"" + cpOrderId + "\",\"productCode\":\"gem\",\"productName\":\"Gems\","
                + "\"price\":600,\"productCount\":1,\"payChannel\":2}";
    }

    @Test
    public void startPayFailsWhileUnpaidAndCompletesOncePaid() throws Exception {
        js.startPay(order("cp-1"));
        waitForJs("paysuccess(-1)");
        assertEquals("订单未支付（402）", dialogMessage());
        waitForReport("event_intermodal_sdk_le_coin_recharge_third");
        waitForReport("event_intermodal_sdk_le_coin_recharge_result");

        PayRoutes.markPaid("cp-2");
        js.startPay(order("cp-2"));
        waitForJs("paysuccess(0)");
        waitForReport("3010");
    }

    @Test
    public void pageCallsGoBackToastDialogAndOpenPage() throws Exception {
        js.goBack();
        waitForJs("goBackResult(\"failed\")");
        webView.loadUrl(UrlBuilder.build("h5/next"));
        js.goBack();
        waitForJs("goBackResult(\"success\")");

        js.showToast("hi");
        TestEnv.waitFor(() -> "hi".equals(ShadowToast.getTextOfLatestToast()));
        js.showDialog("note");
        assertEquals("note", dialogMessage());

        js.openPage("Help", "h5/help");
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(MpgWebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(UrlBuilder.build("h5/help"), page.getStringExtra("url"));

        Field field = SdkConfig.class.getDeclaredField("properties");
        field.setAccessible(true);
        Properties settings = (Properties) field.get(SdkConfig.getInstance());
        settings.setProperty("web.system_browser", "true");
        try {
            js.openPage("Site", "https://example.com/a");
            Intent browser = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, browser.getAction());
            assertEquals("https://example.com/a", browser.getDataString());
        } finally {
            settings.remove("web.system_browser");
        }
    }
}
