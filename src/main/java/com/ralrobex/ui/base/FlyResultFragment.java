/*
 * Base for a result page that flies a rocket while work runs. initLayout binds the views and
 * starts an ad load. onResume and onEvent start the flight, record its start time and call
 * onDataReady until progressModel is set. Each refresh shows the bytes cleaned. Once finished, it
 * pauses and posts a message that stops the flight and slides the result panel up, no earlier than
 * 1800 ms after the flight began.
 */
package com.ralrobex.ui.base;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralrobex.task2.CountedTask;
import com.ralrobex.ui.WhiteListActivity;
import com.ralrobex.util.DisplayUtils;
import com.ralrobex.util.SizeFormatter;
import com.ralrobex.view.FlipLayout;
import com.ralrobex.view.FlyView;
import com.ralrobex.view.ads.FbNativeAdLoader;
import com.cleaner.booster.speed.junk.memory.R;

public abstract class FlyResultFragment extends PeriodicRefreshPage {

    /**
     * A Handler built with no arguments uses the looper of the thread creating the fragment;
     * message 0 stops the rocket and then starts the slide-up.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    flyView.stopFly();
                    animateSlideUp();
                    break;
            }
        }
    };

    protected ViewGroup adContainer;
    protected ScrollView scrollView;
    protected ListView listView;
    protected TextView cleanLenView;
    protected TextView cleanUnitView;
    protected TextView tipView;
    protected TextView cleanLenUnitView;
    protected CountedTask progressModel;
    protected LinearLayout countLayout;
    protected FlipLayout flipLayout;
    private ImageView headerIcon;
    /**
     * Set just before the flight starts, and read by refresh to enforce the minimum flight time.
     */
    private long startTime;
    private FlyView flyView;

    @Override
    public void refresh() {
        super.refresh();

        // finished is read before bytesDone, so the tick that ends the page shows the full figure.
        boolean done = progressModel.finished;
        String[] data = SizeFormatter.splitSizeUnit(progressModel.bytesDone, 1);
        cleanLenView.setText(data[0]);
        cleanUnitView.setText(data[1]);
        cleanLenUnitView.setText(data[0] + ' ' + data[1]);

        if (done) {
            // Sets the inherited paused flag on the tick that first sees finished.
            paused = true;

            // Let the fly animation run for at least 1800 ms before sliding up
            long time = System.currentTimeMillis() - startTime;
            // Example: finishing 500 ms after the flight started waits 1300 ms more, while
            // finishing after 2000 ms fires at once.
            handler.sendEmptyMessageDelayed(0, time > 1800 ? 0 : 1800 - time);
        }
    }

    protected void onDataReady() {
    }

    private void loadDataIfReady() {
        if (activity != null) {
            // Only while progressModel is null, so each resume restarts the flight and resets
            // startTime until onDataReady assigns it.
            if (progressModel == null) {
                startTime = System.currentTimeMillis();
                flyView.startFly();
                onDataReady();
            }
        }
    }

    /**
     * Same slide as the clean-result page: from (screen height − 130 dp) to 0 over 1800 ms, with
     * no button to hide.
     */
    protected void animateSlideUp() {
        scrollView.setVisibility(View.VISIBLE);
        ObjectAnimator animator = ObjectAnimator.ofFloat(scrollView, "translationY",
                DisplayUtils.getScreenHeight(activity) - DisplayUtils.dpToPx(130f), 0f);
        animator.setInterpolator(new AnticipateOvershootInterpolator(1.1f));
        animator.setDuration(1800);
        animator.start();
        flipLayout.startFlip(600, 0);
    }

    @Override
    public void onEvent(Object... params) {
        loadDataIfReady();
    }

    /**
     * Unlike the clean-result page, this does not set refreshInterval, so the inherited value
     * applies. flyView must be bound here because loadDataIfReady uses it directly.
     */
    protected void initLayout(int layoutId) {
        rootView = inflater.inflate(layoutId, null);
        flipLayout = (FlipLayout) rootView.findViewById(R.id.flip_layout_clean_count);

        listView = (ListView) rootView.findViewById(R.id.lv_result);
        scrollView = (ScrollView) rootView.findViewById(R.id.sv_next);

        countLayout = (LinearLayout) rootView.findViewById(R.id.lay_clean_count);
        cleanLenView = (TextView) rootView.findViewById(R.id.tv_cleanLen);
        cleanUnitView = (TextView) rootView.findViewById(R.id.tv_cleanUnit);
        tipView = (TextView) rootView.findViewById(R.id.tv_cleanTip);
        cleanLenUnitView = (TextView) rootView.findViewById(R.id.tv_clean_len_unit);

        flyView = (FlyView) rootView.findViewById(R.id.fly_rocket);

        headerIcon = (ImageView) rootView.findViewById(R.id.iv_header_opt);
        headerIcon.setImageResource(R.mipmap.i_whitelist);
        adContainer = (ViewGroup) rootView.findViewById(R.id.lay_native_ad);
        new FbNativeAdLoader().loadNativeAd(activity, adContainer, null);
    }

    @Override
    public void onClick(View v) {
        // Both actions finish the host activity; the white-list action opens its screen first.
        switch (v.getId()) {
            case R.id.lay_back:
                activity.finish();
                break;
            case R.id.lay_header_opt:
                startActivity(new Intent(activity, WhiteListActivity.class));
                activity.finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both onResume and onEvent try to load, so whichever comes after the activity is set
        // starts the flight.
        loadDataIfReady();
    }

}
