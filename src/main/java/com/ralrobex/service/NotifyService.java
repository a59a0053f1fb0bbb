package com.ralrobex.service;

import android.app.ActivityManager;
import android.app.Service;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;

import com.ralrobex.model.AppLockManager;
import com.ralrobex.model.MemoryInfo;
import com.ralrobex.task.ExternalStorageTask;
import com.ralrobex.task2.BaseAsyncTask;
import com.ralrobex.ui.AppLockUnActivity;
import com.ralrobex.ui.base.AppInitializer;
import com.ralrobex.ui.base.PreferenceStore;
import com.ralrobex.ui.base.ProgressListener;
import com.ralrobex.util.Logger;
import com.ralrobex.util.MemoryUtils;
import com.ralrobex.util.SizeFormatter;
import com.ralrobex.util.TemperatureReader;
import com.ralrobex.view.notification.PhoneToolNotifier;
import com.ralrobex.view.notification.TipNotifier;

import java.util.List;

/**
 * Each start command checks the foreground app for app lock. Odd calls also post the toolbar
 * notification, and every 61st call checks reminders.
 */
public class NotifyService extends Service {

    private BatteryReceiver powerReceiver;
    private ActivityManager activityManager;
    private UsageStatsManager usageStatsManager;

    // 100MB
    private final int junkThreshold = 100 * 1024 * 1024;
    private int tickCount = 0;
    private int longTickCount = 0;

    public NotifyService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        powerReceiver = new BatteryReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        intentFilter.addAction(Intent.ACTION_POWER_CONNECTED);
        intentFilter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        registerReceiver(powerReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(powerReceiver);
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Later reminder code reads the store without null checks, so initialise it first if the
        // service starts before the app has done so.
        if(PreferenceStore.instance==null){
            AppInitializer.initEarly(getApplicationContext());
            AppInitializer.initAll(getApplicationContext());
        }
        tickCount++;
        longTickCount++;
        try {
            checkForegroundApp();
        }catch(Exception e){
            e.printStackTrace();
        }
        try{
            // Runs on odd counts only: calls 1, 3, 5 and so on after each reset.
            if((tickCount&0x01)==1) {
                showToolbarNotification();
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        try{
            // tickCount resets once it reaches 61. longTickCount keeps counting, so the 10th such
            // round (at 610) takes the slow path and resets it.
            if (tickCount > 60) {
                if (longTickCount > 600) {
                    checkReminders(true);
                    longTickCount = 0;
                } else {
                    checkReminders(false);
                }
                tickCount = 0;
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void showToolbarNotification() {
        // The second flag is true when tickCount % 5 == 1; among odd counts that means 1, 11, 21
        // and so on. The third is true once a day has passed since junkTipTime.
        PhoneToolNotifier.showNotification(getApplicationContext(),
                (tickCount % 5 == 1), System.currentTimeMillis() - TipNotifier.junkTipTime >= 24 * 3600 * 1000);
    }

    private void checkReminders(boolean slow) {
        final long now = System.currentTimeMillis();
        if (slow) {
            // Value is in milliseconds. The default of one day is 86,400,000, which is within int
            // range.
            final int frequency = PreferenceStore.instance.getInt("remind_frequency", 24 * 3600 * 1000);
            if (now - TipNotifier.junkTipTime >= frequency) {
                if (PreferenceStore.instance.getInt("remind_junk_clean", 1) == 1) {
                    ExternalStorageTask task = new ExternalStorageTask(getBaseContext(), new ProgressListener() {
                        @Override
                        public void onProgress(int type, long junkSize, long itemCount) {
                            // Only progress type 2 is acted on. Its junkSize is compared with the
                            // 100 MB threshold and formatted as a size.
                            if (type == 2) {
                                if (junkSize > junkThreshold) {
                                    // now is captured before the scan starts, so the next interval
                                    // is measured from the check, not from the callback.
                                    TipNotifier.junkTipTime = now;
                                    TipNotifier.showTip(getApplicationContext(), 2, SizeFormatter.formatSize(junkSize, 1));
                                } else {
                                    TipNotifier.cancelNotification(getApplicationContext(), 2);
                                }
                            }
                        }
                    });
                    BaseAsyncTask.executeTask(task);
                }
            }
        }
        if (PreferenceStore.instance.getInt("remind_cpu_over_temp", 1) == 1) {
            if(now - TipNotifier.cpuTipTime >= 24 * 3600 * 1000) {
                int cpuTemp = TemperatureReader.readTemperature();
                // The raw readTemperature value is compared with 50, while the tip text comes from
                // PhoneToolNotifier's display fields.
                if (cpuTemp >= 50) {
                    TipNotifier.cpuTipTime = now;
                    TipNotifier.showTip(getApplicationContext(), 1, PhoneToolNotifier.displayCpuTemperature + PhoneToolNotifier.temperatureUnit);
                } else {
                    TipNotifier.cancelNotification(getApplicationContext(), 1);
                }
                Logger.log("cpu temp="+cpuTemp);
            }
        }
        if (PreferenceStore.instance.getInt("remind_ram_boost", 1) == 1) {
            if(now - TipNotifier.ramTipTime >= 24 * 3600 * 1000) {
                MemoryInfo info = MemoryUtils.getMemInfo(getBaseContext());
                // Gives a truncated integer percent: 3,000 used of 4,000 gives 75 and shows the
                // tip, while 2,999 gives 74.
                int ram = (int)(info.used * 100.0 / info.total);
                if (ram >= 75) {
                    TipNotifier.ramTipTime = now;
                    TipNotifier.showTip(getApplicationContext(), 3, ram + "%");
                } else {
                    TipNotifier.cancelNotification(getApplicationContext(), 3);
                }
                Logger.log("ram="+ram);
            }
        }
    }

    public static String lastPackage;
    private void checkForegroundApp() {
        // With no locked apps, neither running tasks nor usage stats are queried.
        if(AppLockManager.getLockCount()==0){
            return;
        }
        if(activityManager==null) {
            activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // API 21 has the service under this name already; the constant for it came in 22.
                usageStatsManager = (UsageStatsManager) getApplicationContext().getSystemService("usagestats");
            }
        }
        String curPackage;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // Before API 21, the first running task's top activity names the foreground app.
            List<ActivityManager.RunningTaskInfo> runningTasks = activityManager.getRunningTasks(5);
            ActivityManager.RunningTaskInfo runningTaskInfo = runningTasks.get(0);
            curPackage = runningTaskInfo.topActivity.getPackageName();
            Logger.log("4.x");
        } else {
            long endTime = System.currentTimeMillis();
            // Looks back 30 s and keeps the entry with the latest last-used time.
            long beginTime = endTime - 30000;
            List<UsageStats> usageStatsList = usageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_BEST, beginTime, endTime);
            if(usageStatsList==null || usageStatsList.isEmpty()){
                return;
            }
            UsageStats recentStats = null;
            for (UsageStats usageStats : usageStatsList) {
                if (recentStats == null || usageStats == null || recentStats.getLastTimeUsed() < usageStats.getLastTimeUsed()) {
                    recentStats = usageStats;
                }
            }
            if(recentStats==null){
                return;
            }
            curPackage = recentStats.getPackageName();
            Logger.log("5.0+");
        }
        // Only a change from lastPackage triggers a lock check, and this method only ever clears
        // it.
        if(curPackage!=null && !curPackage.equals(lastPackage)){
            lastPackage = null;
            boolean match = AppLockManager.isLocked(curPackage);
            if(match){
                try{
                    Intent intentActivity = new Intent(getBaseContext(), AppLockUnActivity.class);
                    intentActivity.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_NO_ANIMATION | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intentActivity.putExtra("PKG", curPackage);
                    startActivity(intentActivity);
                }catch(Exception e){
                    e.printStackTrace();
                }
                Logger.log(curPackage + ", match=" + match);
            }else{
                Logger.log(curPackage + ", match=" + match);
            }
        }
    }
}
