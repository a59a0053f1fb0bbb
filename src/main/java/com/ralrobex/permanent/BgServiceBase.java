/*
 * Keeps a sticky, unbound service that watches screen state and, while the screen is on, keeps
 * starting NotifyService. onCreate registers a ScreenReceiver and queues the first handler message
 * after one second. Each handled message requeues itself after 1.5 seconds until running is false,
 * and onDestroy clears the queue before unregistering the receiver.
 */
package com.ralrobex.permanent;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.ralrobex.service.NotifyService;

public class BgServiceBase extends Service {
    /**
     * Subclasses set this false to end polling; the handler then returns without requeueing, so no
     * later tick runs.
     */
    protected boolean running = true;
    private ScreenReceiver screenReceiver;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(!running)
                return;
            if (screenReceiver.screenOn) {
                startService(new Intent(BgServiceBase.this, NotifyService.class));
            }

            // Clearing pending messages first keeps at most one tick queued.
            handler.removeMessages(0);
            handler.sendEmptyMessageDelayed(0, 1500);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        screenReceiver = new ScreenReceiver();
        screenReceiver.register(this);

        handler.removeMessages(0);
        handler.sendEmptyMessageDelayed(0, 1000);
    }

    @Override
    public void onDestroy() {
        handler.removeMessages(0);
        unregisterReceiver(screenReceiver);
        super.onDestroy();
    }
}
