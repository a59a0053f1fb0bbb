/*
 * Lists files under a path whose names end "#irash", each with its last-modified time and a type
 * taken from the extension ahead of that suffix. onProgressUpdate adds each file to the Cleaner
 * under a long date in the default locale. awaitAndFinish waits on the restarted pool and then
 * finishes the task.
 */
package com.ralrobex.task;

import android.content.Context;

import com.ralrobex.image.FileTypes;
import com.ralrobex.image.FileWalker;
import com.ralrobex.model.Cleaner;
import com.ralrobex.model.FileItem;
import com.ralrobex.task2.SimpleTask;
import com.ralrobex.util.FileUtils;
import com.ralrobex.util.Logger;

import java.io.File;
import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

public class TrashScanTask extends SimpleTask {
    private DateFormat dateFormat;
    private Cleaner callback;
    private FileWalker fileWalker;

    public TrashScanTask(Context context, Cleaner callback) {
        super(context);
        fileWalker = new FileWalker(this, 20);
        this.callback = callback;
        this.dateFormat = DateFormat.getDateInstance(DateFormat.LONG, Locale.getDefault());
    }

    protected Void scanTrash(Object... params) {
        TaskExecutor.restart();

        String bakPath = (String) params[0];
        Logger.log("bakPath=" + bakPath);

        // Uses scanTree rather than scanPathAsync. awaitAndFinish still waits on the pool restarted
        // above.
        fileWalker.scanTree(bakPath, new FileWalker.FileCallback() {
            @Override
            public void onFile(File file, int level) {
                if (file.exists() && file.isFile()) {
                    String name = file.getName();
                    // The suffix check is case-sensitive.
                    if (name.endsWith("#irash")) {
                        FileItem item = new FileItem(file.getName(), file.getPath(), file.length());
                        item.setTime(file.lastModified());
                        item.state.flag = 1;
                        try {
                            String ext = FileUtils.getFileExtension(name);
                            // Cuts the six characters of "#irash" from the end of the extension.
                            // An extension shorter than six characters, or a null one, throws, and
                            // the catch sets type 0.
                            ext = ext.substring(0, ext.length() - 6);
                            item.type = FileTypes.typeByExtension.containsKey(ext) ? FileTypes.typeByExtension.get(ext) : 0;
                        } catch (Exception ex) {
                            item.type = 0;
                        }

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
        return scanTrash(params);
    }

    @Override
    protected void onProgressUpdate(Object... values) {
        if (values.length == 3) {
            FileItem taskItem = (FileItem) values[2];
            // Files modified on the same day share one date label.
            callback.addItem(taskItem, dateFormat.format(new Date(taskItem.time)));
        }

        super.onProgressUpdate(values);
    }
}
