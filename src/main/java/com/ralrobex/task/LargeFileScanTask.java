/*
 * Walks a path through a FileWalker and reports every regular file of at least 10,485,760 bytes,
 * except names ending "#irash", as a FileItem. onProgressUpdate hands each item to the Cleaner
 * under the SizeGroups label for its size. awaitAndFinish waits on the pool restarted at the start
 * and then finishes the task.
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

public class LargeFileScanTask extends SimpleTask {
    private Cleaner callback;
    private FileWalker fileWalker;

    public LargeFileScanTask(Context context, Cleaner callback) {
        super(context);
        this.fileWalker = new FileWalker(this, 12);
        this.callback = callback;
    }

    protected Void scanLargeFiles(final Object... params) {
        // Starts a fresh shared pool for awaitAndFinish to wait on at the end.
        TaskExecutor.restart();

        fileWalker.scanPathAsync((String) params[0], new FileWalker.FileCallback() {
            @Override
            public void onFile(File file, int level) {
                if (file.isFile() && file.exists()) {
                    long size = file.length();
                    // files of 10 MB and more
                    if (size >= 10 * 1024 * 1024) {
                        String filename = file.getName();
                        // Names ending "#irash" are the ones TrashScanTask lists, so they stay out
                        // of this scan.
                        if (!filename.endsWith("#irash")) {
                            FileItem item = new FileItem(filename, file.getPath(), file.length());
                            String ext = FileUtils.getFileExtension(filename);
                            // Extensions missing from the table give type 0.
                            item.type = FileTypes.typeByExtension.containsKey(ext) ? FileTypes.typeByExtension.get(ext) : 0;
                            // Sets the item's state flag to 1 before reporting, the same as the
                            // other scan tasks here.
                            item.state.flag = 1;
                            // time holds a size group, not a timestamp. onProgressUpdate reads it
                            // back as an index into SizeGroups.labels.
                            item.time = new SizeGroups().getSizeGroup(file.length());

                            reportProgress(1, 0, item);
                        }
                    }
                }
            }
        });

        TaskExecutor.awaitAndFinish(this);
        return null;
    }

    @Override
    public void markFinished() {
        super.markFinished();
    }

    @Override
    protected Void doInBackground(Object[] params) {
        return scanLargeFiles(params);
    }

    @Override
    protected synchronized void onProgressUpdate(Object... values) {
        if (values.length == 3) {
            FileItem taskItem = (FileItem) values[2];
            callback.addItem(taskItem, SizeGroups.labels.get((int) taskItem.time));
        }

        super.onProgressUpdate(values);
    }

}
