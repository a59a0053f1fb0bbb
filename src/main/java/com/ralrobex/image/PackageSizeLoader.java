/*
 * Loads installed-package information for the task: loadInstalledSizes reports each package's
 * total size through the hidden getPackageSizeInfo method and adds app count and size into
 * StorageService.stats, while countLaunchers and loadLaunchers work from launcher activities,
 * without sizes. The size method is found by reflection once, in the constructor. Size callbacks
 * arrive asynchronously, and a CountDownLatch makes loadInstalledSizes block until every package
 * is answered, skipped or drained after cancellation.
 */
package com.ralrobex.image;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.content.pm.ResolveInfo;
import android.os.RemoteException;

import com.ralrobex.model.JunkItem;
import com.ralrobex.service.StorageService;
import com.ralrobex.task2.BaseAsyncTask;

import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class PackageSizeLoader {
	private BaseAsyncTask task;
	private PackageManager packageManager;
	private Method sizeMethod;
	private Context context;
	private boolean skipSystem = false;

	public PackageSizeLoader(Context context, BaseAsyncTask task, boolean skipSystem) {
		this.context = context;
		this.task = task;
		this.packageManager = this.context.getPackageManager();
		this.skipSystem = skipSystem;
		// If the lookup fails sizeMethod stays null, so every invoke below throws and each package
		// counts down at once without a size.
		try {
			sizeMethod = packageManager.getClass().getMethod(
					"getPackageSizeInfo", String.class,
					IPackageStatsObserver.class);
		} catch (Exception e) {
		}
	}

	public void loadInstalledSizes() {
		// The shared totals restart at zero on each call, so a second call does not add onto the
		// first.
		StorageService.stats.appCount = 0;
		StorageService.stats.appSize = 0;
		List<PackageInfo> installedPackages = packageManager.getInstalledPackages(0);
		// One count per package. Skipped system apps count down immediately; the rest count down
		// in their stats callback, or at once when the size call fails.
		final CountDownLatch latch = new CountDownLatch(installedPackages.size());
		for (int i = 0; i < installedPackages.size() && !task.isCancelled(); i++) {
			PackageInfo packageInfo = installedPackages.get(i);
			final JunkItem item = new JunkItem();
			// System packages get app type 1, others 0; with skipSystem set, system packages are
			// neither counted nor reported.
			if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
				if (skipSystem) {
					synchronized (latch) {
						latch.countDown();
					}
					continue;
				}
				item.setAppType(1);
			} else {
				item.setAppType(0);
			}

			// appCount counts each package that reaches a size request, even if its size callback
			// later fails.
			StorageService.stats.appCount = StorageService.stats.appCount + 1;
			item.setName(packageManager.getApplicationLabel(packageInfo.applicationInfo).toString());
			item.setVersionName(packageInfo.versionName);
			item.setInstallTime(packageInfo.firstInstallTime);
			item.setUpdateTime(packageInfo.lastUpdateTime);
			item.setPackageName(packageInfo.packageName);

			try {

				sizeMethod.invoke(
						packageManager, item.getPackageName(),
								new IPackageStatsObserver.Stub() {
									@Override
									public void onGetStatsCompleted(PackageStats pStats, boolean succeeded) throws RemoteException {
										if (succeeded) {
											// The total is cache plus data plus code: 1 MB of
											// cache, 5 MB of data and 20 MB of code give 26 MB. A
											// failed callback reports no item and adds nothing.
											long totalSize = pStats.cacheSize + pStats.dataSize + pStats.codeSize;
											// Callbacks may arrive on several threads at once, so the
											// shared total is added to under the latch's lock.
											synchronized (latch) {
												StorageService.stats.appSize += totalSize;
											}
											item.setSize(totalSize);
											task.reportProgress(1, item); // report on get size
										}
										synchronized (latch) {
											// After cancellation the first callback to get here
											// drains every remaining count, so the waiting thread
											// is released without waiting for the other callbacks.
											if (task.isCancelled()) {
												drainLatch(latch);
											} else {
												latch.countDown();
											}
										}
									}
								});
			} catch (Exception e) {
				synchronized (latch) {
					latch.countDown();
				}
			}
		}
		// A cancel that ended the loop early drains the counts of the packages it skipped, as the
		// callbacks do after cancellation.
		if (task.isCancelled()) {
			synchronized (latch) {
				drainLatch(latch);
			}
		}
		try {
			latch.await();
		} catch (Exception e) {
		}
	}

	/** Counts the latch down to zero, so that await returns at once. */
	private static void drainLatch(CountDownLatch latch) {
		for (long c = latch.getCount(), n = 0; n < c; n++) {
			latch.countDown();
		}
	}

	/**
	 * Sets appCount to the number of launcher activities, so an app with two launcher entries
	 * counts twice; appSize is reset to zero because no sizes are read.
	 */
	public void countLaunchers() {
		Intent intent = new Intent(Intent.ACTION_MAIN, null);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(intent, 0);
		StorageService.stats.appCount = resolveInfos.size();
		StorageService.stats.appSize = 0;
	}

	/**
	 * Reports one sizeless item per launcher activity with its label and package; unlike
	 * loadInstalledSizes it does not check for cancellation.
	 */
	public void loadLaunchers() {
		Intent intent = new Intent(Intent.ACTION_MAIN, null);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(intent, 0);
		for (ResolveInfo info : resolveInfos) {
			JunkItem item = new JunkItem();
			item.setName(info.loadLabel(packageManager).toString());
			item.setPackageName(info.activityInfo.packageName);
			task.reportProgress(1, item);
		}
	}
}
