/*
 * Scans for junk behind a ripple animation, showing the running checked and total sizes, then lets
 * the user start cleaning. initViews builds JunkCategories on a new ItemGroup, binds a JunkAdapter
 * to its store and starts a FullScanTask. Each periodic refresh reads the summary at index 1 and
 * updates the texts and list. Once the task is finished, refresh stops the ripple and enables the
 * clean button. A tap on that button passes the categories to the DOING page, or cancels the scan
 * while it is still running.
 */
package com.ralrobex.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralrobex.adapter.JunkAdapter;
import com.ralrobex.image.JunkCategories;
import com.ralrobex.model.ItemGroup;
import com.ralrobex.model.SummaryItem;
import com.ralrobex.task.FullScanTask;
import com.ralrobex.task2.BaseAsyncTask;
import com.ralrobex.ui.base.PeriodicRefreshPage;
import com.ralrobex.ui.base.PreferenceStore;
import com.ralrobex.view.RippleBackground;
import com.cleaner.booster.speed.junk.memory.R;

import java.util.ArrayList;
import java.util.List;

public class JunkFragment extends PeriodicRefreshPage {

    private RippleBackground ripple;
    private TextView checkLenText, checkUnitText;
    private TextView checkTipText;
    private TextView scanLenText;
    private LinearLayout cleanButton;
    private TextView toCleanText;
    private JunkAdapter adapter;
    private JunkCategories junkCategories;
    private FullScanTask scanTask;
    private ListView listView;

    private ImageView headerIcon;

    private boolean scanFinished = false;

    /**
     * Stays null unless the last junk report is more than seven days old; the list or null is
     * handed to the scan task.
     */
    private List<String> foundPaths = null;

    @Override
    public void refresh() {
        super.refresh();
        // The summary at index 1 supplies every size shown on this page.
        SummaryItem summary = junkCategories.store.getSummaries().get(1);
        checkLenText.setText(summary.checkedLen);
        checkUnitText.setText(summary.checkedUnit);
        scanLenText.setText(getStringSafe(R.string.total) + summary.totalLen + summary.totalUnit);
        // Until the scan finishes, the button has the gray0 background; afterwards it gets the
        // drawable and a label with the checked size.
        if (scanTask.finished) {
            pageVisible = true;
            ripple.stopRippleAnimation();
            scanFinished = true;
            // With checkedLen "120" and checkedUnit "MB", the format receives the single string
            // "120MB".
            toCleanText.setText(String.format(getStringSafe(R.string.clean_format), summary.checkedLen + summary.checkedUnit));
            cleanButton.setBackgroundResource(R.drawable.lay_trans_drak_s);
        } else {
            cleanButton.setBackgroundResource(R.color.gray0);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void initViews() {
        pageName = "JunkClean";
        super.initViews();
        rootView = inflater.inflate(R.layout.frag_junk, null);
        bindClick(R.id.lay_back);
        bindClick(R.id.lay_header_opt);
        headerIcon = (ImageView) rootView.findViewById(R.id.iv_header_opt);
        headerIcon.setImageResource(R.mipmap.i_whitelist);
        TextView titleView = (TextView) rootView.findViewById(R.id.tv_header_title);
        titleView.setText(R.string.junk_clean);
        rootView.findViewById(R.id.lay_header_opt).setVisibility(View.VISIBLE);
        ripple = (RippleBackground) rootView.findViewById(R.id.ripple_bg);
        ripple.startRippleAnimation();

        checkLenText = (TextView) rootView.findViewById(R.id.tv_checkLen);
        checkUnitText = (TextView) rootView.findViewById(R.id.tv_checkUnit);
        checkTipText = (TextView) rootView.findViewById(R.id.tv_checkTip);
        scanLenText = (TextView) rootView.findViewById(R.id.tv_scanLen);

        cleanButton = (LinearLayout) rootView.findViewById(R.id.lay_to_clean);
        cleanButton.setOnClickListener(this);
        toCleanText = (TextView) rootView.findViewById(R.id.tv_to_clean);
        junkCategories = new JunkCategories(activity, new ItemGroup());
        listView = (ListView) rootView.findViewById(R.id.lv);
        listView.setAdapter(adapter = new JunkAdapter(activity, junkCategories.store, this));

        // Seven days in milliseconds: 1000*60*60*24*7 = 604,800,000, which fits in an int before
        // it is widened for the long comparison; if getLong yields 0, the difference is the
        // current time and the check passes.
        if (System.currentTimeMillis() - PreferenceStore.instance.getLong("report_junk_time") > 1000 * 60 * 60 * 24 * 7) {
            foundPaths = new ArrayList<String>();
        }

        scanTask = new FullScanTask(activity, junkCategories, foundPaths);
        BaseAsyncTask.executeTask(scanTask);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.lay_to_clean:
                // scanFinished becomes true only in a refresh that sees the task finished; until
                // then, a tap cancels the scan instead of cleaning.
                if (scanFinished) {
                    activity.createFragment("DOING").onEvent(junkCategories);
                } else {
                    scanTask.cancelQuietly();
                }
                break;

            case R.id.lay_header_opt:
                // The whitelist and back actions both finish this activity after starting the next
                // one, so this scan page is closed rather than kept behind it.
                startActivity(new Intent(activity, WhiteListActivity.class));
                activity.finish();
                break;

            case R.id.lay_back:
                startActivity(new Intent(activity, MainActivity.class));
                activity.finish();
                break;
        }
    }

    @Override
    public void release() {
        BaseAsyncTask.cancelTask(scanTask);
        super.release();
    }
}
