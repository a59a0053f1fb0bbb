/*
 * Shows a full-display popup that asks the user to turn on the charging screen, with a battery
 * graphic that tracks the current level. While the popup is up, a handler reads
 * BatteryReceiver.level every 5 seconds: showTip starts that loop and dismiss stops it. Tapping
 * the start row stores 1 under "screen_lock", the flag ScreenLockView.show checks, and every click
 * closes the popup.
 */
package com.ralrobex.view.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralrobex.service.BatteryReceiver;
import com.ralrobex.ui.base.BasePopupWindow;
import com.ralrobex.ui.base.PreferenceStore;
import com.ralrobex.view.battery.BatteryView;
import com.cleaner.booster.speed.junk.memory.R;

public class ScreenOpenTipDialog extends BasePopupWindow implements View.OnClickListener {
    protected View tipView;
    protected ImageView closeButton;
    protected LinearLayout startButton;

    private BatteryView batteryView;
    private Handler batteryHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // The next tick is queued first, so the loop continues until dismiss removes it.
            batteryHandler.sendEmptyMessageDelayed(0, 5000);
            if (batteryView != null) {
                // The level is a percentage scaled to a fraction, e.g. 75 gives 0.75.
                batteryView.setRate(BatteryReceiver.level / 100f);
            }
        }
    };

    public ScreenOpenTipDialog(Context context) {
        super(context, R.layout.dlg_screen_open_tip);

        // The views are looked up in tipView, which setContentView below makes the popup's
        // content.
        tipView = LayoutInflater.from(this.context).inflate(R.layout.dlg_screen_open_tip, null);
        batteryView = (BatteryView) tipView.findViewById(R.id.v_battery);
        closeButton = (ImageView) tipView.findViewById(R.id.iv_close);
        closeButton.setOnClickListener(this);
        startButton = (LinearLayout) tipView.findViewById(R.id.lay_start);
        startButton.setOnClickListener(this);

        DisplayMetrics screen = new DisplayMetrics();
        WindowManager wm = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(screen);

        // The popup is sized to the display's pixel width and height taken from the default
        // display.
        setWidth(screen.widthPixels);
        setHeight(screen.heightPixels);
        setContentView(tipView);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(this.context.getResources().getColor(R.color.mask)));
    }

    public void showTip() {
        try {
            // Any pending tick is removed before an immediate one is sent, so only one refresh
            // loop runs.
            batteryHandler.removeMessages(0);
            batteryHandler.sendEmptyMessage(0);
            super.showAt(Gravity.CENTER);
        } catch (Exception e) {
        }
    }

    /**
     * Stops the battery refresh, whichever way the tip is closed.
     */
    @Override
    public void dismiss() {
        batteryHandler.removeMessages(0);
        super.dismiss();
    }

    @Override
    public void onClick(View v) {

        // Any click, including the close icon, dismisses the popup; only the start row also saves
        // the setting.
        switch (v.getId()) {
            case R.id.lay_start:
                PreferenceStore.instance.putInt("screen_lock", 1);
                break;
        }
        dismissSafely();
    }

}
