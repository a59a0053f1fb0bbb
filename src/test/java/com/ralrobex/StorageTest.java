/*
 * Robolectric tests for the storage screens. Each test mounts shadow external storage and builds
 * sparse files and small PNGs there. Photo screens read image rows from a fake MediaStore
 * provider. Each test then opens a screen and waits for its background scan by advancing the main
 * looper. Finally it reads the list rows and text views to check grouping, sizes, checks,
 * deletion, moves into bin folders, restore and folder browsing. State such as PreferenceStore,
 * StorageService.stats and the ImageLoader singleton is shared across calls, so tests reset what
 * they depend on.
 */
package com.ralrobex;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cleaner.booster.speed.junk.memory.R;
import com.ralrobex.image.FileUtils;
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
import com.ralrobex.ui.TrashActivity;
import com.ralrobex.ui.VideoActivity;
import com.ralrobex.ui.base.AppInitializer;
import com.ralrobex.ui.base.PreferenceStore;
import com.ralrobex.util.BackupPaths;
import com.ralrobex.view.dialog.ImagePreviewDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.core.imageaware.NonViewAware;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.RandomAccessFile;
import java.text.DateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Storage tab, the media and big-file screens, the recycle bin and the file manager, on files
 * in Robolectric's external storage.
 */
@RunWith(RobolectricTestRunner.class)
public class StorageTest {
    /**
     * The three picture slots of a photo-wall row; rows() counts the visible ones to report "n
     * pics".
     */
    private static final int[] PICS = {R.id.rlay_pic0, R.id.rlay_pic1, R.id.rlay_pic2};

    /** Mounts external storage and points the backup folders into it. */
    private static File mount() {
        // Storage is marked mounted before the app is initialized, and the savepath preference is
        // written only after initialization.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AppInitializer.initEarly(RuntimeEnvironment.getApplication());
        // Saving the app backup dir as savepath puts the bin folders, such as
        // PhoneCleaner/bigfilebak, under the shadow storage root.
        PreferenceStore.instance.putString("savepath", BackupPaths.getAppBackupDir());
        return Environment.getExternalStorageDirectory();
    }

    /** A sparse file of the given size under the storage root. */
    private static File file(String name, long size) throws Exception {
        // The name may hold subfolders, e.g. "DCIM/a.jpg", so the parent folder is created first.
        File f = new File(Environment.getExternalStorageDirectory(), name);
        f.getParentFile().mkdirs();
        // setLength gives the file its size without writing data, e.g. 10L << 20 is 10485760
        // bytes; size 0 leaves an empty file.
        try (RandomAccessFile r = new RandomAccessFile(f, "rw")) { r.setLength(size); }
        return f;
    }

    /** An 8x8 PNG of one colour, with white pixels at the given indexes. */
    private static File png(String name, int rgb, int... white) throws Exception {
        BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        // Index i maps to column i % 8 and row i / 8, so the indexes 0, 9, 18 and 27 whiten four
        // pixels on the diagonal.
        for (int i = 0; i < 64; i++) image.setRGB(i % 8, i / 8, rgb);
        for (int i : white) image.setRGB(i % 8, i / 8, 0xffffff);
        // file() creates the parent folders and an empty file, which ImageIO then overwrites.
        File f = file(name, 0);
        ImageIO.write(image, "png", f);
        return f;
    }

    /**
     * Polls up to 300 times; each round advances the main looper by 100 ms of virtual time and
     * sleeps 20 ms so background threads can progress. The final assert fails the test if the
     * condition never holds, after about 6 s of real time.
     */
    private static void waitUntil(BooleanSupplier condition) throws Exception {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) throws Exception {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        // The progress view going hidden is taken as the end of the screen's scan.
        waitUntil(() -> activity.findViewById(R.id.v_progress).getVisibility() != View.VISIBLE);
        // the items reported before the end reach the list at the next refresh
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        return activity;
    }

    private static String text(Activity a, int id) {
        // Searching from the decor view finds ids anywhere in the window.
        return text(a.getWindow().getDecorView(), id);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Each list row: a heading, a file name, or how many photos a photo-wall row shows. */
    private static List<String> rows(Activity a) {
        ListView lv = a.findViewById(R.id.lv);
        List<String> rows = new ArrayList<>();
        // Visibility is checked in the loop condition, so a hidden list yields an empty list;
        // tests rely on this to see "nothing left".
        for (int i = 0; lv.getVisibility() == View.VISIBLE && i < lv.getAdapter().getCount(); i++) {
            // A null convertView makes the adapter inflate and bind a fresh row on every call.
            View v = lv.getAdapter().getView(i, null, lv);
            int pics = 0;
            // Some row layouts have no picture slots, hence the null check before reading
            // visibility.
            for (int id : PICS) pics += v.findViewById(id) != null && v.findViewById(id).getVisibility() == View.VISIBLE ? 1 : 0;
            // A visible label box wins, then a name view if the layout has one, else the picture
            // count such as "2 pics".
            rows.add(v.findViewById(R.id.lay_labelbox).getVisibility() == View.VISIBLE ? text(v, R.id.tv_label)
                    : v.findViewById(R.id.tv_name) != null ? text(v, R.id.tv_name) : pics + " pics");
        }
        return rows;
    }

    private static View row(Activity a, int index) {
        ListView lv = a.findViewById(R.id.lv);
        // The row is bound fresh, so clicks on it act through the listeners the adapter attaches,
        // not through a view the list shows.
        return lv.getAdapter().getView(index, null, lv);
    }

    /** Taps the button, then the dialog's yes, with "delete for good" ticked or not, and waits for the toast. */
    private static void remove(Activity a, int button, boolean permanently) throws Exception {
        a.findViewById(button).performClick();
        // The button opens its confirm dialog as a popup, so the latest popup window is that
        // dialog.
        View dialog = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        if (permanently) dialog.findViewById(R.id.lay_check).performClick();
        clean(dialog.findViewById(R.id.lay_yes));
    }

    /** Taps the view and waits for the toast that ends the removal or restore. */
    private static void clean(View tap) throws Exception {
        // The count is taken before tapping, so only a toast shown after the tap ends the wait,
        // even if earlier toasts exist.
        int toasts = ShadowToast.shownToastCount();
        tap.performClick();
        waitUntil(() -> ShadowToast.shownToastCount() > toasts);
    }

    /** MediaStore's image table as a host provider: the rows the test inserts. */
    public static class Media extends ContentProvider {
        /**
         * Paths are kept in insertion order; query ignores projection, selection and order and
         * returns every path in a single DATA column.
         */
        final List<String> paths = new ArrayList<>();
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns.DATA});
            for (String path : paths) cursor.addRow(new Object[]{path});
            return cursor;
        }
        @Override public Uri insert(Uri uri, ContentValues values) {
            paths.add(values.getAsString(MediaStore.MediaColumns.DATA));
            // Returns the table uri it was given, not a per-row uri.
            return uri;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** A MediaStore that answers no cursor. */
    public static class NoCursor extends Media {
        /**
         * A null cursor lets a test check that a screen shows its empty view when MediaStore gives
         * no answer.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) { return null; }
    }

    private static void mediaRows(File... files) {
        // Each call registers a new Media instance under the MediaStore authority, which starts
        // with no paths.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        for (File f : files) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DATA, f.getPath());
            // The insert reaches the registered Media, which records the path for later queries.
            RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
    }

    private static Intent nextStorageStart() {
        Intent intent;
        // Drains the started-service queue until it finds a StorageService start; returns null
        // when none is left.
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
        // Registers 1000 blocks with 250 free and 250 available, so 750 of 1000 are used and the
        // tab should show 75.0%.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 250, 250);
        // Clears the figures a scan in an earlier test may have left in the shared stats.
        StorageService.stats.reset();
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.lay_storage).performClick();
        // The tab tap only queued the service start; the test runs StorageService itself with that
        // intent.
        Robolectric.buildService(StorageService.class, nextStorageStart()).create().startCommand(0, 1);
        // Only c.mp4 (20 MB) and d.zip (11 MB) reach 10 MB, so the big-file total is 31.0MB; a.jpg
        // is 3000 B = 2.9KB and b.mp3 is 5000 B = 4.9KB.
        waitUntil(() -> text(main, R.id.tv_num_bigfiles).equals("2 files"));
        int[] figures = {R.id.tv_used_rate, R.id.tv_num_imgs, R.id.tv_len_imgs, R.id.tv_num_photos, R.id.tv_num_videos,
                R.id.tv_len_videos, R.id.tv_num_musics, R.id.tv_len_musics, R.id.tv_len_bigfiles, R.id.tv_num_apps};
        List<String> shown = new ArrayList<>();
        for (int id : figures) shown.add(text(main, id));
        assertEquals(asList("75.0%", "1 images", "2.9KB", "1 photos", "1 videos", "20.0MB", "1 audio files", "4.9KB",
                "31.0MB", "1 apps"), shown);
        // A time of zero would be formatted as a 1970 date, so this checks that the scan time was
        // set.
        assertFalse(text(main, R.id.tv_scan_tip).contains("1970"));

        // fresh figures start no scan; the rescan tip does
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        main.findViewById(R.id.lay_home).performClick();
        main.findViewById(R.id.lay_storage).performClick();
        assertNull(nextStorageStart());
        main.findViewById(R.id.lay_rescan_tip).performClick();
        assertTrue(nextStorageStart() != null);

        // each row opens its screen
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

    @Test
    public void bigFilesAreDeletedOrMovedIntoTheBin() throws Exception {
        File root = mount();
        // small is one byte under 10 MB and must not be listed; x.bin at exactly 10 MB is.
        File tenMb = file("a/x.bin", 10L << 20), huge = file("b/y.zip", 150L << 20), small = file("c/s.bin", (10L << 20) - 1);
        BigFileActivity a = open(BigFileActivity.class, null);
        assertEquals(asList("100 MB - 1 GB", "y.zip", "10 MB - 100 MB", "x.bin"), rows(a));

        // Row 0 is the "100 MB - 1 GB" heading, so row 1 is y.zip; after sorting that row shows
        // x.bin.
        row(a, 1).findViewById(R.id.iv_check_item).performClick();
        remove(a, R.id.lay_opt, true);
        assertEquals(asList("100 MB - 1 GB", "y.zip"), rows(a));
        assertFalse(tenMb.exists());
        assertTrue(huge.exists() && small.exists());

        row(a, 1).findViewById(R.id.iv_check_item).performClick();
        // Without "delete for good" the file goes to the bin: its parent path plus "/", with each
        // '/' turned into '!', then the name and "#irash", e.g. /s/b/y.zip becomes
        // !s!b!y.zip#irash.
        remove(a, R.id.lay_opt, false);
        // With its last file gone, the list is hidden, so rows() is empty.
        assertTrue(rows(a).isEmpty());
        assertFalse(huge.exists());
        assertEquals(asList((huge.getParent() + "/").replace('/', '!') + "y.zip#irash"),
                asList(new File(root, "PhoneCleaner/bigfilebak").list()));
    }

    @Test
    public void audioAndVideoScreensListTheirOwnTypeAndBin() throws Exception {
        mount();
        file("Music/a.mp3", 5000);
        file("Movies/b.wmv", 7000);
        AudioActivity audio = open(AudioActivity.class, null);
        assertEquals(asList("< 1 MB", "a.mp3"), rows(audio));
        remove(audio, R.id.lay_opt, false);
        assertEquals(1, new File(BackupPaths.getAudioBackupDir()).list().length);
        // The mp3 went only to the audio bin; the video bin folder holds nothing.
        assertEquals(0, new File(BackupPaths.getVideoBackupDir()).list().length);
        assertEquals(asList("< 1 MB", "b.wmv"), rows(open(VideoActivity.class, null)));
    }

    @Test
    public void imagesAreGroupedByDateWithFoldAndCheckAll() throws Exception {
        mount();
        // old.jpg is 40 days older than the other two, so it lands in its own date group.
        long day = 86400000L, newer = 1700000000000L;
        file("DCIM/old.jpg", 100).setLastModified(newer - 40 * day);
        file("DCIM/n1.png", 200).setLastModified(newer);
        file("Pictures/n2.gif", 300).setLastModified(newer);
        file("Music/a.mp3", 400);
        ImgActivity a = open(ImgActivity.class, null);
        DateFormat date = DateFormat.getDateInstance(DateFormat.LONG);
        // n1.png and n2.gif share a date and one photo-wall row, and the mp3 is not listed.
        assertEquals(asList(date.format(newer), "2 pics", date.format(newer - 40 * day), "1 pics"), rows(a));
        // Folding hides the photo rows and keeps only the date headings.
        a.findViewById(R.id.iv_fold).performClick();
        assertEquals(asList(date.format(newer), date.format(newer - 40 * day)), rows(a));
        // Images start checked: the first tap clears them all (0B), and the second checks all
        // three, 100 + 200 + 300 = 600B.
        a.findViewById(R.id.iv_check).performClick();
        assertEquals("Remove(0B)", text(a, R.id.tv_opt));
        a.findViewById(R.id.iv_check).performClick();
        assertEquals("Remove(600B)", text(a, R.id.tv_opt));
    }

    private static Object thumbnail(View row) {
        return ((BitmapDrawable) ((ImageView) row.findViewById(R.id.iv_pic0)).getDrawable()).getBitmap();
    }

    @Test
    public void aReusedPhotoRowShowsOnlyItsNewThumbnail() throws Exception {
        mount();
        // a day each, more than the list shows, so the last two rows are bound only here
        File[] pics = new File[8];
        for (int i = 0; i < pics.length; i++) {
            // Each picture gets a distinct colour, i * 0x202020, and a date one day apart, giving
            // 8 headings and 8 photo rows, 16 rows in all.
            pics[i] = png("DCIM/" + i + ".png", i * 0x202020);
            pics[i].setLastModified(1700000000000L - i * 86400000L);
        }
        ListView lv = open(ImgActivity.class, null).findViewById(R.id.lv);
        // The last visible row is before 13, so the list itself never binds rows 13 (pics[6]) or
        // 15 (pics[7]).
        assertTrue(lv.getLastVisiblePosition() < 13);
        // the last photo's thumbnail, once loaded, comes from memory
        View last = lv.getAdapter().getView(15, null, lv);
        waitUntil(() -> ((ImageView) last.findViewById(R.id.iv_pic0)).getDrawable() instanceof BitmapDrawable);
        // a row view that began loading the photo before it shows the last one before that load ends
        View row = lv.getAdapter().getView(13, null, lv);
        // The same view is bound to pics[6] and then rebound to pics[7], so the pics[6] load may
        // still be running when it ends.
        lv.getAdapter().getView(15, row, lv);
        // Built over pics[6]'s file uri and used to ask ImageLoader whether that load is still
        // pending.
        NonViewAware before = new NonViewAware(ImageDownloader.Scheme.FILE.wrap(pics[6].getPath()), new ImageSize(1, 1), ViewScaleType.CROP);
        waitUntil(() -> ImageLoader.getInstance().getLoadingUriForView(before) == null);
        // The rebound row must hold the very bitmap that row 15 got, so the pending pics[6] load
        // did not overwrite it.
        assertSame(thumbnail(last), thumbnail(row));
    }

    @Test
    public void photosAreTheMediaStoreRowsWhoseFilesExist() throws Exception {
        File a = file("DCIM/a.jpg", 100);
        // gone.jpg has a MediaStore row but no file, so only a.jpg and b.png are shown.
        mediaRows(a, new File(mount(), "DCIM/gone.jpg"), file("DCIM/b.png", 100));
        assertEquals(asList(DateFormat.getDateInstance(DateFormat.LONG).format(a.lastModified()), "2 pics"),
                rows(open(PhotoActivity.class, null)));
    }

    @Test
    public void similarPhotosAreGroupedUnchecked() throws Exception {
        mount();
        Robolectric.setupContentProvider(NoCursor.class, MediaStore.AUTHORITY);
        // The NoCursor provider makes the similar-photo screen show its empty view.
        assertEquals(View.VISIBLE, open(PhotoSimActivity.class, null).findViewById(R.id.lay_empty).getVisibility());
        File gray = png("DCIM/a.png", 0x646464);
        // A dark photo is not like its copy with four bright spots.
        mediaRows(gray, png("DCIM/white.png", 0xffffff), png("DCIM/b.png", 0x686868), png("DCIM/dark.png", 0x202020),
                png("DCIM/spots.png", 0x202020, 0, 9, 18, 27));
        PhotoSimActivity a = open(PhotoSimActivity.class, null);
        // Only the two close greys, 0x646464 and 0x686868, form a group.
        assertEquals(asList(DateFormat.getDateInstance(DateFormat.LONG).format(gray.lastModified()), "2 pics"), rows(a));
        // Grouped photos start unchecked, so nothing is counted for removal.
        assertEquals("Remove(0B)", text(a, R.id.tv_opt));
    }

    @Test
    public void binRestoresCheckedFilesAndDeletesAll() throws Exception {
        mount();
        String bin = BackupPaths.getAudioBackupDir();
        File a = file("Music/a.mp3", 10), b = file("Music/b.mp3", 20), c = file("Music/c.mp3", 30);
        for (File f : new File[]{a, b, c}) FileUtils.moveToTrash(bin, f.getPath());
        // A new 5-byte b.mp3 takes the old one's place, so restoring b has to avoid it.
        file("Music/b.mp3", 5);
        AudioActivity audio = open(AudioActivity.class, null);
        audio.findViewById(R.id.lay_header_opt).performClick();
        TrashActivity trash = open(TrashActivity.class, shadowOf(audio).getNextStartedActivity());
        List<String> rows = rows(trash);
        assertEquals(4, rows.size());

        // Bin entries start checked; tapping c's row unchecks it, so only a and b are restored.
        row(trash, rows.indexOf((c.getParent() + "/").replace('/', '!') + "c.mp3#irash")).findViewById(R.id.iv_check_item).performClick();
        clean(trash.findViewById(R.id.lay_opt));
        assertEquals(2, rows(trash).size());
        // The restored b meets the new 5-byte file and is saved as "1-b.mp3" with its 20 bytes; c
        // stays in the bin.
        assertTrue(a.exists() && new File(a.getParent(), "1-b.mp3").length() == 20 && b.length() == 5 && !c.exists());

        // Removing everything from the bin without "delete for good" empties the folder without
        // restoring c.
        remove(trash, R.id.lay_header_opt, false);
        assertEquals(0, new File(bin).list().length);
        assertFalse(c.exists());
    }


    private static List<String> files(Activity a) {
        ListView lv = a.findViewById(R.id.lv);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            View v = lv.getAdapter().getView(i, null, lv);
            // Each row reads as name, a space, then the second info text, e.g. "c.png 4.0KB".
            rows.add(text(v, R.id.tv_name) + " " + text(v, R.id.tv_info2));
        }
        return rows;
    }

    private static void tap(Activity a, String name) {
        ListView lv = a.findViewById(R.id.lv);
        // The row is found by its whole text; a name that is not listed gives index -1.
        lv.getAdapter().getView(files(a).indexOf(name), null, lv).findViewById(R.id.lay_item).performClick();
    }

    @Test
    public void fileManagerBrowsesFoldersAndOpensFiles() throws Exception {
        File root = mount();
        file("a/x.bin", 12L << 20);
        file("a/v.wmv", 8192);
        png("c.png", 0);
        FileManagerActivity a = Robolectric.buildActivity(FileManagerActivity.class).setup().get();
        List<String> top = asList("a 12.0MB", "c.png 4.0KB");
        waitUntil(() -> files(a).containsAll(top));
        tap(a, "a 12.0MB");
        // Inside folder a, the first row has empty name text and leads back up; its entries follow
        // by name.
        waitUntil(() -> files(a).equals(asList(" a 12.0MB", "v.wmv 8.0KB", "x.bin 12.0MB")));

        tap(a, "v.wmv 8.0KB");
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lay_yes).performClick();
        Intent view = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " video/*", view.getAction() + " " + view.getType());

        tap(a, " a 12.0MB");
        waitUntil(() -> files(a).containsAll(top));
        tap(a, "c.png 4.0KB");
        PopupWindow preview = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // A PNG opens the image preview popup, and its iv_opt button closes it.
        assertTrue(preview instanceof ImagePreviewDialog);
        preview.getContentView().findViewById(R.id.iv_opt).performClick();
        assertFalse(preview.isShowing());

        tap(a, "a 12.0MB");
        waitUntil(() -> files(a).size() == 3);
        // Back inside a folder goes up one level instead of closing the screen.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        waitUntil(() -> files(a).containsAll(top));
        a.findViewById(R.id.iv_parent).performClick();
        // Going up from the storage root shows the root's parent, and the screen stays open.
        assertEquals(root.getParent(), text(a, R.id.tv_parent));
        assertFalse(a.isFinishing());
        // the parent row of "/" closes the screen
        ((FileBrowserFragment) a.getSupportFragmentManager().findFragmentById(R.id.flay_body)).browsePath("/", 3);
        assertTrue(a.isFinishing());
    }
}
