/*
 * Settings screen. It shows a list backed by a SettingsAdapter built on this activity, and the
 * header back control finishes it.
 */
package com.ralrobex.ui;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralrobex.adapter.SettingsAdapter;
import com.ralrobex.ui.base.ClickBindingActivity;
import com.cleaner.booster.speed.junk.memory.R;

/**
 * 设置界面
 */
public class SettingsActivity extends ClickBindingActivity {

    private ListView listView;
    private SettingsAdapter adapter;

    @Override
    protected void initViews() {
        // Assigned before super.initViews(), so the value is set when the base setup runs.
        pageName = "Settings";
        super.initViews();
        setContentView(R.layout.activity_settings);
        TextView titleView = (TextView) findViewById(R.id.tv_header_title);
        titleView.setText(R.string.settings);
        bindClick(R.id.lay_back);
        listView = (ListView) findViewById(R.id.lv);
        // The rows and what they do come from SettingsAdapter; this activity handles only the back
        // click.
        listView.setAdapter(adapter = new SettingsAdapter(this));
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.lay_back:
                finish();
                break;

        }
    }


}
