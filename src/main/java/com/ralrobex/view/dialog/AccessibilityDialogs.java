/*
 * Shows a centered warning tip whose title is the app name and whose body asks the user to turn on
 * accessibility, with cancel and ok labels; the caller's listener receives the choice.
 */
package com.ralrobex.view.dialog;

import android.app.Activity;
import android.content.res.Resources;
import android.view.Gravity;

import com.cleaner.booster.speed.junk.memory.R;

public class AccessibilityDialogs {
    public static void showAccessibilityTip(Activity activity, TipDialog.TipListener listener) {
        TipDialog dialog = new TipDialog(activity);
        Resources res = activity.getResources();
        dialog.setData(listener, new TipDialog.TipData(R.mipmap.i_warn, null, res.getString(R.string.app_name), res.getString(R.string.accessibility_open_tip), res.getString(R.string.cancel), res.getString(R.string.ok)));
        dialog.showAt(Gravity.CENTER);
    }
}
