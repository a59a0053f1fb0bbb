/*
 * Opens the system usage-access settings screen and fills a caller's list with app usage
 * statistics. Both do nothing below Lollipop. Failures are caught: the settings launch shows a
 * toast, and the stats query is silently dropped.
 */
package com.ralrobex.util;

import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.widget.Toast;

import com.cleaner.booster.speed.junk.memory.R;

import java.util.List;

public class UsageAccessHelper {

    public static void openUsageAccessSettings(Context ctx) {
        if (ctx != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                try {
                    ctx.startActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS));
                } catch (Exception e) {
                    Toast.makeText(ctx, R.string.not_support, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    public static void loadUsageStats(Context ctx, List<UsageStats> stats) {
        try {
            // Clearing first means the list ends empty when the query is skipped or throws.
            stats.clear();
            UsageStatsManager mUsageStatsManager = (UsageStatsManager) ctx
                    .getApplicationContext().getSystemService("usagestats");

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Requests every record from time 0 to now, at whatever interval the system judges
                // best.
                stats.addAll(mUsageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_BEST, 0, System.currentTimeMillis()));
            }
        } catch (Exception e) {
        }
    }
}
