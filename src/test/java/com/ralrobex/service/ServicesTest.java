/*
 * Shared fixtures drive the background services, the toolbar notification, the reminders, the
 * charging screen and the widget through the host's broadcasts, notifications and memory figures.
 * The static helpers are also used by CpuTipTest. reset restores preferences and static tip times;
 * ramUse fixes the memory figures; battery builds a battery-changed intent and send delivers it;
 * notifyService builds the service, and ticks runs its rounds by calling onStartCommand directly.
 * Started services and activities are not run by Robolectric, so tests read them from
 * ShadowApplication's queues and sometimes hand the intents to a service instance themselves.
 */
package com.ralrobex.service;

import android.app.ActivityManager;
import android.app.Application;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cleaner.booster.speed.junk.memory.R;
import com.ralrobex.permanent.BgService1;
import com.ralrobex.permanent.BgService7p;
import com.ralrobex.ui.CpuCoolActivity;
import com.ralrobex.ui.FlashLightActivity;
import com.ralrobex.ui.JunkActivity;
import com.ralrobex.ui.MainActivity;
import com.ralrobex.ui.RamActivity;
import com.ralrobex.ui.SplashActivity;
import com.ralrobex.ui.base.AppInitializer;
import com.ralrobex.ui.base.PreferenceStore;
import com.ralrobex.util.MemoryUtils;
import com.ralrobex.view.CleanWidget;
import com.ralrobex.view.dialog.ScreenOpenTipDialog;
import com.ralrobex.view.notification.TipNotifier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

import java.io.File;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Background services, the toolbar notification, the reminders, the charging screen and the widget,
 * driven by the broadcasts, notifications and memory figures of the host.
 */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowApplication shadowApp = shadowOf(app);
    /**
     * Runs posted main-thread work; idleFor also moves the main looper's clock forward, so delayed
     * posts come due.
     */
    private final ShadowLooper main = shadowOf(Looper.getMainLooper());
    private final NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    private final ShadowNotificationManager notes = shadowOf(manager);
    private PreferenceStore prefs;

    @Before
    public void setUp() {
        prefs = reset();
    }

    /** Storage mounted; every switch on, Celsius, a day's interval, no reminder yet, low RAM use: app statics outlive a test. */
    static PreferenceStore reset() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Both are called on every reset; the store used below is only read after initAll has run.
        AppInitializer.initEarly(app);
        AppInitializer.initAll(app);
        PreferenceStore prefs = PreferenceStore.instance;
        for (String key : new String[]{"show_notification_toolbar", "remind_cpu_over_temp", "remind_ram_boost", "remind_junk_clean"})
            prefs.putInt(key, 1);
        prefs.putInt("temperature_show_format", 0);
        prefs.putInt("remind_frequency", 24 * 3600 * 1000);
        // Zeroing the last-shown times lifts the once-per-day limit on each reminder.
        TipNotifier.junkTipTime = TipNotifier.cpuTipTime = TipNotifier.ramTipTime = 0;
        // A low RAM use keeps the RAM reminder from firing in tests that are not about it.
        ramUse(10);
        return prefs;
    }

    /** Sets the free memory so that RAM use is at least percent, and below percent + 1. */
    static void ramUse(int percent) {
        Application app = RuntimeEnvironment.getApplication();
        // The total comes from the app's own reader, so the percentage is worked out against the
        // figure the app itself divides by.
        long total = MemoryUtils.getMemInfo(app).total;
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        // Integer division rounds the free memory down, so use is never below percent: with a
        // total of 999 and 75 percent, availMem is 999*25/100 = 249, and use is 750/999, about
        // 75.08 percent.
        info.availMem = total * (100 - percent) / 100;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(info);
    }

    static Intent battery(int level, int plugged) {
        // Scale 100 makes the level the percentage; voltage is in millivolts, so 4123 shows as
        // "4.1 V"; temperature is in tenths of a degree, so 315 is 31.5; status follows plugged.
        return new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", level).putExtra("scale", 100)
                .putExtra("plugged", plugged).putExtra("voltage", 4123).putExtra("temperature", 315)
                .putExtra("health", BatteryManager.BATTERY_HEALTH_GOOD).putExtra("technology", "Li-ion")
                .putExtra("status", plugged == 0 ? BatteryManager.BATTERY_STATUS_DISCHARGING : BatteryManager.BATTERY_STATUS_CHARGING);
    }

    static void send(Intent intent) {
        // Sticky, so a receiver registered after this call, as when a service is built later,
        // still gets the latest state; idle then delivers it to receivers already registered.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static NotifyService notifyService() {
        // Runs onCreate only; the rounds come from ticks, not from a start command.
        return Robolectric.buildService(NotifyService.class).create().get();
    }

    static void ticks(NotifyService service, int count) {
        // Each call is one round of the service, with a null intent and the loop index as start
        // id; the main looper is idled once after all rounds, so posted work runs afterwards.
        for (int i = 0; i < count; i++)
            service.onStartCommand(null, 0, i);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private String nextService() {
        // Takes the next intent off the started-service queue; null when the queue is empty.
        Intent intent = shadowApp.getNextStartedService();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    private List<View> windowViews() {
        // Views added through the WindowManager, which is where the overlays such as the charging
        // screen appear.
        return ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
    }

    @Test
    public void keepAliveStartsNotifyServiceWhileTheScreenIsOn() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).create();
        // Set after create but before start, so the launch goes on to start BgService7p within 1.5
        // seconds of looper time.
        prefs.putInt("agree_term_of_use", 1);
        splash.start().resume().visible();
        main.idleFor(Duration.ofMillis(1500));
        assertEquals(BgService7p.class.getName(), nextService());
        prefs.putInt("agree_term_of_use", 0); // the store outlives this test: later launches start as a first run

        Robolectric.buildService(BgService7p.class).create().startCommand(0, 1);
        // Within one second of looper time the keep-alive service starts NotifyService.
        main.idleFor(Duration.ofMillis(1000));
        assertEquals(NotifyService.class.getName(), nextService());
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        main.idle();
        // Cleared after the screen-off broadcast, so the 3 seconds below show that nothing more is
        // started while the screen is off.
        shadowApp.clearStartedServices();
        main.idleFor(Duration.ofMillis(3000));
        assertNull(nextService());
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        // Screen on brings the starts back within 1.5 seconds.
        main.idleFor(Duration.ofMillis(1500));
        assertEquals(NotifyService.class.getName(), nextService());

        shadowApp.clearStartedServices();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        main.idle();
        // The boot broadcast starts BgService1, not NotifyService.
        assertEquals(BgService1.class.getName(), nextService());
    }

    @Test
    public void toolbarNotificationShowsTheFiguresAndItsButtonsOpenTheTools() {
        send(battery(57, BatteryManager.BATTERY_PLUGGED_USB));
        // 80 makes the boost figure exactly "80%" because ramUse rounds free memory down.
        ramUse(80);
        NotifyService service = notifyService();
        ticks(service, 1);
        View view = notes.getNotification(999).contentView.apply(app, null);
        assertEquals("57 %", text(view, R.id.tv_battery_rate));
        assertEquals("80%", text(view, R.id.tv_boost_rate));
        // The CPU reading comes from the host's sensors here, so only the format is checked.
        assertTrue(text(view, R.id.tv_cpu_battery).matches("\\d+\u2103"));
        assertTrue(text(view, R.id.tv_net_tx).endsWith("/s"));
        // Buttons and activities are paired by index: each click must start the activity at the
        // same index, read back off the started-activity queue in order.
        int[] buttons = {R.id.lay_clean, R.id.lay_boost, R.id.lay_cpucooler, R.id.lay_battery, R.id.lay_flashlight};
        Class<?>[] opened = {JunkActivity.class, RamActivity.class, CpuCoolActivity.class, MainActivity.class, FlashLightActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            view.findViewById(buttons[i]).performClick();
            assertEquals(opened[i].getName(), shadowApp.getNextStartedActivity().getComponent().getClassName());
        }

        prefs.putInt("show_notification_toolbar", 0);
        // The notification is cancelled by hand; the two rounds then check it is not posted again
        // while the switch is off.
        manager.cancelAll();
        ticks(service, 2);
        assertNull(notes.getNotification(999));
    }

    @Test
    public void batteryReceiverReadsTheStateAndLearnsTheChargeRate() {
        // Built first; the battery broadcasts after it show up in BatteryReceiver's static fields.
        notifyService();
        send(battery(48, BatteryManager.BATTERY_PLUGGED_AC));
        assertEquals(48, BatteryReceiver.level);
        // 4123 millivolts shown to one decimal place.
        assertEquals("4.1 V", BatteryReceiver.voltageText);
        assertTrue(BatteryReceiver.onPower && BatteryReceiver.acPlugged && BatteryReceiver.charging);
        long before = System.currentTimeMillis();
        // Two level steps on AC give the receiver a rate; it cannot exceed the real time both
        // steps took.
        send(battery(49, BatteryManager.BATTERY_PLUGGED_AC));
        send(battery(50, BatteryManager.BATTERY_PLUGGED_AC));
        assertTrue(BatteryReceiver.acMsPerLevel <= System.currentTimeMillis() - before);
        // At level 50 of scale 100 the expected time left is the learned milliseconds per level
        // times 50.
        assertEquals(BatteryReceiver.acMsPerLevel * 50, BatteryReceiver.leftTime);
        send(new Intent(Intent.ACTION_POWER_DISCONNECTED));
        assertFalse(BatteryReceiver.onPower);
    }

    @Test
    public void chargingScreenShowsOnScreenOffWhileChargingAndASwipeDismissesIt() {
        prefs.putInt("screen_lock", 1);
        notifyService();
        send(battery(60, BatteryManager.BATTERY_PLUGGED_AC));
        // Built so that the screen-off broadcast below reaches its handling.
        Robolectric.buildService(BgService7p.class).create();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        main.idle();
        ScreenLockService lockService = Robolectric.buildService(ScreenLockService.class).create().get();
        // Started services are only queued by Robolectric, so every queued ScreenLockService
        // intent is handed to the built instance; other services' intents are dropped.
        for (Intent intent; (intent = shadowApp.getNextStartedService()) != null; )
            if (ScreenLockService.class.getName().equals(intent.getComponent().getClassName()))
                lockService.onStartCommand(intent, 0, 1);
        main.idle();
        assertEquals(1, windowViews().size());
        View root = windowViews().get(0);
        assertEquals("60%", text(root, R.id.tv_charge_current));
        assertTrue(text(root, R.id.tv_time).matches("\\d\\d:\\d\\d"));
        // Hours and minutes, the minutes always two digits.
        assertTrue(text(root, R.id.tv_charge_time_left).matches("\\d+H : \\d\\dMin"));
        assertEquals(View.VISIBLE, root.findViewById(R.id.lay_charge_status).getVisibility());

        View screen = root.findViewById(R.id.v_screen);
        int width = app.getResources().getDisplayMetrics().widthPixels;
        // A press at the left edge and a release at 90 percent of the screen width on the same row
        // make a horizontal swipe; after 500 ms of looper time the overlay is gone.
        screen.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 10, 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, width * 0.9f, 10, 0));
        main.idleFor(Duration.ofMillis(500));
        assertTrue(windowViews().isEmpty());

        // off power it stays away
        send(new Intent(Intent.ACTION_POWER_DISCONNECTED));
        // The show action is sent straight to the service: with the power disconnected no overlay
        // appears.
        lockService.onStartCommand(new Intent(app, ScreenLockService.class).setAction("SCREEN.LOCK.SHOW"), 0, 2);
        main.idle();
        assertTrue(windowViews().isEmpty());
    }

    @Test
    public void screenOpenTipTurnsTheChargingScreenOn() throws Exception {
        prefs.putInt("screen_lock", 0);
        // With these two values MainActivity shows ScreenOpenTipDialog within two seconds of
        // looper time.
        prefs.putInt("startcot", 20);
        Robolectric.buildActivity(MainActivity.class).setup();
        main.idleFor(Duration.ofMillis(2000));
        PopupWindow tip = shadowApp.getLatestPopupWindow();
        assertTrue(tip instanceof ScreenOpenTipDialog && tip.isShowing());
        tip.getContentView().findViewById(R.id.lay_start).performClick();
        // Tapping start turns the charging screen on and dismisses the tip.
        assertEquals(1, prefs.getInt("screen_lock", 0));
        assertFalse(tip.isShowing());
        // The handler is private, so reflection is needed to check that no refresh message is left
        // queued after dismissal.
        Field refresh = ScreenOpenTipDialog.class.getDeclaredField("batteryHandler");
        refresh.setAccessible(true);
        assertFalse(((Handler) refresh.get(tip)).hasMessages(0)); // its battery refresh ends with it
    }

    @Test
    public void widgetShowsRamUseOnUpdate() {
        ramUse(80);
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        // createWidget runs the widget's update, and getViewFor returns the views it set.
        View view = widgets.getViewFor(widgets.createWidget(CleanWidget.class, R.layout.widget_clean));
        assertEquals("80%", text(view, R.id.tv_num));
    }

    @Test
    public void ramTipAt75PercentAndOverOncePerDayAndOnlyWhenOn() {
        prefs.putInt("show_notification_toolbar", 0);
        NotifyService service = notifyService();
        // One point under the threshold: no tip at id 787.
        ramUse(74);
        ticks(service, 61);
        assertNull(notes.getNotification(787));
        ramUse(75);
        ticks(service, 61);
        assertTrue(notes.getNotification(787).tickerText.toString().contains("75%"));

        manager.cancelAll();
        // Cleared, the tip stays away for the rest of the day.
        ticks(service, 61);
        assertNull(notes.getNotification(787));
        // a day later, switched off
        TipNotifier.ramTipTime = 0;
        prefs.putInt("remind_ram_boost", 0);
        ticks(service, 61);
        assertNull(notes.getNotification(787));
    }

    @Test
    public void junkTipOver100MbAfterItsIntervalAndOnlyWhenOn() throws Exception {
        prefs.putInt("show_notification_toolbar", 0);
        // AsyncTask work then runs on the calling thread, so the junk scan finishes within the
        // rounds instead of on a background executor.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        File junk = new File(Environment.getExternalStorageDirectory(), "big.log");
        RandomAccessFile file = new RandomAccessFile(junk, "rw");
        // 101L << 20 is 101 MiB; only the length is set, and the tip's text carries the figure
        // 101.
        file.setLength(101L << 20);
        // the RAM tip is cancelled at every round on the way
        NotifyService service = notifyService();
        ticks(service, 610);
        assertTrue(notes.getNotification(788).tickerText.toString().contains("101"));

        manager.cancelAll();
        ticks(service, 610);
        assertNull(notes.getNotification(788));

        // Interval zero: the only gate left is the size, and 99 MiB is below the threshold.
        prefs.putInt("remind_frequency", 0);
        file.setLength(99L << 20);
        ticks(service, 610);
        assertNull(notes.getNotification(788));

        file.setLength(101L << 20);
        // Back over the threshold, so only the switch keeps the tip away.
        prefs.putInt("remind_junk_clean", 0);
        ticks(service, 610);
        assertNull(notes.getNotification(788));
        file.close();
    }
}
