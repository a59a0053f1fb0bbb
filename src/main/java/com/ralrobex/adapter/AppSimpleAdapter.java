/*
 * List adapter over a list of apps. Each row shows an icon, a name and a check mark. The check
 * area flips the item's checked flag between 1 and 0 and redraws. The rest of the row opens
 * AppActionDialogs, whose result callback can remove the row from the list. Only the first row
 * shows its divider line.
 */
package com.ralrobex.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrobex.image.IconCache;
import com.ralrobex.model.JunkItem;
import com.ralrobex.view.dialog.AppActionDialogs;
import com.cleaner.booster.speed.junk.memory.R;

import java.util.List;

/**
 * Keeps a reference to the caller's list. An app added to the white list is removed from that
 * same list.
 */
public class AppSimpleAdapter extends BaseAdapter {
    private Activity activity;
    private LayoutInflater inflater;
    /**
     * Read live by getCount and by both click handlers.
     */
    private List<JunkItem> apps;

    public AppSimpleAdapter(Activity activity, List<JunkItem> apps) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        this.apps = apps;
    }

    @Override
    public int getCount() {
        return apps.size();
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
        ViewHolder h = null;
        if (v == null) {
            h = new ViewHolder();
            v = h.inflate(R.layout.item_app_simple);
        } else {
            h = (ViewHolder)v.getTag();
        }
        final JunkItem item = apps.get(position);

        // Only position 0 shows the divider line. Both branches are set because rows are recycled.
        if (position == 0) {
            h.line.setVisibility(View.VISIBLE);
        } else {
            h.line.setVisibility(View.GONE);
        }

        IconCache.loadIcon(h.icon, item.getPackageName(), true);
        h.name.setText(item.getName());

        // A value of 1 shows the checked image; any other value shows the unchecked one.
        if (item.getChecked() == 1) {
            h.optIcon.setImageResource(R.mipmap.i_checked_all);
        } else {
            h.optIcon.setImageResource(R.mipmap.i_checked_un);
        }
        h.optLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JunkItem item = apps.get(position);
                // Flips 1 to 0 and any other value to 1.
                item.setChecked(item.getChecked() == 1 ? 0 : 1);
                notifyDataSetChanged();
            }
        });

        h.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Read again at click time from the position captured when the row was bound.
                JunkItem item = apps.get(position);
                AppActionDialogs.showAppActions(activity, item, 2120, new AppActionDialogs.AppActionListener() {
                    @Override
                    public void onResult(boolean added) {
                        // Once the app is added to the white list, the item at the position captured
                        // at bind time is removed. The size check only prevents a remove on an empty
                        // list.
                        if (added && apps.size() > 0) {
                            apps.remove(position);
                        }
                        // The list is refreshed also when the app is taken off the white list.
                        notifyDataSetChanged();
                    }
                });
            }
        });
        return v;
    }

    private class ViewHolder {
        View line;
        LinearLayout layout;
        LinearLayout optLayout;
        ImageView icon;
        TextView name;
        TextView tip;
        ImageView optIcon;

        private View inflate(int layoutRes) {
            View v = inflater.inflate(layoutRes, null);

            line = v.findViewById(R.id.v_line);
            layout = (LinearLayout)v.findViewById(R.id.lay_item);
            optLayout = (LinearLayout)v.findViewById(R.id.lay_opt);
            icon = (ImageView)v.findViewById(R.id.iv_ico);
            tip = (TextView)v.findViewById(R.id.tv_app_tip);
            name = (TextView)v.findViewById(R.id.tv_name);
            optIcon = (ImageView)v.findViewById(R.id.iv_opt);

            v.setTag(this);
            return v;
        }
    }
}
