/*
 * Reacts to a tapped file by its extension, taken from the name rather than the path. Images open
 * in a preview dialog. Media and document files get a dialog whose yes button opens the file in an
 * external app, and anything else gets a dialog that only shows the name and path.
 */
package com.ralrobex.view.dialog;

import android.app.Activity;
import android.content.res.Resources;
import android.view.Gravity;

import com.ralrobex.image.FileTypes;
import com.ralrobex.util.FileUtils;
import com.ralrobex.util.IntentUtils;
import com.cleaner.booster.speed.junk.memory.R;

public class FileInfoDialogs {
    public static void showFileInfo(final Activity activity, String name, String path) {
        Resources res = activity.getResources();
        TipDialog dialog = new TipDialog(activity);
        // The name and path fill the two %s slots, in that order, for both tip branches below.
        String info = String.format(activity.getString(R.string.name_format) + "<br>" + activity.getString(R.string.path_format), name, path);
        String extName = FileUtils.getFileExtension(name);
        if (FileTypes.imageTypes.contains(extName)) {
            ImagePreviewDialogs.showImagePreview(activity, path);
        } else {
            TipDialog.TipData data;
            if (FileTypes.mediaTypes.contains(extName) || FileTypes.documentTypes.contains(extName)) {
                data = new TipDialog.TipData(R.mipmap.i_warn, null, res.getString(R.string.ex_app_open), info, res.getString(
                        R.string.no), res.getString(R.string.ok));
                dialog.showAt(Gravity.CENTER);
                dialog.setData(new TipDialog.TipListener() {
                    @Override
                    public void onNo() {
                    }

                    @Override
                    public void onYes() {
                        IntentUtils.openFile(activity, path);
                    }
                }, data);
            } else {
                // There is only an ok label and a null second text, and both callbacks are empty,
                // so no button press changes anything.
                data = new TipDialog.TipData(R.mipmap.i_warn, null, res.getString(R.string.file_info), info, res.getString(R.string.ok), null);
                dialog.showAt(Gravity.CENTER);
                dialog.setData(new TipDialog.TipListener() {

                    @Override
                    public void onYes() {

                    }

                    @Override
                    public void onNo() {

                    }
                }, data);
            }
        }
    }
}
