/*
 * Tests that feed fake running processes to Robolectric's ActivityManager, then open the RAM or
 * CPU screen, tap the clean widget, or send screen-off. Each test then checks which pids
 * ShadowProcess recorded as killed and which packages were force-stopped. With the Choreographer
 * paused, the screens only advance as await moves the looper clock in 50 ms steps. That stepping
 * is also what lets the minimum showing times be measured with uptimeMillis.
 */
package com.ralrobex;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cleaner.booster.speed.junk.memory.R;
import com.ralrobex.model.WhiteListManager;
import com.ralrobex.permanent.BgService7p;
import com.ralrobex.ui.CpuCoolActivity;
import com.ralrobex.ui.RamActivity;
import com.ralrobex.ui.base.AppInitializer;
import com.ralrobex.util.MemoryUtils;
import com.ralrobex.view.CleanWidget;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowProcess;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * RAM boost, CPU cooler, the widget's one-tap clean and the screen-off clean, on running apps that
 * the tests give Robolectric's ActivityManager (pids from 1001 on, in the order given). The app's
 * classes are instrumented so that their System.currentTimeMillis, which the minimum showing times
 * and the widget's kill read, is the looper's clock, as on a device; animation frames wait for that
 * clock instead of moving it on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.ralrobex")
public class BoostJobsTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void mount() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Kills recorded by an earlier test are cleared so they cannot satisfy this test's
        // wasKilled checks.
        ShadowProcess.clearKilledProcesses();
        ShadowChoreographer.setPaused(true);
    }

    /** Installs the packages (all but this app's own) and runs one process for each. */
    private void running(String... packages) {
        List<RunningAppProcessInfo> processes = new ArrayList<>();
        for (String pkg : packages) {
            // The app's own package gets a process but is not installed again.
            if (!pkg.equals(app.getPackageName())) {
                PackageInfo info = new PackageInfo();
                info.packageName = pkg;
                info.applicationInfo = new ApplicationInfo();
                info.applicationInfo.packageName = pkg;
                // The label is the last part of the package name, so com.example.game shows as
                // game, which names reads back.
                info.applicationInfo.nonLocalizedLabel = pkg.substring(pkg.lastIndexOf('.') + 1);
                shadowOf(app.getPackageManager()).installPackage(info);
            }
            // Pids follow the order given: the first package is 1001, the second 1002, and so on.
            processes.add(new RunningAppProcessInfo(pkg, 1001 + processes.size(), new String[]{pkg}));
        }
        activityManager().setProcesses(processes);
    }

    /**
     * Runs the main looper, 50 ms of its clock at a time, until the condition holds, for at most
     * 30 s of that clock; each step also gives the background threads 10 ms.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        // The 600-step limit at 50 ms a step allows 30 s of looper time.
        for (int step = 0; !condition.getAsBoolean(); step++, Thread.sleep(10)) {
            assertTrue("timed out", step < 600);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        // Only the rows that currently exist as children are read, not the whole adapter.
        for (int i = 0; i < list.getChildCount(); i++) names.add(text(list.getChildAt(i), R.id.tv_name));
        return names;
    }

    @Test
    public void ramBoostKillsTheListedApps() throws Exception {
        running("com.example.game", "com.example.notes");
        Activity activity = Robolectric.buildActivity(RamActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        ListView list = activity.findViewById(R.id.lv);
        // Both apps are listed and checked by default, so the button reads Clean 2.
        await(() -> text(root, R.id.tv_to_clean).equals("Clean 2") && list.getChildCount() == 2);
        assertEquals(List.of("game", "notes"), names(list));

        // The first click on the check-all control unchecks both apps; the second checks them
        // again before cleaning.
        activity.findViewById(R.id.lay_check).performClick();
        assertEquals("Clean 0", text(root, R.id.tv_to_clean));
        activity.findViewById(R.id.lay_check).performClick();
        long boost = SystemClock.uptimeMillis();
        activity.findViewById(R.id.lay_to_clean).performClick();
        await(() -> activity.findViewById(R.id.sv_next) != null && activity.findViewById(R.id.sv_next).isShown());
        // The result screen shows no sooner than 1800 ms of looper time after the tap.
        assertTrue(SystemClock.uptimeMillis() - boost >= 1800);
        assertTrue(ShadowProcess.wasKilled(1001) && ShadowProcess.wasKilled(1002));
        ListView result = activity.findViewById(R.id.lv_result);
        assertEquals(2, result.getAdapter().getCount());
        assertTrue(text(result.getAdapter().getView(0, null, result), R.id.tv_tip).startsWith("2 apps"));
    }

    @Test
    public void ramBoostLeavesOutWhiteListedAndOwnAppsAndKeepsUncheckedOnes() throws Exception {
        AppInitializer.initEarly(app);
        AppInitializer.initAll(app);
        // Of the four processes, the white-listed app and the app's own are left out, so only game
        // and notes are listed.
        WhiteListManager.addWhite("safe", "com.example.safe", 2120);
        running("com.example.game", "com.example.notes", "com.example.safe", app.getPackageName());
        Activity activity = Robolectric.buildActivity(RamActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        ListView list = activity.findViewById(R.id.lv);
        await(() -> text(root, R.id.tv_to_clean).equals("Clean 2") && list.getChildCount() == 2);
        assertEquals(List.of("game", "notes"), names(list));

        // Unchecking the second row, notes, leaves one app to clean.
        list.getChildAt(1).findViewById(R.id.lay_check).performClick();
        assertEquals("Clean 1", text(root, R.id.tv_to_clean));
        activity.findViewById(R.id.lay_to_clean).performClick();
        await(() -> activity.findViewById(R.id.sv_next) != null && activity.findViewById(R.id.sv_next).isShown());
        assertTrue(ShadowProcess.wasKilled(1001));
        // The unchecked notes (1002), white-listed safe (1003) and own app (1004) all survive, and
        // notes is not force-stopped either.
        assertFalse(ShadowProcess.wasKilled(1002) || ShadowProcess.wasKilled(1003) || ShadowProcess.wasKilled(1004));
        assertFalse(activityManager().isPackageForceStopped("com.example.notes"));
    }

    @Test
    public void cpuCoolerStopsAndCountsTheRunningApps() throws Exception {
        running("com.example.game", "com.example.notes", app.getPackageName());
        long start = SystemClock.uptimeMillis();
        Activity activity = Robolectric.buildActivity(CpuCoolActivity.class).setup().get();
        await(() -> activity.findViewById(R.id.lv) != null && ((ListView) activity.findViewById(R.id.lv)).getChildCount() == 2);
        // The cooler keeps its result back for at least 2100 ms of looper time.
        assertTrue(SystemClock.uptimeMillis() - start >= 2100);
        ListView result = activity.findViewById(R.id.lv);
        assertTrue(text(result.getChildAt(0), R.id.tv_tip).startsWith("2 apps"));
        // The two other apps are killed, but the app's own process, 1003, is not.
        assertTrue(ShadowProcess.wasKilled(1001) && ShadowProcess.wasKilled(1002) && !ShadowProcess.wasKilled(1003));
    }

    @Test
    public void widgetTapKillsTheBackgroundAppsAndAsksForTheNewFigure() throws Exception {
        running("com.example.game", "com.android.systemui");
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // Available memory is a quarter of the total, so the widget shows 75 percent, the used
        // share.
        memory.availMem = MemoryUtils.getMemInfo(app).total / 4;
        activityManager().setMemoryInfo(memory);
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int id = widgets.createWidget(CleanWidget.class, R.layout.widget_clean);
        assertEquals("75%", text(widgets.getViewFor(id), R.id.tv_num));

        widgets.getViewFor(id).findViewById(R.id.lay_clean).performClick();
        // The tap is finished once the widget broadcasts the update action for the new figure.
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(intent -> "android.ram.to.value.update".equals(intent.getAction())));
        // The game (1001) is killed and force-stopped, while the system UI process (1002) is left
        // alone.
        assertTrue(ShadowProcess.wasKilled(1001) && !ShadowProcess.wasKilled(1002));
        assertTrue(activityManager().isPackageForceStopped("com.example.game"));
        assertFalse(activityManager().isPackageForceStopped("com.android.systemui"));
    }

    @Test
    public void screenOffKillsTheRunningApps() throws Exception {
        running("com.example.game", app.getPackageName());
        AppStart.launch();
        // launch starts BgService7p. The service is created from that intent before screen-off is
        // broadcast; only the game's pid 1001 is killed, not the app's own 1002.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(BgService7p.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(BgService7p.class, service).create();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        await(() -> ShadowProcess.wasKilled(1001));
        assertFalse(ShadowProcess.wasKilled(1002));
    }

    private ShadowActivityManager activityManager() {
        return shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE));
    }
}
