/*
 * Lists running app processes and then running services, and reports each to a ProcessListener
 * unless its package is whitelisted or is this app itself. labelType picks which callback fires
 * and whether the label and icon are looked up. The scan stops at the next item once the task is
 * cancelled, and any exception ends it silently.
 */
package com.ralrobex.image;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.ralrobex.model.WhiteListManager;
import com.ralrobex.task2.BaseAsyncTask;
import com.ralrobex.ui.base.AppConstants;

import java.util.List;

public class RunningProcessScanner {
	private Context context;
	private BaseAsyncTask task;
	private ActivityManager activityManager;
	private PackageManager packageManager;

	/**
	 * A class with empty methods rather than an interface, so a caller overrides only the callback
	 * its labelType triggers.
	 */
	public static class ProcessListener {
		public void onProcess(String packageName, String processName, int pid) {
		}

		public void onProcessLabeled(String packageName, String processName, int pid, String label, Drawable icon) {
		}
	}

	public RunningProcessScanner(Context context, BaseAsyncTask task) {
		this.context = context;
		this.task = task;
		this.activityManager = (ActivityManager) this.context.getSystemService(Context.ACTIVITY_SERVICE);
		this.packageManager = context.getPackageManager();
	}

	private void reportProcess(ProcessListener listener, int labelType, String processName, int pid) {
		// The package is the process name before the first colon: "com.example.app:remote" gives
		// "com.example.app".
		String packageName = processName.contains(":") ? processName.split(":")[0] : processName;
		if (WhiteListManager.isAppWhite(packageName) || AppConstants.packageName.equals(packageName)) {
			return;
		}
		// 3: labeled callback without label, 2: labeled callback with label and icon
		if (labelType == 3) {
			listener.onProcessLabeled(packageName, processName, pid, null, null);
		} else if (labelType != 2) {
			listener.onProcess(packageName, processName, pid);
		} else {
			// A name that is not an installed package fails the lookup, and that process is
			// skipped without a callback.
			try {
				ApplicationInfo appInfo = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
				listener.onProcessLabeled(packageName, processName, pid, packageManager.getApplicationLabel(appInfo).toString(),
						packageManager.getApplicationIcon(appInfo));
			} catch (Exception e) {
			}
		}
	}

	public void scanProcesses(ProcessListener listener, int labelType) {
		try {
			List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
			for (ActivityManager.RunningAppProcessInfo process : processes) {
				if (task.isCancelled()) {
					break;
				}
				reportProcess(listener, labelType, process.processName, process.pid);
			}
			if (task.isCancelled()) {
				return;
			}

			// Up to 256 services are listed; a package with both a process and a service is
			// reported in each pass, as nothing here removes duplicates.
			List<ActivityManager.RunningServiceInfo> services = activityManager.getRunningServices(256);
			for (ActivityManager.RunningServiceInfo service : services) {
				if (task.isCancelled()) {
					break;
				}
				reportProcess(listener, labelType, service.process, service.pid);
			}
		} catch (Exception e) {
		}
	}
}
