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
 * Stops non-whitelisted processes, then fills items with one entry per remaining process name.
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
            public void onProcess(String processName, String packageName, int pid)
            {
                // The first scan stops every process whose name is not in the system whitelist.
                if (!systemWhitelist.contains(processName))
                {
                    ProcessKiller.killProcess(pid);
                    ProcessKiller.forceStopApp(context, packageName);
                    ProcessKiller.forceStopApp(context, processName);
                }
            }
        }, 1);

        scanner.scanProcesses(new RunningProcessScanner.ProcessListener()
        {
            @Override
            public void onProcessLabeled(String processName, String packageName, int pid, String label, Drawable icon)
            {
                // Entries are unique by process name. seenPackages holds process names, not
                // package names.
                if (!seenPackages.contains(processName))
                {
                    seenPackages.add(processName);
                    JunkItem item = new JunkItem(processName, pid, label);
                    // Whitelisted processes start unchecked and all others checked.
                    item.setChecked(systemWhitelist.contains(processName) ? 0 : 1);
                    items.add(item);
                    Logger.log(processName + ", " + packageName + ", RAM: " + " PID=" + pid);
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
        // Clearing the set lets the next collection list the same processes again.
        seenPackages.clear();
    }

    @Override
    protected Void doInBackground(Object... params)
    {
        return collectApps(params);
    }
}
