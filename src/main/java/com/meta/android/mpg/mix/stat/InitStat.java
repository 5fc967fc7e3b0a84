/*
 * Sends fixed-name analytics events with no parameters: one when maintenance shows, one when
 * start-up finishes.
 */
package com.meta.android.mpg.mix.stat;

import com.meta.android.mpg.mix.analytics3.EventBuilder;

/**
 * Events of the start-up chain.
 */
public class InitStat {

    public static void onMaintenance() {
        EventBuilder.create("event_intermodal_sdk_maintenance_show").send();
    }

    public static void onInitFinished() {
        EventBuilder.create("event_intermodal_sdk_init_finished").send();
    }
}
