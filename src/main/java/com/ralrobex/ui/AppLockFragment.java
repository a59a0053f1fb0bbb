/*
 * Shows installed apps for the lock feature, or a prompt to grant usage access when the host
 * activity's usage stats come back empty on Lollipop and later. Items arrive one at a time through
 * onResult with code 1. Each one gets its lock and system flags and is merged into the apps
 * summary that the adapter built in initViews reads, and then updateView redraws the screen.
 */
package com.ralrobex.ui;

import android.app.usage.UsageStats;
import android.os.Build;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ralrobex.adapter.AppLockAdapter;
import com.ralrobex.image.SystemAppChecker;
import com.ralrobex.model.AppLockManager;
import com.ralrobex.model.JunkItem;
import com.ralrobex.ui.base.ClickBindingFragment;
import com.ralrobex.ui.base.ResultListener;
import com.ralrobex.util.UsageAccessHelper;
import com.cleaner.booster.speed.junk.memory.R;

import java.util.List;

public class AppLockFragment extends ClickBindingFragment implements ResultListener {

    private ListView appListView;
    private LinearLayout openLimitLayout;
    private AppLockAdapter lockAdapter;
    /**
     * Summary the adapter is bound to; onResult adds to it and the notify in updateView redraws
     * the list.
     */
    private JunkItem apps = new JunkItem();

    /**
     * When usageStats is still null the visibility is left as it was, but the adapter is still
     * notified so new items appear.
     */
    private void updateView() {
        if (activity == null) return;
        List<UsageStats> usageStats = ((AppLockActivity) activity).usageStats;
        if (usageStats != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                    && usageStats.size() == 0) {
                openLimitLayout.setVisibility(View.VISIBLE);
                appListView.setVisibility(View.GONE);
            } else {
                openLimitLayout.setVisibility(View.GONE);
                appListView.setVisibility(View.VISIBLE);
            }
        }
        if (lockAdapter != null) lockAdapter.notifyDataSetChanged();
    }

    @Override
    protected void initViews() {
        pageName = "AppLock";
        super.initViews();
        rootView = inflater.inflate(R.layout.frag_applock, null);
        openLimitLayout = (LinearLayout) rootView.findViewById(R.id.lay_open_limit);
        openLimitLayout.setOnClickListener(this);
        appListView = (ListView) rootView.findViewById(R.id.lv);
        appListView.setAdapter(lockAdapter = new AppLockAdapter(activity, apps));
    }

    @Override
    public void onResult(int resultCode, Object result) {
        if (resultCode == 1) {
            JunkItem item = (JunkItem) result;
            // Flag is 100 for a locked app plus 99 for a system app
            int locked = AppLockManager.isLocked(item.getPackageName())?100:0;
            int system = SystemAppChecker.isSystemApp(item.getPackageName())?99:0;
            // Examples: a locked system app gets 199, a locked user app 100, an unlocked system
            // app 99, and any other 0.
            item.setFlags(locked+system);
            apps.update(item, 4);
            updateView();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lay_open_limit:
                UsageAccessHelper.openUsageAccessSettings(activity);
                break;
        }
    }
}
