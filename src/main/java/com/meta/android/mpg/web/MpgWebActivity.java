/*
 * Shows a web page in a full-screen WebView and exposes a JavaScript object, named by JS_NAME,
 * that forwards page calls to a WebPayHandler bound to this activity and view. start passes the
 * url and title as intent extras, and onCreate reads them back. JSON arguments from the page are
 * parsed with Gson into MemberPrivilege or PayRequest before they reach the handler.
 */
package com.meta.android.mpg.web;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.Gson;
import com.meta.android.mpg.mix.data.PayRequest;
import com.meta.android.mpg.mix.member.MemberPrivilege;
import com.meta.android.mpg.mix.webview.WebPayHandler;

/**
 * The SDK's web page screen: a WebView whose page calls the SDK through one JavaScript object.
 */
public class MpgWebActivity extends Activity {
    public static final String JS_NAME = "MpgJsBridge";

    public static void start(Activity activity, String url, String title) {
        activity.startActivity(new Intent(activity, MpgWebActivity.class).putExtra("url", url).putExtra("title", title));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("title"));
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser.
        webView.setWebViewClient(new WebViewClient());
        // The object is registered before loadUrl, so it is present from the first page's scripts
        // onward.
        webView.addJavascriptInterface(new JsApi(new WebPayHandler(this, webView)), JS_NAME);
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    /** The page's calls, handed to WebPayHandler. */
    public static class JsApi {
        /**
         * Every page call goes to this one handler, which owns the activity and WebView it was
         * built with.
         */
        private final WebPayHandler handler;
        private final Gson gson = new Gson();

        JsApi(WebPayHandler handler) {
            this.handler = handler;
        }

        /**
         * JavaScript interface methods run on a WebView background thread, not the main thread, so
         * the handler is reached off the UI thread.
         */
        @JavascriptInterface
        public void goBack() {
            handler.goBack();
        }

        @JavascriptInterface
        public void pay(String json) {
            // Gson returns null for a null or empty json string, so the handler can receive a null
            // privilege.
            handler.pay(gson.fromJson(json, MemberPrivilege.class));
        }

        @JavascriptInterface
        public void startPay(String json) {
            handler.startPay(gson.fromJson(json, PayRequest.class));
        }

        @JavascriptInterface
        public void showToast(String msg) {
            handler.showToast(msg);
        }

        @JavascriptInterface
        public void openPage(String title, String url) {
            handler.openPage(title, url);
        }

        @JavascriptInterface
        public void showDialog(String msg) {
            handler.showDialog(msg);
        }
    }
}
