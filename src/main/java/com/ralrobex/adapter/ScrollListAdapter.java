/*
 * Base adapter that registers itself as its list's scroll listener and keeps scrollIdle so
 * subclasses can tell whether the list is moving. When scrolling stops, it sets the flag and
 * rebinds the visible rows. getCount and getView are left to subclasses.
 */
package com.ralrobex.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;

public abstract class ScrollListAdapter extends BaseAdapter implements
		OnScrollListener {
	protected Activity activity;
	protected AbsListView listView;
	protected LayoutInflater inflater;

	protected boolean scrollIdle = true;

	public ScrollListAdapter(Activity activity, AbsListView listView) {
		this.activity = activity;
		this.listView = listView;
		inflater = LayoutInflater.from(this.activity);
		// A list holds one scroll listener, so this replaces any listener the list already had.
		this.listView.setOnScrollListener(this);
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
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
			scrollIdle = true;
			// Rows bound during the scroll are drawn again, now with scrollIdle true.
			notifyDataSetChanged();
		} else {
			scrollIdle = false;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}
}
