/*
 * Base for the app's background tasks: it runs them on the shared thread pool and signals their
 * lifecycle through progress updates whose first value is an int code, 0 when a task starts and 2
 * when it is marked finished, with the finished flag tracking the same state.
 */
package com.ralrobex.task2;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

public abstract class BaseAsyncTask extends AsyncTask<Object, Object, Void>
{
    protected Context context;
    public BaseAsyncTask(Context context){
        this.context = context;
    }

    /**
     * From Honeycomb on, plain execute runs tasks one at a time, so the thread pool executor lets
     * tasks run in parallel; errors such as starting a task twice are printed and swallowed.
     */
    public static void executeTask(AsyncTask task, Object... params) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
            }else{
                task.execute(params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void cancelTask(BaseAsyncTask task) {
        if(task!=null){
            try {
                task.cancelQuietly();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public volatile boolean finished = false;

    public void markFinished() {
        finished = true;
        reportProgress(2);
    }

    public void reportProgress(int type) {
        publishProgress(type);
    }

    public void reportProgress(int type, int idx, Object data) {
        publishProgress(type,idx,data);
    }
    public void reportProgress(int type, int idx, Object data, Object data2) {
        publishProgress(type,idx,data,data2);
    }
    public void reportProgress(int type, Object data) {
        publishProgress(type,data);
    }

    /**
     * The finish code is published before cancel(true), which may interrupt the worker thread; any
     * exception here is swallowed.
     */
    public void cancelQuietly() {
        try {
            markFinished();
            if(!isCancelled()){
                cancel(true);
            }
        } catch (Exception e) {}
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        finished = false;
        reportProgress(0);
    }
}
