/*
 * Builds a fixed menu of section headers and entries once, in the constructor, and binds it to
 * item_more rows. Each MoreItem carries an icon resource, a TextStyle (label, colour and size), a
 * target activity and a category. The category decides the divider and the bold text: category 1
 * headers show the top divider in bold, while categories 0 and 2 hide it. Tapping a row that has a
 * target activity starts that activity from the adapter's context; headers have no target, so
 * tapping one does nothing.
 */
package com.ralrobex.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrobex.adapter.MoreItem.TextStyle;
import com.ralrobex.ui.AboutActivity;
import com.ralrobex.ui.AppLockActivity;
import com.ralrobex.ui.CpuCoolActivity;
import com.ralrobex.ui.DeepBoostActivity;
import com.ralrobex.ui.PhoneInfoActivity;
import com.ralrobex.ui.RateUsActivity;
import com.ralrobex.ui.SettingsActivity;
import com.cleaner.booster.speed.junk.memory.R;

import java.util.ArrayList;
import java.util.List;

public class MoreAdapter extends BaseAdapter {
	private Context			context;
	private LayoutInflater	inflater;
	private List<MoreItem>	items;

	public MoreAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		buildItems();
	}

	/**
	 * List order is display order: three headers, each followed by its entries. Headers use 14 sp
	 * and entries use 16 sp.
	 */
	private void buildItems() {
		items = new ArrayList<MoreItem>();
		int normalColor = context.getResources().getColor(R.color.black4);
		int smallTitleColor=context.getResources().getColor(R.color.black8);
		// Headers pass icon 0 and a null target, which getView uses to hide the icon, clear the
		// background and ignore taps.
		items.add(new MoreItem(0, new TextStyle(context.getString(R.string.optimizer), smallTitleColor, 14), null,1));
		items.add(new MoreItem(R.mipmap.i_cpucooler, new TextStyle(context.getString(R.string.cpu_cooler),
				normalColor, 16), CpuCoolActivity.class,0));
		items.add(new MoreItem(R.mipmap.i_deepboost, new TextStyle(context.getString(R.string.deep_boost),
				normalColor, 16), DeepBoostActivity.class,0));
		
		items.add(new MoreItem(0, new TextStyle(context.getString(R.string.useful_tool), smallTitleColor, 14), null,1));
		// The app lock entry is left out only on API 21 (LOLLIPOP), so on that release the tool
		// section has one row.
		if(Build.VERSION.SDK_INT!=Build.VERSION_CODES.LOLLIPOP){
			items.add(new MoreItem(R.mipmap.i_apk_lock, new TextStyle(context.getString(R.string.applock),
					normalColor, 16), AppLockActivity.class,2));
		}
		items.add(new MoreItem(R.mipmap.i_phoneinfo, new TextStyle(context.getString(R.string.phone_info),
				normalColor, 16), PhoneInfoActivity.class,2));
		
		items.add(new MoreItem(0, new TextStyle(context.getString(R.string.more), smallTitleColor, 14), null,1));
		items.add(new MoreItem(R.mipmap.i_settings, new TextStyle(context.getString(R.string.settings),
				normalColor, 16), SettingsActivity.class,0));
		items.add(new MoreItem(R.mipmap.i_about, new TextStyle(context.getString(R.string.about_us),
				normalColor, 16), AboutActivity.class,0));
		items.add(new MoreItem(R.mipmap.i_rate, new TextStyle(context.getString(R.string.rate_us),
				normalColor, 16), RateUsActivity.class,2));
	}

	/**
	 * Sizes are applied in sp, so the user's font scale affects them.
	 */
	private void applyStyle(TextView tv, TextStyle style) {
		tv.setText(style.label);
		tv.setTextColor(style.color);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, style.textSize);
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
		MoreViewHolder holder = null;
		if (view == null) {
			holder = new MoreViewHolder();
			view = holder.createView(R.layout.item_more);
		} else {
			holder = (MoreViewHolder) view.getTag();
		}
		final MoreItem item = items.get(position);
		// Categories 0 and 2 bind the same way. Any other value leaves the divider and bold state
		// as the recycled row had them.
		switch (item.category) {
			case 0:
				holder.topDivider.setVisibility(View.GONE);
				// Reset on each bind because a recycled header row would otherwise stay bold.
				holder.tvName.getPaint().setFakeBoldText(false);
				break;
			case 1:
				holder.topDivider.setVisibility(View.VISIBLE);
				holder.tvName.getPaint().setFakeBoldText(true);
				break;
			case 2:
				holder.topDivider.setVisibility(View.GONE);
				holder.tvName.getPaint().setFakeBoldText(false);
				break;

			default:
				break;
		}
		// Entries with an icon get the lay_item_s background; headers (icon 0) get a transparent
		// one.
		if (item.iconRes > 0) {
			holder.ivIcon.setVisibility(View.VISIBLE);
			holder.ivIcon.setImageResource(item.iconRes);
			holder.container.setBackgroundResource(R.drawable.lay_item_s);
		} else {
			holder.ivIcon.setVisibility(View.GONE);
			holder.container.setBackgroundResource(R.color.trans);
		}
		applyStyle(holder.tvName, item.text);
		// The listener captures this row's item, so each bind replaces the listener of the
		// recycled row.
		holder.container.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (item.targetActivity != null) {
					context.startActivity(new Intent(context, item.targetActivity));
				}
			}
		});
		return view;
	}

	private class MoreViewHolder {
		View			topDivider;
		View			bottomDivider;
		LinearLayout	container;
		TextView		tvName, tvValue;
		ImageView		ivIcon;

		/**
		 * The holder is kept as the view tag for reuse in getView.
		 */
		View createView(int res) {
			View view = inflater.inflate(res, null);
			ivIcon = (ImageView) view.findViewById(R.id.iv_ico);
			container = (LinearLayout) view.findViewById(R.id.lay_item);
			topDivider = view.findViewById(R.id.v_top);
			bottomDivider = view.findViewById(R.id.v_bottom);

			tvName = (TextView) view.findViewById(R.id.tv_name);
			tvValue = (TextView) view.findViewById(R.id.tv_value);
			view.setTag(this);
			return view;
		}

	}

}
