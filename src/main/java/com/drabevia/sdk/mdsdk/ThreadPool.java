/*
 * Static entry point that runs work on one shared TaskExecutor, created when the class loads.
 */
package com.drabevia.sdk.mdsdk;

public final class ThreadPool {
    private static final TaskExecutor executor = new TaskExecutor();

    public static void execute(Runnable task) { executor.execute(task); }
}
