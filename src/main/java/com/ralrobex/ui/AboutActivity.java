/*
 * Shows the about screen: a list filled by AboutAdapter, a line with the app name and version, and
 * a back button that finishes the activity.
 */
package com.ralrobex.ui;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralrobex.adapter.AboutAdapter;
import com.ralrobex.ui.base.AppConstants;
import com.ralrobex.ui.base.ClickBindingActivity;
import com.cleaner.booster.speed.junk.memory.R;

public class AboutActivity extends ClickBindingActivity {

	private ListView listView;
	private AboutAdapter adapter;
	private TextView appInfoView;
	
	@Override
	protected void initViews() {
		// pageName is set before super.initViews so the base setup already sees this page's name.
		pageName = "About";
		super.initViews();
		setContentView(R.layout.activity_about);
		listView = (ListView) findViewById(R.id.lv);
		listView.setAdapter(adapter = new AboutAdapter(this));
		
		appInfoView = (TextView) findViewById(R.id.tv_app_info);
		appInfoView.setText(AppConstants.appName + " " + AppConstants.versionName);
		bindClick(R.id.lay_back);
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

}
