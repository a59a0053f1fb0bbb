/*
 * Walks shared storage for an APK archive whose package name matches packageUri and reports each
 * hit to the listener. scan lists the storage root, checks top-level files on the calling thread
 * and hands each top-level directory to a fixed thread pool, where scanDir recurses down to
 * MAX_DEPTH. checkApk runs under the scanner's lock, and once it sets found, scanDir enters no
 * further directories.
 */
package com.ralrobex.image;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.ralrobex.ui.base.AppConstants;
import com.ralrobex.util.BackupPaths;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Searches shared storage for an .apk whose package URI matches packageUri and reports each match to
 * the listener.
 */
public class ApkScanner {
	public interface ApkFoundListener {
		public void onApkFound(String appName, String apkPath, long size);
	}

	/**
	 * Top-level directories start at depth 1, so files up to six directory levels below the
	 * storage root are checked: in root/a/b/c/d/e/f/x.apk, f is depth 6 and is listed, but a
	 * directory inside f is not entered.
	 */
	private final int MAX_DEPTH = 6;
	private ExecutorService executor = null;
	private boolean found = false;

	private Context context;

	private String packageUri;
	private ApkFoundListener listener;
	private PackageManager packageManager;

	public ApkScanner(Context context, String packageUri, ApkFoundListener listener) {
		this.context = context;
		this.packageUri = packageUri;
		this.listener = listener;
		this.packageManager = this.context.getPackageManager();
	}

	private void checkApk(File file) {
		// Files of 4096 bytes or less, and names not ending in .apk in any case, are skipped
		// before any archive parsing.
		if (file.length() > 4096L && file.getName().toLowerCase().endsWith(".apk")) {
			try {
				// The lock serialises archive parsing and listener calls coming from the pool
				// threads. An archive that cannot be parsed gives no package info and ends in the
				// empty catch, so that file is skipped.
				synchronized (this) {
					PackageInfo packageInfo =
							packageManager.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_ACTIVITIES);
					ApplicationInfo appInfo = packageInfo.applicationInfo;
					appInfo.sourceDir = file.getAbsolutePath();
					appInfo.publicSourceDir = file.getAbsolutePath();
					// packageUri must carry a "package:" prefix, for example
					// "package:com.example.app".
					if (packageUri.equals("package:" + packageInfo.packageName)) {
						found = true;
						listener.onApkFound(
								packageManager.getApplicationLabel(appInfo).toString(),
								file.getAbsolutePath(), file.length());
					}
				}

			} catch (Exception e) {
			}
		}
	}

	private void scanDir(File root, int depth) {
		if (found || root == null) {
			return;
		}
		File[] files = root.listFiles();
		if (files == null || files.length == 0) {
			return;
		}
		for (final File file : files) {
			if (file.isFile()) {
				checkApk(file);
			} else if (depth < MAX_DEPTH) {
				scanDir(file, depth + 1);
			}
		}
	}

	/**
	 * shutdownNow interrupts tasks still running from an earlier scan before a new pool of
	 * AppConstants.threadCount threads is created.
	 */
	private void resetExecutor(boolean reCreate) {
		try {
			if (executor != null && !executor.isShutdown()) {
				executor.shutdownNow();
				executor = null;
			}
		} catch (Exception e) {
		}
		if (reCreate) {
			executor = Executors.newFixedThreadPool(AppConstants.threadCount);
		}
	}

	public void scan() {
		resetExecutor(true);
		// A match from an earlier scan must not stop this one.
		found = false;
		File root = new File(BackupPaths.getStorageRoot());

		if (root.exists() && root.isDirectory()) {
			File[] files = root.listFiles();
			if (files == null) {
				return;
			}
			for (final File file : files) {
				if (file.isDirectory()) {
					if (executor != null) {
						executor.execute(new Runnable() {
							@Override
							public void run() {
								scanDir(file, 1);
							}
						});
					}
				} else {
					checkApk(file);
				}
			}
			if (executor != null) {
				// shutdown lets the queued directory tasks run to the end but accepts no new ones;
				// scan returns without waiting, so matches from subdirectories arrive later on
				// pool threads.
				executor.shutdown();
			}
		}
	}

}
