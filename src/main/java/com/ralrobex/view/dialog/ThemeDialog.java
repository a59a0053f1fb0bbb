/*
 * Lists the app's colour themes in a full-screen popup and saves the one the user taps. Each row
 * of the themes table pairs a style with a colour. The adapter paints row i in the colour from
 * themes[i]. On tap it closes the popup, and when i differs from the stored "theme_index" it
 * stores i and calls the activity's restartActivity. getThemeStyle maps a stored index back to its
 * style.
 */
package com.ralrobex.view.dialog;

import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralrobex.ui.base.BaseActivity;
import com.ralrobex.ui.base.BasePopupWindow;
import com.ralrobex.ui.base.PreferenceStore;
import com.cleaner.booster.speed.junk.memory.R;

public class ThemeDialog extends BasePopupWindow {
    /**
     * The row index is the value stored as "theme_index"; column 0 is the style and column 1 the
     * colour used to preview it. Reordering rows changes which theme an already saved index
     * selects.
     */
    private static int[][] themes = {
            {R.style.AppTheme_Orange, R.color.orangePrimaryDark},
            {R.style.AppTheme_Purple, R.color.purplePrimaryDark},
            {R.style.AppTheme_Green, R.color.greenPrimaryDark},
            {R.style.AppTheme_PurpleDark, R.color.purpleDarkPrimaryDark},
            {R.style.AppTheme_Red, R.color.redPrimaryDark},
            {R.style.AppTheme_Blue, R.color.bluePrimaryDark},
            {R.style.AppTheme_Pink, R.color.pinkPrimaryDark},
            {R.style.AppTheme_Gray, R.color.grayPrimaryDark},
            {R.style.AppTheme_Cyan, R.color.cyanPrimaryDark}
    };

    private BaseActivity activity;

    private TextView titleView;
    private ListView listView;

    public ThemeDialog(BaseActivity activity) {
        super(activity, R.layout.dlg_theme_frequency_lang);

        this.activity = activity;
        titleView = (TextView) contentView.findViewById(R.id.tv_title);
        titleView.setText(R.string.theme_settings);
        listView = (ListView) contentView.findViewById(R.id.lv);
        listView.setAdapter(new ThemeAdapter());

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setFocusable(true);
        setContentView(contentView);
        setOutsideTouchable(false);
        setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(R.color.mask)));
        setAnimationStyle(R.style.pop_anim_bottom_style);

        showAt(Gravity.CENTER);
    }


    /**
     * Rows handle their own clicks inside the adapter, so this listener has nothing to do.
     */
    @Override
    public void onClick(View v) {

    }

    private class ThemeAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return themes.length;
        }

        /**
         * getView reads each theme straight from themes by position, so getItem and getItemId are
         * not used for that.
         */
        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ThemeViewHolder holder;
            if (convertView == null) {
                holder = new ThemeViewHolder();
                convertView = holder.inflateView();
            } else {
                // A recycled row's holder comes from the tag set in inflateView.
                holder = (ThemeViewHolder) convertView.getTag();
            }
            int[] theme = themes[position];
            int color = ContextCompat.getColor(activity, theme[1]);
            holder.colorView.setBackgroundColor(color);
            holder.nameText.setTextColor(color);
            // Every row shows the same app name text; only the colour marks the theme.
            holder.nameText.setText(R.string.app_name);
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissSafely();
                    // An unset index reads as 0, so in that state the first row counts as already
                    // chosen and tapping it does not restart the activity.
                    int themeIndex = PreferenceStore.instance.getIntOrZero("theme_index");
                    if (position != themeIndex) {
                        PreferenceStore.instance.putInt("theme_index", position);
                        activity.restartActivity();
                    }
                }
            });
            return convertView;
        }

        private class ThemeViewHolder {
            LinearLayout itemLayout;
            View colorView;
            TextView nameText;

            private View inflateView() {
                View view = inflater.inflate(R.layout.item_theme, null);
                itemLayout = (LinearLayout) view.findViewById(R.id.lay_item);
                colorView = view.findViewById(R.id.v_theme_name);
                nameText = (TextView) view.findViewById(R.id.tv_theme_name);
                view.setTag(this);
                return view;
            }
        }
    }

    /**
     * Out-of-range indexes, including negative ones, fall back to the Cyan style; e.g. 2 gives
     * Green and 9 gives Cyan.
     */
    public static int getThemeStyle(int index) {
        return index >= 0 && index < themes.length ? themes[index][0] : R.style.AppTheme_Cyan;
    }
}
