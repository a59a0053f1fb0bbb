/*
 * Lists apps for one mode and keeps a running count and total size in a tip line above the list.
 * The mode must be set with setMode before initViews, since the adapter and every summary update
 * read it. Results flow in through onResult: code 1 merges an item into appSummary and refreshes
 * the tip, and code 2 ends loading and hides the progress wheel. On resume it checks whether the
 * app last opened from the list is still installed.
 */
package com.ralrobex.ui;

import android.app.usage.UsageStats;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralrobex.adapter.AppListAdapter;
import com.ralrobex.model.JunkItem;
import com.ralrobex.ui.base.ClickBindingFragment;
import com.ralrobex.ui.base.ResultListener;
import com.ralrobex.util.AppUtils;
import com.ralrobex.util.SizeFormatter;
import com.ralrobex.util.UsageAccessHelper;
import com.ralrobex.view.dialog.AccessibilityGuideOverlay;
import com.ralrobex.view.progress.ProgressWheel;
import com.cleaner.booster.speed.junk.memory.R;

import java.util.List;

public class AppManagerFragment extends ClickBindingFragment implements ResultListener {

    private ListView listView;
    private int mode;
    private TextView tipTextView;
    private LinearLayout emptyLayout;
    private String countFormat;
    private AppListAdapter appAdapter;
    private JunkItem appSummary = new JunkItem();
    private ProgressWheel progressWheel;
    /**
     * Remembered so onResume can hide the progress wheel again once loading is done.
     */
    private boolean loadFinished = false;

    /**
     * Does nothing until both the activity and its usageStats exist, so the tip text stays unset
     * until then.
     */
    private void updateView() {
        if (activity == null) return;
        List<UsageStats> usageStats = ((AppManagerActivity) activity).usageStats;
        if (usageStats == null) return;

        tipTextView.setText(String.format(countFormat,appSummary.getCount(), SizeFormatter.formatSize(appSummary.getSize(),1)));
        if (mode == 3 && usageStats.size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initViews() {
        pageName = "AppManager";
        super.initViews();

        rootView = inflater.inflate(R.layout.frag_app, null);
        emptyLayout = (LinearLayout) rootView.findViewById(R.id.lay_open_limit);
        emptyLayout.setOnClickListener(this);
        progressWheel = (ProgressWheel) rootView.findViewById(R.id.v_progress);
        tipTextView = (TextView) rootView.findViewById(R.id.tv_app_tip);

        listView = (ListView) rootView.findViewById(R.id.lv);
        listView.setAdapter(appAdapter = new AppListAdapter(activity, appSummary, mode));
        countFormat = getStringSafe(R.string.app_count);

        // Must follow the getStringSafe call above, because updateView formats countFormat,
        // filling its two slots with the item count and the size string from SizeFormatter.
        updateView();
    }

    @Override
    public void onResult(int type, Object result) {
        if (type == 1) {
            JunkItem item = (JunkItem) result;
            appSummary.update(item, mode);
            updateView();
        } else if (type == 2) {
            loadFinished = true;
            if (progressWheel!=null)
                progressWheel.setVisibility(View.GONE);
        }
        // Runs for every result code, so both a new item and the end of loading redraw the list.
        if (appAdapter != null) appAdapter.notifyDataSetChanged();
    }

    public AppManagerFragment setMode(int mode) {
        this.mode = mode;
        return this;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lay_open_limit:
                new AccessibilityGuideOverlay(activity, 0);
                UsageAccessHelper.openUsageAccessSettings(activity);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Mark the app as removed if it was uninstalled while the user was away
        if (appAdapter != null && AppListAdapter.currentApp != null) {
            if (!AppUtils.isAppInstalled(activity, AppListAdapter.currentApp.getPackageName())) {
                AppListAdapter.currentApp.setFlags(3);
                appAdapter.notifyDataSetChanged();
            }
            // Cleared whether or not the app was removed, so each return from an opened app is
            // checked only once.
            AppListAdapter.currentApp = null;
        }
        if (loadFinished && progressWheel!=null)
            progressWheel.setVisibility(View.GONE);
    }
}
