/*
 * Turns a list of WhiteEntry records, owned by the caller, into rows showing an icon, a name and
 * info text, and lets the user remove an entry after confirming in a dialog. getView reuses a
 * ViewHolder kept in the view's tag. A removal edits the same list object passed to the
 * constructor and then notifies the list to redraw.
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
import com.ralrobex.model.WhiteEntry;
import com.ralrobex.view.dialog.WhitelistDialogs;
import com.cleaner.booster.speed.junk.memory.R;

import java.text.DateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class WhiteListAdapter extends BaseAdapter {
	private Activity activity;
	private LayoutInflater inflater;
	private List<WhiteEntry> items;
	private DateFormat dateFormat;

	public WhiteListAdapter(Activity activity, List<WhiteEntry> items) {
		this.activity = activity;
		this.inflater = LayoutInflater.from(activity);
		this.items = items;
		// A long date style in the device's default locale, used to format entry times.
		dateFormat = DateFormat.getDateInstance(DateFormat.LONG, Locale.getDefault());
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
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = holder.inflate(R.layout.item_white);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		WhiteEntry entry = items.get(position);

		// 2100 shows the file icon and 2110 the folder icon; any other type treats the entry's
		// path as a package name and loads that app's icon through IconCache, which must already
		// be initialised.
		switch (entry.getType()) {
		case 2100:
			holder.iconView.setImageResource(R.mipmap.ai_type_file);
			break;
		case 2110:
			holder.iconView.setImageResource(R.mipmap.ai_type_fold);
			break;
		default:
			IconCache.loadIcon(holder.iconView, entry.getPath(), true);
			break;
		}

		holder.nameText.setText(entry.getName());
		holder.infoText.setText(dateFormat.format(new Date(entry.getTime())));
		holder.infoText.setText(entry.getPath());
		holder.itemLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// position is the one captured when this row was bound; after a removal
				// notifyDataSetChanged rebinds the visible rows, so their listeners pick up the
				// shifted positions.
				WhitelistDialogs.showRemoveWhitelist(activity, items.get(position), new WhitelistDialogs.WhitelistListener() {
					@Override
					public void onConfirm() {
						items.remove(position);
						notifyDataSetChanged();
					}
				});
			}
		});
		return convertView;
	}

	/**
	 * Not static because inflate uses the adapter's inflater.
	 */
	private class ViewHolder {
		LinearLayout boxLayout, itemLayout, checkLayout;
		ImageView iconView;
		TextView nameText;
		TextView infoText;
		ImageView optionIcon;

		private View inflate(int layoutResID) {
			View view = inflater.inflate(layoutResID, null);
			boxLayout = (LinearLayout) view.findViewById(R.id.lay_box);
			itemLayout = (LinearLayout) view.findViewById(R.id.lay_item);
			checkLayout = (LinearLayout) view.findViewById(R.id.lay_check);
			iconView = (ImageView) view.findViewById(R.id.iv_ico);
			nameText = (TextView) view.findViewById(R.id.tv_name);
			infoText = (TextView) view.findViewById(R.id.tv_info);
			optionIcon = (ImageView) view.findViewById(R.id.iv_opt);

			view.setTag(this);
			return view;
		}
	}
}
