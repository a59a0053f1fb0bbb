/*
 * App manager screen with four tabs, each an AppManagerFragment in modes 0 to 3 inside a pager.
 * Tab views are found by reflection on generated id names, and tapping a tab moves the pager.
 * Usage stats load in the background into usageStats; onResult forwards the result to every
 * fragment and, when the list is empty, marks the next resume to restart the activity once.
 */
package com.ralrobex.ui;

import android.app.usage.UsageStats;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrobex.task.UsageStatsLoadTask;
import com.ralrobex.task2.BaseAsyncTask;
import com.ralrobex.ui.base.PagerActivity;
import com.ralrobex.ui.base.ResultListener;
import com.cleaner.booster.speed.junk.memory.R;

import java.util.ArrayList;
import java.util.List;

public class AppManagerActivity extends PagerActivity implements ResultListener {
	public List<UsageStats> usageStats = new ArrayList<UsageStats>();
	private UsageStatsLoadTask loader;
	
	private ViewGroup[] tabMenus = new ViewGroup[4];
	private TextView[] tabTitles = new TextView[4];
	private ImageView[] tabIcons = new ImageView[4];
	
	private boolean noUsageStats = false;
	
	@Override
	public void onResult(int code, Object param) {
		for (int i = 0; i < fragments.size(); i ++) {
			((AppManagerFragment) fragments.get(i)).onResult(code, param);
		}
		noUsageStats = usageStats.size() == 0;
	}

	@Override
	public void setContentLayout(int resId) {
		super.setContentLayout(R.layout.activity_app_manager);
		// The list order sets tab order: fragment i pairs with the views whose names end in i.
		fragments.add(new AppManagerFragment().setMode(0));
		fragments.add(new AppManagerFragment().setMode(1));
		fragments.add(new AppManagerFragment().setMode(2));
		fragments.add(new AppManagerFragment().setMode(3));
	}

	@Override
	protected void setCurrentIndex(int index) {
		// Must run before super.setCurrentIndex, since currentIndex still holds the old tab here;
		// the old tab loses its icon and dims, and the new one gains both.
		tabIcons[this.currentIndex].setVisibility(View.INVISIBLE);
		tabIcons[index].setVisibility(View.VISIBLE);
		tabTitles[this.currentIndex].setTextColor(ContextCompat.getColor(this, R.color.white5));
		tabTitles[index].setTextColor(ContextCompat.getColor(this, R.color.white0));
		super.setCurrentIndex(index);
	}

	@Override
	protected void initViews() {
		super.initViews();
		try {
			// Tab view ids are looked up by name
			for (int i = 0; i < tabTitles.length; i ++) {
				// E.g. i of 2 reads R.id.rlay_menu2, tv_menu2 and iv_menu2; a missing name throws
				// and stops the loop, leaving later tabs unset.
				tabMenus[i] = (ViewGroup) findViewById(R.id.class.getField("rlay_menu" + i).getInt(null));
				tabTitles[i] = (TextView) findViewById(R.id.class.getField("tv_menu" + i).getInt(null));
				tabIcons[i] = (ImageView) findViewById(R.id.class.getField("iv_menu" + i).getInt(null));
				// Copied into a final local so each listener keeps its own index.
				final int menuIndex = i;
				tabMenus[i].setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						viewPager.setCurrentItem(menuIndex);
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		bindClick(R.id.lay_back);
		viewPager.setOffscreenPageLimit(2);
		setCurrentIndex(0);
		
		BaseAsyncTask.executeTask(loader = new UsageStatsLoadTask(this, this, usageStats));
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.lay_back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		BaseAsyncTask.cancelTask(loader);
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if (noUsageStats) {
			noUsageStats = false;
			restartActivity();
		}
	}
}
