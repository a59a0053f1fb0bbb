/*
 * Shows the rows of a Cleaner in a list, using one layout for two kinds of row: group headers and
 * file rows. getView takes each row from dataSource.getRow and shows one of the layout's two
 * sections. Type 2 rows go to bindGroupRow. Other rows with children go to bindItemRow, and rows
 * with no children are hidden. Click handlers change check or expand state on the shared Cleaner,
 * then call activity.refreshView so the list is drawn again from the updated model.
 */
package com.ralrobex.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrobex.image.FileTypes;
import com.ralrobex.model.Cleaner;
import com.ralrobex.model.FileItem;
import com.ralrobex.ui.base.JunkListActivity;
import com.ralrobex.view.dialog.FileInfoDialogs;
import com.cleaner.booster.speed.junk.memory.R;

public class JunkGroupAdapter extends BaseAdapter {
	protected LayoutInflater inflater;
	protected JunkListActivity activity;
	/**
	 * The Cleaner gives the row count and the rows. It is also passed to every toggle call, so
	 * check and expand changes land in the same model this adapter reads.
	 */
	private Cleaner dataSource;

	/**
	 * Indexed by getCheckState(), so this order must match the values it returns.
	 */
	public static final int[] checkIcons = new int[] { R.mipmap.i_checked_un,
			R.mipmap.i_checked_all, R.mipmap.i_checked_some };

	public JunkGroupAdapter(JunkListActivity activity, Cleaner dataSource) {
		this.activity = activity;
		this.dataSource = dataSource;
		this.inflater = LayoutInflater.from(activity);
	}

	/**
	 * Listeners are set again on every bind, so a recycled view acts on the row it is showing now,
	 * not on one it showed before.
	 */
	private void bindItemRow(JunkGroupViewHolder holder, FileItem row) {
		// A file row shows only the row's first child. The row's views are left unbound when
		// that child is null.
		final FileItem child = row.getChild(0);

		if (child == null) {
			return;
		}

		// A failed icon lookup for child.type is ignored, and the rest of the row is still
		// bound.
		try {
			holder.iconView.setImageResource(FileTypes.typeIcons
					.get(child.type));
		} catch (Exception e) {
		}
		holder.nameView.setText(child.label);
		holder.infoSubView.setText(child.path);
		holder.countView.setText(child.size.format(1));
		// The check state is used as an index into checkIcons; for example, a state of 2 picks the
		// partly-checked icon.
		holder.checkItemIcon.setImageResource(checkIcons[child.getCheckState()]);

		holder.checkItemIcon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The adapter does not call notifyDataSetChanged itself, so refreshView is what
				// makes the new check state show up.
				child.toggleCheck(dataSource);
				activity.refreshView();
			}
		});

		holder.itemBox.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				FileInfoDialogs.showFileInfo(activity, child.label,
						child.path);
			}
		});
	}

	/**
	 * Fills the header section and sets its check and fold listeners, both of which act on the
	 * row's group.
	 */
	private void bindGroupRow(JunkGroupViewHolder holder, final FileItem current) {
		// The label comes from this row, while size, fold arrow and check state come from its
		// group.
		final FileItem group = current.group;
		holder.labelView.setText(current.label);
		holder.infoView.setText(group.size.format(1));
		holder.foldIcon.setImageResource(group.isExpanded() ? R.mipmap.i_arrow_u
				: R.mipmap.i_arrow_d);
		// The group's check state shows whether none, all or some of the group is checked, using
		// the same icon table as file rows.
		holder.checkIcon.setImageResource(checkIcons[group.getCheckState()]);

		holder.checkIcon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				group.toggleGroupCheck(dataSource);
				activity.refreshView();
			}
		});

		holder.foldLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Expands or collapses the group. refreshView then redraws the list so child rows
				// can appear or disappear.
				current.group.toggleExpand(dataSource);
				activity.refreshView();
			}
		});
	}

	@Override
	public int getCount() {
		// This count must match the positions getRow can answer. A null row leaves the view with
		// whatever it showed when it was last bound.
		return dataSource.summary.count;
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
		JunkGroupViewHolder holder;
		// Each new view is inflated once and keeps its holder as a tag. Recycled views get the
		// holder back and skip the view lookups.
		if (convertView == null) {
			holder = new JunkGroupViewHolder();
			convertView = holder.inflateView(R.layout.item_wall_1);
		} else {
			holder = (JunkGroupViewHolder) convertView.getTag();
		}

		FileItem row = dataSource.getRow(position);

		if (row != null) {
			// type 2 marks a group header row
			if (row.type == 2) {
				holder.itemBox.setVisibility(View.GONE);
				holder.labelBox.setVisibility(View.VISIBLE);
				bindGroupRow(holder, row);
			} else {
				// A non-header row with no children has both sections GONE, so it takes up no
				// visible space.
				if (row.getChildCount() == 0) {
					holder.labelBox.setVisibility(View.GONE);
					holder.itemBox.setVisibility(View.GONE);
				} else {
					holder.labelBox.setVisibility(View.GONE);
					holder.itemBox.setVisibility(View.VISIBLE);
					bindItemRow(holder, row);
				}
			}
		}

		return convertView;
	}

	/**
	 * Caches the views of the shared row layout. Header fields and file fields are both looked up
	 * because every row holds both sections.
	 */
	private class JunkGroupViewHolder {
		// 分类信息栏
		LinearLayout foldLayout;
		LinearLayout labelBox;
		TextView labelView;
		TextView infoView;
		ImageView foldIcon;
		ImageView checkIcon;

		// 文件信息栏
		LinearLayout itemBox;
		ImageView iconView;
		TextView nameView;
		TextView infoSubView;
		TextView countView;
		ImageView checkItemIcon;
		View divider;

		public View inflateView(int resId) {
			View convertView = inflater.inflate(resId, null);

			foldLayout = (LinearLayout) convertView.findViewById(R.id.lay_fold);
			labelBox = (LinearLayout) convertView
					.findViewById(R.id.lay_labelbox);
			labelView = (TextView) convertView.findViewById(R.id.tv_label);
			infoView = (TextView) convertView.findViewById(R.id.tv_info);
			foldIcon = (ImageView) convertView.findViewById(R.id.iv_fold);
			checkIcon = (ImageView) convertView.findViewById(R.id.iv_check);

			// 文件item
			itemBox = (LinearLayout) convertView
					.findViewById(R.id.lay_itembox);
			iconView = (ImageView) convertView.findViewById(R.id.iv_ico);
			nameView = (TextView) convertView.findViewById(R.id.tv_name);
			infoSubView = (TextView) convertView
					.findViewById(R.id.tv_info_sub);
			countView = (TextView) convertView
					.findViewById(R.id.tv_info_count);
			checkItemIcon = (ImageView) convertView
					.findViewById(R.id.iv_check_item);
			divider = convertView.findViewById(R.id.v_line);

			// The tag is how getView finds this holder again when the view is recycled.
			convertView.setTag(this);

			return convertView;
		}
	}
}
