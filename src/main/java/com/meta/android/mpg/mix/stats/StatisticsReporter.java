/*
 * Wraps each reported integer in a "statistics" event under the key "code" and sends it at once;
 * the single instance holds no state.
 */
package com.meta.android.mpg.mix.stats;

import com.meta.android.mpg.mix.analytics3.EventBuilder;

/**
 * Reports a statistic code as an analytics event.
 */
public class StatisticsReporter {
    private static final StatisticsReporter INSTANCE = new StatisticsReporter();

    public static StatisticsReporter getInstance() {
        return INSTANCE;
    }

    public void report(int code) {
        EventBuilder.create("statistics").put("code", code).send();
    }
}
