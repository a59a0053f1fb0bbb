/*
 * List adapter that shows the children of a JunkItem with icon, name and lock state, and toggles
 * that state on tap. The lock state is not stored in the row: every bind asks AppLockManager by
 * package name. A tap removes or adds the lock there, then notifyDataSetChanged rebinds the rows
 * to show the new state.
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
import com.ralrobex.model.AppLockManager;
import com.ralrobex.model.JunkItem;
import com.ralrobex.util.Logger;
import com.cleaner.booster.speed.junk.memory.R;

import java.text.DateFormat;
import java.util.Locale;

public class AppLockAdapter extends BaseAdapter {

    private Activity activity;
    private LayoutInflater inflater;
    private JunkItem apps;
    private DateFormat dateFormat;

    public AppLockAdapter(Activity activity, JunkItem apps) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        this.apps = apps;
        dateFormat = DateFormat.getDateInstance(DateFormat.LONG, Locale.getDefault());
    }

    @Override
    public int getCount() {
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
            h = (ViewHolder)v.getTag();
        }
        final JunkItem item = apps.getChildren().get(position);

        h.name.setText(item.getName());
        IconCache.showIcon(h.icon, item.getPackageName(), true);

        // Exactly one of the two lock icons is visible. Both are set on each bind because rows are
        // recycled.
        if (AppLockManager.isLocked(item.getPackageName())) {
            h.lockOn.setVisibility(View.VISIBLE);
            h.lockOff.setVisibility(View.GONE);
        } else {
            h.lockOn.setVisibility(View.GONE);
            h.lockOff.setVisibility(View.VISIBLE);

        }

        h.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The item is looked up again at click time, so it reflects the children list as
                // it is then.
                JunkItem item = apps.getChildren().get(position);

                if (AppLockManager.isLocked(item.getPackageName())) {
                    AppLockManager.removeLock(item.getPackageName());
                    Logger.log("RM: " + item.getPackageName());
                } else {
                    // Adding a lock takes the display name as well as the package name. Removing
                    // one takes only the package name.
                    AppLockManager.addLock(item.getName(), item.getPackageName());
                    Logger.log("ADD: " + item.getPackageName());
                }
                // Rebinding rereads the lock state, which swaps the visible icon.
                notifyDataSetChanged();
            }
        });
        return v;
    }

    private class ViewHolder {
        LinearLayout layout;
        ImageView icon;
        TextView name;
        ImageView lockOn;
        ImageView lockOff;

        private View inflate() {
            View v = inflater.inflate(R.layout.item_applock, null);

            layout = (LinearLayout)v.findViewById(R.id.lay_item);
            icon = (ImageView)v.findViewById(R.id.iv_ico);
            name = (TextView)v.findViewById(R.id.tv_name);
            lockOn = (ImageView)v.findViewById(R.id.iv_lock_en);
            lockOff = (ImageView)v.findViewById(R.id.iv_lock_dis);
            v.setTag(this);

            return v;
        }
    }
}
