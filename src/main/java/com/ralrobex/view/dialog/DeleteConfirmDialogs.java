/*
 * Shows a centered warning that asks whether to remove a number of items of a given size, with a
 * delete-permanently option. The choice reaches DeleteCallback only when the user taps remove.
 */
package com.ralrobex.view.dialog;

import android.app.Activity;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;

import com.cleaner.booster.speed.junk.memory.R;

public class DeleteConfirmDialogs {
    public static void showDeleteConfirm(final int mode, Activity activity, int numDelete, String sizeDelete, final DeleteCallback callback) {
        Resources res = activity.getResources();
        final TipDialog dialog = new TipDialog(activity);
        TipDialog.TipData data = new TipDialog.TipData(R.mipmap.i_warn, null, res.getString(R.string.confirm), String.format(res.getString(R.string.delete_warning_format), numDelete, sizeDelete), res.getString(R.string.cancel), res.getString(R.string.remove));
        dialog.setData(new TipDialog.TipListener() {
            @Override
            public void onYes() {
                // Passes the tick state as it stands at that moment. Cancel calls nothing.
                callback.onConfirm(dialog.checked);
            }

            @Override
            public void onNo() {
            }
        }, data);
        // Mode 1 shows the option already ticked and attaches no toggle, so the user cannot untick
        // it. Other modes start unticked, and each tap flips dialog.checked and swaps its icon.
        if (mode == 1) {
            dialog.showCheck(res.getString(R.string.deleted_permanently_tip), R.mipmap.i_checked_all, true);
        } else {
            dialog.showCheck(res.getString(R.string.deleted_permanently_tip), R.mipmap.i_checked_un, false).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.checked = (!dialog.checked);
                    dialog.checkIcon.setImageResource(dialog.checked ? R.mipmap.i_checked_all : R.mipmap.i_checked_un);
                }
            });
        }
        dialog.showAt(Gravity.CENTER);
    }

    public interface DeleteCallback {
        void onConfirm(boolean deletePermanently);
    }
}
