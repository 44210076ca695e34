package com.jalralin.instashot.common;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Names the pool threads of AdAsyncTask "AdAsyncTask #1", "#2" and so on.
 */
final class AsyncThreadFactory implements ThreadFactory {
    private final AtomicInteger count = new AtomicInteger(1);

    @Override
    public final Thread newThread(Runnable runnable) {
        return new Thread(runnable, "AdAsyncTask #" + count.getAndIncrement());
    }
}
