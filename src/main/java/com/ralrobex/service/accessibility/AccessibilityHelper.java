package com.ralrobex.service.accessibility;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.widget.Toast;

import com.cleaner.booster.speed.junk.memory.R;
import com.ralrobex.service.KillAppAccessibilityService;

/**
 * Accessibility counterpart of UsageAccessHelper: whether KillAppAccessibilityService is enabled,
 * and the system screen that enables it.
 */
public class AccessibilityHelper {

    /**
     * True when the enabled accessibility services setting names KillAppAccessibilityService.
     */
    public static boolean isEnabled(Context ctx) {
        String services = Settings.Secure.getString(ctx.getContentResolver(),
                Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        return services != null && services.contains(
                new ComponentName(ctx, KillAppAccessibilityService.class).flattenToString());
    }

    /**
     * A toast is shown when no screen handles the action.
     */
    public static void openSettings(Context ctx) {
        try {
            ctx.startActivity(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS));
        } catch (Exception e) {
            Toast.makeText(ctx, R.string.not_support, Toast.LENGTH_SHORT).show();
        }
    }
}
