package com.ralrobex.permanent;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The daemon's assistant service (App's second configuration, process ":bg2"). Like BgReceiver2 it
 * does nothing itself: it only keeps its process running beside BgService1's.
 */
public class BgService2 extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
