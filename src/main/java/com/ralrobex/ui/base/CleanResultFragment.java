/*
 * Base for a clean-result page that ticks every 100 during cleaning. initLayout inflates the
 * layout, binds the views and starts a native ad load. onResume and onEvent call onDataReady,
 * where the subclass starts its work, until progressModel is set. Each refresh shows the bytes
 * cleaned and a percentage on the finish button. On the tick that sees the work finished, it
 * pauses and slides the result panel up.
 */
package com.ralrobex.ui.base;

import android.animation.ObjectAnimator;
import android.content.Intent;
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
import com.ralrobex.view.FinishProgressButton;
import com.ralrobex.view.FlipLayout;
import com.ralrobex.view.ads.FbNativeAdLoader;
import com.cleaner.booster.speed.junk.memory.R;

public abstract class CleanResultFragment extends PeriodicRefreshPage {

    protected ViewGroup adContainer;
    protected float progress = 0;
    protected ScrollView scrollView;
    protected ListView listView;
    protected TextView cleanLenView;
    protected TextView cleanUnitView;
    protected TextView tipView;
    protected TextView cleanLenUnitView;
    /**
     * loadDataIfReady stops calling onDataReady once this is set; refresh reads it without a null
     * check, so it must be set before refreshing begins.
     */
    protected CountedTask progressModel;
    protected LinearLayout countLayout;
    protected FlipLayout flipLayout;
    private ImageView headerIcon;
    private FinishProgressButton finishButton;

    @Override
    public void refresh() {
        super.refresh();

        // finished is read before bytesDone, so the tick that ends the page shows the full figure.
        boolean done = progressModel.finished;
        // The first element is the number and the second is the unit; the same pair is also joined
        // with a space for the combined label.
        String[] data = SizeFormatter.splitSizeUnit(progressModel.bytesDone, 1);
        cleanLenView.setText(data[0]);
        cleanUnitView.setText(data[1]);
        cleanLenUnitView.setText(data[0] + ' ' + data[1]);

        // The result is truncated to a whole percentage; for example, 30 of 120 bytes gives 25. If
        // bytesTotal is 0, double division yields NaN (cast to 0) when nothing is done, or
        // Infinity (cast to Integer.MAX_VALUE) otherwise.
        finishButton.setProgress((int) (progressModel.bytesDone * 100.0 / progressModel.bytesTotal));

        if (done) {
            // Sets the inherited paused flag and starts the slide-up, both on the tick that first
            // reads finished as true.
            paused = true;
            animateSlideUp();
        }
    }

    /**
     * Hook for subclasses to start their work and set progressModel.
     */
    protected void onDataReady() {
    }

    private void loadDataIfReady() {
        // activity is set in BaseFragment.onCreateView, so calls made before the view exists do
        // nothing.
        if (activity != null) {
            if (progressModel == null) {
                onDataReady();
            }
        }
    }

    /**
     * Slides the result panel from (screen height − 130 dp) to 0 over 1800 ms; on a 1920 px screen
     * at density 3, that is a start 1530 px down. The finish button is then hidden.
     */
    protected void animateSlideUp() {
        scrollView.setVisibility(View.VISIBLE);
        ObjectAnimator animator = ObjectAnimator.ofFloat(scrollView, "translationY",
                DisplayUtils.getScreenHeight(activity) - DisplayUtils.dpToPx(130f), 0f);
        animator.setInterpolator(new AnticipateOvershootInterpolator(1.1f));
        animator.setDuration(1800);
        animator.start();
        flipLayout.startFlip(600, 0);
        finishButton.setVisibility(View.GONE);
    }

    @Override
    public void onEvent(Object... params) {
        loadDataIfReady();
    }

    /**
     * BaseFragment.onCreateView returns rootView, so this must run inside initViews for the page
     * to have a view.
     */
    protected void initLayout(int layoutId) {
        refreshInterval = 100;
        rootView = inflater.inflate(layoutId, null);
        flipLayout = (FlipLayout) rootView.findViewById(R.id.flip_layout_clean_count);
        finishButton = (FinishProgressButton) rootView.findViewById(R.id.pbar_finish);
        // Resets the button so a reused layout starts from an empty bar.
        finishButton.reset();
        finishButton.setProgress(0);

        listView = (ListView) rootView.findViewById(R.id.lv_result);
        scrollView = (ScrollView) rootView.findViewById(R.id.sv_next);

        countLayout = (LinearLayout) rootView.findViewById(R.id.lay_clean_count);
        cleanLenView = (TextView) rootView.findViewById(R.id.tv_cleanLen);
        cleanUnitView = (TextView) rootView.findViewById(R.id.tv_cleanUnit);
        tipView = (TextView) rootView.findViewById(R.id.tv_cleanTip);
        cleanLenUnitView = (TextView) rootView.findViewById(R.id.tv_clean_len_unit);

        headerIcon = (ImageView) rootView.findViewById(R.id.iv_header_opt);
        headerIcon.setImageResource(R.mipmap.i_whitelist);
        adContainer = (ViewGroup) rootView.findViewById(R.id.lay_native_ad);
        new FbNativeAdLoader().loadNativeAd(activity, adContainer, null);
    }

    @Override
    public void onClick(View v) {
        // Both actions finish the host activity; the white-list action opens its screen first, so
        // going back does not return here.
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
        // triggers it.
        loadDataIfReady();
    }

}
