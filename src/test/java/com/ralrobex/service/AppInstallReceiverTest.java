package com.ralrobex.service;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.cleaner.booster.speed.junk.memory.R;
import com.ralrobex.ui.base.PreferenceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The reminder after an install: the installed app's APK found on storage is offered for deletion. */
@RunWith(RobolectricTestRunner.class)
public class AppInstallReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Writes an APK file on storage whose archive the package manager reads as pkg. */
    private File apk(String path, String pkg) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[8192]);
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = "Game";
        shadowOf(app.getPackageManager()).setPackageArchiveInfo(file.getAbsolutePath(), info);
        return file;
    }

    /**
     * Delivers the install broadcast to the receiver the manifest names for it, as the system does
     * (Robolectric's own delivery drops the filter's data scheme), and returns the overlay windows
     * shown within the wait.
     */
    private List<View> installed(String pkg, long waitMs) throws Exception {
        Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + pkg));
        ResolveInfo receiver = app.getPackageManager().queryBroadcastReceivers(added, 0).get(0);
        ((BroadcastReceiver) Class.forName(receiver.activityInfo.name).newInstance()).onReceive(app, added);
        for (long end = System.currentTimeMillis() + waitMs; windows().isEmpty() && System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        return windows();
    }

    private List<View> windows() {
        return ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
    }

    @Test
    public void reminderCleansTheInstalledApkAndCanBeTurnedOff() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The store the running app holds (its screens and NotifyService load it); the receiver
        // skips the reminder in a process where nothing has loaded it yet.
        PreferenceStore.init(app);
        File other = apk("other.apk", "com.example.other");
        File apk = apk("Download/game.apk", "com.example.game");
        List<View> views = installed("com.example.game", 20000);
        assertEquals(1, views.size());
        View tip = views.get(0);
        assertTrue(((TextView) tip.findViewById(R.id.tv_info)).getText().toString().startsWith("The installer of Game (8.0KB)"));
        tip.findViewById(R.id.iv_check).performClick();
        tip.findViewById(R.id.lay_yes).performClick();
        assertFalse(apk.exists());
        assertTrue(other.exists());
        assertTrue(windows().isEmpty());
        assertEquals(0, PreferenceStore.instance.getInt("remind_install_apk_clean", 1));

        apk("game2.apk", "com.example.game2");
        assertTrue(installed("com.example.game2", 1000).isEmpty());
    }
}
