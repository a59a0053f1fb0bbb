package com.ralrobex.task;

import android.content.Context;

import com.ralrobex.image.RunningAppScanner;
import com.ralrobex.model.JunkItem;
import com.ralrobex.task2.SimpleTask;
import com.ralrobex.util.Logger;

/**
 * Runs the media observer once and merges everything it reports into the given item.
 */
public class ItemCleanTask extends SimpleTask
{
    private JunkItem item;
    private RunningAppScanner cleaner;

    public ItemCleanTask(Context context, JunkItem item)
    {
        super(context);
        this.item = item;
        cleaner = new RunningAppScanner(context, this);
        Logger.log("fb_RamTask");
    }

    protected Void cleanItem(Object... params)
    {
        cleaner.start();
        markFinished();
        return null;
    }

    @Override
    public void markFinished()
    {
        super.markFinished();
        // Stops the observer, which cleanItem relies on because it calls markFinished right after
        // start.
        cleaner.stop();
    }

    @Override
    protected Void doInBackground(Object... params)
    {
        return cleanItem(params);
    }

    @Override
    protected void onProgressUpdate(Object... values)
    {
        // Only three-value updates carry a JunkItem to merge.
        if (values.length == 3) this.item.merge((JunkItem) values[2]);
        super.onProgressUpdate(values);
    }
}
