package com.ralrobex;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cleaner.booster.speed.junk.memory.R;
import com.ralrobex.permanent.BgService7p;
import com.ralrobex.service.NotifyService;
import com.ralrobex.ui.AboutActivity;
import com.ralrobex.ui.AppLockActivity;
import com.ralrobex.ui.AppManagerActivity;
import com.ralrobex.ui.CpuCoolActivity;
import com.ralrobex.ui.DeepBoostActivity;
import com.ralrobex.ui.JunkActivity;
import com.ralrobex.ui.MainActivity;
import com.ralrobex.ui.MoreFragment;
import com.ralrobex.ui.PhoneInfoActivity;
import com.ralrobex.ui.RamActivity;
import com.ralrobex.ui.RateUsActivity;
import com.ralrobex.ui.SettingsActivity;
import com.ralrobex.ui.base.PreferenceStore;
import com.ralrobex.view.notification.PhoneToolNotifier;
import com.ralrobex.view.progress.ArcProgress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowStatFs;

import java.io.BufferedReader;
import java.io.FileReader;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 7: launch, main screen, Home and More, the way a user goes. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /** The next start of the given service the app asked for, skipping others. */
    private static Intent nextStart(Class<?> service) {
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; )
            if (i.getComponent().getClassName().equals(service.getName())) return i;
        throw new AssertionError(service.getName() + " not started");
    }

    /** Launches as on a first run: Robolectric keeps PreferenceStore's cache from earlier tests. */
    static Activity launchFirstRun() throws Exception {
        if (PreferenceStore.instance != null) PreferenceStore.instance.putInt("agree_term_of_use", 0);
        return AppStart.launch();
    }

    @Test
    public void launchFillsHomeGaugesFromDeviceState() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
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
        // First run: the terms are not accepted yet; Fahrenheit is chosen.
        if (PreferenceStore.instance != null) PreferenceStore.instance.putInt("agree_term_of_use", 0);

        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = AppStart.open(launcher);
        PreferenceStore.instance.putInt("temperature_show_format", 1);
        splash.findViewById(R.id.tv_terms_of_use).performClick();
        Intent terms = shadowOf(splash).getNextStartedActivity();
        assertEquals(app.getString(R.string.terms_of_use), terms.getStringExtra("TITLE"));
        assertEquals("file:///android_asset/terms_of_use.htm", terms.getStringExtra("URL"));
        splash.findViewById(R.id.tv_privacy_policy).performClick();
        assertEquals(app.getString(R.string.privacy_policy), shadowOf(splash).getNextStartedActivity().getStringExtra("TITLE"));
        splash.findViewById(R.id.lay_start).performClick();
        Activity main = AppStart.open(shadowOf(splash).getNextStartedActivity());
        assertTrue(main instanceof MainActivity);

        // The background service for the API level starts the notification service, which reads
        // the battery and the stats.
        Robolectric.buildService(BgService7p.class, nextStart(BgService7p.class)).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        ServiceController<NotifyService> service = Robolectric.buildService(NotifyService.class, nextStart(NotifyService.class)).create();
        shadowOf(Looper.getMainLooper()).idle();
        service.startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4500));

        ArcProgress ram = main.findViewById(R.id.progress_ram), sd = main.findViewById(R.id.progress_sd),
                cpu = main.findViewById(R.id.progress_cpu_battery);
        assertEquals(75, field(ram, "progress"));
        assertEquals(60, field(sd, "progress"));
        // Without a CPU figure on this host the gauge falls back to the battery; either way in °F.
        int celsius = PhoneToolNotifier.cpuTemperature > 0 ? PhoneToolNotifier.cpuTemperature : 31;
        int fahrenheit = (int) (1.8 * celsius + 32);
        assertEquals(fahrenheit, field(cpu, "progress"));
        assertEquals(" \u2109", field(cpu, "suffixText"));
        assertEquals(main.getString(PhoneToolNotifier.cpuTemperature > 0 ? R.string.cpu : R.string.battery), field(cpu, "tipText"));
        Notification toolbar = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(999);
        View shown = toolbar.contentView.apply(app, null);
        assertEquals(fahrenheit + "\u2109", ((TextView) shown.findViewById(R.id.tv_cpu_battery)).getText().toString());

        // The cards and gauges open their screens; the footer switches tabs; two backs exit.
        int[] cards = {R.id.lay_junk_clean, R.id.progress_sd, R.id.lay_ram_boost, R.id.progress_ram,
                R.id.progress_cpu_battery, R.id.lay_app_manager};
        Class<?>[] screens = {JunkActivity.class, JunkActivity.class, RamActivity.class, RamActivity.class,
                CpuCoolActivity.class, AppManagerActivity.class};
        while (shadowOf(main).getNextStartedActivity() != null) ; // the storage permission request
        for (int i = 0; i < cards.length; i++) {
            main.findViewById(cards[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        main.findViewById(R.id.lay_more).performClick();
        assertEquals(2, ((ViewPager) main.findViewById(R.id.viewpager)).getCurrentItem());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        main.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertTrue(main.isFinishing());

        // A later launch skips Start and opens the main screen after 1.5 s.
        splash = AppStart.open(launcher);
        assertEquals(View.GONE, splash.findViewById(R.id.lay_start).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void moreListOpensItsScreens() throws Exception {
        Activity main = launchFirstRun();
        ListView list = null;
        for (Fragment page : ((AppCompatActivity) main).getSupportFragmentManager().getFragments())
            if (page instanceof MoreFragment) list = page.getView().findViewById(R.id.lv);
        while (shadowOf(main).getNextStartedActivity() != null) ; // the storage permission request
        List<String> opened = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            list.getAdapter().getView(i, null, list).findViewById(R.id.lay_item).performClick();
            Intent next = shadowOf(main).getNextStartedActivity();
            if (next != null) opened.add(next.getComponent().getClassName());
        }
        assertEquals(Arrays.asList(CpuCoolActivity.class.getName(), DeepBoostActivity.class.getName(),
                AppLockActivity.class.getName(), PhoneInfoActivity.class.getName(), SettingsActivity.class.getName(),
                AboutActivity.class.getName(), RateUsActivity.class.getName()), opened);
    }
}

