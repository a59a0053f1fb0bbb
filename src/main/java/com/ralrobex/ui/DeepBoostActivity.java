/*
 * Deep boost screen on a header frame layout, creating the "RESULT" fragment and then the
 * "DEEP_BOOST" fragment. A static instance lets other code call showResult to create the result
 * fragment while the screen is alive. Back returns to MainActivity and the header button opens the
 * whitelist.
 */
package com.ralrobex.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrobex.ui.base.BoostRouteActivity;
import com.cleaner.booster.speed.junk.memory.R;

public class DeepBoostActivity extends BoostRouteActivity {
	/**
	 * Set in initViews and cleared in onDestroy; without it showResult does nothing.
	 */
	public static DeepBoostActivity instance = null;
	public static void showResult() {
		if (instance != null) {
			instance.createFragment("RESULT");
		}
	}

	@Override
	protected void initViews() {
		super.initViews();
		// Set right after the base setup so showResult can reach this screen.
		instance = this;
		setContentView(R.layout.activity_header_frame);
		((TextView)findViewById(R.id.tv_header_title)).setText(R.string.deep_boost);
		((ImageView)findViewById(R.id.iv_header_opt)).setImageResource(R.mipmap.i_whitelist);
		bindClick(R.id.lay_back);
		bindClick(R.id.lay_header_opt);
		createFragment("RESULT");
		createFragment("DEEP_BOOST");
	}

	@Override
	protected void onDestroy() {
		// Cleared only when it still points here, so a newer instance is not lost when an older
		// one is destroyed.
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	public void returnToMain() {
		Intent intent = new Intent(this, MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
		startActivity(intent);
		finish();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.lay_back:
			returnToMain();
			break;
		case R.id.lay_header_opt:
			startActivity(new Intent(this, WhiteListActivity.class));
			finish();
			break;
		default:
			break;
		}
	}
}
