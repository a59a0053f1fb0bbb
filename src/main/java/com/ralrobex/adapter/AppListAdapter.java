/*
 * List adapter that shows the children of one JunkItem as app rows. Each row shows the icon from
 * IconCache, the name with a text size scaled by the item's level, a size string from
 * SizeFormatter, and one info line chosen by sortMode. Clicking a row records its position on the
 * item and opens the uninstall dialog, passing this adapter along with the item.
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
import com.ralrobex.util.SizeFormatter;
import com.ralrobex.view.dialog.UninstallDialogs;
import com.cleaner.booster.speed.junk.memory.R;

import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

public class AppListAdapter extends BaseAdapter {
    public static JunkItem currentApp;

    private Activity activity;
    private LayoutInflater inflater;
    private JunkItem apps;
    /**
     * Selects the info line: 0 version, 1 install date, 2 last-used date, 3 use frequency.
     */
    private int sortMode;

    private DateFormat dateFormat = null;

    public AppListAdapter(Activity activity, JunkItem apps, int sortMode) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        this.apps = apps;
        this.sortMode = sortMode;
        // Long date style in the device locale, created once and reused for every row.
        dateFormat = DateFormat.getDateInstance(DateFormat.LONG, Locale.getDefault());
    }

    @Override
    public int getCount() {
        // The row count follows the parent's live children list.
        return apps.getChildCount();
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
            v = h.inflate();
        } else {
            h = (ViewHolder) v.getTag();
        }
        final JunkItem item = apps.getChildren().get(position);
        // Rows of type 3 hide the box layout and every other type shows it. Both branches are set
        // because rows are recycled.
        if (item.getType() == 3) {
            h.box.setVisibility(View.GONE);
        } else {
            h.box.setVisibility(View.VISIBLE);
        }
        h.line.setVisibility(View.GONE);
        IconCache.showIcon(h.icon, item.getPackageName(), true);

        // Uses sp and shrinks 1.5 per level: level 0 gives 18, level 2 gives 15.
        h.name.setTextSize(18 - 1.5f * item.getLevel());
        h.name.setText(item.getName());
        // Made visible on every bind because sort mode 3 hides it when the frequency is zero, and
        // a recycled row could keep that hidden state.
        h.info.setVisibility(View.VISIBLE);
        switch (sortMode) {
            case 0:
                h.info.setText(activity.getString(R.string.ver) + " " + item.getVersion());
                break;
            case 1:
                // The install time goes to Date(long), so it is read as milliseconds since the
                // epoch.
                h.info.setText(dateFormat.format(new Date(item.getInstallTime())));
                break;
            case 2:
                h.info.setText(dateFormat.format(new Date(item.getLastUsedTime())));
                break;
            case 3:
                if (item.getFrequency() == 0) {
                    h.info.setVisibility(View.GONE);
                } else {
                    String label = activity.getResources().getString(R.string.app_frequency);

                    h.info.setText(label + ": " + item.getFrequency());
                }
                break;
        }
        // The number and the unit come back as two strings and are joined here with no space
        // between them.
        String[] lenInfo = SizeFormatter.splitSizeUnit(item.getSize(), 1);
        h.length.setText(lenInfo[0] + lenInfo[1]);

        h.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position captured at bind time is stored on the item before the dialog
                // receives it.
                item.setPosition(position);
                UninstallDialogs.showUninstall(activity, AppListAdapter.this, item);
            }
        });
        return v;
    }

    private class ViewHolder {
        View line;
        LinearLayout layout;
        LinearLayout box;
        ImageView icon;
        TextView name;
        TextView length;
        TextView info;
        LinearLayout checkLayout;
        ImageView optIcon;

        private View inflate() {
            View v = inflater.inflate(R.layout.item_app, null);
            line = v.findViewById(R.id.v_line);
            box = (LinearLayout)v.findViewById(R.id.lay_box);
            layout = (LinearLayout) v.findViewById(R.id.lay_item);
            checkLayout = (LinearLayout) v.findViewById(R.id.lay_check);
            icon = (ImageView) v.findViewById(R.id.iv_ico);
            name = (TextView) v.findViewById(R.id.tv_name);
            info = (TextView) v.findViewById(R.id.tv_info);
            length = (TextView) v.findViewById(R.id.tv_len);
            optIcon = (ImageView) v.findViewById(R.id.iv_opt);
            v.setTag(this);

            return v;
        }
    }
}
