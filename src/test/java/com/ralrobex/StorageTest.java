package com.ralrobex;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.cleaner.booster.speed.junk.memory.R;
import com.ralrobex.service.StorageService;
import com.ralrobex.ui.AppManagerActivity;
import com.ralrobex.ui.AudioActivity;
import com.ralrobex.ui.BigFileActivity;
import com.ralrobex.ui.FileBrowserFragment;
import com.ralrobex.ui.FileManagerActivity;
import com.ralrobex.ui.ImgActivity;
import com.ralrobex.ui.MainActivity;
import com.ralrobex.ui.PhotoActivity;
import com.ralrobex.ui.PhotoSimActivity;
import com.ralrobex.ui.VideoActivity;
import com.ralrobex.view.dialog.ImagePreviewDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static com.ralrobex.FileScreensTest.file;
import static com.ralrobex.FileScreensTest.mediaRows;
import static com.ralrobex.FileScreensTest.mount;
import static com.ralrobex.FileScreensTest.text;
import static com.ralrobex.FileScreensTest.waitUntil;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Storage tab's figures and rows, and the file manager. */
@RunWith(RobolectricTestRunner.class)
public class StorageTest {

    static Intent nextStorageStart() {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null
                && !intent.getComponent().getClassName().equals(StorageService.class.getName())) ;
        return intent;
    }

    @Test
    public void storageTabShowsTheScannedFigures() throws Exception {
        mount();
        mediaRows(file("DCIM/a.jpg", 3000));
        file("Music/b.mp3", 5000);
        file("Movies/c.mp4", 20L << 20);
        file("Download/d.zip", 11L << 20);
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 250, 250);
        StorageService.config.reset();
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.lay_storage).performClick();
        Robolectric.buildService(StorageService.class, nextStorageStart()).create().startCommand(0, 1);
        waitUntil(() -> text(main, R.id.tv_num_bigfiles).equals("2 files"));
        assertEquals(asList("75.0%", "1 images", "2.9KB", "1 photos", "1 videos", "20.0MB", "1 audio files", "4.9KB",
                        "31.0MB", "1 apps"),
                asList(text(main, R.id.tv_used_rate), text(main, R.id.tv_num_imgs), text(main, R.id.tv_len_imgs),
                        text(main, R.id.tv_num_photos), text(main, R.id.tv_num_videos), text(main, R.id.tv_len_videos),
                        text(main, R.id.tv_num_musics), text(main, R.id.tv_len_musics), text(main, R.id.tv_len_bigfiles),
                        text(main, R.id.tv_num_apps)));
        assertFalse(text(main, R.id.tv_scan_tip).contains("1970"));

        // fresh figures start no scan; the rescan tip does
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        main.findViewById(R.id.lay_home).performClick();
        main.findViewById(R.id.lay_storage).performClick();
        assertNull(nextStorageStart());
        main.findViewById(R.id.lay_rescan_tip).performClick();
        assertTrue(nextStorageStart() != null);
    }

    @Test
    public void storageRowsOpenTheirScreens() throws Exception {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        int[] rows = {R.id.lay_open_imgs, R.id.lay_open_photos, R.id.lay_open_pics_similar, R.id.lay_open_videos,
                R.id.lay_open_musics, R.id.lay_open_bigfiles, R.id.lay_open_apps, R.id.lay_all_rate};
        Class<?>[] screens = {ImgActivity.class, PhotoActivity.class, PhotoSimActivity.class, VideoActivity.class,
                AudioActivity.class, BigFileActivity.class, AppManagerActivity.class, FileManagerActivity.class};
        while (shadowOf(main).getNextStartedActivity() != null) ;
        for (int i = 0; i < rows.length; i++) {
            main.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    static List<String> files(Activity a) {
        ListView lv = a.findViewById(R.id.lv);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            View v = lv.getAdapter().getView(i, null, lv);
            rows.add(text(v, R.id.tv_name) + " " + text(v, R.id.tv_info2));
        }
        return rows;
    }

    static void tap(Activity a, String name) {
        ListView lv = a.findViewById(R.id.lv);
        lv.getAdapter().getView(files(a).indexOf(name), null, lv).findViewById(R.id.lay_item).performClick();
    }

    @Test
    public void fileManagerBrowsesFoldersAndOpensFiles() throws Exception {
        mount();
        file("a/x.bin", 12L << 20);
        file("a/v.wmv", 8192);
        FileScreensTest.png("c.png", 0);
        FileManagerActivity a = Robolectric.buildActivity(FileManagerActivity.class).setup().get();
        waitUntil(() -> files(a).contains("a 12.0MB"));
        tap(a, "a 12.0MB");
        waitUntil(() -> files(a).equals(asList(" a 12.0MB", "v.wmv 8.0KB", "x.bin 12.0MB")));

        tap(a, "v.wmv 8.0KB");
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lay_yes).performClick();
        Intent view = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " video/*", view.getAction() + " " + view.getType());

        tap(a, " a 12.0MB");
        waitUntil(() -> files(a).contains("c.png 4.0KB"));
        tap(a, "c.png 4.0KB");
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() instanceof ImagePreviewDialog);

        tap(a, "a 12.0MB");
        waitUntil(() -> files(a).contains("x.bin 12.0MB"));
        a.findViewById(R.id.iv_parent).performClick();
        waitUntil(() -> files(a).contains("c.png 4.0KB"));
        tap(a, "a 12.0MB");
        waitUntil(() -> files(a).contains("x.bin 12.0MB"));
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        waitUntil(() -> files(a).contains("c.png 4.0KB"));
        assertFalse(a.isFinishing());
        // the parent row of "/" closes the screen
        ((FileBrowserFragment) a.getSupportFragmentManager().findFragmentById(R.id.flay_body)).browsePath("/", 3);
        assertTrue(a.isFinishing());
    }
}
