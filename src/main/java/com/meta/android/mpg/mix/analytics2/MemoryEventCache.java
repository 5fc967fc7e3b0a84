package com.meta.android.mpg.mix.analytics2;

import com.meta.android.mpg.mix.net.HttpRequesterFactory;
import com.meta.android.mpg.mix.net.HttpResponse;
import com.meta.android.mpg.mix.net.HttpResultCallback;
import com.meta.android.mpg.mix.net.RequestBody;
import com.meta.android.mpg.mix.util.AppContextHolder;
import com.meta.android.mpg.mix.util.JsonUtils;
import com.meta.android.mpg.mix.util.Log;
import com.meta.android.mpg.mix.util.TaskExecutor;
import com.meta.android.mpg.mix.entity.DbEvent;
import com.meta.android.mpg.mix.monitor.AppStateMonitor;
import com.meta.android.mpg.mix.monitor.AppStateMonitor.StateListener;
import com.meta.android.mpg.mix.data.EventDatabase;
import com.meta.android.mpg.mix.config.ServerConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Queues events whose direct report failed. They go into the event database, or into the memory
 * list when the insert throws. Both are resent on register, on foreground and on network changes.
 */
public class MemoryEventCache implements StateListener {
    private List<Map<String, Object>> memoryCache = new ArrayList<>();
    /**
     * At most this many memory events go out in one batch, and the rest wait for a later flush.
     */
    private static final int MAX_CACHE_SIZE = 20;
    /**
     * Set while a batch is posted and cleared by its answer, so a flush close to another sends
     * nothing twice. The memory flag is guarded by this; the db flag is read on the IO thread.
     */
    private boolean sendingMemory;
    private volatile boolean sendingDb;

    public static MemoryEventCache getInstance() {
        return MemoryEventCache.SingletonHolder.INSTANCE;
    }

    public void register() {
        AppStateMonitor.getInstance().addForegroundListener(this);
        AppStateMonitor.getInstance().addNetworkListener(this);
        synchronized (MemoryEventCache.this) {
            sendMemoryCache();
            sendDbCache();
        }
    }

    public synchronized void flushCache() {
        sendMemoryCache();
        sendDbCache();
    }

    /**
     * Runs on the IO executor. Rows are deleted only after the server accepts the batch, so a
     * failed post leaves them for the next attempt; while a batch is out, the next flush skips.
     */
    private void sendDbCache() {
        TaskExecutor.getInstance().getIoExecutor().execute(new Runnable() {
            @Override
            public void run() {
                if (sendingDb) {
                    return;
                }
                List<DbEvent> dbEvents = EventDatabase.getInstance().queryAll();
                if (dbEvents.isEmpty()) {
                    Log.d("no more db cache event");
                    return;
                }

                List<Map<String, Object>> cache = new ArrayList<>();
                for (DbEvent event : dbEvents) {
                    cache.add(event.convertToMap());
                }

                if (cache.isEmpty()) {
                    Log.d("no more db cache event 2");
                    return;
                }

                sendingDb = true;
                MemoryEventCache.postBatch(cache, new HttpResultCallback() {
                    @Override
                    public void onResponse(HttpResponse response) {
                        Log.d("xxxx====send db cache event success.");
                        try {
                            EventDatabase.getInstance().delete(dbEvents);
                        } finally {
                            sendingDb = false;
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        sendingDb = false;
                        Log.e("xxxx====send db cache event fail.", e);
                    }
                });
            }
        });
    }

    private void sendMemoryCache() {
        if (memoryCache.isEmpty() || sendingMemory) {
            return;
        }
        sendingMemory = true;

        List<Map<String, Object>> temp = new ArrayList<>();
        // With 35 cached events, the first 20 are posted and 15 remain.
        temp.addAll(memoryCache.subList(0, Math.min(memoryCache.size(), MAX_CACHE_SIZE)));

        postBatch(temp, new HttpResultCallback() {

            @Override
            public void onResponse(HttpResponse response) {

                Log.d("sendMemoryCache success");

                // Only the posted entries, still at the head of the list, are removed, so events
                // added while the request was pending stay queued.
                synchronized (MemoryEventCache.this) {
                    memoryCache.subList(0, temp.size()).clear();
                    sendingMemory = false;
                }
            }

            @Override
            public void onError(Exception e) {
                synchronized (MemoryEventCache.this) {
                    sendingMemory = false;
                }
                Log.e("sendMemoryCache failed. " + e.getMessage());
            }
        });
    }


    /**
     * The database write runs off the caller's thread. The memory list is used only when the
     * insert throws.
     */
    public void addEvent(final Map<String, Object> event) {
        TaskExecutor.getInstance().getIoExecutor().execute(new Runnable() {
            @Override
            public void run() {
                String json = JsonUtils.toJson(event);
                try {
                    EventDatabase.getInstance().insert(json, System.currentTimeMillis());
                } catch (Exception e) {
                    synchronized (MemoryEventCache.this) {
                        memoryCache.add(event);
                    }
                }
            }
        });
    }

    private static void postBatch(List<Map<String, Object>> list, HttpResultCallback callback) {
        Log.e("sendLog body body: ");
        final Map<String, Object> body = new HashMap<>();
        // The batch goes to the server as a list under the "log" key.
        body.put("log", list);
        HttpRequesterFactory.create(AppContextHolder.getApplication())
                .request(ServerConfig.getInstance().getReportUrl(),
                        "POST",
                        RequestHeaders.getHeaders(),
                        new RequestBody() {
                            @Override
                            public String content() {
                                String string = JsonUtils.toJson(body);
                                Log.e("sendCacheEvent body: " + string);
                                return string;
                            }
                        }, callback);
    }

    @Override
    public void onNetworkChanged() {
        synchronized (MemoryEventCache.this) {
            sendMemoryCache();
            sendDbCache();
        }
    }

    @Override
    public void onAppForeground() {
        synchronized (MemoryEventCache.this) {
            sendMemoryCache();
            sendDbCache();
        }
    }

    private static class SingletonHolder {
        private static final MemoryEventCache INSTANCE = new MemoryEventCache();
    }

    private MemoryEventCache() {
    }
}
