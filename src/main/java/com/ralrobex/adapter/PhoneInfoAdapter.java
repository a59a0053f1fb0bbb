/*
 * Binds a caller-supplied list of InfoRow entries to item_phone_info rows. rowType sets the row's
 * place in a section: 1 is a bold header with a top divider and a rounded top background, 2 has a
 * rounded bottom, and 0 is plain white. When clickable is 1 the row shows a line divider and a
 * right arrow. Name and value each apply their own text, colour and sp size. Tapping a row with a
 * non-null target builds an Intent from that target and starts it.
 */
package com.ralrobex.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrobex.model.InfoRow;
import com.cleaner.booster.speed.junk.memory.R;

import java.util.List;

public class PhoneInfoAdapter extends BaseAdapter {
	private Context			context;
	private LayoutInflater	inflater;
	/**
	 * Kept as passed in, so changes the caller makes to this list show after notifyDataSetChanged.
	 */
	private List<InfoRow>	items;

	public PhoneInfoAdapter(Context context, List<InfoRow> items) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.items = items;
	}

	private void applyStyle(TextView tv, InfoRow.InfoValue value) {
		tv.setText(value.text);
		tv.setTextColor(value.color);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, value.textSize);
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
	public View getView(int position, View view, ViewGroup parent) {
		PhoneInfoViewHolder holder = null;
		// New rows are inflated and their views stored in the holder tag; recycled rows read the
		// holder back.
		if (view == null) {
			holder = new PhoneInfoViewHolder();
			view = inflater.inflate(R.layout.item_phone_info, null);
			holder.container = (LinearLayout) view.findViewById(R.id.lay_box);
			holder.topDivider = view.findViewById(R.id.v_top);
			holder.lineDivider = view.findViewById(R.id.v_line);
			
			holder.tvName = (TextView) view.findViewById(R.id.tv_name);
			holder.tvValue = (TextView) view.findViewById(R.id.tv_value);
			holder.ivIcon = (ImageView) view.findViewById(R.id.iv_opt);
			view.setTag(holder);
		} else {
			holder = (PhoneInfoViewHolder) view.getTag();
		}
		final InfoRow row = items.get(position);
		// An unknown rowType keeps the recycled row's bold, divider and background.
		switch (row.rowType) {
			case 0:
				holder.tvName.getPaint().setFakeBoldText(false);
				holder.topDivider.setVisibility(View.GONE);
				holder.container.setBackgroundResource(R.color.white0);
				break;
			case 1:
				holder.tvName.getPaint().setFakeBoldText(true);
				holder.topDivider.setVisibility(View.VISIBLE);
				holder.container.setBackgroundResource(R.drawable.lay_radius_top_s);
				break;
			case 2:
				holder.tvName.getPaint().setFakeBoldText(false);
				holder.topDivider.setVisibility(View.GONE);
				holder.container.setBackgroundResource(R.drawable.lay_radius_bottom);
				break;

			default:
				break;
		}
		// clickable only controls the arrow and the divider. Every row still gets a click
		// listener, which does nothing when target is null.
		switch (row.clickable) {
			case 0:
				holder.lineDivider.setVisibility(View.GONE);
				holder.ivIcon.setVisibility(View.GONE);
				break;
			case 1:
				holder.lineDivider.setVisibility(View.VISIBLE);
				holder.ivIcon.setVisibility(View.VISIBLE);
				holder.ivIcon.setImageResource(R.mipmap.i_arrow_r);
				break;

			default:
				break;
		}
		applyStyle(holder.tvName, row.name);
		applyStyle(holder.tvValue, row.value);
		holder.container.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Any exception from starting the activity, such as no activity matching the
				// intent, is swallowed, so the tap has no effect.
				if(row.target!=null){
					try {
						context.startActivity(new Intent(row.target));
					} catch (Exception e) {
					}
				}
			}
		});
		return view;
	}

	private class PhoneInfoViewHolder {
		View			topDivider, lineDivider;
		LinearLayout	container;
		TextView		tvName, tvValue;
		ImageView		ivIcon;
	}

}
