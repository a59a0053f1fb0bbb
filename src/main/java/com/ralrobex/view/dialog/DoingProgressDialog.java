/*
 * A full-screen masked popup with a running progress bar and an optional message. It takes no
 * focus, ignores outside touches, and does nothing on click.
 */
package com.ralrobex.view.dialog;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cleaner.booster.speed.junk.memory.R;
import com.ralrobex.ui.base.BasePopupWindow;

public class DoingProgressDialog extends BasePopupWindow {
    /**
     * Field initializers run after the BasePopupWindow constructor returns, so this lookup happens
     * only after super(...).
     */
    private TextView tipText = (TextView) this.contentView.findViewById(R.id.tv_tip);
    private ContentLoadingProgressBar progressBar;

    public DoingProgressDialog(Activity activity, int msgId) {
        super(activity, R.layout.dlg_doing);
        // A msgId of 0 or less keeps the layout's own text.
        if (msgId > 0) {
            this.tipText.setText(msgId);
        }
        progressBar = ((ContentLoadingProgressBar) this.contentView.findViewById(R.id.pbar_doing));
        progressBar.show();
        setFocusable(false);
        setOutsideTouchable(false);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setContentView(this.contentView);
        setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(R.color.mask)));
    }

    @Override
    public void onClick(View v) {
    }
}
