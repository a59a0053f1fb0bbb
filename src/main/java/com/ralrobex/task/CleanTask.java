/*
 * Deletes the junk the scan marked as checked and reports progress through CountedTask's
 * bytesDone, bytesTotal and processedCount. runClean restarts the shared TaskExecutor pool and
 * queues two jobs. One job deletes files and obsolete APKs and then kills apps, in that order; the
 * other frees the app cache. Both update the same counters and can overlap when the pool has more
 * than one thread. awaitAndFinish waits for the jobs, and the markFinished override then sets
 * progress to full.
 */
package com.ralrobex.task;

import android.content.Context;

import com.ralrobex.image.FileUtils;
import com.ralrobex.image.JunkCategories;
import com.ralrobex.model.JunkItem;
import com.ralrobex.task2.CountedTask;
import com.ralrobex.util.ProcessKiller;
import com.ralrobex.util.StorageCleaner;

import java.io.File;

public class CleanTask extends CountedTask {
    private JunkCategories cleanData;

    public CleanTask(Context context, JunkCategories data) {
        super(context);
        this.cleanData = data;
        // The total is the checked size from the store's summary. Every later update to bytesDone
        // is clamped to it.
        bytesTotal = cleanData.store.getSummary().checkedSize;
    }

    private void cleanFileItems() {
        try {
            // Walks two levels, categories and then their items. Only the items are deleted, and
            // each one recursively by path.
            for (JunkItem category : cleanData.junkItem.getChildren()) {
                // Cancellation is checked once per category, so a category already being cleaned
                // finishes all its checked items.
                if (isCancelled())
                    return;

                for (JunkItem item : category.getChildren()) {
                    // Only checked items are cleaned.
                    if (item.getChecked() == 1) {
                        FileUtils.deleteRecursive(new File(item.getPath()));
                        // Caps progress at the total. For example, with a total of 100, bytesDone
                        // at 90 and an item of 30, the result is 100 rather than 120.
                        bytesDone = bytesDone + item.getSize() > bytesTotal ? bytesTotal : bytesDone + item.getSize();
                        processedCount++;
                    }
                }
            }

            // Obsolete APKs form a single level, and each is removed as one file rather than
            // recursively.
            for (JunkItem installItem : cleanData.obsoleteApkItem.getChildren()) {
                if (isCancelled())
                    return;

                if (installItem.getChecked() == 1) {
                    FileUtils.deleteFile(installItem.getPath());
                    bytesDone = bytesDone + installItem.getSize() > bytesTotal ? bytesTotal : bytesDone + installItem.getSize();
                    processedCount++;
                }
            }
        } catch (Exception ex) {

        }
    }

    /**
     * Runs after cleanFileItems in the same job, so apps are killed only once file deletion has
     * ended or been cancelled.
     */
    private void killApps() {
        try {
            for (JunkItem item : cleanData.ramBoostItem.getChildren()) {
                if (isCancelled())
                    return;

                if (item.getChecked() == 1) {
                    ProcessKiller.killAppTree(context, item);
                    bytesDone = bytesDone + item.getSize() > bytesTotal ? bytesTotal : bytesDone + item.getSize();
                    processedCount++;
                }
            }
        } catch (Exception ex) {

        }
    }

    private void cleanAppCache() {
        // The whole cache counts as one checked item. Its bytes are credited and its count is
        // added in one step, before freeStorage runs.
        if (cleanData.appCacheItem.getChecked() == 1) {
            bytesDone = bytesDone + cleanData.appCacheItem.getSize() > bytesTotal ? bytesTotal : bytesDone + cleanData.appCacheItem.getSize();
            processedCount = processedCount + cleanData.appCacheItem.getCount();
            StorageCleaner.freeStorage(context);
        }
    }

    protected Void runClean(Object... params) {
        // Replaces any pool left over from an earlier task, so the jobs below land in a fresh one.
        TaskExecutor.restart();

        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                cleanFileItems();
                killApps();
            }
        });

        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                cleanAppCache();
            }
        });

        TaskExecutor.awaitAndFinish(this);
        return null;
    }

    @Override
    public void markFinished() {
        // Set after the wait, before finished can be seen, so progress ends at full, even when the
        // task was cancelled or the cleaned sizes sum below the total.
        bytesDone = bytesTotal;
        super.markFinished();
    }

    @Override
    protected Void doInBackground(Object[] params) {
        return runClean(params);
    }
}
