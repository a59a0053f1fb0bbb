/*
 * Rating prompt screen. It shows an HTML-formatted tip, finishes on the header back control, and
 * opens the market page for AppConstants.packageName from the button. finish releases the
 * interstitial ad when one is set.
 */
package com.ralrobex.ui;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.ralrobex.ui.base.AppConstants;
import com.ralrobex.ui.base.ClickBindingActivity;
import com.ralrobex.util.IntentUtils;
import com.ralrobex.util.Logger;
import com.ralrobex.view.ads.FbInterstitial;
import com.cleaner.booster.speed.junk.memory.R;

/**
 * GooglePlay评分
 */
public class RateUsActivity extends ClickBindingActivity {

	private TextView tipView;

	private FbInterstitial interstitialAd;

	@Override
	public void finish() {
		// The null check lets finish run whether or not an ad object was ever assigned.
		if (interstitialAd!=null){
			interstitialAd.destroyAd();
		}
		super.finish();
	}

	@Override
	protected void initViews() {
		pageName="RateUs";
		super.initViews();
		setContentView(R.layout.activity_rateus);
		tipView = (TextView) findViewById(R.id.tv_rate_tip);
		// Html.fromHtml turns the markup in the string resource into styled text.
		tipView.setText(Html.fromHtml(getString(R.string.rate_at_gp_tip)));
		bindClick(R.id.lay_back);
		bindClick(R.id.btn_gp);
		Logger.log("fb_loadInterAd");
	}

	@Override
	public void onClick(View v) {
        switch (v.getId()) {

            case R.id.lay_back:
                finish();
                break;
            case R.id.btn_gp:

                // Passes the package name from AppConstants, so the market page opened is this
                // app's own listing.
                IntentUtils.openMarket(RateUsActivity.this,
                        AppConstants.packageName);
                break;

        }

	}

}
