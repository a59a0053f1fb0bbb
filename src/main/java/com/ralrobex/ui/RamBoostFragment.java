/*
 * Runs a memory scan over the running apps and shows its progress in a list, a header summary and
 * a clean button. RamScanTask fills processList in the background. RamAdapter lists the same
 * processList. refresh redraws the header and list from the summary of ramStats, whose only entry
 * is built from processList. When the scan task reports FINISHED, refresh switches the page into
 * its done state. After that, the clean button hands ramStats to the cleaning page instead of
 * stopping the scan.
 */
package com.ralrobex.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralrobex.adapter.RamAdapter;
import com.ralrobex.model.ItemGroup;
import com.ralrobex.model.JunkItem;
import com.ralrobex.model.RamSummary;
import com.ralrobex.model.SummaryItem;
import com.ralrobex.task2.BaseAsyncTask;
import com.ralrobex.task.RamScanTask;
import com.ralrobex.ui.base.PeriodicRefreshPage;
import com.ralrobex.view.RippleBackground;
import com.cleaner.booster.speed.junk.memory.R;

import java.util.Random;

/**
 * Lists running processes gathered into processList by RamScanTask and keeps the summary, check
 * icon and clean button in step with the scan.
 */
public class RamBoostFragment extends PeriodicRefreshPage {

    private TextView checkLen, checkUnit, checkTip, toCleanText, scanLen, deepBoostTip;
    private ImageView headerIcon, checkIcon;
    private ListView listView;

    private RamAdapter boostAdapter;
    private RamScanTask boostTask;
    /**
     * Its summary drives every header figure. initViews adds processList's entry to it before
     * anything reads it.
     */
    private ItemGroup ramStats = new ItemGroup();
    /**
     * The adapter and the scan task get this same object, so items added by the scan show up in
     * the list on the next notify.
     */
    private JunkItem processList = new JunkItem();
    private LinearLayout cleanButtonLayout;
    private RippleBackground rippleBackground;
    /**
     * -1 means no count has been picked yet. refresh picks it once, on the first finished pass, so
     * the deep boost tip keeps one number across redraws.
     */
    private int backgroundAppCount = -1;

    @Override
    public void refresh() {
        RamSummary summary = ramStats.getSummary();
        SummaryItem item = summary.format(1);
        checkLen.setText(item.checkedLen);
        checkUnit.setText(item.checkedUnit);
        scanLen.setText(getStringSafe(R.string.total) + item.totalLen + item.totalUnit);

        // The icon has three states: none checked, some checked (checked size below total), or all
        // checked.
        if (summary.checkedSize > 0) {
            if (summary.totalSize > summary.checkedSize) {
                checkIcon.setImageResource(R.mipmap.i_checked_some);
            } else {
                checkIcon.setImageResource(R.mipmap.i_checked_all);
            }
        } else {
            checkIcon.setImageResource(R.mipmap.i_checked_un);
        }

        // Setting paused here turns the clean button from stopping the scan into opening the
        // cleaning page. The status turns FINISHED on this thread after every reported app has
        // been merged, which the finished flag of the scan thread does not wait for.
        if (boostTask.getStatus() == AsyncTask.Status.FINISHED) {
            paused = true;
            rippleBackground.stopRippleAnimation();
            toCleanText.setText(String.format(getStringSafe(R.string.clean_format), summary.checkedCount));
            cleanButtonLayout.setBackgroundResource(R.drawable.lay_trans_drak_s);
            if (backgroundAppCount == -1) {
                // nextInt(totalCount) gives 0 to totalCount-1, and the next check lifts 0 to 1.
                // With totalCount 5, the result is 1 to 4. With totalCount 1, nextInt(1) is 0,
                // which becomes 1. With no apps, the count stays 0.
                backgroundAppCount = summary.totalCount > 0 ? new Random().nextInt(summary.totalCount) : 0;
                if (summary.totalCount > 0 && backgroundAppCount <= 0) {
                    backgroundAppCount = 1;
                }
            }
            deepBoostTip.setVisibility(View.VISIBLE);
            deepBoostTip.setText(Html.fromHtml(String.format(activity.getString(R.string.deep_boost_tip_format), backgroundAppCount)));
        } else {
            cleanButtonLayout.setBackgroundResource(R.color.gray0);
        }

        // The summary views are set above; this redraws the rows for any new or rechecked items.
        boostAdapter.notifyDataSetChanged();
    }

    @Override
    protected void initViews() {
        pageName = "RamClean";
        super.initViews();

        // The entry has to be in ramStats before the first refresh, or the summary would not count
        // the processes.
        ramStats.getEntries().add(processList.toEntry());
        rootView = inflater.inflate(R.layout.frag_ram, null);
        ((TextView) rootView.findViewById(R.id.tv_header_title)).setText(R.string.ram_boost);

        bindClick(R.id.lay_back);
        bindClick(R.id.lay_header_opt);
        bindClick(R.id.lay_deepboost);
        deepBoostTip = (TextView) rootView.findViewById(R.id.tv_deep_boost_tip);
        headerIcon = (ImageView) rootView.findViewById(R.id.iv_header_opt);
        headerIcon.setImageResource(R.mipmap.i_whitelist);

        rippleBackground = (RippleBackground) rootView.findViewById(R.id.ripple_bg);
        // The ripple runs for the whole scan and is stopped by refresh once the task is finished.
        rippleBackground.startRippleAnimation();
        checkLen = (TextView) rootView.findViewById(R.id.tv_checkLen);
        checkUnit = (TextView) rootView.findViewById(R.id.tv_checkUnit);
        checkTip = (TextView) rootView.findViewById(R.id.tv_checkTip);
        scanLen = (TextView) rootView.findViewById(R.id.tv_scanLen);
        cleanButtonLayout = (LinearLayout) rootView.findViewById(R.id.lay_to_clean);
        cleanButtonLayout.setOnClickListener(this);
        toCleanText = (TextView) rootView.findViewById(R.id.tv_to_clean);
        checkIcon = (ImageView) rootView.findViewById(R.id.iv_check);
        bindClick(R.id.lay_check);
        listView = (ListView) rootView.findViewById(R.id.lv);
        listView.setAdapter(boostAdapter = new RamAdapter(this, activity, processList));
        // The scan starts as soon as the views exist. release cancels it.
        BaseAsyncTask.executeTask(boostTask = new RamScanTask(activity, processList));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lay_back:
                openActivity(new Intent(activity, MainActivity.class));
                activity.finish();
                break;

            case R.id.lay_header_opt:
                openActivity(new Intent(activity, WhiteListActivity.class));
                activity.finish();
                break;

            case R.id.lay_check:
                // Any check state other than 1 becomes 1, so a partly checked list turns fully
                // checked on the first tap.
                processList.setChecked(processList.getCheckState() == 1 ? 0 : 1);
                refresh();
                break;

            case R.id.lay_to_clean:
                // Once paused, the tap passes ramStats to the DOING page. Before that, the same
                // tap only cancels the running scan.
                if (paused) {
                    activity.createFragment("DOING").setArguments(ramStats);
                } else {
                    boostTask.cancelQuietly();
                }
                break;

            case R.id.lay_deepboost:
                openActivity(new Intent(activity, DeepBoostActivity.class));
                activity.finish();
                break;

            default:
                break;
        }
    }

    @Override
    public void release() {
        // The scan task is cancelled before the base cleanup.
        BaseAsyncTask.cancelTask(boostTask);
        super.release();
    }

}
