/*
 * The first progress report (code 0) marks the start. A null path reports code 2 instead.
 * Otherwise a root entry of type 3 and one entry per child are reported with code 1, and
 * onProgressUpdate inserts each into the caller's list. Each child's size, whether computed now,
 * taken from the cache or finished later in a pool job, is also added to the root entry's total.
 * markFinished shuts the shared pool down again.
 */
package com.ralrobex.task;

import android.content.Context;

import com.ralrobex.image.FileTypes;
import com.ralrobex.model.FileInfo;
import com.ralrobex.task2.SimpleTask;
import com.ralrobex.ui.FileBrowserFragment;
import com.ralrobex.util.FileSizeUtils;
import com.ralrobex.util.FileUtils;
import com.ralrobex.util.Logger;

import java.io.File;
import java.util.List;

/**
 * Lists one directory into entries, sorted by name, and fills in sizes. Directory sizes come from
 * the fragment's fileSizes cache or are computed on the pool.
 */
public class FolderScanTask extends SimpleTask {
    /**
     * The caller's list, filled in place. Nothing here clears it, so it should arrive empty.
     */
    private List<FileInfo> entries;
    /**
     * Only its fileSizes map is used, keyed by absolute path. Every size computed here is stored
     * there for later scans.
     */
    private FileBrowserFragment sizeCache;
    private FileInfo rootItem;

    public FolderScanTask(Context context, FileBrowserFragment sizeCache, List<FileInfo> entries) {
        super(context);

        this.sizeCache = sizeCache;
        this.entries = entries;
    }

    protected Void scanFolder(Object... params) {
        reportProgress(0);
        String rootDir = (String) params[0];
        Logger.log("rootDir=" + rootDir);

        if (rootDir == null) {
            reportProgress(2);
        } else {
            TaskExecutor.restart();

            File root = new File(rootDir);
            // The leading space sorts ahead of names starting with a letter or digit, so the root
            // item lands first in entries.
            rootItem = new FileInfo(" " + root.getName(), root.getAbsolutePath(), 3);
            rootItem.setTime(root.lastModified());

            // The root is reported before any child, and its size grows on the same object as the
            // children's sizes arrive.
            reportProgress(1, 0, rootItem);

            // listFiles gives null when the path is not a readable directory. In that case only
            // the root entry is shown.
            File[] files = root.listFiles();
            if (files != null) {

                for (int i = 0; i < files.length; i++) {
                    if (isCancelled()) {
                        break;
                    }

                    final File file = files[i];
                    final FileInfo info = new FileInfo(file.getName());

                    info.setPath(file.getAbsolutePath());
                    info.setTime(file.lastModified());
                    // The entry is reported before its size is known. Its size is set later on the
                    // same object, which is already in the list.
                    reportProgress(1, 0, info);

                    if (file.isFile()) {
                        String ext = FileUtils.getFileExtension(file.getName());
                        // Files with an extension missing from the table get type 0. Directories
                        // get type 2 below.
                        info.setType(FileTypes.typeByExtension.containsKey(ext) ? FileTypes.typeByExtension.get(ext) : 0);

                        long size = FileSizeUtils.getSize(file);
                        info.setSize(size);
                        rootItem.addSize(size);
                    } else {
                        info.setType(2);

                        // A cached size skips walking the directory again.
                        if (sizeCache.fileSizes.containsKey(info.getPath())) {
                            long size = sizeCache.fileSizes.get(info.getPath());
                            info.setSize(size);
                            rootItem.addSize(size);
                        } else {
                            TaskExecutor.execute(new Runnable() {
                                @Override
                                public void run() {
                                    // Checked inside the job as well, since a job queued before
                                    // cancellation may start after it.
                                    if (!isCancelled()) {
                                        long size = FileSizeUtils.getSize(file);
                                        info.setSize(size);
                                        rootItem.addSize(size);
                                        sizeCache.fileSizes.put(info.getPath(), size);

                                        // Code 5 carries no entry and only signals that some size
                                        // changed.
                                        reportProgress(5);
                                    }
                                }
                            });
                        }
                    }
                }
            }

            TaskExecutor.awaitAndFinish(this);
        }

        return null;
    }

    @Override
    public void markFinished() {
        super.markFinished();
        // Runs after super.markFinished. awaitAndFinish has usually dropped the pool already, and
        // shutdown then only clears the null reference.
        TaskExecutor.shutdown();
    }

    @Override
    protected Void doInBackground(Object[] params) {
        return scanFolder(params);
    }

    @Override
    protected void onProgressUpdate(Object... values) {
        // Inserts before the first entry with a greater name ignoring case, which keeps entries
        // ordered. Equal names go after existing ones; for example, [a, c] plus "B" gives [a, B,
        // c].
        if (values.length == 3) {
            FileInfo entry = (FileInfo) values[2];
            int i = 0;

            while (i < entries.size()) {
                FileInfo item = entries.get(i);
                if (entry.getName().compareToIgnoreCase(item.getName()) < 0) {
                    entries.add(i, entry);
                    break;
                }

                i++;
            }

            // After an insert at i the list has grown, so i is below its size and nothing more
            // happens. Only a full pass that found no greater name appends at the end.
            if (i == entries.size()) {
                entries.add(entry);
            }
        }

        super.onProgressUpdate(values);
    }
}
