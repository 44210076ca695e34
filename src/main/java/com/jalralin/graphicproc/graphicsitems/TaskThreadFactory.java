/*
 * The AtomicInteger hands distinct numbers, starting at 1, to threads created at the same time.
 */
package com.jalralin.graphicproc.graphicsitems;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/** Names the BaseAsyncTask worker threads "BaseAsyncTask #n". */
final class TaskThreadFactory implements ThreadFactory {
    private final AtomicInteger count = new AtomicInteger(1);

    @Override
    public Thread newThread(Runnable runnable) {
        return new Thread(runnable, "BaseAsyncTask #" + count.getAndIncrement());
    }
}
