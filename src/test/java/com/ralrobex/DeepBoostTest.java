/*
 * Drives the deep-boost flow under Robolectric. openDoingPage installs packages with running
 * processes and waits for the list page, and the tests click through it.
 * KillAppAccessibilityService is then built from the intent the activity started. bindAsSystem
 * plays the system side by binding the service and handing it a SettingsConnection. show and
 * stopApp feed the service window-state events whose nodes sit in the shared screen list, which
 * SettingsConnection searches. The main looper only moves when idle or await advances it, so each
 * assertion follows an explicit idle that lets posted work run.
 */
package com.ralrobex;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.IAccessibilityServiceClient;
import android.accessibilityservice.IAccessibilityServiceConnection;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.IAccessibilityInteractionConnectionCallback;
import android.widget.ListView;
import android.widget.TextView;

import com.cleaner.booster.speed.junk.memory.R;
import com.ralrobex.service.KillAppAccessibilityService;
import com.ralrobex.ui.DeepBoostActivity;
import com.ralrobex.ui.DeepBoostActivityProxy;
import com.ralrobex.ui.base.AppInitializer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAccessibilityRecord;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Deep boost: the running apps are listed, the checked ones go to KillAppAccessibilityService,
 * which force-stops them through the Settings screens and brings the user back to the result.
 */
@RunWith(RobolectricTestRunner.class)
public class DeepBoostTest {
    /**
     * Connection id passed to the service when it is bound and set on every root node that show
     * builds; the two must match for the service's text searches to reach SettingsConnection.
     */
    private static final int CONNECTION = 7;
    private final Application app = RuntimeEnvironment.getApplication();
    /** The window Settings shows, as the system's accessibility connection answers for it. */
    private final List<AccessibilityNodeInfo> screen = new ArrayList<>();

    @Before
    public void initApp() {
        // The first set-up white-lists the launcher-like apps already installed: run it first, as
        // any earlier screen would have.
        AppInitializer.initEarly(app);
        AppInitializer.initAll(app);
    }

    @Test
    public void checkedAppsAreForceStoppedAndResultShows() throws Exception {
        // Four packages run, and all four rows must appear, yet the kill list later holds only
        // game and maps: news is unchecked below and launcher is left out by the activity itself.
        ActivityController<DeepBoostActivity> controller = openDoingPage("deepboost.game", "deepboost.maps",
                "deepboost.news", "deepboost.launcher");
        DeepBoostActivity activity = controller.get();
        row(activity, 2).findViewById(R.id.lay_opt).performClick(); // news unchecked by the user
        // Writing the service into the enabled list makes the boost click send to_force_stop
        // instead of the wait-and-ask path the second test takes.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                new ComponentName(app, KillAppAccessibilityService.class).flattenToString());
        activity.findViewById(R.id.lay_to_boost).performClick();

        // The same intent is reused to build the service, so it starts on exactly this command and
        // package list.
        Intent kill = shadowOf(app).getNextStartedService();
        assertEquals("to_force_stop", kill.getStringExtra("cmd"));
        assertEquals(Arrays.asList("deepboost.game", "deepboost.maps"), kill.getStringArrayListExtra("extra_lists"));
        // Only create here: binding comes before startCommand, the reverse of the second test,
        // where the command arrives before any connection exists.
        ServiceController<KillAppAccessibilityService> service = Robolectric.buildService(KillAppAccessibilityService.class, kill).create();
        bindAsSystem(service.get());
        service.startCommand(0, 1);
        // count is the 1-based position the overlay shows as count/2; for the second app stopApp
        // also delays the confirm dialog.
        stopApp(service.get(), "deepboost.game", 1);
        stopApp(service.get(), "deepboost.maps", 2);

        // Two seconds of looper time let the service finish after the last OK click, remove its
        // overlay and switch the activity to RESULT.
        idle(Duration.ofSeconds(2));
        assertNull(overlay());
        assertEquals("RESULT", activity.currentPageName);
        assertTrue(activity.findViewById(R.id.lay_kill_result).isShown());
        // The user is brought back through DeepBoostActivityProxy, which in turn starts
        // DeepBoostActivity; both starts are read from the application's queue.
        Intent back = shadowOf(app).getNextStartedActivity();
        assertEquals(DeepBoostActivityProxy.class.getName(), back.getComponent().getClassName());
        Robolectric.buildActivity(DeepBoostActivityProxy.class, back).setup();
        assertEquals(DeepBoostActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // Destroying the activity must also clear the static instance field.
        controller.pause().stop().destroy();
        assertNull(DeepBoostActivity.instance);
    }

    @Test
    public void withoutAccessibilityTheUserIsAskedAndTheRunStartsOnceEnabled() throws Exception {
        // No accessibility setting is written here, so boosting takes the waiting path.
        DeepBoostActivity activity = openDoingPage("deepboost.radio", "deepboost.notes").get();
        ListView list = activity.findViewById(R.id.lv);
        // Tapping an app offers the white list; joining it takes the app off the list.
        row(activity, 1).findViewById(R.id.lay_item).performClick();
        // lay_yes on the latest popup confirms the white-list offer; the list drops from two rows
        // to one, leaving radio.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.lay_yes).performClick();
        assertEquals(1, list.getAdapter().getCount());

        activity.findViewById(R.id.lay_to_boost).performClick();
        // The wait command carries radio alone, since notes was white-listed above.
        Intent wait = shadowOf(app).getNextStartedService();
        assertEquals("to_wait_force_stop", wait.getStringExtra("cmd"));
        assertEquals(Collections.singletonList("deepboost.radio"), wait.getStringArrayListExtra("extra_lists"));
        // A second popup asks to enable the service; confirming it opens the system accessibility
        // settings.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.lay_yes).performClick();
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());

        // The user turns the service on: the system binds it, and it starts on the list it holds.
        ServiceController<KillAppAccessibilityService> service = Robolectric.buildService(KillAppAccessibilityService.class, wait).create();
        // The command arrives before binding, so the service has to keep the list until
        // bindAsSystem connects it.
        service.startCommand(0, 1);
        bindAsSystem(service.get());
        // The next service start recorded after the wait intent is delivered as start 2; after it,
        // one second of looper time is enough to open radio's details page.
        service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);
        idle(Duration.ofSeconds(1));
        assertEquals(Uri.fromParts("package", "deepboost.radio", null), shadowOf(app).getNextStartedActivity().getData());
        // Stop on the progress window takes it away and shows the result.
        overlay().findViewById(R.id.lay_to_stop).performClick();
        idle(Duration.ofSeconds(2));
        assertNull(overlay());
        assertEquals("RESULT", activity.currentPageName);
    }

    /** Opens deep boost with these apps running and waits for the DOING page to list them. */
    private ActivityController<DeepBoostActivity> openDoingPage(String... packages) throws Exception {
        List<RunningAppProcessInfo> processes = new ArrayList<>();
        for (String pkg : packages) {
            PackageInfo info = new PackageInfo();
            info.packageName = pkg;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = pkg;
            // The label is the name after its 10-character prefix, so deepboost.game is labelled
            // game, as the overlay check in stopApp expects.
            info.applicationInfo.nonLocalizedLabel = pkg.substring(10);
            shadowOf(app.getPackageManager()).installPackage(info);
            // Each process gets pid 20000 plus its index, so the pids are distinct.
            processes.add(new RunningAppProcessInfo(pkg, 20000 + processes.size(), null));
        }
        // The activity manager now reports exactly these processes, and the page is expected to
        // list one row per package.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(processes);
        ActivityController<DeepBoostActivity> controller = Robolectric.buildActivity(DeepBoostActivity.class).setup();
        DeepBoostActivity activity = controller.get();
        // await both idles the looper and sleeps in real time, so work on other threads as well as
        // posted work can finish before the DOING page gets its adapter.
        await(() -> "DOING".equals(activity.currentPageName) && activity.findViewById(R.id.lv) != null
                && ((ListView) activity.findViewById(R.id.lv)).getAdapter() != null);
        assertEquals(packages.length, ((ListView) activity.findViewById(R.id.lv)).getAdapter().getCount());
        return controller;
    }

    /**
     * Builds a fresh row from the adapter with no recycled view, so a click on it reaches the
     * adapter's listeners rather than a row on screen.
     */
    private static View row(DeepBoostActivity activity, int position) {
        ListView list = activity.findViewById(R.id.lv);
        return list.getAdapter().getView(position, null, list);
    }

    /** What the system does once the service is enabled: binds it and hands it its connection. */
    private void bindAsSystem(KillAppAccessibilityService service) {
        try {
            // onBind returns the client binder; asInterface wraps it and init hands over the
            // connection and its id, as the system does.
            IAccessibilityServiceClient.Stub.asInterface(service.onBind(new Intent(AccessibilityService.SERVICE_INTERFACE)))
                    .init(new SettingsConnection(), CONNECTION, null);
        } catch (Exception e) {
            // Failures become assertion errors, so callers need no throws clause.
            throw new AssertionError(e);
        }
        // Zero-length idle runs only messages already due, such as the service's connected
        // callback posted by init.
        idle(Duration.ZERO);
    }

    /**
     * The details page of pkg opens; Settings shows its force-stop button, then the confirm dialog.
     * A slow dialog (over 600 ms) on the last app must still end the run.
     */
    private void stopApp(KillAppAccessibilityService service, String pkg, int count) throws Exception {
        // One second of looper time lets the service open pkg's details page, whose data URI is
        // package:pkg.
        idle(Duration.ofSeconds(1));
        assertEquals(Uri.fromParts("package", pkg, null), shadowOf(app).getNextStartedActivity().getData());
        assertEquals(pkg.substring(10), ((TextView) overlay().findViewById(R.id.tv_cur_app)).getText().toString());
        assertEquals(count + "/2", ((TextView) overlay().findViewById(R.id.tv_cur_progress)).getText().toString());
        // Exactly one click on FORCE STOP is expected, and Uninstall is only there to be ignored.
        AccessibilityNodeInfo forceStop = node("FORCE STOP", true);
        show(service, "com.android.settings.applications.InstalledAppDetailsTop", forceStop, node("Uninstall", true));
        assertEquals(Collections.singletonList(AccessibilityNodeInfo.ACTION_CLICK), shadowOf(forceStop).getPerformedActions());
        if (count == 2) {
            // 650 ms of real time, 50 ms past the 600 ms limit, and only for the last app.
            Thread.sleep(650);
        }
        AccessibilityNodeInfo ok = node("OK", true), cancel = node("Cancel", true);
        // The dialog title is not clickable; OK must be clicked once and Cancel never.
        show(service, "android.app.AlertDialog", node("Force stop?", false), cancel, ok);
        assertEquals(Collections.singletonList(AccessibilityNodeInfo.ACTION_CLICK), shadowOf(ok).getPerformedActions());
        assertTrue(shadowOf(cancel).getPerformedActions().isEmpty());
    }

    /** Settings shows a window of these nodes: the service gets its window-state event. */
    private void show(KillAppAccessibilityService service, String className, AccessibilityNodeInfo... nodes) {
        // screen is shared with SettingsConnection, so replacing its contents here sets what the
        // service finds when it searches this window by text.
        screen.clear();
        screen.addAll(Arrays.asList(nodes));
        // The root only carries ids: view 1 with no virtual child in window 1, plus CONNECTION; it
        // must be sealed before the service may search through it.
        AccessibilityNodeInfo root = AccessibilityNodeInfo.obtain();
        root.setSourceNodeId(AccessibilityNodeInfo.makeNodeId(1, -1), 1);
        root.setConnectionId(CONNECTION);
        root.setSealed(true);
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        event.setPackageName("com.android.settings");
        event.setClassName(className);
        ((ShadowAccessibilityRecord) Shadow.extract(event)).setSourceNode(root);
        service.onAccessibilityEvent(event);
    }

    /** The progress window over Settings, or null. */
    private View overlay() {
        // The progress overlay is whichever window-manager view contains tv_cur_progress; null
        // means the service has removed it.
        ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        for (View view : windows.getViews()) {
            if (view.findViewById(R.id.tv_cur_progress) != null) {
                return view;
            }
        }
        return null;
    }

    private static AccessibilityNodeInfo node(String text, boolean button) {
        AccessibilityNodeInfo node = AccessibilityNodeInfo.obtain();
        node.setText(text);
        node.setClickable(button);
        node.setEnabled(true);
        return node;
    }

    /** The system side of the service's connection: finds the shown nodes by text, ignoring case. */
    private class SettingsConnection extends IAccessibilityServiceConnection.Default {
        /**
         * Matches by case-insensitive substring, so the query force stop would match both FORCE
         * STOP and Force stop?; results go back through the callback with the caller's interaction
         * id.
         */
        @Override
        public String[] findAccessibilityNodeInfosByText(int windowId, long nodeId, String text, int interactionId,
                IAccessibilityInteractionConnectionCallback callback, long threadId) {
            List<AccessibilityNodeInfo> found = new ArrayList<>();
            for (AccessibilityNodeInfo node : screen) {
                if (node.getText().toString().toLowerCase().contains(text.toLowerCase())) {
                    found.add(node);
                }
            }
            try {
                callback.setFindAccessibilityNodeInfosResult(found, interactionId);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            return new String[] {"com.android.settings"};
        }
    }

    private static void idle(Duration duration) {
        // Moves the main looper's clock forward by duration and runs every message that falls due.
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Gives up after 30 s of wall time; each round advances 100 ms of looper time and sleeps
        // 20 ms for other threads.
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }
}
