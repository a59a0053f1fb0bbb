/*
 * Builds a short list of tool shortcuts once, when the adapter is created, from how full total
 * storage is. Above 60 percent used, exactly one extra shortcut (big files, audio or video) is
 * added, picked by the percentage modulo 3, and the app manager entry always comes last. The list
 * never changes after that. Tapping a row finishes the host activity and starts the row's target
 * activity.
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

import com.ralrobex.model.MemoryInfo;
import com.ralrobex.ui.AppManagerActivity;
import com.ralrobex.ui.AudioActivity;
import com.ralrobex.ui.BigFileActivity;
import com.ralrobex.ui.VideoActivity;
import com.ralrobex.ui.base.BaseActivity;
import com.ralrobex.util.StorageInfo;
import com.cleaner.booster.speed.junk.memory.R;

import java.util.ArrayList;
import java.util.List;

public class ToolsAdapter extends BaseAdapter {
	private BaseActivity			activity;
	private LayoutInflater		inflater;
	private Resources			resources;
	private List<ToolItem>		items;

	public ToolsAdapter(BaseActivity activity) {
		this.activity = activity;
		this.inflater = LayoutInflater.from(activity);
		resources = activity.getResources();
		buildItems();
	}

	private void buildItems() {
		items = new ArrayList<ToolsAdapter.ToolItem>();
		// Storage is read once; the shortcut does not change while the adapter lives.
		MemoryInfo info = StorageInfo.getTotalStorage();
		// used and total are longs, so large byte counts do not overflow. For example, 48 GB
		// used of 64 GB gives 75. A total of 0 throws ArithmeticException.
		int usedPercentage = (int) (info.used * 100L / info.total);
		// The threshold is exclusive, so 60 percent gives only the app manager. For example, 75 %
		// 3 = 0 gives big files, 61 % 3 = 1 gives audio, and 62 % 3 = 2 gives video.
		if (usedPercentage > 60) {
			switch (usedPercentage % 3) {
				case 0:
					items.add(new ToolItem(R.mipmap.i_bigfiles, activity.getString(R.string.bigfiles), activity
							.getString(R.string.advanced_clean_tip), BigFileActivity.class));
					break;
				case 1:
					items.add(new ToolItem(R.mipmap.i_video_audio, activity.getString(R.string.audios), activity
							.getString(R.string.advanced_clean_tip), AudioActivity.class));
					break;
				case 2:
					items.add(new ToolItem(R.mipmap.i_video_audio, activity.getString(R.string.videos), activity
							.getString(R.string.advanced_clean_tip), VideoActivity.class));
					break;
			}
		}

		// Added in every case, so the list has one or two rows.
		items.add(new ToolItem(R.mipmap.i_apk, activity.getString(R.string.app_manager), activity
				.getString(R.string.app_manager_tip), AppManagerActivity.class));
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
	public View getView(final int position, View view, ViewGroup parent) {
		ToolViewHolder holder = null;
		if (view == null) {
			holder = new ToolViewHolder();
			view = holder.createView();
		} else {
			holder = (ToolViewHolder) view.getTag();
		}
		ToolItem item = items.get(position);
		holder.ivIco.setImageResource(item.iconRes);
		holder.tvTitle.setText(item.title);

		// A null tip hides the line; the tip is otherwise parsed as HTML, so markup in the string
		// resource is shown styled.
		if (item.tip == null) {
			holder.tvTip.setVisibility(View.GONE);
		} else {
			holder.tvTip.setVisibility(View.VISIBLE);
			holder.tvTip.setText(Html.fromHtml(item.tip));
		}
		holder.layItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The host is finished before the tool starts, so going back from the tool does
				// not return to this list.
				activity.finish();
				ToolItem item = items.get(position);
				activity.startActivity(new Intent(activity, item.targetActivity));
			}
		});
		return view;
	}

	private class ToolViewHolder {
		public LinearLayout	layItem;
		public TextView		tvTitle, tvTip;
		public ImageView		ivIco, ivIndicator;

		private View createView() {
			View view = inflater.inflate(R.layout.item_junk_ram_result, null);
			layItem = (LinearLayout) view.findViewById(R.id.lay_item);
			tvTitle = (TextView) view.findViewById(R.id.tv_title);
			tvTip = (TextView) view.findViewById(R.id.tv_tip);
			ivIco = (ImageView) view.findViewById(R.id.iv_ico);
			ivIndicator = (ImageView) view.findViewById(R.id.iv_indicator);
			view.setTag(this);
			return view;
		}
	}

	/**
	 * Row data built once in buildItems; targetActivity is started by class when the row is
	 * tapped.
	 */
	private class ToolItem {
		int			iconRes;
		String		title;
		String		tip;
		Class			targetActivity;

		public ToolItem(int iconRes, String title, String tip, Class targetActivity) {
			super();
			this.iconRes = iconRes;
			this.title = title;
			this.tip = tip;
			this.targetActivity = targetActivity;
		}

	}
}
