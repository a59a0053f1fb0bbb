/*
 * Lists the children of one parent JunkItem in item_ram rows, each with an icon, a name, a size
 * and a check box. The row count is a snapshot taken in notifyDataSetChanged, so the children list
 * can grow while the list keeps its old count until the next refresh. Tapping a row opens the app
 * action dialog with type 2120. Tapping the check area toggles the child's checked flag and calls
 * the page's refresh without notifying this adapter itself.
 */
package com.ralrobex.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrobex.model.JunkItem;
import com.ralrobex.image.IconCache;
import com.ralrobex.ui.base.PeriodicRefreshPage;
import com.ralrobex.util.SizeFormatter;
import com.ralrobex.view.dialog.AppActionDialogs;
import com.cleaner.booster.speed.junk.memory.R;

import java.util.List;

public class RamAdapter extends BaseAdapter {
	private PeriodicRefreshPage		callback;
	private Activity				activity;
	private LayoutInflater			inflater;
	/**
	 * The same list object the parent returns, shared with whatever fills it.
	 */
	private List<JunkItem>			children;
	private JunkItem					parentItem;
	private Resources				resources;

	public RamAdapter(PeriodicRefreshPage callback, Activity activity, JunkItem parent) {
		this.callback = callback;
		this.activity = activity;
		this.resources= this.activity.getResources();
		inflater = LayoutInflater.from(this.activity);
		this.parentItem = parent;
		// Until notifyDataSetChanged is first called, count stays 0 and the list shows no rows,
		// even if children already holds items.
		this.children=parentItem.getChildren();
	}

	/** The number of children at the last notifyDataSetChanged. */
	private int count;

	/**
	 * The scan adds children between two refreshes; the list takes them in with the next one, as
	 * ListView needs its count to change only when it is notified.
	 */
	@Override
	public void notifyDataSetChanged() {
		count = children.size();
		super.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// The snapshot, not children.size(), which may already be larger.
		return count;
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
		RamViewHolder holder = null;
		if (view == null) {
			holder = new RamViewHolder();
			view = holder.createView(R.layout.item_ram);
		} else {
			holder = (RamViewHolder) view.getTag();
		}
		JunkItem item = children.get(position);
		// Only the first row shows the divider line.
		if(position==0){
			holder.divider.setVisibility(View.VISIBLE);
		}else{
			holder.divider.setVisibility(View.GONE);
		}
		// Text shrinks by 1.5 per level: level 0 gives 18, level 2 gives 15.
		holder.tvName.setTextSize(18 - item.getLevel() * 1.5f);
		IconCache.loadIcon(holder.ivIco, item.getIconSource(), true);
		holder.tvName.setText(item.getName());
		holder.tvInfo1.setText(SizeFormatter.formatSize(item.getSize(), 1));
		holder.layItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// Read again when the click happens; any exception, such as an index that is
					// no longer valid, is swallowed.
					JunkItem item = children.get(position);
					// The type passed is always 2120 here, unlike the junk list, which passes each
					// item's own type.
					AppActionDialogs.showAppActions(activity, item, 2120, new AppActionDialogs.AppActionListener() {
						
						@Override
						public void onResult(boolean added) {
							// Refreshes whether the app was added to or taken off the white list;
							// no row is removed here.
							notifyDataSetChanged();
						}
					});
				} catch (Exception e) {
				}
			}
		});
		holder.layCheck.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					JunkItem item = children.get(position);
					// The check image does not change here; it is redrawn only when the row is
					// bound again.
					item.setChecked(item.getChecked()==1?0:1);
					callback.refresh();
				} catch (Exception e) {
				}
			}
		});
		if (item.getChecked() == 1) {
			holder.ivOpt.setImageResource(R.mipmap.i_checked_all);
		} else {
			holder.ivOpt.setImageResource(R.mipmap.i_checked_un);
		}
		return view;
	}

	private class RamViewHolder {
		LinearLayout	layItem,layBox,layCheck;
		ImageView		ivIco, ivOpt;
		TextView		tvAppTip,tvName, tvInfo1, tvInfo2;
		View 			divider;
		/**
		 * Some views are looked up but not set in getView; the holder goes in the tag for recycled
		 * rows.
		 */
		private View createView(int res) {
			View view = inflater.inflate(res, null);
			layBox=(LinearLayout) view.findViewById(R.id.lay_box);
			divider=view.findViewById(R.id.v_line);
			layItem = (LinearLayout) view.findViewById(R.id.lay_item);
			layCheck=(LinearLayout) view.findViewById(R.id.lay_check);
			ivIco = (ImageView) view.findViewById(R.id.iv_ico);
			tvAppTip=(TextView)view.findViewById(R.id.tv_app_tip);
			tvName = (TextView) view.findViewById(R.id.tv_name);
			tvInfo1 = (TextView) view.findViewById(R.id.tv_info1);
			tvInfo2 = (TextView) view.findViewById(R.id.tv_info2);
			ivOpt = (ImageView) view.findViewById(R.id.iv_opt);
			view.setTag(this);
			return view;
		}

	}

}
