/*
 * Drives NotifyService round by round through the ticks helper from ServicesTest, with the CPU
 * reading fixed by a shadow of TemperatureReader, and reads what it posts from the shadow
 * notification manager. The shadow's celsius field is static and survives from test to test, so
 * each test sets it before the rounds that should see it. setUp calls ServicesTest.reset for the
 * same reason: the preferences and tip times outlive a test.
 */
package com.ralrobex.service;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.os.BatteryManager;
import android.view.View;

import com.cleaner.booster.speed.junk.memory.R;
import com.ralrobex.ui.base.PreferenceStore;
import com.ralrobex.util.TemperatureReader;
import com.ralrobex.view.notification.TipNotifier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowNotificationManager;

import static com.ralrobex.service.ServicesTest.battery;
import static com.ralrobex.service.ServicesTest.notifyService;
import static com.ralrobex.service.ServicesTest.send;
import static com.ralrobex.service.ServicesTest.text;
import static com.ralrobex.service.ServicesTest.ticks;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The CPU temperature in the toolbar notification and its reminder, with the CPU sensor set by a
 * shadow (the host's own sensors give whatever they give).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CpuTipTest.ShadowTemperatureReader.class, instrumentedPackages = "com.ralrobex.util.TemperatureReader")
public class CpuTipTest {

    /** The device's CPU sensor. */
    @Implements(TemperatureReader.class)
    public static class ShadowTemperatureReader {
        /**
         * Static so the static readTemperature below can return it; at -1 the toolbar shows the
         * battery temperature instead of this one.
         */
        static int celsius;

        @Implementation
        protected static int readTemperature() {
            return celsius;
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    private final ShadowNotificationManager notes = shadowOf(manager);
    private PreferenceStore prefs;

    @Before
    public void setUp() {
        prefs = ServicesTest.reset();
    }

    @Test
    public void toolbarShowsTheCpuTemperatureOrElseTheBatteryOne() {
        // Sent sticky before the service is built, so the service still sees this state; its
        // temperature extra of 315 tenths of a degree is the fallback read later.
        send(battery(57, BatteryManager.BATTERY_PLUGGED_USB));
        NotifyService service = notifyService();
        ShadowTemperatureReader.celsius = 40;
        ticks(service, 1);
        // Applying the RemoteViews inflates real views whose text can be read; 999 is the toolbar
        // notification's id.
        View view = notes.getNotification(999).contentView.apply(app, null);
        assertEquals("40\u2103", text(view, R.id.tv_cpu_battery));
        assertEquals(app.getString(R.string.cpu), text(view, R.id.tv_cpu_battery_tip));

        // With -1 both the figure and its label switch to the battery: 31.5 degrees is shown as
        // 31.
        ShadowTemperatureReader.celsius = -1;
        ticks(service, 10);
        view = notes.getNotification(999).contentView.apply(app, null);
        assertEquals("31\u2103", text(view, R.id.tv_cpu_battery));
        assertEquals(app.getString(R.string.battery), text(view, R.id.tv_cpu_battery_tip));
    }

    @Test
    public void cpuTipAt50DegreesAndOverOncePerDayAndOnlyWhenOn() {
        // With the toolbar off only the tip notification, id 789, can appear.
        prefs.putInt("show_notification_toolbar", 0);
        NotifyService service = notifyService();
        // 49 is one below the threshold, so a full run of rounds posts nothing.
        ShadowTemperatureReader.celsius = 49;
        ticks(service, 61);
        assertNull(notes.getNotification(789));
        ShadowTemperatureReader.celsius = 50;
        ticks(service, 61);
        assertTrue(notes.getNotification(789).tickerText.toString().contains("50\u2103"));

        // Once shown, the tip does not come back within the same day, even after being cleared.
        manager.cancelAll();
        ticks(service, 61);
        assertNull(notes.getNotification(789));
        // a day later, switched off
        TipNotifier.cpuTipTime = 0;
        // With the time cleared the day limit no longer applies, so only this switch keeps the tip
        // away.
        prefs.putInt("remind_cpu_over_temp", 0);
        ticks(service, 61);
        assertNull(notes.getNotification(789));
    }
}
