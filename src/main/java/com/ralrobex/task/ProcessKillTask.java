/*
 * Stops every running process whose package SystemWhitelist does not accept. For each one it kills
 * the pid and force-stops both the process name and the package name. The task then stays busy
 * until at least 500 ms have passed since it started, and finishes itself.
 */
package com.ralrobex.task;

import android.app.ActivityManager;
import android.content.Context;
import android.os.SystemClock;

import com.ralrobex.image.RunningProcessScanner;
import com.ralrobex.image.SystemWhitelist;
import com.ralrobex.task2.CountedTask;
import com.ralrobex.util.ProcessKiller;

public class ProcessKillTask extends CountedTask {
    private RunningProcessScanner processScanner;
    private SystemWhitelist whiteChecker;
    private ActivityManager activityManager;

    /**
     * Minimum run time in milliseconds, counted from the start of killProcesses.
     */
    private int waitMillis = 500;

    public ProcessKillTask(Context context) {
        super(context);

        processScanner = new RunningProcessScanner(context, this);
        whiteChecker = new SystemWhitelist();
        activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    }

    protected Void killProcesses(Object... params) {
        long startTime = System.currentTimeMillis();

        processScanner.scanProcesses(new RunningProcessScanner.ProcessListener() {
            @Override
            public void onProcess(String packageName, String processName, int pid) {
                if (!whiteChecker.isWhite(packageName)) {
                    ProcessKiller.killProcess(pid);
                    ProcessKiller.forceStopApp(context, processName);
                    ProcessKiller.forceStopApp(context, packageName);
                }
            }
        }, 1);
        // Sleeps in 50 ms steps, so the task ends between 500 and about 550 ms after it started.
        // If the scan took longer than that, it ends at once.
        while (System.currentTimeMillis() - startTime < waitMillis) {
            SystemClock.sleep(50);
        }

        markFinished();
        return null;
    }

    @Override
    protected Void doInBackground(Object[] params) {
        return killProcesses(params);
    }
}
