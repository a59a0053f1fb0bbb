/*
 * Walks the path given as the first parameter and turns every file with a video extension into a
 * checked FileItem, storing its size group in the time field. Each item is passed through
 * reportProgress as three values, so onProgressUpdate hands it to the Cleaner under that group's
 * heading. TaskExecutor.restart runs before the walk and awaitAndFinish after it.
 */
package com.ralrobex.task;

import android.content.Context;

import com.ralrobex.image.FileTypes;
import com.ralrobex.image.FileWalker;
import com.ralrobex.model.Cleaner;
import com.ralrobex.model.FileItem;
import com.ralrobex.model.SizeGroups;
import com.ralrobex.task2.SimpleTask;
import com.ralrobex.util.FileUtils;

import java.io.File;

/**
 * Reports every file whose extension is in FileTypes.videoTypes, grouped under size labels.
 */
public class VideoScanTask extends SimpleTask
{
    private FileWalker scanner;
    private Cleaner callback;

    public VideoScanTask(Context context, Cleaner callback)
    {
        super(context);
        scanner = new FileWalker(this, 12);
        this.callback = callback;
    }

    protected Void scanVideos(Object... params)
    {
        TaskExecutor.restart();
        scanner.scanPath((String) params[0], new FileWalker.FileCallback()
        {
            @Override
            public void onFile(File file, int level)
            {
                if (file.isFile() && file.exists())
                {
                    // The name is lowercased before the extension is taken, so extension matching
                    // ignores case.
                    String ext = FileUtils.getFileExtension(file.getName().toLowerCase());
                    if (FileTypes.videoTypes.contains(ext))
                    {
                        FileItem item = new FileItem(file.getName(), file.getPath(), file.length());
                        item.type = FileTypes.typeByExtension.get(ext);
                        item.state.flag = 1;
                        // time holds the size-group index, not a date. For example, a 5 MB file
                        // passes the 1 MB limit but not 10 MB, so it gets group 1, "1 MB - 10 MB".
                        item.time = new SizeGroups().getSizeGroup(file.length());
                        item.type = FileTypes.typeByExtension.get(ext);
                        // Three values are sent so that onProgressUpdate finds the item at index
                        // 2.
                        reportProgress(1, 0, item);
                    }
                }
            }
        });
        // awaitAndFinish runs after scanPath returns.
        TaskExecutor.awaitAndFinish(this);
        return null;
    }

    @Override
    protected Void doInBackground(Object... params)
    {
        return scanVideos(params);
    }

    @Override
    protected synchronized void onProgressUpdate(Object... values)
    {
        // Only three-value updates carry a FileItem at index 2.
        if (values.length == 3)
        {
            FileItem item = (FileItem) values[2];
            // The group index in time is always 0 to 4, so it picks one of the five labels.
            callback.addItem(item, SizeGroups.labels.get((int) item.time));
        }
        super.onProgressUpdate(values);
    }
}
