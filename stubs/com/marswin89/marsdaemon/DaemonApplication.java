// Stand-in for MarsDaemon's DaemonApplication (no registry serves the library).
package com.marswin89.marsdaemon;

import android.app.Application;
import android.content.Intent;

/**
 * Application base that, when the subclass gives a daemon configuration, starts the persistent
 * service it names.
 */
public abstract class DaemonApplication extends Application {
    /** The daemon configuration, or null for none. */
    protected abstract DaemonConfigurations getDaemonConfigurations();

    @Override
    public void onCreate() {
        super.onCreate();
        DaemonConfigurations configurations = getDaemonConfigurations();
        if (configurations == null || configurations.persistentConfig == null) {
            return;
        }
        startService(new Intent().setClassName(this, configurations.persistentConfig.serviceName));
        if (configurations.listener != null) {
            configurations.listener.onPersistentStart(this);
        }
    }
}
