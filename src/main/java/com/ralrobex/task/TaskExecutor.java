/*
 * Manages one static fixed-size pool shared by every task. restart replaces the pool, execute
 * queues jobs on it, awaitAndFinish stops new jobs and waits for it, and shutdown interrupts and
 * drops it. Because the pool is static, a restart from one task interrupts jobs still running for
 * another.
 */
package com.ralrobex.task;

import android.os.SystemClock;

import com.ralrobex.task2.BaseAsyncTask;
import com.ralrobex.ui.base.AppConstants;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskExecutor {
    private static ExecutorService executor = null;

    public static void restart() {
        shutdown();
        // The pool size is AppConstants.threadCount.
        executor = Executors.newFixedThreadPool(AppConstants.threadCount);
    }

    // waits for the queued jobs unless the task gets cancelled, then finishes the task
    public static void awaitAndFinish(BaseAsyncTask task) {
        try {
            if (executor != null) {
                // Queued jobs still run, but any job submitted after this point is rejected, and
                // execute swallows the rejection.
                executor.shutdown();

                // Polls every 300 ms until the pool terminates. Cancelling the task ends the wait
                // early.
                while (executor != null) {
                    if (!task.isCancelled()) {
                        if (executor.isTerminated()) {
                            break;
                        }

                        SystemClock.sleep(300);
                    } else {
                        break;
                    }
                }
            }
        } catch (Exception ex) {

        }

        // On cancellation this interrupts jobs still running. The task is marked finished in every
        // case.
        shutdown();
        try {
            task.markFinished();
        } catch (Exception ex) {

        }
    }

    public static void execute(Runnable job) {
        try {
            // With no pool, or a terminated one, the job is silently dropped.
            if (executor != null && !executor.isTerminated()) {
                executor.execute(job);
            }
        } catch (Exception ex) {

        }
    }

    public static void shutdown() {
        try {
            if (executor != null) {
                // The condition is false only when the pool is both shut down and terminated, and
                // the reference is cleared in every case.
                if (!executor.isTerminated() || !executor.isShutdown()) {
                    executor.shutdownNow();
                    executor = null;
                }
            }
        } catch (Exception ex) {

        }

        executor = null;
        System.gc();
    }
}
