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
        TipDialog.TipData data2;
        String format2;
        String format1;
        // Path entries (files 2100, folders 2110) get a path label. The value shown is still
        // getPackageName, the same key passed to removeWhite.
        if (entry.getType() == 2100 || entry.getType() == 2110) {
            format1 = activity.getString(R.string.name_format) + "<br>" + activity.getString(R.string.path_format);
        } else {
            format1 = activity.getString(R.string.name_format) + "<br>" + activity.getString(R.string.pkg_format);
        }
        format2 = String.format(format1, entry.getName(), entry.getPackageName());
        data2 = new TipDialog.TipData(R.mipmap.i_warn, null, res.getString(R.string.remove_whitelist), format2, res.getString(R.string.no), res.getString(R.string.remove));
        dialog.setData(new TipDialog.TipListener() {

            @Override
            public void onYes() {
                // The entry is removed before the listener runs, so onConfirm sees the updated
                // white list.
                WhiteListManager.removeWhite(entry.getPackageName(), entry.getType());
                listener.onConfirm();
            }

            @Override
            public void onNo() {
            }
        }, data2);
        dialog.showAt(Gravity.CENTER);
    }

    public interface WhitelistListener {
        void onConfirm();
    }
}
