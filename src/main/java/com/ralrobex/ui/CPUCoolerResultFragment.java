/*
 * Waits for two things, the inflated views from initViews and the process count from onEvent,
 * which may come in either order. animateResult is called after each and goes ahead only when both
 * are in place. It then bounces the result layout into position, drops the scroll view in from
 * above the screen and binds a ResultAdapter built with the count. The native ad container is
 * filled separately after the views are found.
 */
package com.ralrobex.ui;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.BounceInterpolator;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;

import com.ralrobex.adapter.ResultAdapter;
import com.ralrobex.ui.base.ClickBindingFragment;
import com.ralrobex.util.DisplayUtils;
import com.ralrobex.view.ads.FbNativeAdLoader;
import com.cleaner.booster.speed.junk.memory.R;

/**
 * Result screen after cooling. It animates the result in, shows the running-process count and loads a
 * native ad.
 */
public class CPUCoolerResultFragment extends ClickBindingFragment {

    protected ScrollView resultScrollView;
    private LinearLayout resultLayout;
    private ListView resultList;
    private ResultAdapter resultAdapter;
    protected ViewGroup adContainer;
    /**
     * -1 means no count has arrived yet; animateResult checks for a negative value.
     */
    private int processCount = -1;

    private void animateResult() {
        // Runs only once the views exist and the result count has arrived
        if(resultList == null || processCount < 0) return;

        // Starts three times the layout's current Y below its resting place; a layout at y 200
        // begins at translationY 600 and bounces back to 0 over 800 ms.
        ObjectAnimator layoutAnimator = ObjectAnimator.ofFloat(resultLayout, "translationY",
                resultLayout.getY()*3, 0f);
        layoutAnimator.setInterpolator(new BounceInterpolator());
        layoutAnimator.setDuration(800);
        layoutAnimator.start();

        // Slides from one screen height above to 100 dp below its place, starting 500 ms after the
        // layout animation.
        ObjectAnimator scrollAnimator = ObjectAnimator.ofFloat(resultScrollView, "translationY", -DisplayUtils.getScreenHeight(activity),
                DisplayUtils.dpToPx(100.0F));
        scrollAnimator.setInterpolator(new AnticipateOvershootInterpolator(1.1f));
        scrollAnimator.setDuration(1500);
        scrollAnimator.setStartDelay(500);
        scrollAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // The scroll view is made visible only when its slide begins, so it is not seen
                // during the 500 ms delay.
                resultScrollView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        scrollAnimator.start();
        resultAdapter = new ResultAdapter(activity, processCount);
        resultList.setAdapter(resultAdapter);
    }

    @Override
    protected void initViews() {
        super.initViews();
        rootView = inflater.inflate(R.layout.frag_cpucool_result, null);
        resultLayout = (LinearLayout) rootView.findViewById(R.id.lay_kill_result);
        resultScrollView = (ScrollView) rootView.findViewById(R.id.sv_next);
        resultList = (ListView) rootView.findViewById(R.id.lv);
        animateResult();
        adContainer = (ViewGroup) rootView.findViewById(R.id.lay_native_ad);
        new FbNativeAdLoader().loadNativeAd(activity, adContainer, null);
    }

    @Override
    public void onEvent(Object... params) {
        super.onEvent(params);
        if(params != null){
            // params[0] must be present and an Integer holding the count. A null array is ignored.
            processCount = (Integer)params[0];
            animateResult();
        }
    }

    @Override
    public void onClick(View view) {

    }
}
