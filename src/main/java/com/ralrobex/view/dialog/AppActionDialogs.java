/*
 * Shows a dialog for one junk list entry that offers to add it to or remove it from the whitelist,
 * and reports the outcome to the caller. The key is the entry's path or its package name,
 * depending on its type. Whether that key is already whitelisted picks the button labels and what
 * the yes action does. Types 2150 and 2140 get an information-only dialog instead.
 */
package com.ralrobex.view.dialog;

import android.app.Activity;
import android.content.res.Resources;
import android.view.Gravity;

import com.ralrobex.model.JunkItem;
import com.ralrobex.model.WhiteListManager;
import com.cleaner.booster.speed.junk.memory.R;

public class AppActionDialogs {
    public static void showAppActions(final Activity activity, final JunkItem item, final int type, final AppActionListener listener) {
        Resources res = activity.getResources();
        TipDialog dialog = new TipDialog(activity);
        TipDialog.TipData data;
        String info;
        String format;
        boolean whitelisted;

        final String key;
        // Entries of these types are identified by path instead of package name
        if (item.getType() == 2110 || item.getType() == 2100) {
            key = item.getPath();
            whitelisted = WhiteListManager.isSysWhite(key);
            format = activity.getString(R.string.name_format) + "<br>" + activity.getString(R.string.path_format);
        } else {
            key = item.getPackageName();
            whitelisted = WhiteListManager.isAppWhite(key);
            format = activity.getString(R.string.name_format) + "<br>" + activity.getString(R.string.pkg_format);
        }
        // format holds two %s slots, filled with the name and then the path or package.
        info = String.format(format, item.getName(), key);
        // For these two types the dialog carries no whitelist wording, only the app info title and
        // a single ok label.
        if (item.getType() == 2150 || item.getType() == 2140) {
            data = new TipDialog.TipData(R.mipmap.i_warn, null, res.getString(R.string.app_info), info, res.getString(R.string.ok), null);
        } else {
            if (whitelisted) {
                data = new TipDialog.TipData(R.mipmap.i_warn, null, res.getString(R.string.remove), info, res.getString(R.string.no), res.getString(R.string.remove));
            } else {
                data = new TipDialog.TipData(R.mipmap.i_safe, null, res.getString(R.string.join_whitelist), info, res.getString(R.string.no), res.getString(R.string.ok));
            }
        }
        dialog.setData(new TipDialog.TipListener() {

            @Override
            public void onYes() {
                // whitelisted was fixed when the dialog was built, so the action follows the state
                // that was shown, not any change made since.
                if (whitelisted) {
                    WhiteListManager.removeWhite(key, item.getType());
                    // false tells the listener the entry left the whitelist; true below means it
                    // was added.
                    listener.onResult(false);
                } else {
                    // Adding records the caller's type argument, while removal above passes the
                    // item's own type.
                    WhiteListManager.addWhite(item.getName(), key, type);
                    listener.onResult(true);
                }
            }

            @Override
            public void onNo() {

            }
        }, data);
        dialog.showAt(Gravity.CENTER);
    }


    public interface AppActionListener {
        void onResult(boolean added);
    }

}
