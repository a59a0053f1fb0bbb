package com.ralrobex.task;

import android.content.Context;

import com.ralrobex.image.AppCacheScanner;
import com.ralrobex.image.JunkCategories;
import com.ralrobex.image.JunkRules;
import com.ralrobex.image.JunkScanner;
import com.ralrobex.image.RunningAppScanner;
import com.ralrobex.model.JunkItem;
import com.ralrobex.task2.SimpleTask;
import com.ralrobex.util.BackupPaths;

import java.util.List;

/**
 * Full junk scan. It runs the app cache sizing, the running-app scan, the storage root and
 * Android/data in one pass, and sends each result to the category tree.
 */
public class FullScanTask extends SimpleTask
{
    private RunningAppScanner appScanner;
    private JunkScanner sdScanner, dataScanner;
    private JunkCategories categories;
    private AppCacheScanner cacheScanner;

    public FullScanTask(Context context, JunkCategories categories,
                        List<String> foundPaths)
    {
        super(context);
        this.categories = categories;
        sdScanner = new JunkScanner(this.context, this, foundPaths);
        dataScanner = new JunkScanner(this.context, this, null);
        appScanner = new RunningAppScanner(this.context, this);
        cacheScanner = new AppCacheScanner(context, this);
    }

    @Override
    protected Void doInBackground(Object... params)
    {
        TaskExecutor.restart();

        // The rules are loaded before any scanner starts.
        JunkRules.loadRules(context);

        // App cache sizing and the running-app scan run on the executor, in parallel with the two
        // scans below. Each startScan walks its folders on the executor too, so the walks overlap.
        TaskExecutor.execute(new Runnable()
        {
            @Override
            public void run()
            {
                cacheScanner.loadCacheSizes();
            }
        });

        TaskExecutor.execute(new Runnable()
        {
            @Override
            public void run()
            {
                appScanner.start();
            }
        });

        final String root = BackupPaths.getStorageRoot();
        final String data = root + "/Android/data";
        sdScanner.startScan(root, 5);
        dataScanner.startScan(data, 7);
        TaskExecutor.awaitAndFinish(this);
        return null;
    }

    @Override
    public void markFinished()
    {
        // Any failure in endProgress is swallowed, so the executor shutdown and the base
        // markFinished still run.
        try
        {
            categories.endProgress();
        }
        catch (Exception e)
        {
        }
        TaskExecutor.shutdown();
        super.markFinished();
    }

    @Override
    protected void onProgressUpdate(Object... values)
    {
        if (values.length == 3)
        {
            // values[1] is the category id that goes with the item at index 2.
            categories.applyCategory((Integer) values[1], (JunkItem) values[2]);
        }
        super.onProgressUpdate(values);
    }
}
