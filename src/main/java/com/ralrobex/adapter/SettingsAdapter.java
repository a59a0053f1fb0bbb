/*
 * List adapter for the settings screen, built from a fixed list of SettingsItem rows. Each item
 * has a type (header, toggle, value or picker) that sets how the row looks, and a code that picks
 * the preference or dialog it maps to. Toggle rows read an int from PreferenceStore.instance on
 * bind and flip it on click, then redraw the whole list. Picker and value rows open a dialog or
 * message on click. FrequencyDialog receives this adapter when it is constructed.
 */
package com.ralrobex.adapter;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.ralrobex.ui.base.BaseActivity;
import com.ralrobex.ui.base.PreferenceStore;
import com.ralrobex.view.dialog.FrequencyDialog;
import com.ralrobex.view.dialog.LanguageDialog;
import com.ralrobex.view.dialog.MessageDialogs;
import com.ralrobex.view.dialog.ThemeDialog;
import com.ralrobex.view.notification.PhoneToolNotifier;
import com.cleaner.booster.speed.junk.memory.R;

import java.util.ArrayList;
import java.util.List;

public class SettingsAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private BaseActivity activity;
	private Resources resources;
	private List<SettingsItem> items;
	/**
	 * Row types, compared against itemType. The code constants below are compared against
	 * itemCode, so each set only needs distinct values within itself.
	 */
	public final int headerKind = 0;
	public final int toggleKind = 10;
	public final int valueKind = 20;
	public final int pickerKind = 30;

	public final int themeKind = 100;
	public final int languageKind = 110;
	public final int frequencyKind = 150;

	public final int toolbarKind = 200;

	/**
	 * The only code whose row uses valueKind.
	 */
	public final int workDirKind = 410;

	public final int screenOffKind = 2010;
	public final int junkRemindKind = 2020;
	public final int ramRemindKind = 2030;
	public final int tempRemindKind = 2040;
	public final int installRemindKind = 2050;
	public final int screenLockKind = 2060;

	public final int anonStatsKind = 2100;
	public final int tempFormatKind = 2120;

	/**
	 * Both colors stay 0 if the constructor's lookup throws, because that exception is swallowed.
	 */
	private int textColor;
	private int primaryDarkColor;

	private FrequencyDialog frequencyPicker;

	public SettingsAdapter(BaseActivity activity) {
		this.activity = activity;
		this.inflater = LayoutInflater.from(activity);
		this.resources = activity.getResources();

		try {
			textColor = android.support.v4.content.ContextCompat.getColor(this.activity,
					R.color.black8);

			// primaryDark is read from the activity's current theme, so the value follows
			// whichever theme is applied.
			TypedArray typedArray = this.activity
					.obtainStyledAttributes(new int[] { R.attr.primaryDark });
			primaryDarkColor = typedArray.getColor(0, 0);
			// The TypedArray is released only after the color has been read from it.
			typedArray.recycle();
		} catch (Exception e) {
		}

		// Created before getView, which reads its labels for the frequency row.
		this.frequencyPicker = new FrequencyDialog(activity, this);
		buildItems();
	}

	private void buildItems() {
		items = new ArrayList<SettingsItem>();
		// Headers use the two-argument constructor, so itemType stays 0, which equals headerKind.
		// The second argument becomes the code.
		items.add(new SettingsItem(R.string.custom, headerKind));
		items.add(new SettingsItem(R.string.theme_settings,
				R.string.theme_settings_tip, pickerKind, themeKind));
		// The language row's tip string is replaced on bind with the stored "lang" value.
		items.add(new SettingsItem(R.string.lang_settings,
				R.string.lang_settings, pickerKind, languageKind));
		items.add(new SettingsItem(R.string.settings_clean, headerKind));
		items.add(new SettingsItem(R.string.kill_apps_when_screen_off,
				R.string.kill_apps_when_screen_off_tip, toggleKind,
				screenOffKind));
		items.add(new SettingsItem(R.string.settings_notification, headerKind));
		items.add(new SettingsItem(R.string.show_notification_toolbar,
				R.string.show_notification_toolbar_tip, toggleKind,
				toolbarKind));
		items.add(new SettingsItem(R.string.reminder_frequency,
				R.string.reminder_frequency, pickerKind, frequencyKind));
		items.add(new SettingsItem(R.string.junk_clean_reminder,
				R.string.junk_clean_reminder_tip, toggleKind, junkRemindKind));
		items.add(new SettingsItem(R.string.ram_boost_reminder,
				R.string.ram_boost_reminder_tip, toggleKind, ramRemindKind));
		items.add(new SettingsItem(R.string.overtemp_reminder,
				R.string.overtemp_reminder_tip, toggleKind, tempRemindKind));
		items.add(new SettingsItem(R.string.apk_install_clean_reminder,
				R.string.apk_install_clean_reminder_tip, toggleKind,
				installRemindKind));
		items.add(new SettingsItem(R.string.smart_lock,
				R.string.smart_lock_tip, toggleKind, screenLockKind));
		items.add(new SettingsItem(R.string.settings_other, headerKind));
		items.add(new SettingsItem(R.string.send_anonymous_usage_statistics,
				R.string.send_anonymous_usage_statistics_tip, toggleKind,
				anonStatsKind));
		items.add(new SettingsItem(R.string.temperature_show_format,
				R.string.temperature_show_format_tip, toggleKind,
				tempFormatKind));
		items.add(new SettingsItem(R.string.work_dir, R.string.work_dir_tip,
				valueKind, workDirKind));
	}

	@Override
	public int getCount() {
		return items.size();
	}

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
		SettingsViewHolder holder;
		if (convertView == null) {
			holder = new SettingsViewHolder();
			convertView = holder.inflateView(R.layout.item_settings);
		} else {
			holder = (SettingsViewHolder) convertView.getTag();
		}

		SettingsItem item = items.get(position);
		// titleRes is a resource id, so the int overload of setText resolves the string.
		holder.nameView.setText(item.titleRes);
		// Reset on every bind because a recycled row may still carry the selectable background and
		// the click listener set for picker rows.
		holder.itemLayout.setBackgroundResource(R.color.trans);
		holder.itemLayout.setOnClickListener(null);
		// Every property set in one branch is also set in the other, because a recycled view may
		// previously have been either kind of row.
		if (item.itemType == headerKind) {
			holder.topDivider.setVisibility(View.VISIBLE);
			holder.nameView.setTextColor(resources.getColor(R.color.black8));
			holder.nameView.getPaint().setFakeBoldText(true);
			//设置表头字体大小
			holder.nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

			holder.infoView.setVisibility(View.GONE);
			holder.optionLayout.setVisibility(View.INVISIBLE);
		} else {
			holder.topDivider.setVisibility(View.GONE);
			holder.nameView.setTextColor(resources.getColor(R.color.black4));
			holder.nameView.getPaint().setFakeBoldText(false);
			// 增大表主体字体大小
			holder.nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			holder.infoView.setTextColor(resources.getColor(R.color.black8));
			// Non-header rows all come from the four-argument constructor, so infoRes is a real
			// string id here.
			holder.infoView.setText(item.infoRes);
			holder.infoView.setVisibility(View.VISIBLE);
			holder.optionLayout.setVisibility(View.VISIBLE);

			if (item.itemType == toggleKind) {
				holder.toggle.setVisibility(View.VISIBLE);
				// Preferences are stored as ints, with 1 meaning on. Every default is on except
				// screen_lock; temperature_show_format reads the default PreferenceStore.init caches.
				switch (item.itemCode) {
				case screenOffKind:
					holder.toggle.setChecked(PreferenceStore.instance.getInt(
							"clean_when_screen_off", 1) == 1);
					break;
				case junkRemindKind:
					holder.toggle.setChecked(PreferenceStore.instance.getInt(
							"remind_junk_clean", 1) == 1);
					break;
				case ramRemindKind:
					holder.toggle.setChecked(PreferenceStore.instance.getInt(
							"remind_ram_boost", 1) == 1);
					break;
				case tempRemindKind:
					holder.toggle.setChecked(PreferenceStore.instance.getInt(
							"remind_cpu_over_temp", 1) == 1);
					break;
				case installRemindKind:
					holder.toggle.setChecked(PreferenceStore.instance.getInt(
							"remind_install_apk_clean", 1) == 1);
					break;
				case screenLockKind:
					holder.toggle.setChecked(PreferenceStore.instance.getInt(
							"screen_lock", 0) == 1);
					break;
				case toolbarKind:
					holder.toggle.setChecked(PreferenceStore.instance.getInt(
							"show_notification_toolbar", 1) == 1);
					break;
				case anonStatsKind:
					holder.toggle.setChecked(PreferenceStore.instance.getInt(
							"allow_send_anony_data", 1) == 1);
					break;
				case tempFormatKind:
					holder.toggle.setChecked(PreferenceStore.instance.getIntOrZero(
							"temperature_show_format") == 1);
					break;
				}
				holder.toggle.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Read again at click time from the captured position.
						SettingsItem item = items.get(position);
						switch (item.itemCode) {
						case screenOffKind:
							PreferenceStore.instance
									.toggle("clean_when_screen_off");
							break;
						case junkRemindKind:
							PreferenceStore.instance
									.toggle("remind_junk_clean");
							break;
						case ramRemindKind:
							PreferenceStore.instance
									.toggle("remind_ram_boost");
							break;
						case tempRemindKind:
							PreferenceStore.instance
									.toggle("remind_cpu_over_temp");
							break;
						case installRemindKind:
							PreferenceStore.instance
									.toggle("remind_install_apk_clean");
							break;
						case screenLockKind:
							PreferenceStore.instance.toggle("screen_lock");
							break;
						case toolbarKind:
							PreferenceStore.instance.toggle("show_notification_toolbar");
							// The value just stored decides whether the toolbar notification is
							// shown or cancelled.
							if(PreferenceStore.instance.getIntOrZero("show_notification_toolbar") == 1) {
								PhoneToolNotifier.showNotification(activity.getApplicationContext(), true, false);
							} else {
								PhoneToolNotifier.cancelNotification(activity.getApplicationContext());
							}
							break;
						case anonStatsKind:
							PreferenceStore.instance.toggle("allow_send_anony_data");
							break;
						case tempFormatKind:
							PreferenceStore.instance.toggle("temperature_show_format");
							break;
						}
						// The redraw rereads every toggle's checked state from PreferenceStore.
						notifyDataSetChanged();
					}
				});
			} else {
				holder.toggle.setVisibility(View.GONE);
				// Picker and value rows get a selectable background and a tap listener. Both are
				// cleared again at the top of the next bind.
				holder.itemLayout.setBackgroundResource(R.drawable.lay_item_s);
				switch (item.itemCode) {
				case themeKind:
					// The theme row's tip is tinted with the theme's primaryDark color. The other
					// rows use textColor.
					holder.infoView.setTextColor(primaryDarkColor);
					break;
				case languageKind:
					holder.infoView.setText(PreferenceStore.instance
							.getString("lang"));
					break;
				case frequencyKind:
					// The label is looked up by the stored interval in milliseconds. The default
					// is one day: 24 * 60 * 60 * 1000 = 86,400,000.
					holder.infoView.setText(frequencyPicker.labels
							.get(PreferenceStore.instance.getInt(
									"remind_frequency", 24 * 60 * 60 * 1000)));
					// falls through to the default text color
				default:
					holder.infoView.setTextColor(textColor);
					break;
				}
				holder.itemLayout.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						SettingsItem item = items.get(position);
						switch (item.itemCode) {
						case themeKind:
							// The theme and language dialogs are only constructed here; no other
							// call is made on them.
							new ThemeDialog(activity);
							break;
						case languageKind:
							new LanguageDialog(activity);
							break;
						case frequencyKind:
							frequencyPicker.showDialog();
							break;
						case workDirKind:
							// Shows the stored "savepath" value under the work-directory title.
							MessageDialogs.showMessage(activity, resources
									.getString(R.string.work_dir),
									PreferenceStore.instance
											.getString("savepath"));
							break;
						}
					}
				});
			}
		}

		return convertView;
	}

	private class SettingsViewHolder {
		LinearLayout itemLayout;
		LinearLayout optionLayout;

		View topDivider;
		View bottomDivider;

		TextView nameView;
		TextView infoView;
		TextView valueView;
		ImageView optionIcon;
		ToggleButton toggle;

		View inflateView(int rid) {
			View view = inflater.inflate(rid, null);
			itemLayout = (LinearLayout) view.findViewById(R.id.lay_item);
			optionLayout = (LinearLayout) view.findViewById(R.id.lay_opt);

			topDivider = view.findViewById(R.id.v_top);
			bottomDivider = view.findViewById(R.id.v_bottom);

			nameView = (TextView) view.findViewById(R.id.tv_name);
			infoView = (TextView) view.findViewById(R.id.tv_info);
			valueView = (TextView) view.findViewById(R.id.tv_value);
			optionIcon = (ImageView) view.findViewById(R.id.iv_opt);
			toggle = (ToggleButton) view.findViewById(R.id.tbtn_check);

			view.setTag(this);
			return view;
		}
	}

	private class SettingsItem {
		int itemType;
		int itemCode;

		int titleRes;
		int infoRes;

		/**
		 * itemType and infoRes are left at 0. Because 0 equals headerKind, this form builds header
		 * rows.
		 */
		public SettingsItem(int titleRes, int itemCode) {
			this.titleRes = titleRes;
			this.itemCode = itemCode;
		}

		public SettingsItem(int titleRes, int infoRes, int itemType,
				int itemCode) {
			this.titleRes = titleRes;
			this.infoRes = infoRes;
			this.itemType = itemType;
			this.itemCode = itemCode;
		}
	}
}
