/*
 * Lets the user pick how often reminders repeat: every day, every 3 days or every 7 days. The
 * constructor only builds the options, and showDialog must be called to wire the list and show the
 * popup. Tapping a row stores its interval in milliseconds under "remind_frequency", refreshes the
 * adapter passed in by the caller, and closes the dialog.
 */
package com.ralrobex.view.dialog;

import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cleaner.booster.speed.junk.memory.R;
import com.ralrobex.ui.base.BaseActivity;
import com.ralrobex.ui.base.BasePopupWindow;
import com.ralrobex.ui.base.PreferenceStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FrequencyDialog extends BasePopupWindow {
    private TextView titleText;
    /**
     * The caller's adapter, refreshed after a pick. It is not the adapter of this dialog's own
     * list.
     */
    private BaseAdapter adapter;
    private List<FrequencyOption> options;
    private ListView list;
    /**
     * Maps each interval in milliseconds to its display string. It is filled together with
     * options.
     */
    public final HashMap<Integer, String> labels = new HashMap<>();

    public FrequencyDialog(BaseActivity context, BaseAdapter adapter) {
        super(context, R.layout.dlg_theme_frequency_lang);
        this.adapter = adapter;
        initOptions();
    }

    private void initOptions() {
        // Intervals are days in milliseconds: 1 day is 24*60*60*1000 = 86,400,000, 3 days is
        // 259,200,000 and 7 days is 604,800,000, all within int range.
        this.labels.put(86400000, this.context.getString(R.string.frequency_every_day));
        this.labels.put(259200000, this.context.getString(R.string.frequency_every_3day));
        this.labels.put(604800000, this.context.getString(R.string.frequency_every_7day));
        // List order sets row order: daily, then 3-day, then 7-day.
        this.options = new ArrayList<FrequencyDialog.FrequencyOption>(3);
        this.options.add(new FrequencyOption(this.context.getString(R.string.frequency_every_day), 86400000));
        this.options.add(new FrequencyOption(this.context.getString(R.string.frequency_every_3day), 259200000));
        this.options.add(new FrequencyOption(this.context.getString(R.string.frequency_every_7day), 604800000));
    }

    public void showDialog() {
        this.titleText = ((TextView) this.contentView.findViewById(R.id.tv_title));
        this.titleText.setText(R.string.reminder_frequency);
        this.list = ((ListView) this.contentView.findViewById(R.id.lv));
        this.list.setAdapter(new FrequencyAdapter());
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setFocusable(true);
        setContentView(this.contentView);
        setOutsideTouchable(false);
        setBackgroundDrawable(new ColorDrawable(this.context.getResources().getColor(R.color.mask)));
        setAnimationStyle(R.style.pop_anim_bottom_style);
        showAt(Gravity.CENTER);
    }

    public void onClick(View v) {
    }

    private class FrequencyOption {
        String label;
        int intervalMs;

        public FrequencyOption(String label, int intervalMs) {
            this.label = label;
            this.intervalMs = intervalMs;
        }
    }

    private class FrequencyAdapter extends BaseAdapter {
        private FrequencyAdapter() {
        }

        public int getCount() {
            return FrequencyDialog.this.options.size();
        }

        /**
         * No item or id is exposed, because rows read options directly by position.
         */
        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return 0L;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            FrequencyViewHolder holder = null;
            // A recycled row gets back the holder that createView stored as the view's tag.
            if (convertView == null) {
                holder = new FrequencyViewHolder();
                convertView = holder.createView();
            } else {
                holder = (FrequencyViewHolder) convertView.getTag();
            }
            FrequencyDialog.FrequencyOption option = FrequencyDialog.this.options.get(position);

            holder.nameText.setText(option.label);
            // A new listener is set on each bind, so a recycled row stores the interval for its
            // current position.
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    FrequencyDialog.FrequencyOption option = FrequencyDialog.this.options.get(position);
                    PreferenceStore.instance.putInt("remind_frequency", option.intervalMs);
                    // The value is stored before the caller's adapter is told to refresh, so the
                    // refresh can read the new setting.
                    FrequencyDialog.this.adapter.notifyDataSetChanged();
                    FrequencyDialog.this.dismissSafely();
                }
            });
            return convertView;
        }

        private class FrequencyViewHolder {
            LinearLayout itemLayout;
            TextView nameText;

            private FrequencyViewHolder() {
            }

            private View createView() {
                // Inflated with a null parent, so the row root's XML layout params are not applied
                // against the ListView.
                View rootView = FrequencyDialog.this.inflater.inflate(R.layout.item_frequency, null);
                this.itemLayout = ((LinearLayout) rootView.findViewById(R.id.lay_item));
                this.nameText = ((TextView) rootView.findViewById(R.id.tv_name));
                rootView.setTag(this);
                return rootView;
            }
        }
    }
}
