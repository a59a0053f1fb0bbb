/*
 * Adds removal to the junk list screen. The option bar's click confirms the checked items and then
 * removes them through a CleanJobRunner, either deleting each file or moving it into trashPath.
 * During removal, the list shows cleanAdapter and is hidden. If the scan is still running, the
 * same click cancels it instead. Closing the screen cancels the scan first and then stops the
 * runner.
 */
package com.ralrobex.ui.base;

import android.view.View;

import com.ralrobex.image.FileUtils;
import com.ralrobex.model.Cleaner;
import com.ralrobex.model.FileItem;
import com.ralrobex.util.CleanJobRunner;
import com.ralrobex.util.SizeFormatter;
import com.ralrobex.view.dialog.DeleteConfirmDialogs;
import com.cleaner.booster.speed.junk.memory.R;

public abstract class TrashCleanActivity extends JunkListActivity {
    /**
     * Destination folder for files when they are moved rather than deleted; a subclass sets it.
     */
    protected String trashPath;
    private CleanJobRunner cleanJobRunner;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lay_opt:
                // The option bar acts as "clean" only after the scan has finished.
                if (taskModel.finished) {
                    long[] checkedStats = dataManager.getCheckedStats();
                    // checkedStats[0] is the checked item count and checkedStats[1] is the byte total
                    // shown in the dialog.
                    DeleteConfirmDialogs.showDeleteConfirm(0, TrashCleanActivity.this, (int) checkedStats[0], SizeFormatter.formatSize(checkedStats[1], 1), new DeleteConfirmDialogs.DeleteCallback() {
                        @Override
                        public void onConfirm(final boolean removeDirect) {
                            // A single CleanJobRunner is created lazily and reused across cleans.
                            if (cleanJobRunner == null) {
                                cleanJobRunner = new CleanJobRunner();
                            }
                            // The list switches to cleanAdapter and stays hidden during removal;
                            // onComplete restores adapter and visibility.
                            listView.setAdapter(cleanAdapter);
                            listView.setVisibility(View.GONE);
                            cleanJobRunner.start(TrashCleanActivity.this, dataManager, TrashCleanActivity.this.getString(R.string.remove_format), new Cleaner.CleanCallback() {
                                @Override
                                public void onItem(FileItem item) {
                                    // Deletes the file when the user chose direct removal;
                                    // otherwise moves it into trashPath.
                                    if (removeDirect) {
                                        FileUtils.deleteFile(item.path);
                                    } else {
                                        FileUtils.moveToTrash(trashPath, item.path);
                                    }
                                }

                                @Override
                                public void onComplete() {
                                    // Shows the list again and puts the normal adapter back once
                                    // removal is done.
                                    listView.setVisibility(View.VISIBLE);
                                    listView.setAdapter(adapter);
                                }
                            });
                        }
                    });
                } else {
                    // Clicking the bar while the scan is still running cancels it.
                    taskModel.cancelQuietly();
                }
                break;
            default:
                // Back, fold, check and header clicks are handled by JunkListActivity.
                super.onClick(v);
        }
    }

    @Override
    public void onDestroy() {
        // cleanJobRunner is stopped after the base class has cancelled the scan.
        super.onDestroy();
        // The runner is null if no clean was ever confirmed.
        if (cleanJobRunner != null) {
            cleanJobRunner.stop();
        }
    }
}
