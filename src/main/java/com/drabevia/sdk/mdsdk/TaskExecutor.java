/*
 * Wraps a cached thread pool that runs each runnable on an idle thread or a new one; a null
 * runnable is ignored, and any exception from submitting, such as a rejection, is printed instead
 * of reaching the caller.
 */
package com.drabevia.sdk.mdsdk;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

final class TaskExecutor {
    private ExecutorService executor;

    public TaskExecutor() { this.executor = Executors.newCachedThreadPool(); }

    public final void execute(final Runnable runnable) {
        if (runnable == null) return;
        try {
            this.executor.execute(runnable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
