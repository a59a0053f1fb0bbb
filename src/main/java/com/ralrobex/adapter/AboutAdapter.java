/*
 * List adapter for a fixed About screen of four rows: share, rate, terms of use and privacy
 * policy. The constructor fills items once from string resources through SettingItem. getView
 * binds each row's title and optional tip through a ViewHolder kept in the row's tag, then
 * attaches a click listener that picks its action from the position. Share and rate go through
 * IntentUtils with the package name from AppConstants. The two legal rows open H5Activity with
 * "TITLE" and "URL" extras pointing at bundled asset pages.
 */
package com.ralrobex.adapter;

import android.content.Intent;
import android.content.res.Resources;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrobex.ui.H5Activity;
import com.ralrobex.ui.base.AppConstants;
import com.ralrobex.ui.base.BaseActivity;
import com.ralrobex.util.IntentUtils;
import com.cleaner.booster.speed.junk.memory.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Fixed About list. Click actions are chosen by row position, so the order in buildItems must
 * match the switch in getView.
 */
public class AboutAdapter extends BaseAdapter {
    private BaseActivity activity;
    private Resources resources;
    private LayoutInflater inflater;
    /**
     * Filled once by buildItems and never changed afterwards, so getCount is always four.
     */
    private List<SettingItem> items = new ArrayList<SettingItem>();

    public AboutAdapter(BaseActivity activity) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        this.resources = activity.getResources();
        // resources must be assigned before this call, because every SettingItem reads its strings
        // from it.
        buildItems();
    }

    private void buildItems() {
        items.add(new SettingItem(R.string.share_with_friends, 0));
        // Only the rating row has a tip. The others pass 0, so their tip stays null and getView
        // hides the tip view.
        items.add(new SettingItem(R.string.rate_at_gp, R.string.rate_at_gp_tip));
        items.add(new SettingItem(R.string.terms_of_use, 0));
        items.add(new SettingItem(R.string.privacy_policy, 0));
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        // Always null; getView reads items directly by position instead.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View v, ViewGroup viewGroup) {
        ViewHolder h = null;
        // A row is inflated only when the list has none to recycle. A recycled row already carries
        // its ViewHolder as its tag, set in ViewHolder.inflate.
        if (v == null) {
            h = new ViewHolder();
            v = h.inflate(R.layout.item_subtext_nav);
        } else {
            h = (ViewHolder)v.getTag();
        }
        SettingItem item = items.get(position);
        h.title.setText(item.title);
        // Visibility is set in both branches because a recycled row may come from a row that had
        // the other state.
        if (item.tip == null) {
            h.tip.setVisibility(View.GONE);
        } else {
            // fromHtml followed by toString drops any markup, leaving plain text in the tip view.
            h.tip.setText(Html.fromHtml(item.tip).toString());
            h.tip.setVisibility(View.VISIBLE);
        }

        // Each bind replaces the previous listener, so a recycled row acts on its new position and
        // not its old one.
        h.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (position) {
                    case 0:
                        IntentUtils.shareText(activity,
                                resources.getString(R.string.share_with_friends),
                                "market://details?id=" + AppConstants.packageName);
                        break;
                    case 1:
                        IntentUtils.openMarket(activity, AppConstants.packageName);
                        break;
                    case 2:
                        Intent termsIntent = new Intent(activity, H5Activity.class);
                        termsIntent.putExtra("TITLE", resources.getString(R.string.terms_of_use));
                        termsIntent.putExtra("URL", "file:///android_asset/terms_of_use.htm");
                        activity.startActivity(termsIntent);
                        break;
                    case 3:
                        Intent privacyIntent = new Intent(activity, H5Activity.class);
                        privacyIntent.putExtra("TITLE", resources.getString(R.string.privacy_policy));
                        privacyIntent.putExtra("URL", "file:///android_asset/privacy_policy.htm");
                        activity.startActivity(privacyIntent);
                        break;
                }
            }
        });
        return v;
    }

    private class SettingItem {
        String title;
        String tip;

        public SettingItem(int titleRes, int tipRes) {
            title = resources.getString(titleRes);
            // Valid resource ids are positive, so 0 means "no tip" and leaves tip null.
            if (tipRes > 0) {
                tip = resources.getString(tipRes);
            }
        }
    }

    private class ViewHolder {
        LinearLayout layout;
        ImageView icon;
        TextView title;
        TextView tip;

        private View inflate(int res) {
            // Inflated without a parent. The found views are kept in this holder and the holder is
            // tagged onto the row for reuse.
            View v = inflater.inflate(res, null);

            layout = (LinearLayout)v.findViewById(R.id.lay_item);
            icon = (ImageView)v.findViewById(R.id.iv_indicator);
            title = (TextView)v.findViewById(R.id.tv_title);
            tip = (TextView)v.findViewById(R.id.tv_info);
            v.setTag(this);

            return v;
        }
    }
}
