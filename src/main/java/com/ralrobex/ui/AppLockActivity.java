/*
 * Entry screen of the app lock. initViews sends the user to pattern setup when no pattern of at
 * least four characters is stored, or to the unlock screen when the last unlock is older than 15
 * seconds. Otherwise it shows one AppLockFragment in a pager and loads usage stats in the
 * background, and onResult hands the loaded result to that fragment. Resume either restarts the
 * activity when no stats came back or, once per process, asks for an email address.
 */
package com.ralrobex.ui;

import android.app.usage.UsageStats;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrobex.model.JunkItem;
import com.ralrobex.task.LauncherUsageStatsTask;
import com.ralrobex.task2.BaseAsyncTask;
import com.ralrobex.ui.base.PagerActivity;
import com.ralrobex.ui.base.PreferenceStore;
import com.ralrobex.ui.base.ResultListener;
import com.ralrobex.view.dialog.EmailInputDialog;
import com.ralrobex.view.dialog.LockSettingsDialog;
import com.cleaner.booster.speed.junk.memory.R;

import java.util.ArrayList;
import java.util.List;

public class AppLockActivity extends PagerActivity implements ResultListener {
	/**
	 * Set by AppLockUnActivity on a successful unlock and compared against the clock in initViews.
	 */
	public static long unlockTime = 0;
	
	/**
	 * Static, so the email check runs on the first resume in the process only.
	 */
	private static boolean firstResume = true;
	
	private AppLockFragment tab;
	public List<JunkItem> apps = new ArrayList<JunkItem>();
	public List<UsageStats> usageStats = new ArrayList<UsageStats>();
	private LauncherUsageStatsTask loader;
	
	private boolean noUsageAccess = false;
	
	@Override
	public void onResult(int code, Object param) {
		for (int i = 0; i < fragments.size(); i ++) {
			((AppLockFragment) fragments.get(i)).onResult(code, param);
		}
		// An empty stats list marks the next resume to restart the activity.
		noUsageAccess = usageStats.size() == 0;
	}
	@Override
	public void setContentLayout(int resId) {
		// The passed layout is ignored; this screen always uses the header pager layout with a
		// single fragment, which onResult casts to AppLockFragment.
		super.setContentLayout(R.layout.activity_header_pager);
		fragments.add(tab = new AppLockFragment());
	}
	@Override
	protected void setCurrentIndex(int index) {
		super.setCurrentIndex(index);
	}
	@Override
	protected void initViews() {
		super.initViews();
		
		if (PreferenceStore.instance.getString("applock") == null || PreferenceStore.instance.getString("applock").trim().length() < 4) {
			// finish comes before the redirect, and the return skips all remaining setup.
			finish();
			startActivity(new Intent(this, AppLockSetActivity.class));
			return;
		}
		// Ask for the pattern again when the last unlock is older than 15 seconds
		if (System.currentTimeMillis() - unlockTime > 15000) {
			finish();
			Intent intent = new Intent(this, AppLockUnActivity.class);
			intent.putExtra("FROM", "APP_LOCK");
			startActivity(intent);
			return;
		}
		viewPager.setOffscreenPageLimit(1);
		setCurrentIndex(0);
		
		((TextView)findViewById(R.id.tv_header_title)).setText(R.string.applock);
		((ImageView)findViewById(R.id.iv_header_opt)).setImageResource(R.mipmap.i_settings);
		bindClick(R.id.lay_back);
		bindClick(R.id.lay_header_opt);
		try {
			findViewById(R.id.v_shawdow_down).setBackgroundResource(R.mipmap.i_shadow_down);
		} catch (Exception e) {}
		
		BaseAsyncTask.executeTask(loader = new LauncherUsageStatsTask(this, this, usageStats));
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.lay_back:
			finish();
			break;
		case R.id.lay_header_opt:
			new LockSettingsDialog(this, 0);
			break;
		default:
			break;
		}
	}
	private Handler emailHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			new EmailInputDialog(AppLockActivity.this);
		}
	};
	@Override
	protected void onResume() {
		super.onResume();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && noUsageAccess) {
			noUsageAccess = false;
			// The flag is cleared first so this instance restarts once; before Lollipop the flag
			// never forces a restart.
			restartActivity();
		} else if (firstResume) {
			firstResume = false;
			if (PreferenceStore.instance.getString("email") == null) {
				emailHandler.sendEmptyMessageDelayed(0, 500);
			}
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops a pending email prompt and cancels the loader so neither reaches a destroyed
		// activity.
		emailHandler.removeMessages(0);
		BaseAsyncTask.cancelTask(loader);
	}
}
