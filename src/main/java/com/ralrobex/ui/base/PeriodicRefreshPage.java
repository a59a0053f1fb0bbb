package com.ralrobex.ui.base;

import android.os.Handler;
import android.os.Message;

/**
 * 需要定时刷新的页面（当页面显示时会自动刷新）
 */
public abstract class PeriodicRefreshPage extends ClickBindingFragment {
    protected int refreshInterval = 450;

    protected boolean paused = false;

    @Override
    protected void setPageVisible(boolean value) {
        super.setPageVisible(value);

        // Sent on hide as well; the handler then finds the page invisible and ends the loop.
        refreshHandler.sendEmptyMessage(0);
    }

    /** 刷新处理器 */
    private Handler refreshHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Ticks continue only while visible, initialized and not paused; setting paused stops
            // the loop for good, as nothing clears it.
            if (pageVisible && initialized &&
                !paused) {
                refresh();

                // Drops the pending tick so an extra trigger restarts the timer instead of adding
                // a second loop.
                removeMessages(0);
                sendEmptyMessageDelayed(0, refreshInterval);
            }
        }
    };

    /** 刷新页面 */
    public void refresh() {};
}
