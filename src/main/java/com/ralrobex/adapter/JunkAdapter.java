/*
 * Binds the rows of a junk scan tree, held in an ItemGroup, to a ListView, with one item_junk row
 * per visible entry. Each row takes its look from the item's level (background shade and text
 * size), its type or icon source, and its state: state 2 shows a progress wheel and drops the
 * click listeners, and state 1 hides the check box. Tapping the check area toggles an item's
 * checked flag while its state is 0, then asks the PeriodicRefreshPage to refresh. Tapping the row
 * folds a top-level group through the ItemGroup, or opens the app action dialog for a child. The
 * adapter and the ItemGroup share one list, so fold and remove calls change what getCount and
 * getView see after notifyDataSetChanged.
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

import com.ralrobex.image.IconCache;
import com.ralrobex.image.JunkCategories;
import com.ralrobex.model.ItemGroup;
import com.ralrobex.model.JunkItem;
import com.ralrobex.ui.base.PeriodicRefreshPage;
import com.ralrobex.util.SizeFormatter;
import com.ralrobex.view.dialog.AppActionDialogs;
import com.ralrobex.view.progress.ProgressWheel;
import com.cleaner.booster.speed.junk.memory.R;

public class JunkAdapter extends BaseAdapter {
	private Activity		activity;
	private LayoutInflater	inflater;
	private ItemGroup		junkStore;
	/**
	 * Background shades indexed by item level, so levels must lie from 0 to 4.
	 */
	private int[]			colorIds	= new int[] { R.color.white0, R.color.white1, R.color.white2,
			R.color.white3, R.color.white4 };
	/**
	 * Page told to refresh after a check toggle.
	 */
	private PeriodicRefreshPage	callback;
	private Resources		resources;

	public JunkAdapter(Activity activity, ItemGroup junkStore, PeriodicRefreshPage callback) {
		this.activity = activity;
		this.inflater = LayoutInflater.from(this.activity);
		this.junkStore = junkStore;
		this.callback = callback;
		resources = this.activity.getResources();
	}

	@Override
	public int getCount() {
		// Read live from the ItemGroup, so folding or removing through it changes the row count.
		return junkStore.size();
	}

	@Override
	public Object getItem(int position) {
		// Rows are looked up by position in junkStore, not through getItem or getItemId.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		// A recycled row carries the holder that createView stored as its tag.
		JunkViewHolder holder = null;
		if (view == null) {
			holder = new JunkViewHolder();
			view = holder.createView();
		} else {
			holder = (JunkViewHolder) view.getTag();
		}
		final JunkItem item = junkStore.get(position);
		holder.layBox.setBackgroundResource(colorIds[item.getLevel()]);
		// With no icon source, the type code picks the image: 1010 and 1020 show an up or down
		// arrow in place of the icon, and 2100 and 2110 show a file or folder icon. Any other type
		// leaves both views as the recycled row had them.
		if (item.getIconSource() == null) {
			switch (item.getType()) {
				case 1010:
					holder.ivFold.setImageResource(R.mipmap.i_arrow_u);
					holder.ivFold.setVisibility(View.VISIBLE);
					holder.ivIco.setVisibility(View.GONE);
					break;
				case 1020:
					holder.ivFold.setImageResource(R.mipmap.i_arrow_d);
					holder.ivFold.setVisibility(View.VISIBLE);
					holder.ivIco.setVisibility(View.GONE);
					break;
				case 2100:
					holder.ivFold.setVisibility(View.GONE);
					holder.ivIco.setVisibility(View.VISIBLE);
					holder.ivIco.setImageResource(R.mipmap.ai_type_file);
					break;
				case 2110:
					holder.ivFold.setVisibility(View.GONE);
					holder.ivIco.setVisibility(View.VISIBLE);
					holder.ivIco.setImageResource(R.mipmap.ai_type_fold);
					break;
			}
		} else {
			holder.ivFold.setVisibility(View.GONE);
			holder.ivIco.setVisibility(View.VISIBLE);
			IconCache.loadIcon(holder.ivIco, item.getIconSource(), true);
		}
		// Text shrinks by 1.2 per level: level 0 gives 18, level 2 gives 15.6 and level 4 gives
		// 13.2.
		holder.tvName.setTextSize(18 - item.getLevel() * 1.2f);
		// Top-level items (no parent) show their child count, for example a name followed by
		// "(12)".
		if (item.getParent() == null) {
			holder.tvName.setText(item.getName() + "(" + item.getChildCount() + ")");
		} else {
			holder.tvName.setText(item.getName());
		}
		// Level 0 hides the advice line; deeper levels look up their text in
		// JunkCategories.adviceTexts by advice type.
		if (item.getLevel() == 0) {
			holder.tvAdvice.setVisibility(View.GONE);
		} else {
			holder.tvAdvice.setVisibility(View.VISIBLE);
			holder.tvAdvice.setText(JunkCategories.adviceTexts.get(item.getAdviceType()));
		}
		holder.tvInfo.setText(SizeFormatter.formatSize(item.getSize(), 1));
		// In state 2 the progress wheel replaces the check box, and the click listeners a recycled
		// row may carry are cleared.
		if (item.getState() == 2) {
			holder.progress.setVisibility(View.VISIBLE);
			holder.ivCheck.setVisibility(View.GONE);
			holder.layCheck.setOnClickListener(null);
			holder.layBox.setOnClickListener(null);
		}
		else {
			holder.progress.setVisibility(View.GONE);
			if (item.getParent() == null) {
				// group check state follows how much of its size is selected
				if (item.getSelectedSize() == item.getSize()) {
					item.setCheckState(1);
					holder.ivCheck.setImageResource(R.mipmap.i_checked_all);
				} else if (item.getSelectedSize() > 0) {
					item.setCheckState(2);
					holder.ivCheck.setImageResource(R.mipmap.i_checked_some);
				} else {
					item.setCheckState(0);
					holder.ivCheck.setImageResource(R.mipmap.i_checked_un);
				}
			} else {
				// Children show only checked or unchecked, from their own flag.
				if (item.getChecked() == 1) {
					holder.ivCheck.setImageResource(R.mipmap.i_checked_all);
				} else {
					holder.ivCheck.setImageResource(R.mipmap.i_checked_un);
				}
			}

			// State 1 hides the check box but still gets both listeners below.
			if (item.getState() == 1) {
				holder.ivCheck.setVisibility(View.GONE);
			} else {
				holder.ivCheck.setVisibility(View.VISIBLE);
			}
			// New listeners on each bind capture this row's position. The item is read again from
			// junkStore when the click happens.
			holder.layCheck.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						JunkItem item = junkStore.get(position);
						// Only items in state 0 toggle; any exception from the lookup or the
						// refresh is swallowed.
						if (item.getState() == 0) {
							item.setChecked(item.getChecked() == 1 ? 0 : 1);
							notifyDataSetChanged();
							callback.refresh();
						}
					} catch (Exception e) {
					}
				}
			});
			holder.layBox.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						JunkItem item = junkStore.get(position);
						// Groups fold or unfold in place; children open the action dialog with
						// their own type.
						if (item.getParent() == null) {
							junkStore.toggleFold(position);
							notifyDataSetChanged();
						} else {
							AppActionDialogs.showAppActions(activity, item, item.getType(), new AppActionDialogs.AppActionListener() {

								@Override
								public void onResult(boolean added) {
									if (added) {
										// Removes the row at the position captured when this view
										// was bound, and only when it was added to the white list.
										junkStore.remove(position);
									}
									// The list redraws whether or not the dialog added the item.
									notifyDataSetChanged();
								}
							});
						}

					} catch (Exception e) {
					}
				}
			});
		}
		return view;
	}

	/**
	 * Caches the row's child views so that a recycled row skips findViewById.
	 */
	private class JunkViewHolder {
		LinearLayout layBox, layCheck;
		ImageView ivFold, ivIco, ivCheck;
		TextView tvName, tvInfo, tvAdvice;
		ProgressWheel progress;

		private View createView() {
			View view = inflater.inflate(R.layout.item_junk, null);
			layBox = (LinearLayout) view.findViewById(R.id.lay_box);
			layCheck = (LinearLayout) view.findViewById(R.id.lay_check);
			ivFold = (ImageView) view.findViewById(R.id.iv_fold);
			ivIco = (ImageView) view.findViewById(R.id.iv_ico);
			tvName = (TextView) view.findViewById(R.id.tv_name);
			tvInfo = (TextView) view.findViewById(R.id.tv_info);
			tvAdvice = (TextView) view.findViewById(R.id.tv_advice);
			progress = (ProgressWheel) view.findViewById(R.id.v_progress);
			ivCheck = (ImageView) view.findViewById(R.id.iv_check);
			// The tag is what getView reads back for recycled rows.
			view.setTag(this);
			return view;
		}
	}

}
