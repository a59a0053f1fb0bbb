package com.ralrobex.task;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.drawable.Drawable;

import com.ralrobex.image.RunningProcessScanner;
import com.ralrobex.image.SystemWhitelist;
import com.ralrobex.model.JunkItem;
import com.ralrobex.task2.CountedTask;
import com.ralrobex.util.Logger;
import com.ralrobex.util.ProcessKiller;

import java.util.HashSet;
import java.util.List;

/**
 * Stops non-whitelisted processes, then fills items with one entry per remaining package.
 */
public class AppListTask extends CountedTask
{
    private HashSet<String> seenPackages;
    private List<JunkItem> items;
    private SystemWhitelist systemWhitelist;
    private RunningProcessScanner scanner;
    private ActivityManager processManager;

    public AppListTask(Context context, List<JunkItem> items)
    {
        super(context);
        seenPackages = new HashSet<String>();
        this.context = context;
        this.items = items;
        this.systemWhitelist = new SystemWhitelist();
        scanner = new RunningProcessScanner(context, this);
        processManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    }

    protected Void collectApps(Object... params)
    {
        // clear all except system
        scanner.scanProcesses(new RunningProcessScanner.ProcessListener()
        {
            @Override
            public void onProcess(String packageName, String processName, int pid)
            {
                // The first scan stops every process whose package is not in the system whitelist.
                if (!systemWhitelist.contains(packageName))
                {
                    ProcessKiller.killProcess(pid);
                    ProcessKiller.forceStopApp(context, processName);
                    ProcessKiller.forceStopApp(context, packageName);
                }
            }
        }, 1);

        scanner.scanProcesses(new RunningProcessScanner.ProcessListener()
        {
            @Override
            public void onProcessLabeled(String packageName, String processName, int pid, String label, Drawable icon)
            {
                // Entries are unique by package, so an app with several processes is listed
                // once.
                if (!seenPackages.contains(packageName))
                {
                    seenPackages.add(packageName);
                    JunkItem item = new JunkItem(packageName, pid, label);
                    // Whitelisted packages start unchecked and all others checked.
                    item.setChecked(systemWhitelist.contains(packageName) ? 0 : 1);
                    items.add(item);
                    Logger.log(packageName + ", " + processName + ", RAM: " + " PID=" + pid);
                }
            }
        }, 2);

        markFinished();
        return null;
    }

    @Override
    public void markFinished()
    {
        super.markFinished();
        // Clearing the set lets the next collection list the same packages again.
        seenPackages.clear();
    }

    @Override
    protected Void doInBackground(Object... params)
    {
        return collectApps(params);
    }
}
