/*
 * Follows screen off and on broadcasts for the service that registers it and keeps the latest
 * state in screenOn. Every received action is appended to a file under the storage root and
 * logged. On screen off it sends a hide action, then a show action, to ScreenLockService, and runs
 * a process-killing task when the clean_when_screen_off preference is 1.
 */
package com.ralrobex.permanent;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.ralrobex.service.ScreenLockService;
import com.ralrobex.task.ProcessKillAllTask;
import com.ralrobex.task2.BaseAsyncTask;
import com.ralrobex.ui.base.PreferenceStore;
import com.ralrobex.util.BackupPaths;
import com.ralrobex.util.FileUtils;
import com.ralrobex.util.Logger;

public class ScreenReceiver extends BroadcastReceiver {

    /**
     * Starts true, so the poller treats the screen as on until the first screen-off broadcast.
     */
    public boolean screenOn = true;

    /**
     * A failure to start the lock service is printed and swallowed, so the second action is still
     * sent.
     */
    private void sendLockAction(Context ctx, String act) {
        try {
            Intent intent = new Intent(ctx, ScreenLockService.class);
            intent.setAction(act);
            ctx.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void register(Context ctx) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        // USER_PRESENT has no case below, so it is only written to the file and log.
        filter.addAction(Intent.ACTION_USER_PRESENT);

        ctx.registerReceiver(this, filter);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        FileUtils.appendText(BackupPaths.getStorageRoot() + "/xx", action);

        Logger.log("screen:" + action);
        switch (action) {
            case Intent.ACTION_SCREEN_OFF:
                screenOn = false;

                // Hide always goes out before show.
                sendLockAction(context, "SCREEN.LOCK.HIDE");
                sendLockAction(context, "SCREEN.LOCK.SHOW");
                // Without a PreferenceStore instance cleanup is skipped; a missing key reads as 1,
                // so cleanup is on by default.
                if (PreferenceStore.instance != null &&
                        PreferenceStore.instance.getInt("clean_when_screen_off", 1) == 1) {
                    Logger.log("screen off: kill app");
                    BaseAsyncTask.executeTask(new ProcessKillAllTask(context.getApplicationContext()));
                }
                break;
            case Intent.ACTION_SCREEN_ON:
                screenOn = true;
                break;
        }
    }
}
