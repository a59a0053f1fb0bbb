/*
 * Sets up packages with sizes, versions, install times and usage stats in the shadow package and
 * usage managers, opens AppManagerActivity and reads its list pages row by row. The activity loads
 * on its own threads, so waitFor sleeps in real time while idling the main looper until the
 * progress view is gone. tab taps a menu entry and finds the page fragment by its pager tag; rows
 * turns that page's list into "name info size" strings for the apps added here. A package manager
 * shadow makes the size query fail for one package.
 */
package com.ralrobex.ui;

import android.app.Application;
import android.app.ApplicationPackageManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageStats;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.text.SpannedString;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cleaner.booster.speed.junk.memory.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.ClassName;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.ShadowUsageStatsManager.UsageStatsBuilder;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** App manager: the installed user apps with sizes in four sort orders, uninstall, usage access. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppManagerTest.RefusedSizes.class)
public class AppManagerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** The platform refuses the hidden size call for one package, as it does from targetSdk 26. */
    @Implements(value = ApplicationPackageManager.class, isInAndroidSdk = false)
    public static class RefusedSizes extends ShadowApplicationPackageManager {
        @Implementation(minSdk = 24)
        protected void getPackageSizeInfoAsUser(String pkg, int user, @ClassName("android.content.pm.IPackageStatsObserver") Object observer) {
            // Any package whose name ends in "refused" fails the size query; the rest get
            // Robolectric's default, which reports the stats given to addPackage.
            if (pkg.endsWith("refused")) throw new UnsupportedOperationException();
            super.getPackageSizeInfoAsUser(pkg, user, observer);
        }
    }

    @Before
    public void mount() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    private void install(String pkg, String version, long installed, long size, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionName = version;
        info.firstInstallTime = installed;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        // "com.example.alpha" becomes the label "example.alpha", which rows finds by its prefix
        // and cuts to "alpha".
        info.applicationInfo.nonLocalizedLabel = new SpannedString(pkg.substring(4)); // a label is any CharSequence
        // Installed is always set; flags adds FLAG_SYSTEM for the system app, which must not be
        // listed.
        info.applicationInfo.flags = ApplicationInfo.FLAG_INSTALLED | flags;
        PackageStats stats = new PackageStats(pkg);
        // Only the code size is set, so 3 << 20 shows as "3.0MB".
        stats.codeSize = size;
        shadowOf(app.getPackageManager()).addPackage(info, stats);
    }

    private void used(String pkg, long lastUsed, int launches) {
        UsageStats stats = UsageStatsBuilder.newBuilder().setPackageName(pkg).setFirstTimeStamp(1)
                .setLastTimeStamp(lastUsed).setLastTimeUsed(lastUsed).build();
        // The launch count is set on the field directly, after build.
        stats.mLaunchCount = launches;
        shadowOf(app.getSystemService(UsageStatsManager.class)).addUsageStats(UsageStatsManager.INTERVAL_BEST, stats);
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Real time, because the list loads off the main thread: the loop idles the main looper
        // every 20 ms and fails after 20 seconds.
        for (long end = System.currentTimeMillis() + 20000; !done.getAsBoolean(); Thread.sleep(20)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Opens the app manager and waits until its list has loaded. */
    private ActivityController<AppManagerActivity> open() throws InterruptedException {
        ActivityController<AppManagerActivity> c = Robolectric.buildActivity(AppManagerActivity.class).setup();
        // The progress view goes to GONE once the list has loaded.
        waitFor(() -> c.get().findViewById(R.id.v_progress).getVisibility() == View.GONE);
        return c;
    }

    /** Taps tab n and returns its page. */
    private View tab(AppManagerActivity a, int n) throws Exception {
        // The menu ids are rlay_menu0 to rlay_menu3, looked up on R.id by name.
        a.findViewById(R.id.class.getField("rlay_menu" + n).getInt(null)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // FragmentPagerAdapter tags each page fragment "android:switcher:" plus the pager's id and
        // the page position.
        return a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + n).getView();
    }

    /** The shown rows of the test's apps in a page's list (the host also lists this app), each as "name info size". */
    private List<String> rows(View page) {
        ListView lv = page.findViewById(R.id.lv);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            // Each row is built fresh from the adapter, so rows beyond the screen are read too.
            View row = lv.getAdapter().getView(i, null, lv);
            String name = ((TextView) row.findViewById(R.id.tv_name)).getText().toString();
            // Only rows labelled "example." and with a visible lay_box count; the host's own app
            // is skipped this way.
            if (name.startsWith("example.") && row.findViewById(R.id.lay_box).getVisibility() == View.VISIBLE) {
                // substring(8) drops the "example." prefix.
                out.add(name.substring(8) + " " + ((TextView) row.findViewById(R.id.tv_info)).getText()
                        + " " + ((TextView) row.findViewById(R.id.tv_len)).getText());
            }
        }
        return out;
    }

    private static List<String> names(List<String> rows) {
        List<String> out = new ArrayList<>();
        for (String row : rows) out.add(row.split(" ")[0]);
        return out;
    }

    private List<View> windows() {
        return ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
    }

    @Test
    public void listsUserAppsWithSizesAndUninstalledAppLeaves() throws Exception {
        install("com.example.alpha", "1.0", 0, 3 << 20, 0);
        install("com.example.beta", "1.1", 0, 5 << 20, 0);
        install("com.example.system", "1.0", 0, 1 << 20, ApplicationInfo.FLAG_SYSTEM);
        install("com.example.refused", "1.0", 0, 1 << 20, 0);
        used("com.example.alpha", 5000, 2); // with usage access, so coming back does not restart
        ActivityController<AppManagerActivity> c = open();
        View page = tab(c.get(), 0);
        // The system app and the one whose size query fails are not among the rows.
        assertEquals(Arrays.asList("beta Ver. 1.1 5.0MB", "alpha Ver. 1.0 3.0MB"), rows(page));

        ListView lv = page.findViewById(R.id.lv);
        // Row 0 is beta; the popup's yes starts the system uninstall for that package.
        lv.getAdapter().getView(0, null, lv).findViewById(R.id.lay_item).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.lay_yes).performClick();
        Intent uninstall = shadowOf(c.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals(Uri.parse("package:com.example.beta"), uninstall.getData());

        shadowOf(app.getPackageManager()).removePackage("com.example.beta");
        // The page view is kept; coming back reloads its list without the removed package.
        c.pause().resume();
        assertEquals(Arrays.asList("alpha Ver. 1.0 3.0MB"), rows(page));
    }

    @Test
    public void fourSortOrders() throws Exception {
        install("com.example.alpha", "2.10", 3000L << 30, 2 << 20, 0);
        install("com.example.beta", "2.9", 1000L << 30, 3 << 20, 0);
        install("com.example.gamma", "10.0", 2000L << 30, 1 << 20, 0);
        used("com.example.alpha", 1000L << 30, 7);
        used("com.example.beta", 3000L << 30, 3);
        used("com.example.gamma", 2000L << 30, 1);
        AppManagerActivity a = open().get();
        // The first tab's order matches versions compared part by part, highest first: 10.0, 2.10,
        // 2.9. A string comparison would put "2.9" before "2.10".
        assertEquals(Arrays.asList("gamma Ver. 10.0 1.0MB", "alpha Ver. 2.10 2.0MB", "beta Ver. 2.9 3.0MB"), rows(tab(a, 0)));
        // The second tab orders by first install time, newest first: alpha at 3000, gamma at 2000,
        // beta at 1000, each shifted left by 30.
        assertEquals(Arrays.asList("alpha", "gamma", "beta"), names(rows(tab(a, 1))));
        // The third tab orders by last use, most recent first, and the fourth by launch count,
        // highest first, with the count as the row's info.
        assertEquals(Arrays.asList("beta", "gamma", "alpha"), names(rows(tab(a, 2))));
        assertEquals(Arrays.asList("alpha Launches: 7 2.0MB", "beta Launches: 3 3.0MB", "gamma Launches: 1 1.0MB"), rows(tab(a, 3)));
    }

    @Test
    public void frequencyTabWithoutUsageAccessOpensItsSettings() throws Exception {
        install("com.example.alpha", "1.0", 0, 3 << 20, 0);
        ActivityController<AppManagerActivity> c = open();
        View page = tab(c.get(), 3);
        // With no usage stats the list is hidden and the page shows the access prompt instead.
        assertEquals(View.GONE, page.findViewById(R.id.lv).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.lay_open_limit).getVisibility());
        int windows = windows().size();
        page.findViewById(R.id.lay_open_limit).performClick();
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(c.get()).getNextStartedActivity().getAction());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // One more window after a second: the guide banner shown over the settings screen.
        assertEquals("guide banner", windows + 1, windows().size());
        c.pause().resume();
        // Returning without access still granted finishes the activity.
        assertTrue("restarts to load the granted stats", c.get().isFinishing());
    }
}
