/*
 * RAM-cleaning screen on the same layout as JunkActivity. It creates a "DOING" fragment and then a
 * "RAM" fragment, and cancels notification id 3 on every resume.
 */
package com.ralrobex.ui;

import android.view.View;

import com.ralrobex.ui.base.RamRouteActivity;
import com.ralrobex.view.notification.TipNotifier;
import com.cleaner.booster.speed.junk.memory.R;

/**
 * 清理内存
 */
public class RamActivity extends RamRouteActivity {


    @Override
    protected void initViews() {
        super.initViews();
        setContentView(R.layout.activity_junk_ram);
        createFragment("DOING");
        createFragment("RAM");
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on each resume, so notification id 3 is cleared whenever the user returns to this
        // screen.
        TipNotifier.cancelNotification(this, 3);

    }

}
