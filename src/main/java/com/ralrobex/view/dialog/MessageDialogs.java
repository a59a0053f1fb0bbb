/*
 * Shows a centered warning dialog with a caller-supplied title and message and a single ok label.
 * Both callbacks are empty, so the dialog only informs and reports nothing back.
 */
package com.ralrobex.view.dialog;

import android.app.Activity;
import android.content.res.Resources;
import android.view.Gravity;

import com.cleaner.booster.speed.junk.memory.R;

public class MessageDialogs {
    public static void showMessage(Activity activity, String title, String msg) {
        Resources res = activity.getResources();
        TipDialog dialog = new TipDialog(activity);
        TipDialog.TipData data = new TipDialog.TipData(R.mipmap.i_warn, null, title, msg, res.getString(R.string.ok), null);
        dialog.setData(new TipDialog.TipListener() {

            @Override
            public void onYes() {

            }

            @Override
            public void onNo() {

            }
        }, data);
        dialog.showAt(Gravity.CENTER);
    }
}
