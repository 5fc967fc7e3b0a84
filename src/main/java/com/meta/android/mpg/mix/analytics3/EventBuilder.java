package com.meta.android.mpg.mix.analytics3;

import com.meta.android.mpg.mix.analytics2.BaseEventSender;
import com.meta.android.mpg.mix.analytics2.LocalEventSender;
import com.meta.android.mpg.mix.analytics2.RemoteEventSender;
import com.meta.android.mpg.mix.env.HostEnv;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One analytics event: its name and fields, sent through the host app's analytics when the game
 * runs inside it, else straight to the report URL.
 */
public class EventBuilder {
    private static final BaseEventSender LOCAL = new LocalEventSender();
    private static final BaseEventSender REMOTE = new RemoteEventSender();

    private final String name;
    private final Map<String, Object> params = new LinkedHashMap<>();

    private EventBuilder(String name) {
        this.name = name;
    }

    public static EventBuilder create(String name) {
        return new EventBuilder(name);
    }

    public EventBuilder put(String key, Object value) {
        params.put(key, value);
        return this;
    }

    public EventBuilder putAll(Map<String, ?> map) {
        params.putAll(map);
        return this;
    }

    public void send() {
        (HostEnv.getInstance().isInHostApp() ? LOCAL : REMOTE).send(name, params);
    }
}
