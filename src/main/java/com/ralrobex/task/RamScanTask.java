package com.ralrobex.task;

import android.content.Context;

import com.ralrobex.image.RunningAppScanner;
import com.ralrobex.model.JunkItem;
import com.ralrobex.task2.SimpleTask;
import com.ralrobex.util.Logger;

/**
 * Runs the running-app scan once and merges everything it reports into the given item.
 */
public class RamScanTask extends SimpleTask
{
    private JunkItem item;
    private RunningAppScanner scanner;

    public RamScanTask(Context context, JunkItem item)
    {
        super(context);
        this.item = item;
        scanner = new RunningAppScanner(context, this);
        Logger.log("fb_RamTask");
    }

    protected Void scanApps(Object... params)
    {
        scanner.start();
        markFinished();
        return null;
    }

    @Override
    public void markFinished()
    {
        super.markFinished();
        // Also stops a scan still running, as when cancelQuietly finishes the task early.
        scanner.stop();
    }

    @Override
    protected Void doInBackground(Object... params)
    {
        return scanApps(params);
    }

    @Override
    protected void onProgressUpdate(Object... values)
    {
        // Only three-value updates carry a JunkItem to merge.
        if (values.length == 3) this.item.merge((JunkItem) values[2]);
        super.onProgressUpdate(values);
    }
}
