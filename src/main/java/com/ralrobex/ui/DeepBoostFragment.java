/*
 * Runs the app scan for deep boost while a line sweeps up and down the screen, then hands the
 * found apps to the next page. initViews starts an AppListTask on the items list. Each periodic
 * refresh checks whether that task has finished. Once it has, refresh marks the result shown,
 * pauses refreshing and passes the list to the DOING page through onEvent. release cancels the
 * scan.
 */
package com.ralrobex.ui;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import com.ralrobex.model.JunkItem;
import com.ralrobex.task.AppListTask;
import com.ralrobex.task2.BaseAsyncTask;
import com.ralrobex.ui.base.PeriodicRefreshPage;
import com.ralrobex.util.DisplayUtils;
import com.cleaner.booster.speed.junk.memory.R;

import java.util.ArrayList;
import java.util.List;

public class DeepBoostFragment extends PeriodicRefreshPage {

    private LinearLayout lineLayout;

    /**
     * The same list object is given to the scan task and later passed to the DOING page.
     */
    private List<JunkItem> items = new ArrayList<JunkItem>();

    private AppListTask scanTask;

    @Override
    public void refresh() {
        super.refresh();
        if (scanTask.finished) {
            resultShown = true;
            paused = true;
            activity.createFragment("DOING").onEvent(items);
        }
    }

    @Override
    protected void initViews() {
        pageName = "DeepBoost";
        super.initViews();
        rootView = inflater.inflate(R.layout.frag_deep_boost, null);
        lineLayout = (LinearLayout) rootView.findViewById(R.id.lay_line);

        // The travel goes past half the screen by 40 dp, so the line leaves the visible area at
        // both ends. Example: 1920 px high at density 3 gives pixelHeight = 960 + 120 = 1080 px.
        int pixelHeight = getResources().getDisplayMetrics().heightPixels / 2 + DisplayUtils.dpToPx(40.0F);

        // Moves on the y axis only, from -pixelHeight to +pixelHeight, then reverses every 1200 ms
        // without end; fill-after keeps the last position when it stops.
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, -pixelHeight, pixelHeight);
        translateAnimation.setDuration(1200);
        translateAnimation.setFillAfter(true);
        translateAnimation.setRepeatCount(Animation.INFINITE);
        translateAnimation.setRepeatMode(Animation.REVERSE);
        lineLayout.startAnimation(translateAnimation);

        scanTask = new AppListTask(activity, items);
        BaseAsyncTask.executeTask(scanTask);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void release() {
        BaseAsyncTask.cancelTask(scanTask);
        super.release();
    }
}
