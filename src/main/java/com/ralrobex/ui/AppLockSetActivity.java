/*
 * Two-step setup of the app lock pattern: in step 0 the user draws a pattern of at least four
 * characters and presses next, and in step 1 draws it again to confirm. The gesture listener only
 * records inputs into fields, while the button handler moves between steps and, when both entries
 * agree, stores the pattern reversed under "applock" and opens AppLockActivity. updateButtonLabels
 * runs after every click so the tip and button texts follow step.
 */
package com.ralrobex.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrobex.ui.base.ClickBindingActivity;
import com.ralrobex.ui.base.PreferenceStore;
import com.cleaner.booster.speed.junk.memory.R;
import com.sevenheaven.gesturelock.CircleLockView;
import com.sevenheaven.gesturelock.GestureLock;
import com.sevenheaven.gesturelock.GestureLockView;

public class AppLockSetActivity extends ClickBindingActivity {
	private GestureLock gestureLock;
	private ImageView iconView;
	private TextView tipView, opt1Text, opt2Text;
	private LinearLayout buttonsLayout, opt1Layout, opt2Layout;
	
	/**
	 * Expected gesture handed to the lock view: null in step 0, the first entry during step 1.
	 */
	public String pattern = null;
	public String inputPattern = null, confirmPattern = null;
	
	private int step = 0;
	
	private void updateButtonLabels() {
		if (step == 0) {
			tipView.setText(R.string.applock_enter_pattern);
			opt1Text.setText(R.string.cancel);
			opt2Text.setText(R.string.next);
		} else {
			tipView.setText(R.string.applock_confrim_pattern);
			opt1Text.setText(R.string.back);
			opt2Text.setText(R.string.confirm);
		}
	}
	
	@Override
	protected void initViews() {
		super.initViews();
		setContentView(R.layout.activity_applock_set);
		bindClick(R.id.lay_back);
		iconView = ((ImageView)findViewById(R.id.iv_ico));
		tipView = (TextView) findViewById(R.id.tv_tip);
		iconView.setVisibility(View.GONE);
		buttonsLayout = (LinearLayout)findViewById(R.id.lay_btns);
		opt1Layout = (LinearLayout)findViewById(R.id.lay_opt1);
		opt2Layout = (LinearLayout)findViewById(R.id.lay_opt2);
		opt1Text = (TextView) findViewById(R.id.tv_opt1);
		opt2Text = (TextView) findViewById(R.id.tv_opt2);
		opt1Layout.setOnClickListener(this);
		opt2Layout.setOnClickListener(this);
		
		updateButtonLabels();
		
		gestureLock = (GestureLock) findViewById(R.id.v_gesturelock);
		gestureLock.setAdapter(new GestureLock.GestureLockAdapter(3, 5, false) {
			@Override
			public GestureLockView getGestureLockViewInstance(Context context, int index) {
				return new CircleLockView(context);
			}

			@Override
			public String getCorrectGestures() {
				return pattern;
			}
		});
		gestureLock.setOnGestureEventListener(new GestureLock.OnGestureEventListener() {
			
			@Override
			public void onUnmatchedExceedBoundary(int restTimes) {}
			
			@Override
			public void onGestureEvent(boolean matched, String inputPattern) {
				// The parameter shadows the field, hence the qualified assignment; in step 1 the
				// field keeps the first entry, and only a matched drawing is kept as
				// confirmPattern.
				if (step == 0) {
					// Inputs of three or fewer characters are not kept.
					if (inputPattern != null && inputPattern.length() > 3) {
						AppLockSetActivity.this.inputPattern = inputPattern;
					}
				} else {
					if (matched) {
						confirmPattern = inputPattern;
					}
				}
			}
		});
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.lay_back:
			finish();
			break;
		case R.id.lay_opt1:
			// The back button in step 1 returns to step 0 and drops the expected pattern; in step
			// 0 it only clears the drawing.
			gestureLock.clear();
			if (step != 0) {
				step = 0;
				pattern = null;
			}
			break;
		case R.id.lay_opt2:
			gestureLock.clear();
			// Step 0 takes the kept input as the expected pattern; step 1 saves only when
			// confirmPattern equals that first entry, otherwise nothing changes.
			if (inputPattern != null && inputPattern.length() > 3) {
				if (step == 0) {
					pattern = inputPattern;
					step = 1;
				} else {
					if (inputPattern.equals(confirmPattern)) {
						// The pattern is stored reversed
						inputPattern = new StringBuffer(inputPattern).reverse().toString();
						// E.g. an entry of 1254 is saved as 4521; AppLockUnActivity reverses it
						// back before checking.
						PreferenceStore.instance.putString("applock", inputPattern);
						Toast.makeText(AppLockSetActivity.this, R.string.applock_saved_pattern, Toast.LENGTH_SHORT).show();
						startActivity(new Intent(AppLockSetActivity.this, AppLockActivity.class));
						finish();
					}
				}
			} else {
				if (step == 0) {
					inputPattern = null;
				}
			}
			break;
		default:
			break;
		}
		updateButtonLabels();
	}
}
