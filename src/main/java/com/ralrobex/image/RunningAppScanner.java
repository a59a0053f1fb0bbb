package com.ralrobex.image;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.ralrobex.model.JunkItem;
import com.ralrobex.task2.BaseAsyncTask;
import com.ralrobex.util.MemoryUtils;

import java.util.HashSet;
import java.util.LinkedHashMap;

/**
 * The running-app scan behind the RAM boost list. It lists the running apps
 * (RunningProcessScanner leaves out white-listed apps and this app, and SystemWhitelist names are
 * left out here), adds up each app's memory over its processes and reports one checked JunkItem per
 * app with task.reportProgress(1, 20, item), 20 being the RAM boost category.
 */
public class RunningAppScanner {
    private Context context;
    private BaseAsyncTask task;
    private volatile boolean stopped = false;

    public RunningAppScanner(Context context, BaseAsyncTask task) {
        this.context = context;
        this.task = task;
    }

    /**
     * Runs on the calling thread and returns once every app is reported, or stop was called.
     */
    public void start() {
        final SystemWhitelist systemWhitelist = new SystemWhitelist();
        final LinkedHashMap<String, JunkItem> apps = new LinkedHashMap<String, JunkItem>();
        final HashSet<Integer> pids = new HashSet<Integer>();
        new RunningProcessScanner(context, task).scanProcesses(new RunningProcessScanner.ProcessListener() {
            @Override
            public void onProcessLabeled(String packageName, String processName, int pid, String label, Drawable icon) {
                // The scanner reports a process again for each of its services; count it once.
                if (stopped || systemWhitelist.contains(packageName) || !pids.add(pid)) {
                    return;
                }
                JunkItem app = apps.get(packageName);
                if (app == null) {
                    app = new JunkItem(packageName, pid, label);
                    app.setLevel(1);
                    app.setChecked(1);
                    apps.put(packageName, app);
                }
                app.setSize(app.getSize() + MemoryUtils.getProcessPss(context, pid));
            }
        }, 2);
        for (JunkItem app : apps.values()) {
            if (stopped || task.isCancelled()) {
                return;
            }
            task.reportProgress(1, 20, app);
        }
    }

    public void stop() {
        stopped = true;
    }
}
