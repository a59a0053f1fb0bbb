/*
 * Supplies a daemon-library configuration and keeps the application context in a static field.
 * Below API 24, getDaemonConfigurations builds two process configurations, each pairing a process
 * name with a service class and a receiver class, plus a listener whose three callbacks do
 * nothing. From API 24 on it returns null. onCreate stores the application context after the
 * superclass has run.
 */
package com.ralrobex;

import android.content.Context;
import android.os.Build;

import com.ralrobex.permanent.BgReceiver1;
import com.ralrobex.permanent.BgReceiver2;
import com.ralrobex.permanent.BgService1;
import com.ralrobex.permanent.BgService2;
import com.ralrobex.util.Logger;
import com.marswin89.marsdaemon.DaemonApplication;
import com.marswin89.marsdaemon.DaemonConfigurations;

public class App extends DaemonApplication {

    /**
     * Starts at zero; nothing in this class changes it.
     */
    public static int startedActivityCount = 0;
    /**
     * Null until onCreate runs, so code that reads it earlier gets null.
     */
    public static Context appContext = null;

    // Daemon processes are only configured below API 24; otherwise no configuration is returned.
    @Override
    protected DaemonConfigurations getDaemonConfigurations() {
        DaemonConfigurations configurations = null;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            // The process names come from this literal, not from the running package, so ":bg1"
            // and ":bg2" are appended to it.
            String pkgName = "com.cleaner.booster.speed.junk.memory";
            Logger.log("pkgName=" + pkgName);
            DaemonConfigurations.DaemonConfiguration configuration1 = new DaemonConfigurations.DaemonConfiguration(
                    pkgName + ":bg1",
                    BgService1.class.getCanonicalName(),
                    BgReceiver1.class.getCanonicalName());

            DaemonConfigurations.DaemonConfiguration configuration2 = new DaemonConfigurations.DaemonConfiguration(
                    pkgName + ":bg2",
                    BgService2.class.getCanonicalName(),
                    BgReceiver2.class.getCanonicalName());

            DaemonConfigurations.DaemonListener listener = new DaemonConfigurations.DaemonListener() {
                @Override
                public void onPersistentStart(Context context) {

                }

                @Override
                public void onDaemonAssistantStart(Context context) {

                }

                @Override
                public void onWatchDaemonDaed() {

                }
            };
            configurations = new DaemonConfigurations(configuration1, configuration2, listener);
        }
        return configurations;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
    }
}
