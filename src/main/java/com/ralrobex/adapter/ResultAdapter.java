/*
 * List adapter for one or two shortcut rows, each opening another activity. addItems builds the
 * list once from the constructor. The deep boost row appears only when processAppCount is above
 * zero, with the count formatted into its tip. Tapping a row finishes the current activity and
 * starts the activity class stored in that row.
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

import com.ralrobex.ui.AppManagerActivity;
import com.ralrobex.ui.DeepBoostActivity;
import com.ralrobex.ui.base.BaseActivity;
import com.cleaner.booster.speed.junk.memory.R;

import java.util.ArrayList;
import java.util.List;

public class ResultAdapter extends BaseAdapter {
    private BaseActivity activity;
    private LayoutInflater inflater;
    private Resources resources;
    private List<ResultItem> items;

    public ResultAdapter(BaseActivity activity, int processAppCount) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        this.resources = activity.getResources();
        addItems(processAppCount);
    }

    private void addItems(int processAppCount) {
        items = new ArrayList<ResultItem>();

        if (processAppCount > 0) {
            // The count is substituted into the format string. For example, 5 becomes part of the
            // tip for 5 apps.
            String tip = String.format(activity.getString(R.string.deep_boost_tip_format), processAppCount);
            items.add(new ResultItem(R.mipmap.i_deepboost,
                    activity.getString(R.string.deep_boost), tip,
                    DeepBoostActivity.class));
        }
        // Always added, so the list holds two rows when processAppCount is above zero and one row
        // otherwise.
        items.add(new ResultItem(R.mipmap.i_apk,
                activity.getString(R.string.app_manager), activity.getString(R.string.app_manager_tip),
                AppManagerActivity.class));
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View v, ViewGroup viewGroup) {
        ViewHolder h;
        if (v == null) {
            h = new ViewHolder();
            v = h.inflate(R.layout.item_cpucool_result);
        } else {
            h = (ViewHolder)v.getTag();
        }
        final ResultItem item = items.get(position);

        h.icon.setImageResource(item.icon);
        h.title.setText(item.title);
        // Unlike AboutAdapter, the HTML is kept as styled text, so markup in the tip renders.
        h.tip.setText(Html.fromHtml(item.tip));

        h.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // finish only asks for the activity to close, so the activity can still serve as
                // the context for the start call that follows.
                activity.finish();
                ResultItem item = items.get(position);
                activity.startActivity(new Intent(activity, item.target));
            }
        });

        return v;
    }

    private class ViewHolder {
        LinearLayout layout;
        TextView title;
        TextView tip;
        ImageView icon;
        ImageView indicator;


        private View inflate(int res) {
            View v = inflater.inflate(res, null);

            layout = (LinearLayout)v.findViewById(R.id.lay_item);
            title = (TextView)v.findViewById(R.id.tv_title);
            tip = (TextView)v.findViewById(R.id.tv_tip);
            icon = (ImageView)v.findViewById(R.id.iv_ico);
            indicator = (ImageView)v.findViewById(R.id.iv_indicator);

            v.setTag(this);
            return v;
        }
    }

    private class ResultItem {
        int icon;
        String title;
        String tip;
        /**
         * Used as the explicit component of the Intent built on click.
         */
        Class target;

        public ResultItem(int icon, String title, String tip, Class target) {
            this.icon = icon;
            this.title = title;
            this.tip = tip;
            this.target = target;
        }
    }
}
