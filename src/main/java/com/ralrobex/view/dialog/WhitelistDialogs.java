/*
 * Asks the user to confirm removing one entry from the whitelist. On yes it removes the entry
 * through WhiteListManager by its stored key and type, then calls the listener. On no nothing
 * changes and the listener is not called.
 */
package com.ralrobex.view.dialog;

import android.app.Activity;
import android.content.res.Resources;
import android.view.Gravity;

import com.ralrobex.model.WhiteEntry;
import com.ralrobex.model.WhiteListManager;
import com.cleaner.booster.speed.junk.memory.R;

public class WhitelistDialogs {
    public static void showRemoveWhitelist(Activity activity, final WhiteEntry entry, final WhitelistListener listener) {
        Resources res = activity.getResources();
        TipDialog dialog = new TipDialog(activity);
        TipDialog.TipData data;
        String info;
        String format;
        // Path entries (files 2100, folders 2110) get a path label. The value shown is still
        // getPackageName, the same key passed to removeWhite.
        if (entry.getType() == 2100 || entry.getType() == 2110) {
            format = activity.getString(R.string.name_format) + "<br>" + activity.getString(R.string.path_format);
        } else {
            format = activity.getString(R.string.name_format) + "<br>" + activity.getString(R.string.pkg_format);
        }
        // The two %s slots take the entry's name and then its key.
        info = String.format(format, entry.getName(), entry.getPackageName());
        data = new TipDialog.TipData(R.mipmap.i_warn, null, res.getString(R.string.remove_whitelist), info, res.getString(R.string.no), res.getString(R.string.remove));
        dialog.setData(new TipDialog.TipListener() {

            @Override
            public void onYes() {
                WhiteListManager.removeWhite(entry.getPackageName(), entry.getType());
                // Called after removeWhite returns, so the caller can refresh its list against the
                // updated whitelist.
                listener.onConfirm();
            }

            @Override
            public void onNo() {
            }
        }, data);
        dialog.showAt(Gravity.CENTER);
    }

    public interface WhitelistListener {
        void onConfirm();
    }
}
