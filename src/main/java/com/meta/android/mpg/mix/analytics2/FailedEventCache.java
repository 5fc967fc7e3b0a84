package com.meta.android.mpg.mix.analytics2;

import com.meta.android.mpg.mix.model.EventRecord;
import com.meta.android.mpg.mix.util.Log;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Holds events whose dispatch through AnalyticsBridge threw, keyed by record, so that a later send
 * can retry them.
 */
class FailedEventCache {

    /**
     * LinkedHashMap keeps insertion order, so retries go out oldest first. Putting an equal record
     * again replaces its parameters.
     */
    private static Map<EventRecord, Map<String, Object>> cachedEvents = new LinkedHashMap<>();

    public static void addCachedEvent(EventRecord eventRecord, Map<String, Object> params) {
        cachedEvents.put(eventRecord, params);
    }

    public static void removeCachedEvent(EventRecord eventRecord) {
        cachedEvents.remove(eventRecord);
    }

    /**
     * Each event is removed after it is sent. The first failure ends the pass and leaves that
     * entry and all later ones cached.
     */
    public static void sendCachedEvents() {
        if (cachedEvents.isEmpty()) {
            return;
        }

        Iterator<Map.Entry<EventRecord, Map<String, Object>>> iterator =
                cachedEvents.entrySet().iterator();

        try {
            while (iterator.hasNext()) {
                Map.Entry<EventRecord, Map<String, Object>> entry = iterator.next();
                EventRecord cachedEventRecord = entry.getKey();
                Map<String, Object> event = entry.getValue();

                Object e = AnalyticsBridge.getInstance().createEvent(cachedEventRecord.getName(), cachedEventRecord.getParams());
                AnalyticsBridge.getInstance().sendEvent(e, event);

                // remove through the iterator so the loop can go on with the next entry
                iterator.remove();

                Log.e("send cache event .", cachedEventRecord.getName());
            }
        } catch (Exception e) {
            Log.e("send cache event fail.", e);
        }
    }

}
