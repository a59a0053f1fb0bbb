package com.ralrobex.task;

import android.app.ActivityManager;
import android.content.Context;

import com.ralrobex.image.RunningProcessScanner;
import com.ralrobex.model.ItemGroup;
import com.ralrobex.model.JunkItem;
import com.ralrobex.task2.CountedTask;
import com.ralrobex.util.Logger;
import com.ralrobex.util.ProcessKiller;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * Kills the running packages that are checked in the group's first item. Progress is reported in
 * bytes over those items.
 */
public class RunningProcessTask extends CountedTask
{
    private List<JunkItem> items;
    private HashSet<String> runningPackages;
    private HashMap<String, Integer> checkStates;
    public int runningAppCount = 0;
    private RunningProcessScanner processScanner;

    public RunningProcessTask(Context context, ItemGroup group)
    {
        super(context);
        runningPackages = new HashSet<String>();
        checkStates = new HashMap<String, Integer>();
        runningAppCount = 0;

        // items is the list returned by getChildren on the group's first item. onPostExecute
        // clears that list.
        items = group.getItems().get(0).getChildren();
        processScanner = new RunningProcessScanner(context, this);
    }

    /**
     * Walks running processes and services; kills the selected ones when needToKill is set.
     */
    private void scanProcesses(boolean needToKill)
    {
        try
        {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo processInfo : runningAppProcesses)
            {
                if (isCancelled()) return;

                // Services are checked after app processes, since a service can run in a process
                // that has no entry in the first list.
                considerProcess(needToKill, processInfo.processName, processInfo.pid);
            }

            if (!isCancelled())
            {
                // 0x100 is the maximum number of services returned.
                List<ActivityManager.RunningServiceInfo> runningServices = activityManager.getRunningServices(0x100);
                for (ActivityManager.RunningServiceInfo serviceInfo : runningServices)
                {
                    if (!isCancelled())
                    {
                        considerProcess(needToKill, serviceInfo.process, serviceInfo.pid);
                    }
                    else
                    {
                        break;
                    }
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void considerProcess(boolean needToKill, String processName, int pid)
    {
        try
        {
            String packageName = processName;
            // "pkg:worker" becomes "pkg". Only the part before the first colon is matched against
            // checkStates.
            if (processName.contains(":"))
            {
                packageName = processName.split(":")[0];
            }
            if (checkStates.containsKey(packageName))
            {
                int checkState = checkStates.get(packageName);
                if (needToKill)
                {
                    // Only checked packages are stopped. Other listed packages are left running.
                    if (checkState == 1)
                    {
                        // The kill and the force-stops are sent twice in a row.
                        Logger.log("kill " + pid + ", " + processName);
                        ProcessKiller.killProcess(pid);
                        ProcessKiller.forceStopApp(context, packageName);
                        ProcessKiller.forceStopApp(context, processName);
                        ProcessKiller.killProcess(pid);
                        ProcessKiller.forceStopApp(context, packageName);
                        ProcessKiller.forceStopApp(context, processName);
                    }
                }
                else
                {
                    // On a pass without kills, every listed package that is seen running is
                    // recorded, whatever its check state.
                    runningPackages.add(packageName);
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    protected Void runProcessScan(Object... params)
    {
        bytesTotal = 0;
        for (JunkItem item : items)
        {
            if (isCancelled()) return null;

            // Only checked items count toward bytesTotal. If a package name appears twice, the
            // later check replaces the earlier one in checkStates.
            if (item.getChecked() == 1)
            {
                bytesTotal += item.getSize();
            }
            checkStates.put(item.getPackageName(), item.getChecked());
        }
        totalCount = checkStates.size();
        // Progress opens at 10%, then follows the five passes. For a bytesTotal of 1000 that gives
        // 100, 200, 400, 600, 800 and 1000.
        bytesDone = bytesTotal / 10;
        reportProgress(1);

        for (int i = 1; i <= 5; i++)
        {
            scanProcesses(false);
            bytesDone = bytesTotal * i / 5;
        }

        // One kill pass follows the five passes that only record packages.
        scanProcesses(true);
        bytesDone = bytesTotal;

        // Adds the number of distinct listed packages that were seen running, including ones that
        // were not killed.
        runningAppCount += runningPackages.size();
        markFinished();
        return null;
    }

    /**
     * The list is the one the RAM page shows, so it is cleared on the main thread, once that page
     * has been replaced.
     */
    @Override
    protected void onPostExecute(Void result)
    {
        items.clear();
    }

    @Override
    protected Void doInBackground(Object... params)
    {
        return runProcessScan(params);
    }
}
