/*
 * Walks a path through a FileWalker on the freshly restarted TaskExecutor pool and reports each
 * matching file with its last-modified time. onProgressUpdate adds each one to the Cleaner under
 * that time, formatted as a long date in the default locale. awaitAndFinish waits for the walk and
 * then finishes the task.
 */
package com.ralrobex.task;

import android.content.Context;

import com.ralrobex.image.FileTypes;
import com.ralrobex.image.FileWalker;
import com.ralrobex.model.Cleaner;
import com.ralrobex.model.FileItem;
import com.ralrobex.task2.SimpleTask;
import com.ralrobex.util.FileUtils;

import java.io.File;
import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Collects files whose extension is in FileTypes.imageTypes, grouped by last-modified date.
 */
public class MediaFileScanTask extends SimpleTask {
    private Cleaner callback;
    private FileWalker fileWalker;
    private DateFormat dateFormat;

    public MediaFileScanTask(Context context, Cleaner callback) {
        super(context);
        // The format and locale are fixed when the task is built and used for every label it
        // produces.
        this.dateFormat = DateFormat.getDateInstance(DateFormat.LONG, Locale.getDefault());
        this.fileWalker = new FileWalker(this, 20);
        this.callback = callback;
    }

    protected Void scanMediaFiles(Object... params) {
        TaskExecutor.restart();

        fileWalker.scanPathAsync((String) params[0], new FileWalker.FileCallback() {
            @Override
            public void onFile(File file, int level) {
                if (file.isFile() && file.exists()) {
                    // Only the extension lookup uses the lowercased name. The item keeps the
                    // file's original name.
                    String filename = file.getName().toLowerCase();
                    String ext = FileUtils.getFileExtension(filename);

                    if (FileTypes.imageTypes.contains(ext)) {
                        FileItem item = new FileItem(file.getName(), file.getPath(), file.length());
                        item.setTime(file.lastModified());
                        item.state.flag = 1;

                        reportProgress(1, 0, item);
                    }
                }
            }
        });

        TaskExecutor.awaitAndFinish(this);
        return null;
    }

    @Override
    protected Void doInBackground(Object[] params) {
        return scanMediaFiles(params);
    }

    @Override
    protected void onProgressUpdate(Object... values) {
        if (values.length == 3) {
            FileItem taskItem = (FileItem) values[2];
            // Files modified on the same calendar day get the same label, so they land in one
            // group.
            callback.addItem(taskItem, dateFormat.format(new Date(taskItem.time)));
        }

        super.onProgressUpdate(values);
    }
}
