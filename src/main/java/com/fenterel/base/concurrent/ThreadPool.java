/*
 * Runs fire-and-forget tasks on one process-wide cached pool: execute hands each task to the
 * static executor, which reuses an idle thread or starts a new one, so the number of threads grows
 * with the number of tasks running at once.
 */
package com.fenterel.base.concurrent;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Shared background pool for short app tasks. Threads are created on demand, reused while busy and
 * dropped after a minute idle; they are daemon threads, so they never keep the process alive.
 */
public class ThreadPool {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        // Shared by every thread this factory makes, so names run app-pool-1, app-pool-2 and so on
        // without repeats.
        private final AtomicInteger count = new AtomicInteger();

        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "app-pool-" + count.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        }
    });

    public static void execute(Runnable task) {
        EXECUTOR.execute(task);
    }
}
