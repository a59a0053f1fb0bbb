/*
 * Lists app languages. Picking one stores its display name, switches the app's resources to the
 * matching Locale, reloads the JunkCategories advice and restarts the activity. The list options
 * and localeMap use the same display strings, and the stored "lang" value is that string, so
 * localeMap.get turns it back into a Locale. applyLocale is public and static and takes any
 * Context and Locale.
 */
package com.ralrobex.view.dialog;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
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
import com.ralrobex.image.JunkCategories;
import com.ralrobex.ui.base.BaseActivity;
import com.ralrobex.ui.base.BasePopupWindow;
import com.ralrobex.ui.base.PreferenceStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class LanguageDialog extends BasePopupWindow {
    private TextView titleText;
    private BaseActivity activity;
    private List<LanguageOption> languages;
    private ListView list;
    /**
     * Keys are the names shown in the list and must equal a LanguageOption name exactly. A missed
     * lookup yields null, and applyLocale then changes nothing.
     */
    public static HashMap<String, Locale> localeMap;

    static {
        localeMap = new HashMap<>();
        localeMap.put("Deutsch", Locale.GERMAN);
        localeMap.put("English", Locale.ENGLISH);
        localeMap.put("Español", new Locale("es", "ES"));
        localeMap.put("Francés", Locale.FRENCH);
        localeMap.put("Indonesia", new Locale("in", "IN"));
        localeMap.put("Italiano", new Locale("it", "IT"));
        localeMap.put("Português", new Locale("pt", "PT"));
        // Written with Unicode escapes. loadLanguages uses the identical escaped literal, so the
        // lookup matches.
        localeMap.put("P\u0443\u0441\u0441\u043a\u0438\u0439", new Locale("ru", "RU"));
        localeMap.put("Türk", new Locale("tr", "TR"));
        localeMap.put("العربية", new Locale("ar", "AR"));
        localeMap.put("日本の", new Locale("ja", "JA"));
        localeMap.put("tiếng", new Locale("vi", "VI"));
        localeMap.put("हिन्दी", new Locale("hi", "HI"));
        localeMap.put("ไทย", new Locale("th", "TH"));
        localeMap.put("한국의", new Locale("ko", "KO"));
        localeMap.put("简体中文", Locale.SIMPLIFIED_CHINESE);
        localeMap.put("繁體中文", Locale.TRADITIONAL_CHINESE);
    }

    public LanguageDialog(BaseActivity context) {
        super(context, R.layout.dlg_theme_frequency_lang);
        this.activity = context;
        this.titleText = ((TextView) this.contentView.findViewById(R.id.tv_title));
        this.titleText.setText(R.string.lang_settings);
        loadLanguages();
        this.list = ((ListView) this.contentView.findViewById(R.id.lv));
        this.list.setAdapter(new LanguageAdapter());
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setFocusable(true);
        setContentView(this.contentView);
        setOutsideTouchable(false);
        setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.mask)));
        setAnimationStyle(R.style.pop_anim_bottom_style);
        showAt(Gravity.CENTER);
    }

    public static void applyLocale(Context context, Locale locale) {
        // A null locale, such as a missing map key returns, leaves the configuration unchanged.
        if (locale == null) {
            return;
        }
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        // Sets the locale on the configuration and applies it through updateConfiguration with the
        // current display metrics, so strings loaded afterwards from these Resources follow it.
        configuration.locale = locale;
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    /**
     * Display order. There are 17 entries, one for each localeMap key.
     */
    private void loadLanguages() {
        this.languages = new ArrayList<LanguageDialog.LanguageOption>();
        this.languages.add(new LanguageOption("Deutsch"));
        this.languages.add(new LanguageOption("English"));
        this.languages.add(new LanguageOption("Español"));
        this.languages.add(new LanguageOption("Francés"));
        this.languages.add(new LanguageOption("Indonesia"));
        this.languages.add(new LanguageOption("Italiano"));
        this.languages.add(new LanguageOption("Português"));
        this.languages.add(new LanguageOption("P\u0443\u0441\u0441\u043a\u0438\u0439"));
        this.languages.add(new LanguageOption("Türk"));
        this.languages.add(new LanguageOption("العربية"));
        this.languages.add(new LanguageOption("日本の"));
        this.languages.add(new LanguageOption("tiếng"));
        this.languages.add(new LanguageOption("हिन्दी"));
        this.languages.add(new LanguageOption("ไทย"));
        this.languages.add(new LanguageOption("한국의"));
        this.languages.add(new LanguageOption("简体中文"));
        this.languages.add(new LanguageOption("繁體中文"));
    }

    public void onClick(View v) {
    }

    /**
     * Holds only the display name, which also serves as the localeMap key and the stored
     * preference value.
     */
    private class LanguageOption {
        String name;

        public LanguageOption(String name) {
            this.name = name;
        }
    }

    private class LanguageAdapter extends BaseAdapter {
        private LanguageAdapter() {
        }

        public int getCount() {
            return LanguageDialog.this.languages.size();
        }

        /**
         * Rows read languages directly by position, so no item or id is exposed.
         */
        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return 0L;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            LanguageViewHolder holder = null;
            // A new row builds a holder and tags the view with it. A recycled row gets the holder
            // back from the tag.
            if (convertView == null) {
                holder = new LanguageViewHolder();
                convertView = holder.createView();
            } else {
                holder = (LanguageViewHolder) convertView.getTag();
            }
            LanguageDialog.LanguageOption option = LanguageDialog.this.languages.get(position);

            holder.nameText.setText(option.name);
            // Rebound on each getView, so a recycled row acts on its current position.
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Closes the popup first. The choice is then saved, applied to this context's
                    // resources, and the advice reloaded, all before the activity given to the
                    // constructor restarts.
                    LanguageDialog.this.dismissSafely();
                    LanguageDialog.LanguageOption option = LanguageDialog.this.languages.get(position);
                    PreferenceStore.instance.putString("lang", option.name);
                    LanguageDialog.applyLocale(LanguageDialog.this.context, LanguageDialog.localeMap.get(option.name));
                    JunkCategories.loadAdvice(LanguageDialog.this.context);
                    activity.restartActivity();
                }
            });
            return convertView;
        }

        private class LanguageViewHolder {
            LinearLayout itemLayout;
            TextView nameText;
            TextView labelText;

            private LanguageViewHolder() {
            }

            private View createView() {
                // Inflated with a null parent, so the row root's XML layout params are not applied
                // against the ListView.
                View rootView = LanguageDialog.this.inflater.inflate(R.layout.item_lang, null);
                this.itemLayout = ((LinearLayout) rootView.findViewById(R.id.lay_item));
                this.nameText = ((TextView) rootView.findViewById(R.id.tv_name));
                this.labelText = ((TextView) rootView.findViewById(R.id.tv_label));
                rootView.setTag(this);
                return rootView;
            }
        }
    }
}
