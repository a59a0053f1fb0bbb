/*
 * Device-information list screen. A DeviceInfo attached to this activity supplies the items that a
 * PhoneInfoAdapter shows in the list. The first refresh message is posted 3 s after setup, and
 * onDestroy removes the pending message to end the loop.
 */
package com.ralrobex.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralrobex.adapter.PhoneInfoAdapter;
import com.ralrobex.image.DeviceInfo;
import com.ralrobex.ui.base.ClickBindingActivity;
import com.ralrobex.util.Logger;
import com.cleaner.booster.speed.junk.memory.R;

/**
 * 设备信息界面
 */
public class PhoneInfoActivity extends ClickBindingActivity {

	private ListView listView;
	private PhoneInfoAdapter adapter;
	private DeviceInfo phoneInfo;

    /**
     * Each message refreshes the battery items, redraws the list and re-posts itself after 3 s, so
     * refreshing continues in a loop until the page is destroyed.
     */
    private Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            phoneInfo.refreshBatteryItems();
            adapter.notifyDataSetChanged();
            Logger.log("PHONE DATA CHANGE");
            refreshHandler.sendEmptyMessageDelayed(0, 3000);
        }
    };

	@Override
	protected void initViews() {
		super.initViews();
		// Set after super.initViews() here, while the other screens assign pageName before it.
		pageName="Phone";
		setContentView(R.layout.activity_phoneinfo);
		
		TextView titleView=(TextView) findViewById(R.id.tv_header_title);
		titleView.setText(R.string.phone_info);
		bindClick(R.id.lay_back);
		// A missing shadow view or resource failure is caught and ignored.
		try{
			findViewById(R.id.v_shawdow_down).setBackgroundResource(R.mipmap.i_shadow_down);
		}catch(Exception e){
		}
		listView = (ListView) findViewById(R.id.lv);
        phoneInfo = new DeviceInfo().attach(this);
		// The adapter is built over getItems(), so a refresh only shows up if refreshBatteryItems
		// changes entries in that same list.
		listView.setAdapter(adapter = new PhoneInfoAdapter(this, phoneInfo.getItems()));
        refreshHandler.sendEmptyMessageDelayed(0, 3000);
	}

	@Override
	public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lay_back:
                finish();
                break;

        }
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Without this removal the handler would keep re-posting and touching the adapter after
		// the page is gone.
		refreshHandler.removeMessages(0);
	}
}
