/*
 * Shows the result screen after a deep boost: it sets the result layout, fills a native ad slot
 * and slides the result panel up from near the bottom of the screen into place. Both the header
 * back control and the hardware Back key go through goToMain, so leaving this screen opens the
 * main activity instead of returning to the previous one.
 */
package com.ralrobex.ui;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnticipateOvershootInterpolator;

import com.ralrobex.ui.base.ClickBindingActivity;
import com.ralrobex.util.DisplayUtils;
import com.ralrobex.view.ads.FbNativeAdLoader;
import com.cleaner.booster.speed.junk.memory.R;

public class DeepBoostResultActivity extends ClickBindingActivity {

    private View killResultView;
    protected ViewGroup adContainer;

    @Override
    protected void initViews() {
        // Assigned before super.initViews() so the value is already set when the base setup runs.
        pageName = "DeepBoostResult";
        super.initViews();
        setContentView(R.layout.activity_deep_boost_result);

        killResultView = this.findViewById(R.id.lay_kill_result);
        bindClick(R.id.lay_back);

        adContainer = (ViewGroup) this.findViewById(R.id.lay_native_ad);
        new FbNativeAdLoader().loadNativeAd(this, adContainer, null);

        // The panel starts below its laid-out position by the screen height minus 130 dp and
        // animates to 0. For example, on a 1920 px screen at density 3 it starts 1920 - 390 = 1530
        // px lower.
        ObjectAnimator animator = ObjectAnimator.ofFloat(killResultView, "translationY", DisplayUtils.getScreenHeight(this) - DisplayUtils.dpToPx(130.0f), 0);
        // Tension 1.1 makes the panel dip back slightly before rising, then overshoot past 0
        // before it settles.
        animator.setInterpolator(new AnticipateOvershootInterpolator(1.1f));
        animator.setDuration(1500);
        animator.start();

    }

    /**
     * Starts MainActivity and then finishes this activity, so the result screen is not left on the
     * back stack.
     */
    private void goToMain() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
        startActivity(intent);
        finish();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.lay_back:
                goToMain();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes Back, so the default finish does not run and goToMain decides
        // where the user goes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goToMain();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
