/*
 * An AsyncTask that keeps the Context it is given; its background work goes through runTask, which
 * does nothing and returns null.
 */
package com.ralrobex.task;

import android.content.Context;
import android.os.AsyncTask;

public class ContextTask extends AsyncTask
{
    private Context context;

    public ContextTask(Context context)
    {
        this.context = context;
    }

    protected Void runTask(Object... params)
    {
        return null;
    }

    @Override
    protected Void doInBackground(Object... params)
    {
        return runTask(params);
    }
}
