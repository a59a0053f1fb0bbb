/*
 * Unlock screen that checks a drawn pattern against the stored app lock pattern, redirecting to
 * setup when none of at least four characters is stored. The stored string is reversed back before
 * use, undoing the reversal done at setup. On a match it either opens AppLockActivity with a fresh
 * unlockTime when FROM is "APP_LOCK", or records PKG in NotifyService.lastPackage, and finishes
 * either way. Running out of attempts shows a progress dialog for three seconds.
 */
package com.ralrobex.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrobex.image.IconCache;
import com.ralrobex.service.NotifyService;
import com.ralrobex.ui.base.ClickBindingActivity;
import com.ralrobex.ui.base.PreferenceStore;
import com.ralrobex.util.Logger;
import com.ralrobex.view.dialog.DoingProgressDialog;
import com.ralrobex.view.dialog.LockSettingsDialog;
import com.cleaner.booster.speed.junk.memory.R;
import com.sevenheaven.gesturelock.CircleLockView;
import com.sevenheaven.gesturelock.GestureLock;
import com.sevenheaven.gesturelock.GestureLockView;

public class AppLockUnActivity extends ClickBindingActivity {
	private GestureLock gestureLock;
	private ImageView iconView;
	private TextView tipView;
	private DoingProgressDialog lockDialog;
	
	private String pattern;
	private String fromTag, pkgName;
	
	@Override
	protected void initViews() {
		super.initViews();
		if (PreferenceStore.instance.getString("applock") == null || PreferenceStore.instance.getString("applock").trim().length() < 4) {
			finish();
			startActivity(new Intent(this, AppLockSetActivity.class));
			return;
		}
		setContentView(R.layout.activity_applock_un);
		// The stored pattern is reversed
		pattern = PreferenceStore.instance.getString("applock");
		pattern = new StringBuffer(pattern).reverse().toString();
		// Both extras may be null; only "APP_LOCK" routes back to AppLockActivity.
		fromTag = getIntent().getStringExtra("FROM");
		pkgName = getIntent().getStringExtra("PKG");
		
		bindClick(R.id.lay_back);
		bindClick(R.id.lay_setting);
		
		iconView = ((ImageView)findViewById(R.id.iv_ico));
		tipView = (TextView) findViewById(R.id.tv_tip);
		tipView.setText(R.string.applock_unlock_pattern);
		// Without a PKG extra the launcher icon is shown, otherwise the locked app's icon.
		if (pkgName == null) {
			iconView.setImageResource(R.mipmap.i_clean_launcher);
		} else {
			IconCache.loadIcon(iconView, pkgName, true);
		}
		
		gestureLock = (GestureLock) findViewById(R.id.v_gesturelock);
		gestureLock.setAdapter(new GestureLock.GestureLockAdapter(3, 3, true) {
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
			public void onUnmatchedExceedBoundary(int restTimes) {
				// A new dialog is made for each trigger; dismissHandler closes whichever dialog is
				// held after 3000 ms.
				lockDialog = new DoingProgressDialog(AppLockUnActivity.this, 0);
				lockDialog.showAt(Gravity.CENTER);
				dismissHandler.sendEmptyMessageDelayed(0, 3000);
			}
			
			@Override
			public void onGestureEvent(boolean matched, String inputPattern) {
				if (matched) {
					Logger.log("FROM: " + fromTag);
					if ("APP_LOCK".equals(fromTag)) {
						// Setting unlockTime before starting AppLockActivity lets its 15 second
						// check pass.
						AppLockActivity.unlockTime = System.currentTimeMillis();
						startActivity(new Intent(AppLockUnActivity.this, AppLockActivity.class));
					} else {
						NotifyService.lastPackage = pkgName;
					}
					finish();
				}
			}
		});
	}

	/**
	 * Dismisses and forgets the current dialog, and does nothing if none is held.
	 */
	private Handler dismissHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (lockDialog != null) {
				lockDialog.dismiss();
				lockDialog = null;
			}
		}
	};
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.lay_back:
			finish();
			break;
		case R.id.lay_setting:
			new LockSettingsDialog(this, 1);
			break;
		default:
			break;
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// gestureLock stays null when initViews redirected early. The path is drawn only while the
		// anti_peeping setting is 0, its default.
		if (gestureLock != null) {
			gestureLock.setShowPath(PreferenceStore.instance.getInt("anti_peeping", 0) == 0);
		}
	}
}
