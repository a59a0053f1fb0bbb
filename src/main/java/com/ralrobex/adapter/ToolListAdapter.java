/*
 * Lists tool entries, each with an icon, a title, an optional HTML tip and a target activity
 * class. The list starts with an app manager entry. addDeepBoostItem can put a deep boost entry at
 * the top. Tapping a row closes the host activity and opens the entry's target.
 */
package com.ralrobex.adapter;

import android.content.Intent;
import android.content.res.Resources;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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

public class ToolListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private BaseActivity activity;
	private Resources resources;

	/**
	 * The order of this list is the display order, and getView looks up rows by index in it.
	 */
	private List<ToolItem> items;

	public ToolListAdapter(BaseActivity activity) {
		this.activity = activity;
		this.inflater = LayoutInflater.from(activity);
		this.resources = activity.getResources();
		buildItems();
	}

	private void buildItems() {
		items = new ArrayList<ToolItem>();
		items.add(new ToolItem(R.mipmap.i_apk,
				activity.getString(R.string.app_manager), activity
						.getString(R.string.app_manager_tip),
				AppManagerActivity.class));
	}

	/**
	 * For example, a count of 3 fills the tip format with 3 and inserts the entry at index 0,
	 * moving app manager to position 1. A count of zero or less changes nothing. Each call with a
	 * positive count adds another entry.
	 */
	public void addDeepBoostItem(int processAppCount) {
		if (processAppCount > 0) {
			String deepBoostTip = String.format(
					activity.getString(R.string.deep_boost_tip_format),
					processAppCount);
			items.add(0, new ToolItem(R.mipmap.i_deepboost,
					activity.getString(R.string.deep_boost), deepBoostTip,
					DeepBoostActivity.class));
			// The list has grown, so the view must be told to fetch the count and rows again.
			notifyDataSetChanged();
		}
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
		ToolViewHolder holder;
		if (convertView == null) {
			holder = new ToolViewHolder();
			convertView = holder.inflateView(R.layout.item_junk_ram_result);
		} else {
			holder = (ToolViewHolder) convertView.getTag();
		}

		ToolItem item = items.get(position);
		holder.iconView.setImageResource(item.iconRes);
		holder.titleView.setText(item.title);
		// Visibility is set in both branches because a recycled view keeps the visibility from its
		// last bind.
		if (item.tip == null) {
			holder.tipView.setVisibility(View.GONE);
		} else {
			holder.tipView.setVisibility(View.VISIBLE);
			// The tip is read as HTML, so the deep boost format string may contain markup.
			holder.tipView.setText(Html.fromHtml(item.tip));
		}

		holder.titleLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.finish();
				// The item is looked up again by position when the click happens, instead of using
				// the one bound above.
				ToolItem item = items.get(position);
				activity.startActivity(new Intent(activity, item.target));
			}
		});
		return convertView;
	}

	private class ToolViewHolder {
		LinearLayout titleLayout;
		TextView titleView;
		TextView tipView;
		ImageView iconView;
		ImageView indicatorView;

		private View inflateView(int layoutId) {
			View convertView = inflater.inflate(layoutId, null);
			titleLayout = (LinearLayout)convertView.findViewById(R.id.lay_item);
			titleView = (TextView) convertView.findViewById(R.id.tv_title);
			tipView = (TextView) convertView.findViewById(R.id.tv_tip);
			iconView = (ImageView) convertView.findViewById(R.id.iv_ico);
			indicatorView = (ImageView) convertView
					.findViewById(R.id.iv_indicator);
			convertView.setTag(this);
			return convertView;
		}
	}

	/**
	 * Holds what one row shows. target is opened with an explicit Intent when the row is tapped.
	 */
	private class ToolItem {
		int iconRes;
		String title;
		String tip;
		Class target;

		public ToolItem(int iconRes, String title, String tip, Class target) {
			this.iconRes = iconRes;
			this.title = title;
			this.tip = tip;
			this.target = target;
		}
	}
}
