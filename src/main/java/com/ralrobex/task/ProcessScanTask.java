/*
 * Runs two scans on one RunningProcessScanner back to back, in modes 1 and 3, and then calls
 * markFinished itself. Unlike ProcessKillTask, the first pass checks no whitelist. The count is
 * built only in the second pass, through the labeled callback.
 */
package com.ralrobex.task;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.drawable.Drawable;

import com.ralrobex.image.RunningProcessScanner;
import com.ralrobex.task2.CountedTask;
import com.ralrobex.util.Logger;
import com.ralrobex.util.ProcessKiller;

import java.util.HashMap;

/**
 * The CPU cooler's work: a first pass stops every running process, and a second counts the
 * packages still running into processCount, one per package.
 */
public class ProcessScanTask extends CountedTask {
    /**
     * Public so callers can read it once the task finishes. It counts packages, not processes.
     */
    public int processCount = 0;
    private RunningProcessScanner processScanner;
    /**
     * Acts as a seen-set. The pid stored is the first one reported for that package.
     */
    private HashMap<String, Integer> pidByPackage = new HashMap<>();
    private ActivityManager activityManager;

    public ProcessScanTask(Context context) {
        super(context);

        processCount = 0;
        this.context = context;
        processScanner = new RunningProcessScanner(context, this);
        activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    }

    protected Void scanProcesses(Object... params) {
        processScanner.scanProcesses(new RunningProcessScanner.ProcessListener() {
            @Override
            public void onProcess(String packageName, String processName, int pid) {
                ProcessKiller.killProcess(pid);
                ProcessKiller.forceStopApp(context, processName);
                ProcessKiller.forceStopApp(context, packageName);
            }
        }, 1);

        processScanner.scanProcesses(new RunningProcessScanner.ProcessListener() {
            @Override
            public void onProcessLabeled(String packageName, String processName, int pid, String label, Drawable icon) {
                // Only the first process of each package counts. For example, two processes of the
                // same package add 1.
                if (!pidByPackage.containsKey(packageName)) {
                    pidByPackage.put(packageName, pid);
                    processCount++;

                    Logger.log(packageName + ", " + processName + ", CPU:  PID=" + pid);
                }
            }
        }, 3);

        markFinished();
        return null;
    }

    @Override
    protected Void doInBackground(Object[] params) {
        return scanProcesses(params);
    }
}
