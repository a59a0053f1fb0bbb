/*
 * Binds the rows of a photo list backed by a Cleaner: each position maps through
 * photoGroups.getRow to a FileItem that is either a group header (type 2) or a row of up to three
 * picture children. getView picks the row kind and hands it to bindGroup or bindPictures, reusing
 * a PhotoHolder kept in the view's tag. Thumbnails load through the Universal Image Loader
 * singleton, and the scrollIdle state inherited from ScrollListAdapter decides how. Check and fold
 * clicks change state through photoGroups and then call host.refreshView so the list redraws.
 */
package com.ralrobex.adapter;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrobex.model.Cleaner;
import com.ralrobex.model.FileItem;
import com.ralrobex.ui.base.JunkListActivity;
import com.ralrobex.util.DisplayUtils;
import com.ralrobex.view.dialog.ImagePreviewDialogs;
import com.cleaner.booster.speed.junk.memory.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class PhotoWallAdapter extends ScrollListAdapter {
	/**
	 * Indexed directly by getCheckState(), so a check state must be 0, 1 or 2, or the lookup
	 * throws ArrayIndexOutOfBoundsException.
	 */
	public static final int[] CHECK_ICONS = { R.mipmap.i_checked_un, R.mipmap.i_checked_all, R.mipmap.i_checked_some };
	private Cleaner photoGroups;
	protected JunkListActivity host;
	private ImageSize thumbSize;
	private DisplayImageOptions displayOptions;
	private DisplayImageOptions placeholderOptions;

	public PhotoWallAdapter(JunkListActivity host, Cleaner photoGroups, AbsListView listView) {
		super(host, listView);
		this.host = host;
		this.photoGroups = photoGroups;
		this.listView = listView;
		// Thumbnails are decoded for a 40 dp square target, the same size for every slot.
		thumbSize = new ImageSize(DisplayUtils.dpToPx(40.0F), DisplayUtils.dpToPx(40.0F));
		// Memory cache only, no disk cache; RGB_565 stores two bytes per pixel instead of four,
		// halving each cached thumbnail.
		displayOptions =
				new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(false).bitmapConfig(Bitmap.Config.RGB_565).build();
		// Same options plus a solid colour shown while loading, used by the direct display path
		// taken while the list is scrolling.
		placeholderOptions =
				new DisplayImageOptions.Builder().cloneFrom(displayOptions).showImageOnLoading(R.color.bgDrak).build();
		inflater = LayoutInflater.from(host);
	}

	/**
	 * Fills the three fixed slots from children 0 to 2 of the row item. A slot whose child is null
	 * is made INVISIBLE rather than GONE, so a row with one or two pictures keeps its slots in
	 * their places, and its tag is cleared so a later child is loaded afresh.
	 */
	private void bindPictures(PhotoHolder holder, final FileItem parent) {
		for (int i = 0; i < 3; i++) {
			final FileItem child = parent.getChild(i);
			if (child == null) {
				// hide
				holder.picViews[i].setTag(null);
				holder.picFrames[i].setVisibility(View.INVISIBLE);
			} else {
				// bind pic
				holder.picFrames[i].setVisibility(View.VISIBLE);

				// The view's tag holds the path it was last bound to; when a recycled slot is
				// bound again with the same path the load is skipped, so the shown bitmap is not
				// reset. A null path leaves the slot's old image and tag.
				if (child.path != null && !child.path.equals(holder.picViews[i].getTag())) {
					holder.picViews[i].setTag(child.path);
					// While the list is idle, the placeholder colour is set first and the bitmap
					// arrives through the callback on the captured picView, which takes it only
					// while the slot still shows this child. Otherwise the ImageView and
					// placeholder are passed in directly.
					if (scrollIdle) {
						final ImageView picView = holder.picViews[i];
						// Cancelling first stops an earlier displayImage on this view from later
						// overwriting the bitmap for the new path.
						ImageLoader.getInstance().cancelDisplayTask(picView);
						picView.setImageResource(R.color.bgDrak);
						ImageLoader.getInstance().loadImage(
								ImageDownloader.Scheme.FILE.wrap(child.path), thumbSize, displayOptions,
								new SimpleImageLoadingListener() {
									@Override
									public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
										super.onLoadingComplete(imageUri, view, loadedImage);
										if (child.path.equals(picView.getTag())) {
											picView.setImageBitmap(loadedImage);
										}
									}
								});
					} else {
						ImageLoader.getInstance().displayImage(
								ImageDownloader.Scheme.FILE.wrap(child.path), new ImageViewAware(holder.picViews[i]),
								placeholderOptions, thumbSize, null, null);
					}
				}
				// bind check
				holder.picChecks[i].setImageResource(CHECK_ICONS[child.getCheckState()]);
				// Listeners are replaced on every bind, so the captured child is the one this
				// recycled slot now shows; toggleCheck updates state in photoGroups and
				// refreshView redraws the list with the new icons.
				holder.picChecks[i].setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						child.toggleCheck(photoGroups); // reverse check
						host.refreshView();
					}
				});

				// bind click
				holder.picFrames[i].setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ImagePreviewDialogs.showImagePreview(host, child.path);
					}
				});
			}
		}
	}

	/**
	 * Fills the header from the row item and its group: the label comes from the row, while size,
	 * fold arrow and check icon come from item.group. The check and fold listeners change the
	 * group through photoGroups and then refresh the host, as the picture checks do.
	 */
	private void bindGroup(PhotoHolder holder, final FileItem item) {
		final FileItem parent = item.group;
		holder.labelText.setText(item.label);
		holder.infoText.setText(parent.size.format(1));
		holder.foldIcon.setImageResource(parent.isExpanded() ? R.mipmap.i_arrow_u : R.mipmap.i_arrow_d);
		holder.checkIcon.setImageResource(CHECK_ICONS[parent.getCheckState()]);
		holder.checkIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				parent.toggleGroupCheck(photoGroups);
				host.refreshView();
			}
		});

		holder.foldBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				item.group.toggleExpand(photoGroups);
				host.refreshView();
			}
		});
	}

	/**
	 * The row count comes from the Cleaner's summary; getView fetches each row with getRow, so
	 * getItem and getItemId return fixed values.
	 */
	public int getCount() {
		return photoGroups.summary.count;
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PhotoHolder holder;
		if (convertView == null) {
			holder = new PhotoHolder();
			// Inflated with a null parent; findViews stores the holder in the view's tag, which
			// the else branch reads back.
			convertView = holder.findViews(inflater.inflate(R.layout.item_photo_wall, null));
		} else {
			holder = (PhotoHolder) convertView.getTag();
		}
		// A null row leaves the recycled view as it was last bound.
		FileItem item = photoGroups.getRow(position);
		if (item != null) {
			// type 2 is a group header row
			if (item.type == 2) {
				// The spacer above a header is hidden only on the first row, so the list starts
				// without a gap.
				holder.spaceView.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
				holder.picBox.setVisibility(View.GONE);
				holder.labelBox.setVisibility(View.VISIBLE);
				bindGroup(holder, item);
			} else if (item.getChildCount() == 0) {
				// A non-header row with no children shows neither box, so it renders only the
				// count text.
				holder.labelBox.setVisibility(View.GONE);
				holder.picBox.setVisibility(View.GONE);
			} else {
				holder.labelBox.setVisibility(View.GONE);
				holder.picBox.setVisibility(View.VISIBLE);
				bindPictures(holder, item);
			}
			// For example, label "Camera", a group with 12 children and a row with 3 give "Camera:
			// P=12, S=3". It reads item.group, so every row that reaches here needs a non-null
			// group.
			holder.countText.setText(item.label + ": P=" + item.group.getChildCount() + ", S=" + item.getChildCount());
		}
		return convertView;
	}

	/**
	 * Caches the views of item_photo_wall; the three arrays hold one frame, image and check per
	 * picture slot, filled in the same 0 to 2 order that bindPictures indexes.
	 */
	private static class PhotoHolder {
		View spaceView;
		LinearLayout foldBox, labelBox, picBox;
		TextView labelText;
		TextView infoText;
		TextView countText;
		ImageView checkIcon;
		ImageView foldIcon;
		RelativeLayout[] picFrames = new RelativeLayout[3];
		ImageView[] picViews = new ImageView[3];
		View lineView;
		ImageView[] picChecks = new ImageView[3];

		protected View findViews(View convertView) {
			spaceView = convertView.findViewById(R.id.v_space);
			foldBox = (LinearLayout) convertView.findViewById(R.id.lay_fold);
			labelBox = (LinearLayout) convertView.findViewById(R.id.lay_labelbox);
			labelText = (TextView) convertView.findViewById(R.id.tv_label);
			infoText = (TextView) convertView.findViewById(R.id.tv_info);
			checkIcon = (ImageView) convertView.findViewById(R.id.iv_check);
			foldIcon = (ImageView) convertView.findViewById(R.id.iv_fold);
			picBox = (LinearLayout) convertView.findViewById(R.id.lay_picbox);
			picFrames[0] = (RelativeLayout) convertView.findViewById(R.id.rlay_pic0);
			picFrames[1] = (RelativeLayout) convertView.findViewById(R.id.rlay_pic1);
			picFrames[2] = (RelativeLayout) convertView.findViewById(R.id.rlay_pic2);
			picViews[0] = (ImageView) convertView.findViewById(R.id.iv_pic0);
			picViews[1] = (ImageView) convertView.findViewById(R.id.iv_pic1);
			picViews[2] = (ImageView) convertView.findViewById(R.id.iv_pic2);
			picChecks[0] = (ImageView) convertView.findViewById(R.id.iv_check_0);
			picChecks[1] = (ImageView) convertView.findViewById(R.id.iv_check_1);
			picChecks[2] = (ImageView) convertView.findViewById(R.id.iv_check_2);
			countText = (TextView) convertView.findViewById(R.id.tv_count_info);
			lineView = convertView.findViewById(R.id.v_line);

			convertView.setTag(this);
			return convertView;
		}
	}
}
