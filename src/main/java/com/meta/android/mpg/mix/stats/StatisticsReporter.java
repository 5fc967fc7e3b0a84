package com.meta.android.mpg.mix.stats;

import com.meta.android.mpg.mix.config.ServerConfig;
import com.meta.android.mpg.mix.net.HttpRequesterFactory;
import com.meta.android.mpg.mix.net.HttpResponse;
import com.meta.android.mpg.mix.net.HttpResultCallback;
import com.meta.android.mpg.mix.net.RequestBody;
import com.meta.android.mpg.mix.util.AppContextHolder;
import com.meta.android.mpg.mix.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports a statistic code as an event to the server's report URL.
 */
public class StatisticsReporter {
    private static final StatisticsReporter INSTANCE = new StatisticsReporter();

    public static StatisticsReporter getInstance() {
        return INSTANCE;
    }

    public void report(final int code) {
        final JSONObject event = new JSONObject();
        try {
            event.put("log", new JSONObject().put("pd_kind", "statistics").put("code", code));
        } catch (JSONException e) {
            return;
        }
        HttpRequesterFactory.create(AppContextHolder.getContext()).request(ServerConfig.getInstance().getReportUrl(),
                "POST", null, new RequestBody() {
                    @Override
                    public String content() {
                        return event.toString();
                    }
                }, new HttpResultCallback() {
                    @Override
                    public void onResponse(HttpResponse response) {
                    }

                    @Override
                    public void onError(Exception e) {
                        Log.e("report statistic failed", code, e.getMessage());
                    }
                });
    }
}
