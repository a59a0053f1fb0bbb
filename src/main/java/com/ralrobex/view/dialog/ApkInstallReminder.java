package com.ralrobex.view.dialog;

import android.content.Context;
import android.content.res.Resources;

import com.cleaner.booster.speed.junk.memory.R;
import com.ralrobex.image.FileUtils;
import com.ralrobex.ui.base.PreferenceStore;
import com.ralrobex.util.SizeFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows at most one overlay reminder offering to delete an installed APK file. pendingPaths holds
 * the paths that the Clean button deletes.
 */
public class ApkInstallReminder {
    public static List<String> pendingPaths = new ArrayList<String>();

    public static void clearPending() {
        if (pendingPaths != null) {
            pendingPaths.clear();
        }
    }

    public static void showReminder(Context context, String appName, String filePath, long size) {
        if (pendingPaths == null) {
            pendingPaths = new ArrayList<String>();
        } else {
            // a non-empty list means a reminder is already pending
            if (pendingPaths.size() != 0) {
                return;
            }
            // Only clearPending removes entries, so after one reminder every later call returns
            // early until clearPending empties the list.
            pendingPaths.add(filePath);
        }
        Resources res = context.getResources();
        WindowTipDialog dialog = new WindowTipDialog(context.getApplicationContext());
        String tip = String.format(res.getString(R.string.apk_install_clean_format), appName, SizeFormatter.formatSize(size, 1));
        WindowTipDialog.TipListener listener = new WindowTipDialog.TipListener() {

            @Override
            public void onNo() {

            }

            @Override
            public void onYes() {
                // The whole loop sits in one try, so a failure on one path skips every path after
                // it.
                try {
                    if (pendingPaths != null) {
                        for (String path : pendingPaths) {
                            FileUtils.deleteFile(path);
                        }
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onCheck(boolean checked) {
                // Ticking the box stores 0 and unticking it stores 1.
                PreferenceStore.instance.putInt("remind_install_apk_clean", checked ? 0 : 1);
            }
        };
        WindowTipDialog.TipContent content = new WindowTipDialog.TipContent(null, res.getString(R.string.app_name), tip, res.getString(R.string.dont_remind_again), res.getString(R.string.no), res.getString(R.string.clean));
        dialog.bind(listener, content);
    }
}
