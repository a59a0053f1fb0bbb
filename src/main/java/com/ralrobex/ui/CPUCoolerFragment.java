/*
 * Plays a looping scan-line animation while a ProcessScanTask runs, then hands the task's process
 * count to the fragment the activity creates under RESULT. Each refresh checks the task. Once it
 * has finished, the result is posted through resultHandler, either at once or after the rest of a
 * 2100 ms minimum counted from initViews.
 */
package com.ralrobex.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import com.ralrobex.task.ProcessScanTask;
import com.ralrobex.task2.BaseAsyncTask;
import com.ralrobex.ui.base.PeriodicRefreshPage;
import com.ralrobex.util.DisplayUtils;
import com.cleaner.booster.speed.junk.memory.R;

public class CPUCoolerFragment extends PeriodicRefreshPage {

    private LinearLayout scanLineLayout;
    private ProcessScanTask coolerTask;
    /**
     * startTime is taken in initViews; minDuration is the shortest time the scan screen stays up,
     * in milliseconds.
     */
    private long startTime,minDuration = 2100;
    private Handler resultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            activity.createFragment("RESULT").onEvent(coolerTask.processCount);
        }
    };

    @Override
    public void refresh() {
        super.refresh();
        // Show the result only after the scan animation has run for a minimum time
        if (coolerTask.finished) {
            paused = true;
            long duration = System.currentTimeMillis() - startTime;
            if (duration > minDuration) {
                resultHandler.sendEmptyMessage(0);
            } else {
                // Example: a scan finishing 800 ms after start is shown 1300 ms later; one
                // finishing at 2500 ms is shown at once.
                resultHandler.sendEmptyMessageDelayed(0, minDuration - duration);
            }
        }
    }

    @Override
    protected void initViews() {
        pageName = "CPUCooler";
        super.initViews();
        startTime = System.currentTimeMillis();
        rootView = inflater.inflate(R.layout.frag_cpucool, null);
        scanLineLayout = (LinearLayout) rootView.findViewById(R.id.lay_line);
        // Travel distance is half the screen height plus 40 dp in pixels, so the line sweeps from
        // that far above its place to that far below.
        int pixelHeight = getResources().getDisplayMetrics().heightPixels / 2 + DisplayUtils.dpToPx(40.0F);
        TranslateAnimation ta = new TranslateAnimation(0, 0, -pixelHeight,
                pixelHeight);
        ta.setDuration(1100);
        ta.setFillAfter(true);
        // INFINITE repeats forever, reversing direction every 1100 ms.
        ta.setRepeatCount(Animation.INFINITE);
        ta.setRepeatMode(Animation.REVERSE);
        scanLineLayout.startAnimation(ta);
        coolerTask = new ProcessScanTask(this.activity);
        BaseAsyncTask.executeTask(coolerTask);
    }

    @Override
    public void release() {
        BaseAsyncTask.cancelTask(coolerTask);
        super.release();
    }

    @Override
    public void onClick(View view) {

    }
}
