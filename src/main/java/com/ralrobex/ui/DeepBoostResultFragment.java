/*
 * Builds the deep boost result page: it inflates the layout, requests a native ad into its ad
 * container and slides the result panel up into place.
 */
package com.ralrobex.ui;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnticipateOvershootInterpolator;

import com.ralrobex.ui.base.ClickBindingFragment;
import com.ralrobex.util.DisplayUtils;
import com.ralrobex.view.ads.FbNativeAdLoader;
import com.cleaner.booster.speed.junk.memory.R;

public class DeepBoostResultFragment extends ClickBindingFragment {

    private View resultView;
    protected ViewGroup adContainer;

    @Override
    protected void initViews() {
        pageName = "DeepBoostResult";
        super.initViews();
        rootView = inflater.inflate(R.layout.frag_deep_boost_result, null);
        resultView = rootView.findViewById(R.id.lay_kill_result);
        adContainer = (ViewGroup) rootView.findViewById(R.id.lay_native_ad);
        new FbNativeAdLoader().loadNativeAd(activity, adContainer, null);

        // The panel starts one screen height less 130 dp below its final place and animates to
        // translation 0 over 1.5 s, pulling back and overshooting slightly on the way.
        ObjectAnimator anim = ObjectAnimator.ofFloat(resultView, "translationY", DisplayUtils.getScreenHeight(activity) - DisplayUtils.dpToPx(130.0F), 0);
        anim.setInterpolator(new AnticipateOvershootInterpolator(1.1f));
        anim.setDuration(1500);
        anim.start();
    }

    @Override
    public void onClick(View view) {
    }
}
