package com.meta.android.mpg.mix.analytics2;

import com.meta.android.mpg.mix.model.EventRecord;
import com.meta.android.mpg.mix.util.Log;

import java.util.HashMap;
import java.util.Map;

public class LocalEventSender extends BaseEventSender {

    @Override
    public void send(String eventName, Map<String, Object> params) {

        // Earlier failures are retried before this event, so queued events are dispatched first.
        FailedEventCache.sendCachedEvents();

        // Records carry empty params. On failure the record is cached together with the merged
        // map, in which caller params override common ones.
        EventRecord event = new EventRecord(eventName, "");
        Map<String, Object> map = new HashMap<>();
        map.putAll(getCommonParams());
        map.putAll(params);

        try {
            Object e = AnalyticsBridge.getInstance().createEvent(event.getName(), event.getParams());
            AnalyticsBridge.getInstance().sendEvent(e, map);

            Log.e("send event success.", event.getName());
            FailedEventCache.removeCachedEvent(event);
        } catch (Exception e) {
            FailedEventCache.addCachedEvent(event, map);
            Log.e("send event fail.", event.getName(), e);
        }
    }

}
