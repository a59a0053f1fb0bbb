package com.ralrobex.util;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.Gravity;
import android.widget.Toast;

import com.ralrobex.model.Cleaner;
import com.ralrobex.ui.base.JunkListActivity;
import com.ralrobex.view.dialog.DoingProgressDialog;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs one Cleaner job on a single-thread executor, then reports the result on the thread that
 * built this object.
 */
public class CleanJobRunner {

    private ExecutorService executor = null;
    private Handler handler;
    private int result = 0;
    private JunkListActivity dialogHost;
    private Cleaner worker;
    private String messageFormat;
    private DoingProgressDialog progressDialog;
    private Cleaner.CleanCallback callback;

    public CleanJobRunner() {
        // The Handler binds to the constructing thread's looper, so build this on the main thread.
        // The dialog, toast and callbacks run there, and messageFormat receives result as its int
        // argument.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // a job that a later start replaced reports nothing
                if (msg.obj != executor) return;
                progressDialog.dismiss();
                Toast.makeText(dialogHost,
                        String.format(messageFormat, result), Toast.LENGTH_LONG).show();
                dialogHost.refreshView();
                callback.onComplete();
                stop();
            }
        };
    }

    /**
     * Shuts down any unfinished executor, interrupting its work, before optionally creating a fresh one.
     */
    private void resetExecutor(boolean start) {
        try {
            if (executor != null && !executor.isTerminated()) {
                executor.shutdownNow();
                executor = null;
            }
        } catch (Exception e) {
        }
        if (start) {
            executor = Executors.newFixedThreadPool(1);
        }
    }

    public void stop() {
        resetExecutor(false);
    }

    /**
     * Each call stops a running job, closes its dialog and replaces the stored host, format, dialog
     * and callback that the handler later uses.
     */
    public void start(JunkListActivity dialogHost, Cleaner worker, String messageFormat, Cleaner.CleanCallback callback) {
        this.dialogHost = dialogHost;
        this.worker = worker;
        this.messageFormat = messageFormat;
        if (progressDialog != null) progressDialog.dismiss();
        this.progressDialog = new DoingProgressDialog(dialogHost, 0);
        progressDialog.showAt(Gravity.CENTER);
        this.callback = callback;
        resetExecutor(true);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                result = worker.clean(callback);
            }
        });
        // shutdown lets the queued job finish while refusing new ones, so isTerminated turns true
        // once clean returns.
        executor.shutdown();
        // wait for this clean job off the main thread, then report on the handler; a later start
        // replaces the field, so the poller keeps its own executor and names it in the report
        final ExecutorService job = executor;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Checks every 300 ms, so the report arrives up to 300 ms after the job ends.
                while (!job.isTerminated()) {
                    SystemClock.sleep(300);
                }
                handler.obtainMessage(1, job).sendToTarget();
            }
        }).start();
    }
}
