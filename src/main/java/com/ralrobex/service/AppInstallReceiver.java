package com.ralrobex.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.ralrobex.image.ApkScanner;
import com.ralrobex.ui.base.PreferenceStore;
import com.ralrobex.util.Logger;
import com.ralrobex.view.dialog.ApkInstallReminder;

/**
 * Listens for package-added broadcasts and, when install reminders are enabled, scans for the
 * installed app and shows a reminder for it.
 */
public class AppInstallReceiver extends BroadcastReceiver {
	/**
	 * A Handler built without a Looper binds to the thread that creates the receiver, so the
	 * reminder is shown there rather than on the scanner callback's thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				InstallInfo info = (InstallInfo) msg.obj;
				ApkInstallReminder.showReminder(info.context, info.appName, info.apkPath, info.size);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	@Override
	public void onReceive(final Context context, Intent intent) {
		Logger.log("Install-App:" + intent.getAction());
		if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
			// Reminders default to on, because a missing setting reads as 1. Nothing happens while
			// PreferenceStore is not initialised.
			if (PreferenceStore.instance != null
					&& PreferenceStore.instance.getInt("remind_install_apk_clean", 1) == 1) {
				ApkInstallReminder.clearPending();
				// getDataString returns the broadcast's whole data URI, not a bare package name.
				String packageUri = intent.getDataString();
				Logger.log("Install—pkg: " + packageUri);
				new ApkScanner(context, packageUri, new ApkScanner.ApkFoundListener() {
					@Override
					public void onApkFound(String appName, String apkPath, long size) {
						Message msg = new Message();
						msg.what = 1;
						msg.obj = new InstallInfo(context, appName, apkPath, size);
						handler.sendMessage(msg);
					}
				}).scan();
			}
		}
	}

	/**
	 * Carries the scan result and the receiver's Context to the handler through Message.obj.
	 */
	private static class InstallInfo {
		Context context;
		String appName;
		String apkPath;
		long size;

		public InstallInfo(Context context, String appName, String apkPath, long size) {
			super();
			this.context = context;
			this.appName = appName;
			this.apkPath = apkPath;
			this.size = size;
		}
	}

}
