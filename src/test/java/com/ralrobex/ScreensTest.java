package com.ralrobex;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.camera2.CameraManager;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.cleaner.booster.speed.junk.memory.R;
import com.ralrobex.model.WhiteEntry;
import com.ralrobex.model.WhiteListManager;
import com.ralrobex.permanent.BgService7p;
import com.ralrobex.service.NotifyService;
import com.ralrobex.ui.*;
import com.ralrobex.ui.base.AppConstants;
import com.ralrobex.ui.base.PreferenceStore;
import com.ralrobex.util.ThemeColors;
import com.ralrobex.view.notification.PhoneToolNotifier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowStatFs;

import java.io.BufferedReader;
import java.io.FileReader;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Issue 7 (launch, main screen, Home, More) and issue 14 (settings, white list, phone info,
 * flashlight, about, rate, web pages), the way a user goes. The app's classes are instrumented so
 * that their System.currentTimeMillis, which the two-backs exit reads, is the looper's clock.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.ralrobex")
public class ScreensTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private Activity open(Class<? extends Activity> screen) throws Exception {
        return AppStart.open(new Intent(app, screen));
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The simple name of the next activity started from this one. */
    private static String next(Activity from) {
        String name = shadowOf(from).getNextStartedActivity().getComponent().getClassName();
        return name.substring(name.lastIndexOf('.') + 1);
    }

    /** Row i of the list in root, as its adapter builds it. */
    private static View row(View root, int i) {
        ListView list = root.findViewById(R.id.lv);
        return list.getAdapter().getView(i, null, list);
    }

    private static void tap(View root, int i) {
        row(root, i).findViewById(R.id.lay_item).performClick();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private View popup() {
        return shadowOf(app).getLatestPopupWindow().getContentView();
    }

    /** What a gauge shows (ArcProgress draws its fields and has no getters). */
    private static Object gauge(Activity main, int id, String field) throws Exception {
        Field f = main.findViewById(id).getClass().getDeclaredField(field);
        f.setAccessible(true);
        return f.get(main.findViewById(id));
    }

    /** The next start of the given service the app asked for, skipping others. */
    private Intent nextStart(Class<?> service) {
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; )
            if (i.getComponent().getClassName().equals(service.getName())) return i;
        throw new AssertionError(service.getName() + " not started");
    }

    @Test
    public void launchFillsHomeGaugesFromDeviceState() throws Exception {
        // A quarter of the memory free, 60% of the data partition used, a battery at 31.5 °C.
        long total;
        try (BufferedReader r = new BufferedReader(new FileReader("/proc/meminfo"))) {
            total = Long.parseLong(r.readLine().split("\\s+")[1]) << 10;
        }
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.availMem = total / 4;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 400, 400);
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("temperature", 315));
        // A first run (Robolectric keeps PreferenceStore's cache from earlier tests).
        if (PreferenceStore.instance != null) PreferenceStore.instance.putInt("agree_term_of_use", 0);

        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = AppStart.open(launcher);
        PreferenceStore.instance.putInt("temperature_show_format", 1);
        splash.findViewById(R.id.tv_terms_of_use).performClick();
        assertEquals(app.getString(R.string.terms_of_use), shadowOf(splash).getNextStartedActivity().getStringExtra("TITLE"));
        splash.findViewById(R.id.lay_start).performClick();
        Activity main = AppStart.open(shadowOf(splash).getNextStartedActivity());
        assertTrue(main instanceof MainActivity);

        // The service for the API level starts the notification service, which reads the battery
        // and refreshes the figures; Home shows them on its next tick.
        Robolectric.buildService(BgService7p.class, nextStart(BgService7p.class)).create().startCommand(0, 1);
        idle(1000);
        ServiceController<NotifyService> service = Robolectric.buildService(NotifyService.class, nextStart(NotifyService.class)).create();
        idle(0);
        service.startCommand(0, 1);
        idle(4500);
        assertEquals(75, gauge(main, R.id.progress_ram, "progress"));
        assertEquals(60, gauge(main, R.id.progress_sd, "progress"));
        // Without a CPU figure on this host the gauge falls back to the battery; either way in °F.
        boolean hasCpu = PhoneToolNotifier.cpuTemperature > 0;
        int fahrenheit = (int) (1.8 * (hasCpu ? PhoneToolNotifier.cpuTemperature : 31) + 32);
        assertEquals(fahrenheit, gauge(main, R.id.progress_cpu_battery, "progress"));
        assertEquals(" \u2109", gauge(main, R.id.progress_cpu_battery, "suffixText"));
        assertEquals(main.getString(hasCpu ? R.string.cpu : R.string.battery), gauge(main, R.id.progress_cpu_battery, "tipText"));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        View toolbar = shadowOf(manager).getNotification(999).contentView.apply(app, null);
        assertEquals(fahrenheit + "\u2109", text(toolbar, R.id.tv_cpu_battery));

        // The cards and gauges open their screens; the footer switches tabs; two backs exit.
        while (shadowOf(main).getNextStartedActivity() != null) ; // the storage permission request
        int[] cards = {R.id.lay_junk_clean, R.id.progress_sd, R.id.lay_ram_boost, R.id.progress_ram,
                R.id.progress_cpu_battery, R.id.lay_app_manager};
        String[] screens = {"Junk", "Junk", "Ram", "Ram", "CpuCool", "AppManager"};
        for (int i = 0; i < cards.length; i++) {
            main.findViewById(cards[i]).performClick();
            assertEquals(screens[i] + "Activity", next(main));
        }
        main.findViewById(R.id.lay_more).performClick();
        assertEquals(2, ((ViewPager) main.findViewById(R.id.viewpager)).getCurrentItem());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        idle(1000);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertTrue(main.isFinishing());

        // A later launch skips Start and opens the main screen after 1.5 s.
        splash = AppStart.open(launcher);
        assertEquals(View.GONE, splash.findViewById(R.id.lay_start).getVisibility());
        idle(1500);
        assertEquals("MainActivity", next(splash));
        // Started with AUTOSTART, it closes at once and opens nothing.
        splash = AppStart.open(new Intent(launcher).putExtra("AUTOSTART", true));
        assertTrue(splash.isFinishing());
        idle(1500);
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void moreListOpensItsScreens() throws Exception {
        Activity main = AppStart.launch();
        View more = main.getWindow().getDecorView(); // its list is the only one on the main screen
        while (shadowOf(main).getNextStartedActivity() != null) ; // the storage permission request
        List<String> opened = new ArrayList<>();
        for (int i = 0; i < ((ListView) more.findViewById(R.id.lv)).getCount(); i++) {
            tap(more, i);
            if (shadowOf(main).peekNextStartedActivity() != null) opened.add(next(main));
        }
        assertEquals(List.of("CpuCoolActivity", "DeepBoostActivity", "AppLockActivity", "PhoneInfoActivity",
                "SettingsActivity", "AboutActivity", "RateUsActivity"), opened);
    }

    private static ToggleButton toggle(View root, int i) {
        return row(root, i).findViewById(R.id.tbtn_check);
    }

    /** Taps the toggle of a settings row: the key flips and the rebuilt row shows it. */
    private static void flip(View root, int row, String key) {
        boolean on = toggle(root, row).isChecked();
        toggle(root, row).performClick();
        assertEquals(key, on ? 0 : 1, PreferenceStore.instance.getIntOrZero(key));
        assertEquals(key, !on, toggle(root, row).isChecked());
    }

    @Test
    public void settingsAreStoredAndTakeEffect() throws Exception {
        Activity settings = open(SettingsActivity.class);
        View root = settings.getWindow().getDecorView();
        PreferenceStore store = PreferenceStore.instance;
        String[] keys = {"clean_when_screen_off", "remind_junk_clean", "remind_ram_boost", "remind_cpu_over_temp",
                "remind_install_apk_clean", "screen_lock", "allow_send_anony_data", "temperature_show_format"};
        int[] rows = {4, 8, 9, 10, 11, 12, 14, 15};
        for (int i = 0; i < keys.length; i++) flip(root, rows[i], keys[i]);
        // The toolbar notification follows its toggle at once, and shows the chosen temperature unit.
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (int i = 0; i < 2; i++) {
            toggle(root, 6).performClick();
            assertEquals(store.getIntOrZero("show_notification_toolbar") == 1, shadowOf(manager).getNotification(999) != null);
        }
        assertEquals(store.getIntOrZero("temperature_show_format") == 1 ? "\u2109" : "\u2103", PhoneToolNotifier.temperatureUnit);
        for (int i = 0; i < keys.length; i++) flip(root, rows[i], keys[i]); // as they were, for later tests

        // Pickers: the reminder interval, the work folder, the language and the theme.
        tap(root, 7);
        tap(popup(), 1);
        assertEquals(3 * 24 * 3600 * 1000, store.getIntOrZero("remind_frequency"));
        assertEquals(settings.getString(R.string.frequency_every_3day), text(row(root, 7), R.id.tv_info));
        store.putInt("remind_frequency", 24 * 3600 * 1000);
        tap(root, 16);
        assertEquals(store.getString("savepath"), text(popup(), R.id.tv_info));
        // A screen opened before any language was chosen restarts in the new one when it shows again.
        store.putString("lang", null);
        ActivityController<AboutActivity> earlier = Robolectric.buildActivity(AboutActivity.class).setup().pause();
        tap(root, 2);
        tap(popup(), 1);
        assertEquals("English", store.getString("lang"));
        assertEquals(Locale.ENGLISH, settings.getResources().getConfiguration().locale);
        assertTrue(settings.isFinishing());
        assertEquals("SettingsActivity", next(settings));
        assertTrue(earlier.resume().get().isFinishing());

        int oldTheme = store.getIntOrZero("theme_index"), theme = oldTheme == 2 ? 3 : 2;
        settings = open(SettingsActivity.class);
        tap(settings.getWindow().getDecorView(), 1);
        tap(popup(), theme);
        assertEquals(theme, store.getIntOrZero("theme_index"));
        Activity themed = AppStart.open(shadowOf(settings).getNextStartedActivity());
        int primary = themed.obtainStyledAttributes(new int[]{R.attr.primary}).getColor(0, 0);
        assertEquals(settings.getColor(theme == 2 ? R.color.greenPrimary : R.color.purpleDarkPrimary), primary);
        store.putInt("theme_index", oldTheme);
        ThemeColors.clearCache(); // no screen sees the theme put back, so the next one reads it afresh
    }

    private static List<String> paths(List<WhiteEntry> entries) {
        return entries.stream().map(WhiteEntry::getPath).collect(Collectors.toList());
    }

    @Test
    public void whiteListKeepsAppsAndPathsApartAndRemovesForGood() throws Exception {
        open(WhiteListActivity.class); // the app's start opens the white-list table
        // As the item dialogs of the cleaning lists add them: an app, a folder and a file.
        WhiteListManager.addWhite("Maps", "com.example.maps", 2120);
        WhiteListManager.addWhite("Download", "/sdcard/Download", 2110);
        WhiteListManager.addWhite("a.log", "/sdcard/a.log", 2100);
        assertTrue(WhiteListManager.isAppWhite("com.example.maps") && !WhiteListManager.isSysWhite("com.example.maps"));
        assertTrue(WhiteListManager.isSysWhite("/sdcard/a.log") && !WhiteListManager.isAppWhite("/sdcard/Download"));

        WhiteListActivity screen = (WhiteListActivity) open(WhiteListActivity.class);
        assertTrue(paths(screen.appWhiteList).contains("com.example.maps"));
        assertFalse(paths(screen.appWhiteList).contains("/sdcard/Download"));
        assertTrue(paths(screen.fileWhiteList).containsAll(List.of("/sdcard/Download", "/sdcard/a.log")));
        screen.findViewById(R.id.lay_file_list).performClick();
        assertEquals(1, ((ViewPager) screen.findViewById(R.id.viewpager)).getCurrentItem());

        // Removing asks first, then drops the row, the set entry and the stored row.
        View appPage = screen.getSupportFragmentManager().getFragments().get(0).getView();
        tap(appPage, paths(screen.appWhiteList).indexOf("com.example.maps"));
        popup().findViewById(R.id.lay_yes).performClick();
        assertFalse(paths(screen.appWhiteList).contains("com.example.maps"));
        WhiteListManager.loadWhiteList(true);
        assertFalse(WhiteListManager.isAppWhite("com.example.maps"));
        assertTrue(WhiteListManager.isSysWhite("/sdcard/Download"));
    }

    /** The rows of a list as name=value. */
    private static List<String> rows(View root) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < ((ListView) root.findViewById(R.id.lv)).getCount(); i++)
            rows.add(text(row(root, i), R.id.tv_name) + "=" + text(row(root, i), R.id.tv_value));
        return rows;
    }

    @Test
    public void phoneInfoShowsBatteryRowsAndRefreshesThem() throws Exception {
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 80).putExtra("scale", 100)
                .putExtra("temperature", 315).putExtra("voltage", 4123).putExtra("technology", "Li-ion"));
        // The notification service keeps the battery figures and the stats.
        ServiceController<NotifyService> service = Robolectric.buildService(NotifyService.class).create();
        idle(0);
        service.startCommand(0, 1);
        ActivityController<PhoneInfoActivity> page = Robolectric.buildActivity(PhoneInfoActivity.class).setup();
        Activity info = page.get();
        View root = info.getWindow().getDecorView();
        String unit = PhoneToolNotifier.temperatureUnit;
        assertTrue(rows(root).containsAll(List.of(info.getString(R.string.level) + "=80%",
                info.getString(R.string.voltage) + "=4.1 V", info.getString(R.string.technology) + "=Li-ion",
                info.getString(R.string.temperature) + "=" + ("\u2109".equals(unit) ? 87 : 31) + unit)));

        // The battery rows refresh every 3 s.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 50).putExtra("scale", 100));
        idle(3000);
        assertTrue(rows(root).contains(info.getString(R.string.level) + "=50%"));
        // Left with back, the page refreshes no more.
        info.findViewById(R.id.lay_back).performClick();
        page.pause().stop().destroy();
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 20).putExtra("scale", 100));
        idle(3000);
        assertTrue(rows(root).contains(info.getString(R.string.level) + "=50%"));
    }

    @Test
    public void flashlightTurnsTheTorchOnAndOff() throws Exception {
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        CameraManager cameras = (CameraManager) app.getSystemService(Context.CAMERA_SERVICE);
        shadowOf(cameras).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
        Activity light = open(FlashLightActivity.class);
        // The status bar takes the theme's dark colour.
        assertEquals(light.obtainStyledAttributes(new int[]{R.attr.primaryDark}).getColor(0, 0), light.getWindow().getStatusBarColor());
        light.findViewById(R.id.iv_light).performClick();
        assertTrue(shadowOf(cameras).getTorchMode("0"));
        light.findViewById(R.id.iv_light).performClick();
        assertFalse(shadowOf(cameras).getTorchMode("0"));
    }

    @Test
    public void aboutRateAndWebPages() throws Exception {
        Activity about = open(AboutActivity.class);
        View root = about.getWindow().getDecorView();
        assertEquals(about.getString(R.string.app_name) + " " + AppConstants.versionName, text(root, R.id.tv_app_info));
        String store = "market://details?id=" + app.getPackageName();
        tap(root, 0);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(about).getNextStartedActivity().getAction());
        tap(root, 1);
        assertEquals(store, shadowOf(about).getNextStartedActivity().getDataString());
        tap(root, 2);
        Activity web = AppStart.open(shadowOf(about).getNextStartedActivity());
        assertEquals(about.getString(R.string.terms_of_use), text(web.getWindow().getDecorView(), R.id.tv_header_title));
        WebView page = (WebView) ((ViewGroup) web.findViewById(R.id.flay_main)).getChildAt(0);
        assertEquals("file:///android_asset/terms_of_use.htm", shadowOf(page).getLastLoadedUrl());
        assertFalse(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://example.com/")); // a tapped link is followed

        Activity rate = open(RateUsActivity.class);
        rate.findViewById(R.id.btn_gp).performClick();
        Intent market = shadowOf(rate).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals(store, market.getDataString());
    }
}
