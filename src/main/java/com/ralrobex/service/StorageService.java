/*
 * Each start cancels any storage scan held from the previous start and launches a new
 * StorageStatsTask over the storage root; stats is a public static holder shared with other code.
 */
package com.ralrobex.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.ralrobex.model.StorageStats;
import com.ralrobex.task.StorageStatsTask;
import com.ralrobex.task2.BaseAsyncTask;
import com.ralrobex.util.BackupPaths;

public class StorageService extends Service {
	public static StorageStats stats = new StorageStats();
	
	private StorageStatsTask scanTask;
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override  
	public int onStartCommand(Intent intent, int flags, int startId) {
		BaseAsyncTask.cancelTask(scanTask);
		BaseAsyncTask.executeTask((scanTask = new StorageStatsTask(getBaseContext())), BackupPaths.getStorageRoot());
		return super.onStartCommand(intent, flags, startId);
	}
}
