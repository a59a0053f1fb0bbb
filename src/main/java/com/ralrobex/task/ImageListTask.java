/*
 * Lists the JPEG and PNG images in MediaStore, oldest modification first, for the Cleaner
 * callback. The background scan reads the cursor on its own thread and turns each file that exists
 * into a FileItem with its flag set to 1 and its last-modified time. It reports that item as
 * progress, and onProgressUpdate then hands it to the callback on the main thread under its
 * formatted date.
 */
package com.ralrobex.task;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.ralrobex.model.Cleaner;
import com.ralrobex.model.FileItem;
import com.ralrobex.task2.SimpleTask;

import java.io.File;
import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

public class ImageListTask extends SimpleTask
{
    private DateFormat dateFormat;
    private Cleaner callback;

    public ImageListTask(Context context, Cleaner callback)
    {
        super(context);
        dateFormat = DateFormat.getDateInstance(DateFormat.LONG, Locale.getDefault());
        this.callback = callback;
    }

    /*************************** BACKGROUND TASK ******************************/

    protected Void scanImages(Object... params)
    {
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        Cursor cursor = context.getContentResolver().query(uri, null,
                MediaStore.Images.Media.MIME_TYPE + "=? or " +
                        MediaStore.Images.Media.MIME_TYPE + "=?", new String[]{"image/jpeg", "image/png"},
                MediaStore.MediaColumns.DATE_MODIFIED);
        if (cursor != null)
        {
            // A cancel stops the loop between rows; the cursor is still closed and markFinished
            // still runs.
            while (cursor.moveToNext() && !isCancelled())
            {
                try
                {
                    // A row whose path is missing, or that fails in any other way, is skipped by
                    // the empty catch, and the scan moves on to the next row.
                    String path = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA));
                    File f = new File(path);
                    if (f.exists() && f.isFile())
                    {
                        FileItem item = new FileItem(f.getName(), f.getPath(), f.length());
                        item.setTime(f.lastModified());
                        item.state.flag = 1;
                        reportProgress(1, 0, item);
                    }
                }
                catch (Exception e)
                {
                }
            }
            cursor.close();
        }
        // The task finishes itself here, as all rows are read on this thread with no executor.
        markFinished();
        return null;
    }

    @Override
    protected Void doInBackground(Object... params)
    {
        return scanImages(params);
    }

    @Override
    protected void onProgressUpdate(Object... values)
    {
        if (values.length == 3)
        {
            FileItem item = (FileItem) values[2];
            // item.time is read as epoch milliseconds and shown as a long date.
            callback.addItem(item, dateFormat.format(new Date(item.time)));
        }
        super.onProgressUpdate(values);
    }
}
