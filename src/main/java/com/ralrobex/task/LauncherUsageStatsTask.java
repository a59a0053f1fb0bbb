/*
 * Collects usage stats on Lollipop and later into a map keyed by package name. It then has
 * PackageSizeLoader, which is given this task, load launcher entries. Each report carrying a
 * JunkItem has its last-used time and launch count filled in from the map before it is passed to
 * the ResultListener. The task calls markFinished itself, since no pool is used.
 */
package com.ralrobex.task;

import android.app.usage.UsageStats;
import android.content.Context;
import android.os.Build;

import com.ralrobex.image.PackageSizeLoader;
import com.ralrobex.model.JunkItem;
import com.ralrobex.task2.BaseAsyncTask;
import com.ralrobex.ui.base.ResultListener;
import com.ralrobex.util.UsageAccessHelper;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;

public class LauncherUsageStatsTask extends BaseAsyncTask {
    protected ResultListener callback;
    private PackageSizeLoader scanner;
    private HashMap<String, UsageStats> statsByPackage;
    private List<UsageStats> usageStats;

    public LauncherUsageStatsTask(Context context, ResultListener callback, List<UsageStats> usageStats) {
        super(context);

        this.callback = callback;
        this.context = context;
        scanner = new PackageSizeLoader(context, this, true);
        this.usageStats = usageStats;
        // Filled once during the background load and only read afterwards in onProgressUpdate.
        this.statsByPackage = new HashMap<>();
    }

    protected Void loadUsageStats(Object... params) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            UsageAccessHelper.loadUsageStats(context, usageStats);
            for (UsageStats stat : usageStats) {
                // If two stats share a package, the later one replaces the earlier one.
                statsByPackage.put(stat.getPackageName(), stat);
            }
        }

        scanner.loadLaunchers();
        markFinished();

        return null;
    }

    @Override
    protected Void doInBackground(Object[] params) {
        return loadUsageStats(params);
    }

    @Override
    protected void onProgressUpdate(Object... values) {
        // The base handling runs before the item is completed and passed on.
        super.onProgressUpdate(values);

        if (values.length == 2) {
            JunkItem item = (JunkItem) values[1];

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Packages without stats are passed on unchanged.
                if (statsByPackage.containsKey(item.getPackageName())) {
                    UsageStats stats = statsByPackage.get(item.getPackageName());
                    item.setLastUsed(stats.getLastTimeUsed());

                    try {
                        // Reads the launch count from the stats object's declared field by
                        // reflection. Any failure prints the trace and leaves the launch count
                        // unset.
                        Field f = stats.getClass().getDeclaredField("mLaunchCount");
                        item.setLaunchCount(f.getInt(stats));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }

            callback.onResult((Integer) values[0], values[1]);
        } else {
            // Reports of any other length pass only their code, with a null item.
            callback.onResult((Integer) values[0], null);
        }

    }
}
