/*
 * Opens a centered preview of the image at the given path; the dialog's option callback is left
 * empty, so option taps trigger nothing here.
 */
package com.ralrobex.view.dialog;

import android.app.Activity;
import android.view.Gravity;

public class ImagePreviewDialogs {
    public static void showImagePreview(Activity activity, String path) {
        ImagePreviewDialog dialog = new ImagePreviewDialog(activity);
        dialog.showAt(Gravity.CENTER);
        dialog.showImage(new ImagePreviewDialog.OptionClickListener() {
            @Override
            public void onOptionClick() {
            }
        }, path);
    }
}
