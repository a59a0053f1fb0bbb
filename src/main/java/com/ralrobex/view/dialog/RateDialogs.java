/*
 * Decides whether to prompt the user to rate the app in the store, using a counter kept under
 * "ratecot" in PreferenceStore.
 */
package com.ralrobex.view.dialog;

import android.app.Activity;
import android.content.res.Resources;
import android.view.Gravity;

import com.ralrobex.ui.base.AppConstants;
import com.ralrobex.ui.base.PreferenceStore;
import com.ralrobex.util.IntentUtils;
import com.ralrobex.util.Logger;
import com.cleaner.booster.speed.junk.memory.R;

public class RateDialogs {

    public static void showRateDialog(Activity activity) {
        if (PreferenceStore.instance != null) {
            // 999 marks that the user already went to rate; otherwise prompt on every fifth call
            int rateCount = PreferenceStore.instance.getIntOrZero("ratecot");
            if (rateCount >= 999) {
                return;
            }
            Logger.log("rateCount=" + rateCount);
            // Worked through: stored values 0 to 3 are bumped and return. At 4 the dialog shows
            // and the count stays at 4, so if neither button callback runs, the next call prompts
            // again.
            if (rateCount % 5 != 4) {
                PreferenceStore.instance.putInt("ratecot", ++rateCount);
                return;
            }
        } else {
            // Without a preference store nothing can be counted, so no prompt is shown.
            return;
        }
        Resources res = activity.getResources();
        final TipDialog dialog = new TipDialog(activity);
        TipDialog.TipData data = new TipDialog.TipData(0, AppConstants.packageName, res.getString(R.string.app_name), res.getString(R.string.rate_at_gp_tip), res.getString(R.string.later), res.getString(R.string.ok));

        dialog.setData(new TipDialog.TipListener() {

            @Override
            public void onNo() {
                // Later restarts the cycle, so the next prompt comes after four more silent calls.
                PreferenceStore.instance.putInt("ratecot", 0);
            }

            @Override
            public void onYes() {
                PreferenceStore.instance.putInt("ratecot", 999);
                IntentUtils.openMarket(activity, AppConstants.packageName);
            }
        }, data);
        dialog.showAt(Gravity.CENTER);
    }
}
