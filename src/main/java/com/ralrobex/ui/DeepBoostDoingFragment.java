/*
 * Shows the list of apps handed over by an event and, on a tap, passes the ones marked to be
 * stopped to the accessibility-driven kill service. onEvent stores the list. onShow binds the list
 * to the list view, or jumps to the result page when it is null or empty. onClick builds the
 * package list and starts the stop run. The chosen items are also written into the shared
 * DeepBoostTipWindow.appCache, keyed by package name, so that class can look them up during the
 * run.
 */
package com.ralrobex.ui;

import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrobex.adapter.AppSimpleAdapter;
import com.ralrobex.model.JunkItem;
import com.ralrobex.service.KillAppAccessibilityService;
import com.ralrobex.service.accessibility.AccessibilityHelper;
import com.ralrobex.ui.base.ClickBindingFragment;
import com.ralrobex.util.ThemeColors;
import com.ralrobex.util.DisplayUtils;
import com.ralrobex.view.dialog.AccessibilityDialogs;
import com.ralrobex.view.dialog.DeepBoostTipWindow;
import com.ralrobex.view.dialog.TipDialog;
import com.ralrobex.view.shape.ShapeFactory;
import com.cleaner.booster.speed.junk.memory.R;

import java.util.ArrayList;
import java.util.List;

public class DeepBoostDoingFragment extends ClickBindingFragment {

    private LinearLayout circleLayout;
    private RelativeLayout listContainer;
    private TextView countText;
    private ListView listView;

    private List<JunkItem> items;
    private AppSimpleAdapter adapter;

    /**
     * Shows a tip dialog whose yes answer opens the accessibility settings; the no answer does
     * nothing.
     */
    private void askAccessibilityPermission() {
        AccessibilityDialogs.showAccessibilityTip(activity, new TipDialog.TipListener() {
            @Override
            public void onYes() {
                AccessibilityHelper.openSettings(activity);
            }

            @Override
            public void onNo() {
            }
        });
    }

    @Override
    protected void initViews() {
        pageName = "DeepBoosting";
        super.initViews();

        rootView = inflater.inflate(R.layout.frag_deep_boost_doing, null);
        circleLayout = (LinearLayout) rootView.findViewById(R.id.lay_circle);
        // The circle drawable is built from a transparent color, the theme's primary color and two
        // sizes, 200 dp and 6 dp, converted to pixels for the current screen.
        circleLayout.setBackgroundDrawable(ShapeFactory.createDrawable(ContextCompat.getColor(activity, R.color.trans), ThemeColors.getPrimaryColor(activity), DisplayUtils.dpToPx(200.0F), DisplayUtils.dpToPx(6.0F)));
        countText = (TextView) rootView.findViewById(R.id.tv_num);
        bindClick(R.id.lay_to_boost);
        listContainer = (RelativeLayout) rootView.findViewById(R.id.rlay_list);
        listView = (ListView) rootView.findViewById(R.id.lv);
    }

    @Override
    public void onEvent(Object... params) {
        super.onEvent(params);
        if (params != null && params.length > 0) {
            // Only the first parameter is read, and it must be a List of JunkItem; an argument
            // that is not a List at all throws ClassCastException here.
            items = (List<JunkItem>) params[0];
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.lay_to_boost:
                // Below Jelly Bean the whole stop run is skipped and the tap does nothing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    // The shared cache is cleared first so apps from an earlier run do not stay in
                    // it alongside the ones chosen now.
                    DeepBoostTipWindow.appCache.clear();
                    boolean isServiceEnabled = AccessibilityHelper.isEnabled(activity);
                    ArrayList<String> killPkNames = new ArrayList<String>();
                    for (JunkItem item : items) {
                        // status 1 marks an app chosen to be stopped
                        if (item.getStatus() == 1) {
                            DeepBoostTipWindow.appCache.put(item.getPackageName(), item);
                            killPkNames.add(item.getPackageName());
                        }
                    }
                    // The service is started with the current enabled state in both cases; when
                    // the service is off, the user is then asked to grant the permission.
                    KillAppAccessibilityService.startKill(activity, isServiceEnabled, killPkNames);
                    if (!isServiceEnabled) {
                        askAccessibilityPermission();
                    }
                }
                break;
        }
    }

    @Override
    public void onShow() {
        super.onShow();
        // With nothing to show, the page is replaced by the result page and the list is never
        // bound.
        if (items == null || items.size() == 0) {
            activity.createFragment("RESULT");
            return;
        }
        // The adapter is built on the first show; later shows only ask the existing adapter to
        // redraw.
        if (adapter == null) {
            adapter = new AppSimpleAdapter(activity, items);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        // String.valueOf, since setText(int) would treat the number as a string resource id.
        countText.setText(String.valueOf(items.size()));
    }
}
