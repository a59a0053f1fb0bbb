/*
 * Tests junk scan and clean. Fixture files are written under external storage, JunkActivity is
 * opened, and each test waits on the displayed clean size before clicking group and item rows,
 * which it finds by their names. The helpers advance the main looper in small steps with real
 * sleeps in between, so work on other threads can progress. The last test calls the rule lookup
 * and the name filters directly.
 */
package com.ralrobex;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cleaner.booster.speed.junk.memory.R;
import com.ralrobex.image.CacheNameFilter;
import com.ralrobex.image.JunkRules;
import com.ralrobex.image.LogNameFilter;
import com.ralrobex.image.TempNameFilter;
import com.ralrobex.image.ThumbNameFilter;
import com.ralrobex.ui.JunkActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Junk scan and clean (issue 8): JunkActivity's scan, the user's checks, CleanTask, the white list. */
@RunWith(RobolectricTestRunner.class)
public class JunkCleanTest {

    /**
     * Writes size zero bytes, creating the parent folders first.
     */
    private static void write(File f, int size) throws Exception {
        f.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(f);
        out.write(new byte[size]);
        out.close();
    }

    private static String text(View root, int id) {
        TextView view = (TextView) root.findViewById(id);
        // A missing or hidden view reads as empty, so waitFor keeps idling until the view both
        // shows and has the text.
        return view == null || !view.isShown() ? "" : view.getText().toString();
    }

    /** Idles the main looper until done holds; false when it does not within a minute. */
    private static boolean idleUntil(BooleanSupplier done) throws Exception {
        // Polls for up to one minute of wall time, advancing looper time by 100 ms per round.
        long end = System.currentTimeMillis() + 60000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) return false;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        return true;
    }

    /** Idles the main looper until view id is shown with a text starting with prefix. */
    private static void waitFor(Activity activity, int id, String prefix) throws Exception {
        View screen = activity.getWindow().getDecorView();
        // On timeout the error quotes what the view shows instead.
        if (!idleUntil(() -> text(screen, id).startsWith(prefix))) throw new AssertionError("shows '" + text(screen, id) + "'");
    }

    /** Clicks view id in the junk list's row named name; false when no row has that name. */
    private static boolean click(Activity junk, String name, int id) {
        ListView list = (ListView) junk.findViewById(R.id.lv);
        // Rows are built fresh from the adapter and matched by exact tv_name; the first match is
        // clicked, and performClick returns false when that view has no click listener.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (((TextView) row.findViewById(R.id.tv_name)).getText().toString().equals(name)) {
                return row.findViewById(id).performClick();
            }
        }
        return false;
    }

    @Test
    public void checkedJunkIsCleanedFromHomesJunkCard() throws Exception {
        Activity main = AppStart.launch();
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 500, 500);
        File root = Environment.getExternalStorageDirectory();
        File cache = new File(root, ".cache"), log = new File(root, "app/err.log");
        File empty = new File(root, "Music/empty"), apk = new File(root, "Download/old.apk");
        // A 100000-byte file inside .cache, a 30000-byte log, an empty folder and a 20000-byte
        // APK.
        write(new File(cache, "a.bin"), 100000);
        write(log, 30000);
        empty.mkdirs();
        write(apk, 20000);
        for (int i = 0; i < 100000; i++) new File(cache, i + ".tmp").createNewFile(); // 4 KB each, as counted
        // An installed package with a running process of pid 4242, which the clean is expected to
        // kill.
        PackageInfo game = new PackageInfo();
        game.packageName = "com.example.game";
        shadowOf(main.getPackageManager()).installPackage(game);
        shadowOf((ActivityManager) main.getSystemService(Activity.ACTIVITY_SERVICE)).setProcesses(
                Collections.singletonList(new ActivityManager.RunningAppProcessInfo("com.example.game", 4242, null)));

        main.findViewById(R.id.lay_junk_clean).performClick();
        Activity junk = AppStart.open(shadowOf(main).getNextStartedActivity());
        // 33.3KB is the 30000-byte log plus 4096 bytes counted for the empty folder: 34096 / 1024.
        waitFor(junk, R.id.tv_to_clean, "Clean 33.3KB"); // the log and the empty folder start checked
        // 409600000 bytes of .tmp files plus 100000 + 30000 + 20000 + 4096 gives 409754096 bytes,
        // 390.8 MB.
        assertEquals("Total: 390.8MB", text(junk.getWindow().getDecorView(), R.id.tv_scanLen));
        click(junk, "Junk files(6)", R.id.lay_box);
        click(junk, "Obsolete APKs(1)", R.id.lay_box);
        click(junk, ".cache", R.id.lay_check);
        click(junk, "err.log", R.id.lay_check);
        click(junk, "old.apk", R.id.lay_check);
        // Everything except the log: 409754096 - 30000 = 409724096 bytes, 390.7 MB.
        waitFor(junk, R.id.tv_to_clean, "Clean 390.7MB");

        junk.findViewById(R.id.lay_to_clean).performClick();
        // The clean starts with the click; the page switch is run once it is deleting.
        for (int i = 0; i < 1000 && cache.list().length > 100000; i++) Thread.sleep(10);
        assertTrue(idleUntil(() -> junk.findViewById(R.id.sv_next) != null && junk.findViewById(R.id.sv_next).isShown())); // the result shows once finished
        assertEquals("390.7 MB", ((TextView) junk.findViewById(R.id.tv_clean_len_unit)).getText().toString());
        assertFalse(cache.exists() || empty.exists() || apk.exists());
        assertTrue(log.exists());
        assertTrue(ShadowProcess.wasKilled(4242));
        waitFor(junk, R.id.tv_clean_len_unit, "390.7 MB"); // the count has flipped to the total
        assertFalse(junk.findViewById(R.id.lay_clean_count).isShown());
        assertEquals(1, ((ListView) junk.findViewById(R.id.lv_result)).getAdapter().getCount());
    }

    @Test
    public void whiteListedItemIsLeftOutOfLaterScans() throws Exception {
        // Storage must report mounted for the scan to cover it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File root = Environment.getExternalStorageDirectory();
        write(new File(root, "app/err.log"), 30000);
        write(new File(root, "app/run.log"), 10000);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JunkActivity.class);
        Activity junk = AppStart.open(intent);
        // Both logs start checked: 40000 / 1024 shows as 39.1KB.
        waitFor(junk, R.id.tv_to_clean, "Clean 39.1KB");
        click(junk, "Junk files(6)", R.id.lay_box);
        // lay_box on err.log's row offers the white list; after yes the row is gone, so the same
        // click finds nothing.
        assertTrue(click(junk, "err.log", R.id.lay_box));
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lay_yes).performClick();
        assertFalse(click(junk, "err.log", R.id.lay_box));

        // A new screen scans again; 9.8KB is run.log alone (10000 / 1024), so the white list
        // outlives the first screen.
        junk = AppStart.open(intent);
        waitFor(junk, R.id.tv_to_clean, "Clean 9.8KB");
        click(junk, "Junk files(6)", R.id.lay_box);
        assertFalse(click(junk, "err.log", R.id.lay_box));
    }

    @Test
    public void rulesMatchByPathHashAndNameFiltersByName() {
        JunkRules.loadRules(RuntimeEnvironment.getApplication());
        assertEquals(1, JunkRules.matchCategory(".cache"));
        assertEquals(2, JunkRules.matchCategory("DCIM/.thumbnails"));
        assertEquals(3, JunkRules.matchCategory("logs"));
        assertEquals(4, JunkRules.matchCategory(".ads"));
        assertEquals(5, JunkRules.matchCategory("LOST.DIR"));
        assertEquals(-1, JunkRules.matchCategory("Music"));
        // the same String.hashCode as ".cache" but another first character: the second check says no
        assertEquals(".cache".hashCode(), "/Dache".hashCode());
        assertEquals(-1, JunkRules.matchCategory("/Dache"));

        // Each filter gets two names it accepts and one near miss it rejects.
        assertTrue(CacheNameFilter.matches("img_cache") && CacheNameFilter.matches("caches") && !CacheNameFilter.matches("cached"));
        assertTrue(LogNameFilter.matches("app.log") && LogNameFilter.matches("log") && !LogNameFilter.matches("catalog"));
        assertTrue(ThumbNameFilter.matches(".thumbnails") && ThumbNameFilter.matches("thumbs.db") && !ThumbNameFilter.matches("thumb"));
        assertTrue(TempNameFilter.matches("x.tmp") && TempNameFilter.matches("temp") && !TempNameFilter.matches("template"));
    }
}
