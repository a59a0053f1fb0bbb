/*
 * Keeps application icons in a memory-bounded LRU cache keyed by package name and loads missing
 * ones in background AsyncTasks. init builds the single instance and must run before any static
 * method, since each reads instance. loadIcon checks the cache, tags the view and starts an
 * IconLoadTask on a miss; the task fetches the icon from PackageManager, stores it with putIcon
 * and sets it on the view only if the view's tag still names the same package.
 */
package com.ralrobex.image;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import com.ralrobex.util.Logger;

import java.util.HashMap;

public class IconCache {
	private LruCache<String, Drawable> iconCache;
	private Context context;
	private PackageManager packageManager;
	public static IconCache instance;
	private HashMap<IconLoadTask, View> viewTasks = new HashMap<IconCache.IconLoadTask, View>();

	private IconCache(Context context) {
		this.context = context;
		this.packageManager = this.context.getPackageManager();
		// The budget is 32 MB unless an eighth of the heap is at least that, or the heap is no
		// larger than 32 MB; then an eighth is used. A 128 MB heap gives 32 MB, a 512 MB heap 64
		// MB and a 24 MB heap 3 MB.
		int maxMemory = (int) Runtime.getRuntime().maxMemory();
		int cacheSize = 32 * 1024 * 1024;
		int eighth = maxMemory >> 3;
		if (eighth >= cacheSize || cacheSize >= maxMemory) {
			cacheSize = eighth;
		}
		Logger.log("cacheSize=" + cacheSize + ", " + Runtime.getRuntime().maxMemory());

		// A drawable that is not a BitmapDrawable is charged a flat 4096 (16*16*16) bytes,
		// whatever its real size.
		iconCache = new LruCache<String, Drawable>(cacheSize) {
			@Override
			protected int sizeOf(String key, Drawable value) {
				// The cache size will be measured in bytes rather than number
				// of items.
				return (value instanceof BitmapDrawable) ?
						((BitmapDrawable) value).getBitmap().getByteCount() : 16 * 16 * 16;
			}
		};
	}

	/**
	 * Empties the cache; icons already set on views stay, and later loadIcon calls fetch them
	 * again.
	 */
	public static void clearCache() {
		instance.iconCache.evictAll();
	}

	public static void init(Context context) {
		if (instance == null) {
			instance = new IconCache(context);
		}
	}

	/**
	 * A cache hit, or load set to false, assigns the drawable directly, which may be null. The view
	 * is tagged with packageName on every call, so a pending result for the package a recycled view
	 * showed before is dropped.
	 */
	public static void loadIcon(ImageView iconView, String packageName, boolean load) {
		Drawable icon = instance.iconCache.get(packageName);
		iconView.setTag(packageName);
		if (icon == null && load) {
			try {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					new IconLoadTask(packageName, iconView).executeOnExecutor(
							AsyncTask.THREAD_POOL_EXECUTOR);
				} else {
					new IconLoadTask(packageName, iconView).execute();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			iconView.setImageDrawable(icon);
		}
	}

	public static void putIcon(String packageName, Drawable icon) {
		instance.iconCache.put(packageName, icon);
	}

	/**
	 * Returns null for a package that is not installed, after printing the stack trace; the task
	 * then sets a null drawable and caches nothing.
	 */
	private static Drawable fetchIcon(String packageName) {
		Drawable icon = null;
		try {
			ApplicationInfo info = instance.packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
			icon = instance.packageManager.getApplicationIcon(info);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return icon;
	}

	/**
	 * Sets the icon fetched directly from PackageManager on the calling thread, without storing it
	 * in the cache.
	 */
	public static void showIcon(ImageView iconView, String packageName, boolean load) {
		Drawable icon = instance.iconCache.get(packageName);
		if (icon == null && load) {
			iconView.setImageDrawable(fetchIcon(packageName));
		} else {
			iconView.setImageDrawable(fetchIcon(packageName));
		}
	}

	/**
	 * onPreExecute and onPostExecute both run on the main thread and are the only places viewTasks
	 * changes; the entry put before the fetch is removed once the result is delivered.
	 */
	private static class IconLoadTask extends AsyncTask<Void, Void, Drawable> {
		private String packageName;
		private ImageView target;

		public IconLoadTask(String packageName, ImageView target) {
			super();
			this.packageName = packageName;
			this.target = target;
		}

		@Override
		protected Drawable doInBackground(Void... params) {
			Drawable icon = IconCache.fetchIcon(packageName);
			if (icon != null) {
				IconCache.putIcon(packageName, icon);
			}
			return icon;
		}

		@Override
		protected void onPostExecute(Drawable result) {
			super.onPostExecute(result);
			if (this.packageName.equals(target.getTag())) {
				target.setImageDrawable(result);
			}
			IconCache.instance.viewTasks.remove(this);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			IconCache.instance.viewTasks.put(this, target);
		}
	}
}
