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
 * Walks a path and reports files whose extension is in FileTypes.audioTypes, grouped under size
 * labels.
 */
public class FileTypeScanTask extends SimpleTask {
    private Cleaner callback;
    private FileWalker fileWalker;

    public FileTypeScanTask(Context context, Cleaner callback) {
        super(context);
        this.fileWalker = new FileWalker(this, 12);
        this.callback = callback;
    }

    protected Void scanFileTypes(final Object... params) {
        // Gives the walk a fresh pool. awaitAndFinish at the end waits on it and then finishes the
        // task.
        TaskExecutor.restart();

        fileWalker.scanPathAsync((String) params[0], new FileWalker.FileCallback() {
            @Override
            public void onFile(File file, int level) {
                if (file.isFile() && file.exists()) {

                    // Lowercased so extension matching ignores case. The item keeps the original
                    // file name.
                    String name = file.getName().toLowerCase();
                    String ext = FileUtils.getFileExtension(name);

                    if (FileTypes.audioTypes.contains(ext)) {
                        FileItem item = new FileItem(file.getName(), file.getPath(), file.length());
                        item.type = FileTypes.typeByExtension.get(ext);
                        item.state.flag = 1;

                        // time holds a size group, not a timestamp. onProgressUpdate uses it as an
                        // index into SizeGroups.labels.
                        item.time = new SizeGroups().getSizeGroup(file.length());
                        item.type = FileTypes.typeByExtension.get(ext);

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
        return scanFileTypes(params);
    }

    @Override
    protected synchronized void onProgressUpdate(Object... values) {
        // reportProgress(1, 0, item) arrives as three values. Other lengths only reach the
        // superclass.
        if (values.length == 3) {
            FileItem taskItem = (FileItem) values[2];
            callback.addItem(taskItem, SizeGroups.labels.get((int) taskItem.time));
        }

        super.onProgressUpdate(values);
    }
}
