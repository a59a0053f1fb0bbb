/*
 * Junk-cleaning screen. It creates a "DOING" fragment and then a "JUNK" fragment in the layout it
 * shares with RamActivity, and cancels notification id 2 on every resume.
 */
package com.ralrobex.ui;

import android.view.View;

import com.ralrobex.ui.base.JunkRouteActivity;
import com.ralrobex.view.notification.TipNotifier;
import com.cleaner.booster.speed.junk.memory.R;

/**
 * 清理垃圾
 */
public class JunkActivity extends JunkRouteActivity{

    @Override
    protected void initViews() {
        super.initViews();
        setContentView(R.layout.activity_junk_ram);

        createFragment("DOING");
        createFragment("JUNK");
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // This screen clears id 2, while RamActivity clears id 3.
        TipNotifier.cancelNotification(this, 2);

    }


}
