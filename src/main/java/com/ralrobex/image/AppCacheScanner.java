/*
 * Gathers the cache size of every installed application through the hidden
 * PackageManager.getPackageSizeInfo method, found by reflection, and reports each app with a
 * non-empty cache to the task as a JunkItem. Size callbacks arrive asynchronously; a
 * CountDownLatch with one count per app makes loadCacheSizes block the calling thread until every
 * app has been answered or skipped.
 */
package com.ralrobex.image;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.os.RemoteException;

import com.ralrobex.model.JunkItem;
import com.ralrobex.task2.BaseAsyncTask;

import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class AppCacheScanner {
	private Context context;
	private BaseAsyncTask task;
	private PackageManager packageManager;

	public AppCacheScanner(Context context, BaseAsyncTask task) {
		this.task = task;
		this.context = context;
		this.packageManager = this.context.getPackageManager();
	}

	public void loadCacheSizes() {
		try {
			Method sizeMethod = packageManager.getClass().getMethod(
					"getPackageSizeInfo", String.class,
					IPackageStatsObserver.class);

			List<ApplicationInfo> installedApplications =
					packageManager.getInstalledApplications(PackageManager.GET_META_DATA);
			final CountDownLatch latch = new CountDownLatch(installedApplications.size());
			for (final ApplicationInfo info : installedApplications) {
				// A package skipped after cancellation counts down here, as no callback will.
				if (task.isCancelled()) {
					latch.countDown();
					continue;
				}

				// Any exception from the lookup or an invoke goes to the outer empty catch, which
				// also skips the await, so the method returns while earlier callbacks may still
				// arrive.
				sizeMethod.invoke(
						packageManager, info.packageName,
								new IPackageStatsObserver.Stub() {
									@Override
									public void onGetStatsCompleted(PackageStats pStats, boolean succeeded) throws RemoteException {
										// Locking on the scanner builds and reports results one at
										// a time. Callbacks arriving after cancellation report
										// nothing, but still count down.
										synchronized (AppCacheScanner.this) {
											if (!task.isCancelled() && succeeded && pStats.cacheSize > 0) {
												try {
													JunkItem item = new JunkItem();
													ApplicationInfo appInfo = packageManager.getApplicationInfo(pStats.packageName, PackageManager.GET_META_DATA);
													item.setName(packageManager.getApplicationLabel(appInfo).toString());
													item.setPackageName(pStats.packageName);
													// The package name is appended to the item's default
													// key, giving each app's item a distinct key.
													item.setKey(item.getKey() + ":" + pStats.packageName);
													item.setSize(pStats.cacheSize);
													item.setCheckState(1);
													item.setAppType(1);
													item.setDisplayFlag(1);
													item.setCleanFlag(1);

													// 2150: system app cache, 2140: user app cache
													if ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
														item.setCategory(2150);
													} else {
														item.setCategory(2140);
													}
													// Reported with codes 1 and 11 while the scanner's
													// lock is held, so the task receives items one at a
													// time.
													task.reportProgress(1, 11, item);
												} catch (Exception e) {
													e.printStackTrace();
												}
											}
										}
										synchronized (latch) {
											latch.countDown();
										}
									}
								});
			}
			// Blocks until every package has counted down, either in its callback or when skipped
			// after cancellation.
			latch.await();
		} catch (Exception e) {
		}
	}
}
