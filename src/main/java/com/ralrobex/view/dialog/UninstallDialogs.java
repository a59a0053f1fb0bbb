/*
 * Shows a dialog with an app's package, version and date, with cancel and uninstall labels. On yes
 * it notes the item on the adapter and starts uninstalling that package through AppUtils.
 */
package com.ralrobex.view.dialog;

import android.app.Activity;
import android.view.Gravity;

import com.ralrobex.adapter.AppListAdapter;
import com.ralrobex.model.JunkItem;
import com.ralrobex.util.AppUtils;
import com.cleaner.booster.speed.junk.memory.R;

import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

public class UninstallDialogs {
    public static void showUninstall(final Activity activity, final AppListAdapter adapter, final JunkItem item) {
        TipDialog dialog = new TipDialog(activity);
        DateFormat df = DateFormat.getDateInstance(DateFormat.LONG, Locale.getDefault());
        // getDate is read as milliseconds since the epoch and rendered in the device locale's long
        // date style.
        String date = df.format(new Date(item.getDate()));
        String info = String.format(activity.getString(R.string.pkg_format) + "<br>" + activity.getString(R.string.ver_format) + "<br>" + activity.getString(R.string.date_format), item.getPackageName(), item.getVersion(), date);
        TipDialog.TipData data = new TipDialog.TipData(0, item.getPackageName(), item.getName(), info, activity.getString(R.string.cancel), activity.getString(R.string.uninstall));
        dialog.setData(new TipDialog.TipListener() {
            @Override
            public void onNo() {

            }

            @Override
            public void onYes() {
                // Set before uninstall starts, so the adapter holds the item the request is for.
                adapter.currentApp = item;
                AppUtils.uninstall(activity, item.getPackageName());
            }
        }, data);
        dialog.showAt(Gravity.CENTER);
    }
}
