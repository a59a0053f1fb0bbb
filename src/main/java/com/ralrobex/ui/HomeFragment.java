/*
 * Home dashboard with three arc gauges for memory, CPU or battery temperature, and storage. It
 * also has a rotating tip line and buttons that open the junk, RAM, CPU cooling and app manager
 * screens. Gauge values are read from static fields of PhoneToolNotifier, and initViews also
 * starts a ContextTask. onShow draws the gauges at once and queues a handler message. While the
 * page is visible, each message redraws the gauges and queues the next one 4.5 s later.
 */
package com.ralrobex.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.ralrobex.task.ContextTask;
import com.ralrobex.task2.BaseAsyncTask;
import com.ralrobex.ui.base.ClickBindingFragment;
import com.ralrobex.view.htextview.HTextView;
import com.ralrobex.view.notification.PhoneToolNotifier;
import com.ralrobex.view.progress.ArcProgress;
import com.cleaner.booster.speed.junk.memory.R;

public class HomeFragment extends ClickBindingFragment {

    private ArcProgress ramProgress, cpuProgress, sdProgress;
    private TextView appNameText;
    private ContextTask refreshTask;
    private HTextView tipText;
    /**
     * Counts the tips shown so far and is taken modulo the tips length, so tips cycle in order;
     * after four updates it is 4 and the next tip is tips[4 % 3], which is tips[1].
     */
    private int tipIndex = 0;
    private int[] tips = new int[]{R.string.product_tip_1, R.string.product_tip_2, R.string.product_tip_3};

    private void updateProgress() {
        // Guards against being called before initViews has set the gauges.
        if (cpuProgress == null) return;
        tipText.setText("");
        tipText.animateText(getStringSafe(tips[tipIndex++ % tips.length]));
        // The gauge range depends on the unit: max 60 when the unit is the Celsius sign, and 140
        // for any other unit.
        if ("\u2103".equals(PhoneToolNotifier.temperatureUnit)) {
            cpuProgress.setMax(60);
        } else {
            cpuProgress.setMax(140);
        }
        // With no positive CPU temperature, the gauge shows the battery temperature and is
        // labelled battery instead of cpu.
        if (PhoneToolNotifier.cpuTemperature <= 0) {
            cpuProgress.setProgress(PhoneToolNotifier.displayBatteryTemperature);
            cpuProgress.setTipText(getStringSafe(R.string.battery));
        } else {
            cpuProgress.setProgress(PhoneToolNotifier.displayCpuTemperature);
            cpuProgress.setTipText(getStringSafe(R.string.cpu));
        }
        cpuProgress.setSuffixText(" " + PhoneToolNotifier.temperatureUnit);

        // ramProgress shows boostRate with memoryUsage, and sdProgress shows storageRate with
        // storageUsage.
        ramProgress.setProgress(PhoneToolNotifier.boostRate);
        // The label is the used value and unit, a slash, then the total value and unit; fields
        // holding 1.2, GB, 3 and GB give "1.2GB / 3GB".
        ramProgress.setTipText(PhoneToolNotifier.memoryUsage.usedValue + PhoneToolNotifier.memoryUsage.usedUnit + " / "
                + PhoneToolNotifier.memoryUsage.totalValue + PhoneToolNotifier.memoryUsage.totalUnit);

        sdProgress.setProgress(PhoneToolNotifier.storageRate);
        sdProgress.setTipText(PhoneToolNotifier.storageUsage.usedValue + PhoneToolNotifier.storageUsage.usedUnit + " / "
                + PhoneToolNotifier.storageUsage.totalValue + PhoneToolNotifier.storageUsage.totalUnit);
    }

    @Override
    protected void initViews() {
        pageName = "Home";
        super.initViews();
        rootView = inflater.inflate(R.layout.frag_home, null);
        ramProgress = (ArcProgress) rootView.findViewById(R.id.progress_ram);
        cpuProgress = (ArcProgress) rootView.findViewById(R.id.progress_cpu_battery);
        sdProgress = (ArcProgress) rootView.findViewById(R.id.progress_sd);
        appNameText = (TextView) rootView.findViewById(R.id.tv_app_name);
        appNameText.setText(getStringSafe(R.string.app_name).toUpperCase());
        tipText = (HTextView) rootView.findViewById(R.id.tv_tip);
        // The gauges get this fragment as their listener directly, and each has its own case in
        // onClick, like the three ids bound below.
        ramProgress.setOnClickListener(this);
        cpuProgress.setOnClickListener(this);
        sdProgress.setOnClickListener(this);
        bindClick(R.id.lay_junk_clean);
        bindClick(R.id.lay_ram_boost);
        bindClick(R.id.lay_app_manager);

        refreshTask = new ContextTask(activity);
        BaseAsyncTask.executeTask(refreshTask, 300);
    }

    @Override
    public void onClick(View v) {

        // The storage gauge and the junk button both open JunkActivity, and the RAM gauge and the
        // RAM button both open RamActivity.
        switch (v.getId()) {
            case R.id.lay_junk_clean:
                startActivity(new Intent(activity, JunkActivity.class));
                break;

            case R.id.progress_sd:
                startActivity(new Intent(activity, JunkActivity.class));
                break;

            case R.id.progress_cpu_battery:
                startActivity(new Intent(activity, CpuCoolActivity.class));
                break;

            case R.id.lay_ram_boost:
                startActivity(new Intent(activity, RamActivity.class));
                break;

            case R.id.progress_ram:
                startActivity(new Intent(activity, RamActivity.class));
                break;

            case R.id.lay_app_manager:
                startActivity(new Intent(activity, AppManagerActivity.class));
                break;
        }
    }

    /**
     * Each message redraws the gauges and queues the next one, making a 4500 ms loop; once
     * pageVisible is false no new message is queued, so the loop ends.
     */
    private Handler tipHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (pageVisible) {
                updateProgress();
                tipHandler.sendEmptyMessageDelayed(0, 4500);
            }
        }
    };

    @Override
    public void onShow() {
        super.onShow();
        updateProgress();
        // Pending messages are removed first, so repeated onShow calls do not leave two loops
        // running at once.
        tipHandler.removeMessages(0);
        tipHandler.sendEmptyMessageDelayed(0, 4500);
    }
}
