/*
 * Finds near-duplicate JPEG and PNG images listed by MediaStore. Each image path becomes a job on
 * TaskExecutor that samples the file as gray pixels, titles it with its modified date and hands it
 * to addEntry, which compares it with earlier unmatched entries and reports each match as
 * progress. onProgressUpdate passes every reported FileItem to the Cleaner callback on the main
 * thread, under its label. markFinished clears the entries and shuts the executor down, so one
 * run's images are not compared with the next run's.
 */
package com.ralrobex.task;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.ralrobex.model.Cleaner;
import com.ralrobex.model.FileItem;
import com.ralrobex.task2.SimpleTask;
import com.ralrobex.util.BitmapUtils;

import java.io.File;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

public class DuplicateImageTask extends SimpleTask
{
    /**
     * Holds only images that have matched nothing so far; addEntry compares each new image against
     * these alone.
     */
    private List<ImageEntry> imageEntries;
    private DateFormat dateFormat;
    private Cleaner callback;
    /**
     * Group numbers start at 1 because a groupId of 0 means the entry has no group yet.
     */
    private AtomicInteger groupCounter;

    public DuplicateImageTask(Context context, Cleaner callback)
    {
        super(context);
        imageEntries = new ArrayList<ImageEntry>();
        dateFormat = DateFormat.getDateInstance(DateFormat.LONG, Locale.getDefault());
        groupCounter = new AtomicInteger(1);
        this.callback = callback;
    }

    private class ImageEntry
    {
        String title;
        String path;
        long size;
        int[] pixels;
        /**
         * Stays 0 until another image first matches this entry, and then keeps the number it was
         * given.
         */
        int groupId;
        /**
         * Set once this entry's own FileItem has been reported, so it is sent only with the first
         * match.
         */
        boolean grouped = false;

        ImageEntry(String title, String path, long size, int[] pixels)
        {
            this.title = title;
            this.path = path;
            this.size = size;
            this.pixels = pixels;
        }
    }

    /**
     * Only the first close-enough entry counts. A matched entry is not added to the list, so later
     * images are compared only against entries that never matched. The pool threads take turns
     * here, so two similar images sampled at once still meet.
     */
    private synchronized void addEntry(ImageEntry entry)
    {
        for (int i = 0; i < imageEntries.size(); i++)
        {
            ImageEntry otherEntry = imageEntries.get(i);
            // An image counts as a duplicate when this result is 6 or less; a result of 6 joins
            // the group, while 7 moves on to the next entry.
            int diff = BitmapUtils.countDifferences(entry.pixels, otherEntry.pixels, 80, 14);
            if (diff <= 6)
            {
                if (otherEntry.groupId == 0)
                {
                    otherEntry.groupId = groupCounter.getAndAdd(1);
                }

                FileItem newItem = new FileItem(entry.title, entry.path, entry.size);
                // The group number travels in the time field, and the label carries the first
                // image's date title for onProgressUpdate to group under.
                newItem.time = otherEntry.groupId;
                newItem.label = otherEntry.title;
                newItem.state.flag = 1;

                // report duplicate group
                if (otherEntry.grouped)
                {
                    reportProgress(1, 0, newItem);
                }
                else
                {
                    // On the first match the earlier image is sent ahead of the new one in the
                    // same call. If A and then B arrive and B matches A, A and B are reported
                    // together, and a later C that matches A sends only C.
                    otherEntry.grouped = true;
                    FileItem firstItem = new FileItem(otherEntry.title, otherEntry.path, otherEntry.size);
                    firstItem.time = otherEntry.groupId;
                    firstItem.state.flag = 1;
                    reportProgress(1, 0, firstItem, newItem);
                }
                return;
            }
        }
        imageEntries.add(entry);
    }

    /*************************** BACKGROUND TASK ******************************/

    protected Void scanImages(Object... params)
    {
        // Starts the shared executor again before any jobs are queued, because markFinished shuts
        // it down.
        TaskExecutor.restart();

        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // The rows come back oldest modification first, so earlier images sit in the list before
        // the later images that match them.
        Cursor cursor = context.getContentResolver().query(uri, null,
                MediaStore.Images.Media.MIME_TYPE + "=? or " +
                        MediaStore.Images.Media.MIME_TYPE + "=?", new String[]{"image/jpeg", "image/png"},
                MediaStore.MediaColumns.DATE_MODIFIED);
        if (cursor != null)
        {
            while (cursor.moveToNext())
            {
                final String path = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA));
                TaskExecutor.execute(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        try
                        {
                            File f = new File(path);
                            // Jobs queued before a cancel still run, but they return at once.
                            if (!f.exists() || !f.isFile() || isCancelled())
                            {
                                return;
                            }
                            ImageEntry entry = new ImageEntry(f.getName(), f.getAbsolutePath(),
                                    f.length(), BitmapUtils.toGrayPixels(path, 8));
                            // An image that cannot be decoded has no samples and is left out.
                            if (entry.pixels == null)
                            {
                                return;
                            }
                            // The title becomes the file's last-modified date, formatted in the
                            // default locale. That date is what groups are labelled with. The
                            // pool threads share the one formatter, so they take turns with it.
                            synchronized (dateFormat)
                            {
                                entry.title = dateFormat.format(new Date(f.lastModified()));
                            }
                            addEntry(entry);
                        }
                        catch (Exception e)
                        {
                        }
                    }
                });
            }
            cursor.close();
        }
        TaskExecutor.awaitAndFinish(this);
        return null;
    }

    @Override
    public void markFinished()
    {
        super.markFinished();
        imageEntries.clear();
        TaskExecutor.shutdown();
    }

    @Override
    protected Void doInBackground(Object... params)
    {
        return scanImages(params);
    }

    @Override
    protected void onProgressUpdate(Object... values)
    {
        // values[0] and values[1] are the two numbers given to reportProgress. The FileItems
        // follow from index 2, so one call can deliver one item or two.
        for (int i = 2; i < values.length; i++)
        {
            FileItem item = (FileItem) values[i];
            callback.addItem(item, item.label);
        }
        super.onProgressUpdate(values);
    }
}
