/*
 * Started service that shows or dismisses the screen lock view according to the intent action;
 * onBind returns null, so it cannot be bound.
 */
package com.ralrobex.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.ralrobex.ui.base.AppInitializer;
import com.ralrobex.ui.base.PreferenceStore;
import com.ralrobex.view.dialog.ScreenLockView;

public class ScreenLockService extends Service {
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent changes nothing.
		if (intent == null) {
			return super.onStartCommand(intent, flags, startId);
		}
		// ScreenLockView reads the store, which a process started for this service has not made yet.
		if (PreferenceStore.instance == null) AppInitializer.initEarly(getApplicationContext());
		// An intent without an action throws NullPointerException in the string switch; that and
		// any error from the lock view are swallowed, and unknown actions are ignored.
		try {
		switch (intent.getAction()) {
		case "SCREEN.LOCK.SHOW":
			ScreenLockView.show(getApplicationContext());
			break;
		case "SCREEN.LOCK.HIDE":
			ScreenLockView.dismissInstance();
			break;
		default:
			break;
		}
		} catch (Exception e) {
		}
		
		return super.onStartCommand(intent, flags, startId);
	}
}
