/*
 * Builds a call such as fn({"a":1}), with the value serialised by Gson as its only argument, and
 * runs it in the WebView, discarding any result.
 */
package com.meta.android.mpg.mix.jsbridge;

import android.webkit.WebView;

import com.google.gson.Gson;
import com.meta.android.mpg.mix.util.ThreadUtils;

/**
 * Calls a function of the page's JavaScript with one value.
 */
public class JsInvoker {

    public static void callJs(final WebView webView, String fn, Object value) {
        final String script = fn + "(" + new Gson().toJson(value) + ")";
        // WebView methods must be called on the UI thread, so the script is posted there.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.evaluateJavascript(script, null);
            }
        });
    }
}
