/*
 * Calls refresh over and over while the activity is resumed. Each onResume starts a handler loop
 * that posts itself again every refreshInterval milliseconds and stops once resumed is false.
 */
package com.ralrobex.ui.base;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * 需要定时刷新的页面（当页面显示时会自动刷新）
 */
public abstract class PeriodicPage extends ClickBindingActivity implements View.OnClickListener {
    /**
     * Delay between refreshes in milliseconds; 300 gives about three calls per second.
     */
    protected int refreshInterval = 300;

    @Override
    protected void onResume() {
        super.onResume();

        refreshHandler.sendEmptyMessage(0);
    }

    /** 刷新处理器 */
    private Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (resumed) {
                refresh();

                // Clearing queued ticks first keeps a single loop running, even when onResume
                // posts again while a tick is waiting.
                removeMessages(0);
                sendEmptyMessageDelayed(0, refreshInterval);
            }
        }
    };

    /** 刷新页面 */
    public void refresh() {};
}
