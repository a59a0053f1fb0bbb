/*
 * Gathers storage statistics into the shared StorageService.stats. The constructor resets those
 * stats and fills in the total size, the scan time and the used ratio. computeStats then counts
 * existing JPEG and PNG images from MediaStore on one thread, and on a second thread walks the
 * folder in params[0], totalling files by type and the files of 10 MiB or more. Meanwhile it runs
 * countLaunchers on the task's own thread, and it waits for both threads before it returns. The
 * walk reports progress at most once a second.
 */
package com.ralrobex.task;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.ralrobex.image.FileTypes;
import com.ralrobex.image.FileWalker;
import com.ralrobex.image.PackageSizeLoader;
import com.ralrobex.model.MemoryInfo;
import com.ralrobex.service.StorageService;
import com.ralrobex.task2.SimpleTask;
import com.ralrobex.util.FileUtils;
import com.ralrobex.util.StorageInfo;

import java.io.File;

/**
 * Fills the shared StorageService.stats with photo, media and big-file counts.
 */
public class StorageStatsTask extends SimpleTask
{
    /**
     * Time in milliseconds of the walk's last progress report. It starts at 0, so the first file
     * seen reports at once.
     */
    private long lastUpdate = 0;
    private FileWalker scanner;
    private PackageSizeLoader counter;

    public StorageStatsTask(Context context)
    {
        super(context);

        MemoryInfo memoryInfo = StorageInfo.getTotalStorage();
        // The shared stats are reset when the task is built, so counts from an earlier run are not
        // carried over.
        StorageService.stats.reset();
        StorageService.stats.totalSize = memoryInfo.total;
        StorageService.stats.scanTime = System.currentTimeMillis();
        // The used share is a fraction from 0 to 1, so 16 GB used of 64 GB gives 0.25. A total of
        // 0 gives 0 instead of dividing by zero.
        StorageService.stats.usedRatio = memoryInfo.total > 0 ? 1f * memoryInfo.used / memoryInfo.total : 0f;

        scanner = new FileWalker(this, 8);
        counter = new PackageSizeLoader(context, this, true);
    }

    protected Void computeStats(Object... params)
    {
        // count photos
        Thread photoThread = new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                Cursor cursor = context.getContentResolver().query(uri, null,
                        MediaStore.Images.Media.MIME_TYPE + "=? or " +
                                MediaStore.Images.Media.MIME_TYPE + "=?", new String[]{"image/jpeg", "image/png"},
                        MediaStore.MediaColumns.DATE_MODIFIED);
                if (cursor != null)
                {
                    // The photo count stops between rows once the task is cancelled.
                    while (cursor.moveToNext() && !isCancelled())
                    {
                        try
                        {
                            String path = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA));
                            File f = new File(path);
                            if (f.exists() && f.isFile())
                            {
                                // A row whose path is null or fails in another way is skipped by
                                // the empty catch, and the count moves on.
                                StorageService.stats.photosCount++;
                            }
                        }
                        catch (Exception e)
                        {
                        }
                    }
                    cursor.close();
                }
            }
        });
        photoThread.start();

        // count media
        final String path = (String) params[0];
        Thread mediaThread = new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                scanner.scanPath(path, new FileWalker.FileCallback()
                {
                    @Override
                    public void onFile(File file, int level)
                    {
                        if (file.isFile())
                        {
                            long fileSize = file.length();
                            // The extension is lowercased, so "JPG" and "jpg" look up the same
                            // FileTypes entry.
                            String ext = FileUtils.getFileExtension(file.getName()).toLowerCase();
                            if (FileTypes.typeByExtension.containsKey(ext))
                            {
                                int type = FileTypes.typeByExtension.get(ext);
                                // Codes 10, 20, 30 and 40 add to the audio, image, document and video
                                // totals. Files with any other code are not counted by type.
                                switch (type)
                                {
                                    case 10:
                                        StorageService.stats.audiosCount++;
                                        StorageService.stats.audiosSize += fileSize;
                                        break;

                                    case 20:
                                        StorageService.stats.imagesCount++;
                                        StorageService.stats.imagesSize += fileSize;
                                        break;

                                    case 30:
                                        StorageService.stats.documentCount++;
                                        StorageService.stats.documentSize += fileSize;
                                        break;

                                    case 40:
                                        StorageService.stats.videosCount++;
                                        StorageService.stats.videosSize += fileSize;
                                        break;
                                }
                            }
                            // 10485760 bytes is 10 MiB. Such a file is counted as big as well as
                            // by its type, so a 12 MiB video adds to both videosSize and
                            // bigFilesSize.
                            if (file.length() >= 10485760L)
                            {
                                StorageService.stats.bigFilesCount++;
                                StorageService.stats.bigFilesSize += fileSize;
                            }
                            long currentTime = System.currentTimeMillis();
                            // The walk reports at most once per second. Files seen 0.2 s and 0.9 s
                            // after a report send nothing, and one seen at 1.0 s sends the next
                            // report.
                            if (currentTime - lastUpdate >= 1000L)
                            {
                                lastUpdate = currentTime;
                                reportProgress(5);
                            }
                        }
                    }
                });
            }
        });
        mediaThread.start();

        // Runs on the task's own thread while both counting threads work.
        counter.countLaunchers();
        // The task ends only when both counts are complete. A cancel interrupts the wait.
        try
        {
            // The photo join comes first. If the wait is interrupted there, the media join is
            // skipped, and the task returns while both threads may still be counting.
            photoThread.join();
            mediaThread.join();
        }
        catch (InterruptedException e)
        {
        }
        return null;
    }

    @Override
    protected Void doInBackground(Object... params)
    {
        return computeStats(params);
    }
}
