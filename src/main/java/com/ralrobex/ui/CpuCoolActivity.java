/*
 * CPU cooler screen on a header frame layout that creates the "RESULT" fragment and then the
 * "CpuCool" fragment. Back opens MainActivity and the header button opens the whitelist, each
 * finishing this screen, and every resume cancels the tip notification with id 1.
 */
package com.ralrobex.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrobex.ui.base.CpuCoolRouteActivity;
import com.ralrobex.view.notification.TipNotifier;
import com.cleaner.booster.speed.junk.memory.R;

public class CpuCoolActivity extends CpuCoolRouteActivity {

	@Override
	protected void initViews() {
		super.initViews();
		setContentView(R.layout.activity_header_frame);
		((TextView)findViewById(R.id.tv_header_title)).setText(R.string.cpu_cooler);
		((ImageView)findViewById(R.id.iv_header_opt)).setImageResource(R.mipmap.i_whitelist);
		bindClick(R.id.lay_back);
		bindClick(R.id.lay_header_opt);
		createFragment("RESULT");
		createFragment("CpuCool");
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.lay_back:
			// Back starts MainActivity explicitly instead of relying on the back stack.
			startActivity(new Intent(this, MainActivity.class));
			finish();
			break;
		case R.id.lay_header_opt:
			startActivity(new Intent(this, WhiteListActivity.class));
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		TipNotifier.cancelNotification(this, 1);
	}
}
