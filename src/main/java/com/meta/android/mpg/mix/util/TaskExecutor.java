/*
 * Provides one shared set of executors. A cached pool takes general work, one thread runs IO tasks
 * one at a time in submission order, and a main-thread executor posts to the main Looper.
 * getExecutor and background return the same pool.
 */
package com.meta.android.mpg.mix.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The SDK's threads: a general pool, one serial IO thread, and the main thread.
 */
public class TaskExecutor {
    private static final TaskExecutor INSTANCE = new TaskExecutor();

    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final ExecutorService ioExecutor = Executors.newSingleThreadExecutor();
    private final Executor mainThread = new Executor() {
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            // This always posts, even from the main thread, so the command runs on a later loop
            // pass rather than inline.
            handler.post(command);
        }
    };

    public static TaskExecutor getInstance() {
        return INSTANCE;
    }

    public Executor getExecutor() {
        return executor;
    }

    public Executor getIoExecutor() {
        return ioExecutor;
    }

    public Executor background() {
        return executor;
    }

    public Executor mainThread() {
        return mainThread;
    }
}
