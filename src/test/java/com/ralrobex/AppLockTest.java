/*
 * Robolectric tests drive the app-lock screens through their real widgets. Patterns are drawn as
 * touch events on the GestureLock, rows and buttons are clicked, and the main looper is idled
 * after each step so that posted work runs. The state helper reinitialises the app and resets the
 * stored pattern, email and anti-peeping flag, as well as the static unlock time and last package.
 * A foreground app is simulated by adding usage stats and running NotifyService's start command;
 * the next activity it starts shows whether the lock screen was requested.
 */
package com.ralrobex;

import android.app.Activity;
import android.app.Application;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.text.SpannedString;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cleaner.booster.speed.junk.memory.R;
import com.ralrobex.adapter.MoreAdapter;
import com.ralrobex.model.AppLockManager;
import com.ralrobex.service.NotifyService;
import com.ralrobex.ui.AppLockActivity;
import com.ralrobex.ui.AppLockSetActivity;
import com.ralrobex.ui.AppLockUnActivity;
import com.ralrobex.ui.base.AppInitializer;
import com.ralrobex.ui.base.PreferenceStore;
import com.ralrobex.view.dialog.DoingProgressDialog;
import com.ralrobex.view.dialog.EmailInputDialog;
import com.sevenheaven.gesturelock.GestureLock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowUsageStatsManager;

import mailserver.MailServer;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** App lock: pattern setup, the locked-app list, enforcement, unlocking and the lock settings. */
@RunWith(RobolectricTestRunner.class)
public class AppLockTest {

    @Test
    public void setAndConfirmPatternFromMore() throws Exception {
        Activity main = AppStart.launch();
        // With no pattern stored, the lock entry leads on to the set-pattern screen, as the next
        // two opens expect.
        state(null, "me@example.com");
        // The More list is found by its adapter type, and the row showing the app-lock label is
        // then clicked.
        View more = find(main.getWindow().getDecorView(), v -> v instanceof ListView && ((ListView) v).getAdapter() instanceof MoreAdapter);
        click(row(more, main.getString(R.string.applock)));
        Activity lock = AppStart.open(shadowOf(main).getNextStartedActivity());
        Activity set = AppStart.open(shadowOf(lock).getNextStartedActivity());
        assertTrue(set instanceof AppLockSetActivity);
        draw(set, 0, 1, 2, 5);
        click(set.findViewById(R.id.lay_opt2));
        draw(set, 0, 1, 2, 4);
        click(set.findViewById(R.id.lay_opt2));
        // The confirming drawing ends on dot 4 instead of 5, so it does not match and nothing is
        // saved.
        assertNull(PreferenceStore.instance.getString("applock"));
        draw(set, 0, 1, 2, 5);
        click(set.findViewById(R.id.lay_opt2));
        // The third drawing matches the first, so dots 0,1,2,5 are stored as the string 5210.
        assertEquals("5210", PreferenceStore.instance.getString("applock"));
        // the list asks for the pattern unlocked more than 15 s ago, then opens
        Activity list = AppStart.open(shadowOf(set).getNextStartedActivity());
        // The list is not yet usable here: it starts the unlock screen, tagged as coming from the
        // lock list.
        Intent ask = shadowOf(list).getNextStartedActivity();
        assertEquals("APP_LOCK", ask.getStringExtra("FROM"));
        Activity un = AppStart.open(ask);
        draw(un, 0, 1, 2, 5);
        // Drawing the stored pattern opens the list again, and this time it stays open.
        list = AppStart.open(shadowOf(un).getNextStartedActivity());
        assertFalse(list.isFinishing());
        assertEquals(list.getString(R.string.applock), ((TextView) list.findViewById(R.id.tv_header_title)).getText());
    }

    @Test
    public void lockedAppIsAskedForInTheForeground() throws Exception {
        long now = System.currentTimeMillis();
        state("5210", null);
        // The mail app starts out unlocked, so the row click below is what locks it.
        AppLockManager.removeLock("com.example.mail");
        // firstResume is a static on AppLockActivity; setting it back to true makes this the first
        // visit, which shows the email prompt.
        Field first = AppLockActivity.class.getDeclaredField("firstResume");
        first.setAccessible(true);
        first.set(null, true);
        ComponentName mail = new ComponentName("com.example.mail", "com.example.mail.Main");
        // a label is any CharSequence
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(mail).nonLocalizedLabel = new SpannedString(mail.getClassName());
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(mail, launcher);
        usedAt("com.example.mail", now - 60000);

        Activity un = AppStart.open(new Intent(app(), AppLockUnActivity.class).putExtra("FROM", "APP_LOCK"));
        draw(un, 0, 1, 2, 5);
        Activity list = AppStart.open(shadowOf(un).getNextStartedActivity());
        ListView rows = list.findViewById(R.id.lv);
        // The rows are filled asynchronously, so the test polls until two are present.
        await(() -> rows.getChildCount() == 2);
        // first visit: the security email
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // The email prompt shows after a half-second delay on the looper clock, so it is only read
        // after idling that long.
        View email = popup().getContentView();
        // The same malformed address typed twice gives the invalid error. Two well-formed but
        // different addresses give the no-match error. Only a matching pair is saved and closes
        // the popup.
        type(email, "me@example", "me@example");
        assertEquals(list.getString(R.string.email_err_invalid), ((TextView) email.findViewById(R.id.tv_err_tip)).getText());
        type(email, "me@example.com", "you@example.com");
        assertEquals(list.getString(R.string.email_err_no_match), ((TextView) email.findViewById(R.id.tv_err_tip)).getText());
        type(email, "me@example.com", "me@example.com");
        assertEquals("me@example.com", PreferenceStore.instance.getString("email"));
        assertFalse(popup().isShowing());

        click(row(rows, mail.getClassName()));
        assertEquals(View.VISIBLE, row(rows, mail.getClassName()).findViewById(R.id.iv_lock_en).getVisibility());
        // The lock is checked after reloading AppLockManager, so the test covers what the row
        // click stored, not just the row's lock icon.
        AppLockManager.load(true);
        assertTrue(AppLockManager.isLocked("com.example.mail"));

        // The mail app is now the most recent one used, so a single start command of the service
        // asks for its pattern, passing the package as PKG.
        usedAt("com.example.mail", System.currentTimeMillis());
        Robolectric.buildService(NotifyService.class).create().startCommand(0, 1);
        Intent ask = shadowOf(app()).getNextStartedActivity();
        assertEquals(AppLockUnActivity.class.getName(), ask.getComponent().getClassName());
        assertEquals("com.example.mail", ask.getStringExtra("PKG"));
    }

    @Test
    public void emailPromptIsDroppedWithTheScreen() throws Exception {
        state("5210", null);
        Field first = AppLockActivity.class.getDeclaredField("firstResume");
        first.setAccessible(true);
        first.set(null, true);
        // A fresh unlock time keeps the lock list from sending the user to the unlock screen
        // first.
        AppLockActivity.unlockTime = System.currentTimeMillis();
        // the phone is turned within the half second before the prompt
        Robolectric.buildActivity(AppLockActivity.class).setup().recreate();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // No popup exists after the recreation, so the prompt posted by the first instance never
        // appears.
        assertNull(popup());
    }

    @Test
    public void unlockRightAndWrong() throws Exception {
        long now = System.currentTimeMillis();
        state("5210", null);
        AppLockManager.addLock("Mail", "com.example.mail");
        Activity un = AppStart.open(new Intent(app(), AppLockUnActivity.class).putExtra("PKG", "com.example.mail"));
        // The first drawing has only three dots. Even after a second wrong drawing there is still
        // no popup; only the third wrong one brings up the wait.
        draw(un, 0, 1, 2);
        draw(un, 3, 4, 5, 6);
        assertNull(popup());
        draw(un, 8, 7, 6, 3);
        // past the boundary: the waiting dialog, for 3 s
        PopupWindow waiting = popup();
        assertTrue(waiting instanceof DoingProgressDialog && waiting.isShowing());
        assertEquals(un.getString(R.string.waiting), ((TextView) waiting.getContentView().findViewById(R.id.tv_tip)).getText().toString());
        // Three seconds of looper time close the waiting dialog. The screen stays open until the
        // right pattern is drawn, which finishes it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(waiting.isShowing());
        assertFalse(un.isFinishing());
        draw(un, 0, 1, 2, 5);
        assertTrue(un.isFinishing());

        // let through until another app comes up
        ServiceController<NotifyService> service = Robolectric.buildService(NotifyService.class).create();
        // Right after the unlock, the mail app in front starts nothing. Once another package has
        // been in front in between, the mail app coming back is asked for again.
        usedAt("com.example.mail", now);
        service.startCommand(0, 1);
        assertNull(shadowOf(app()).getNextStartedActivity());
        usedAt("com.example.other", now + 1);
        service.startCommand(0, 2);
        usedAt("com.example.mail", now + 2);
        service.startCommand(0, 3);
        assertEquals("com.example.mail", shadowOf(app()).getNextStartedActivity().getStringExtra("PKG"));
    }

    @Test
    public void lockSettings() throws Exception {
        state("5210", "me@example.com");
        Intent intent = new Intent(app(), AppLockUnActivity.class).putExtra("FROM", "APP_LOCK");
        ActivityController<AppLockUnActivity> controller = Robolectric.buildActivity(AppLockUnActivity.class, intent).setup();
        AppLockUnActivity un = controller.get();
        // Opened from the lock screen, the settings offer forgot-password but not change-password.
        click(un.findViewById(R.id.lay_setting));
        View settings = popup().getContentView();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.lay_forgot_password).getVisibility());
        assertEquals(View.GONE, settings.findViewById(R.id.lay_change_password).getVisibility());
        click(settings.findViewById(R.id.lay_anti_peeping));
        // The anti-peeping switch takes effect on resume, and the GestureLock's private showPath
        // field is read back by reflection.
        controller.pause().resume();
        Field showPath = GestureLock.class.getDeclaredField("showPath");
        showPath.setAccessible(true);
        assertEquals(false, showPath.get(un.findViewById(R.id.v_gesturelock)));

        draw(un, 0, 1, 2, 5);
        // From the unlocked list, the settings hide forgot-password. Changing the email opens the
        // input dialog already filled with the stored address, and change-password starts the set
        // screen.
        Activity list = AppStart.open(shadowOf(un).getNextStartedActivity());
        click(list.findViewById(R.id.lay_header_opt));
        settings = popup().getContentView();
        assertEquals(View.GONE, settings.findViewById(R.id.lay_forgot_password).getVisibility());
        click(settings.findViewById(R.id.lay_change_security_email));
        assertTrue(popup() instanceof EmailInputDialog && popup().isShowing());
        assertEquals("me@example.com", ((TextView) popup().getContentView().findViewById(R.id.et_1)).getText().toString());
        click(list.findViewById(R.id.lay_header_opt));
        click(popup().getContentView().findViewById(R.id.lay_change_password));
        assertEquals(AppLockSetActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void forgotPasswordMailsThePattern() throws Exception {
        Path outbox = Files.createTempFile("outbox", ".txt");
        // The local mail server's port, which start returns, forms the base that unlock.url points
        // to; the server writes what it receives to the outbox file.
        String base = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + MailServer.start(0, outbox) + "/lock/";
        try {
            System.setProperty("unlock.url", base + "send.php");
            state("5210", "me@example.com");
            Activity un = AppStart.open(new Intent(app(), AppLockUnActivity.class).putExtra("PKG", "com.example.mail"));
            forgotPassword(un, 1);
            assertEquals(un.getString(R.string.email_send_ok_format, "me@example.com"), ShadowToast.getTextOfLatestToast());
            String mail = new String(Files.readAllBytes(outbox), StandardCharsets.UTF_8);
            // The mailed pattern reads in dot order, 0125, while the stored form is 5210.
            assertTrue(mail, mail.contains("me@example.com") && mail.contains("0125"));
            // the server answers otherwise
            System.setProperty("unlock.url", base + "none.php");
            forgotPassword(un, 2);
            assertEquals(un.getString(R.string.email_send_fail), ShadowToast.getTextOfLatestToast());
        } finally {
            // Stopping the server and clearing the property in finally keeps them from reaching
            // later tests, even when an assertion fails.
            MailServer.stop();
            System.clearProperty("unlock.url");
        }
    }

    private static void forgotPassword(Activity un, int toasts) throws InterruptedException {
        click(un.findViewById(R.id.lay_setting));
        click(popup().getContentView().findViewById(R.id.lay_forgot_password));
        assertEquals(un.getString(R.string.email_sending), ((TextView) popup().getContentView().findViewById(R.id.tv_tip)).getText().toString());
        // The toast count accumulates across calls in a test, so the second call waits for 2, not
        // 1.
        await(() -> ShadowToast.shownToastCount() == toasts);
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static void state(String pattern, String email) {
        // Storage is mounted before initialisation, as on a device. All the static lock state is
        // then reset, so earlier tests or runs cannot leak into the scenario.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AppInitializer.initEarly(app());
        AppInitializer.initAll(app());
        PreferenceStore.instance.putString("applock", pattern);
        PreferenceStore.instance.putString("email", email);
        PreferenceStore.instance.putInt("anti_peeping", 0);
        AppLockActivity.unlockTime = 0;
        NotifyService.lastPackage = null;
    }

    private static void usedAt(String pkg, long time) {
        ShadowUsageStatsManager usage = shadowOf((UsageStatsManager) app().getSystemService(Context.USAGE_STATS_SERVICE));
        // Each call adds one usage record ending at the given time, with its first timestamp a
        // second earlier; the most recent lastTimeUsed decides which app counts as in front.
        usage.addUsageStats(UsageStatsManager.INTERVAL_BEST, ShadowUsageStatsManager.UsageStatsBuilder.newBuilder()
                .setPackageName(pkg).setFirstTimeStamp(time - 1000).setLastTimeStamp(time).setLastTimeUsed(time).build());
    }

    private static PopupWindow popup() {
        // This returns the latest popup window the application recorded; it is null when none has
        // been shown, as some tests assert.
        return shadowOf(app()).getLatestPopupWindow();
    }

    private static void type(View dialog, String email, String confirm) {
        ((TextView) dialog.findViewById(R.id.et_1)).setText(email);
        ((TextView) dialog.findViewById(R.id.et_2)).setText(confirm);
        click(dialog.findViewById(R.id.lay_yes));
    }

    // Draws the pattern across the dots of the activity's GestureLock
    private static void draw(Activity activity, int... dots) {
        GestureLock lock = activity.findViewById(R.id.v_gesturelock);
        long time = SystemClock.uptimeMillis();
        // dots.length + 1 events are sent: DOWN on the first dot, MOVE on each later one, then UP
        // repeated on the last. For example, 0,1,2,5 gives DOWN at 0, MOVE at 1, 2 and 5, and UP
        // at 5.
        for (int i = 0; i <= dots.length; i++) {
            View dot = lock.getChildAt(dots[Math.min(i, dots.length - 1)]);
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == dots.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Touches land on each dot's centre in the lock's own coordinates.
            lock.dispatchTouchEvent(MotionEvent.obtain(time, time, action, (dot.getLeft() + dot.getRight()) / 2f, (dot.getTop() + dot.getBottom()) / 2f, 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(View view) {
        // performClick returns true only when a click listener handled it, so a dead button fails
        // the test. Idling then runs whatever the click posted.
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    // The first view of the tree that matches
    private static View find(View view, Predicate<View> match) {
        // The search is depth-first and checks a parent before its children. It returns the first
        // match and null when nothing in the tree matches.
        for (int i = 0; !match.test(view) && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), match);
            if (found != null) {
                return found;
            }
        }
        return match.test(view) ? view : null;
    }

    // The clickable row that shows the text
    private static View row(View root, String text) {
        View view = find(root, v -> v instanceof TextView && ((TextView) v).getText().toString().equals(text));
        // The search climbs to the nearest clickable ancestor, or stays on the text view itself if
        // that is clickable.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Polls every 20 ms of real time for up to 20 s, idling the main looper on each round so
        // background results can be delivered, and fails with timed out.
        for (long end = System.currentTimeMillis() + 20000; !done.getAsBoolean(); Thread.sleep(20)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
