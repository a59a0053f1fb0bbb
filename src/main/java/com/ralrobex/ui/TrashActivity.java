/*
 * Recycle-bin screen for one category of backed-up files, chosen by the type extra: Audio, Video,
 * Image, Photo or PhotoSimliar, with any other value treated as big files. initContent picks the
 * title, empty text, adapter and backup directory for that category, then starts a TrashScanTask
 * over the directory to fill dataManager. The bottom action restores every checked item, and the
 * header action deletes after a confirmation. Both run through one CleanJobRunner and put the
 * normal adapter back when the job completes.
 */
package com.ralrobex.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrobex.adapter.JunkGroupAdapter;
import com.ralrobex.adapter.PhotoWallAdapter;
import com.ralrobex.image.FileUtils;
import com.ralrobex.model.Cleaner;
import com.ralrobex.model.FileItem;
import com.ralrobex.task.TrashScanTask;
import com.ralrobex.task2.BaseAsyncTask;
import com.ralrobex.ui.base.JunkListActivity;
import com.ralrobex.util.BackupPaths;
import com.ralrobex.util.CleanJobRunner;
import com.ralrobex.util.SizeFormatter;
import com.ralrobex.view.dialog.DeleteConfirmDialogs;
import com.cleaner.booster.speed.junk.memory.R;

public class TrashActivity extends JunkListActivity {

    private TextView titleView;
    private String trashType;
    private CleanJobRunner cleanJobRunner;
    /**
     * Backup directory for the chosen category; it is the only argument passed to the scan task.
     */
    private String dataPath;

    @Override
    protected void initViews() {
        pageName = "RecycleBin";
        super.initViews();
    }

    @Override
    protected void initContent() {
        titleView = (TextView) findViewById(R.id.tv_header_title);
        ImageView optImageView = (ImageView) findViewById(R.id.iv_header_opt);
        optImageView.setImageResource(R.mipmap.i_close);

        optPrefix = getString(R.string.restore);
        trashType = getIntent().getStringExtra("type");
        // The type extra must be present, since matches is called on it. matches tests the whole
        // string, so only Image, Photo and PhotoSimliar get the first argument 3, and every other
        // type gets 1.
        dataManager = new Cleaner(trashType.matches("Image|Photo|PhotoSimliar") ? 3 : 1, 1);

        switch (trashType) {
            case "Audio":
                titleView.setText(getString(R.string.recycle_bin) + "-" + getString(R.string.audios));
                emptyText = getString(R.string.audios_empty);
                adapter = new JunkGroupAdapter(this, dataManager);
                dataPath = BackupPaths.getAudioBackupDir();
                break;
            case "Video":
                titleView.setText(getString(R.string.recycle_bin) + "-" + getString(R.string.videos));
                emptyText = getString(R.string.videos_empty);
                adapter = new JunkGroupAdapter(this, dataManager);
                dataPath = BackupPaths.getVideoBackupDir();
                break;
            case "Image":
                titleView.setText(getString(R.string.recycle_bin) + "-" + getString(R.string.images));
                // Image types use a photo wall adapter, which also takes the list view; other
                // types use the grouped list adapter.
                adapter = new PhotoWallAdapter(this, dataManager, listView);
                dataPath = BackupPaths.getImageBackupDir();
                emptyText = getString(R.string.images_empty);
                break;
            case "Photo":
            case "PhotoSimliar":
                titleView.setText(getString(R.string.recycle_bin) + "-" + getString(R.string.photos));
                adapter = new PhotoWallAdapter(this, dataManager, listView);
                dataPath = BackupPaths.getPhotoBackupDir();
                emptyText = getString(R.string.photos_empty);
                break;
            // Any type not matched above, including a misspelled one, is shown as big files.
            default:
                titleView.setText(getString(R.string.recycle_bin) + "-" + getString(R.string.bigfiles));
                emptyText = getString(R.string.bigfiles_empty);
                adapter = new JunkGroupAdapter(this, dataManager);
                dataPath = BackupPaths.getBigFileBackupDir();
        }
        listView.setAdapter(adapter);

        taskModel = new TrashScanTask(this, dataManager);
        BaseAsyncTask.executeTask(taskModel, dataPath);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lay_opt:
                // While the scan is still running a tap only calls markFinished and does nothing
                // else; restoring needs another tap after the scan is finished.
                if (!taskModel.finished) {
                    taskModel.markFinished();
                    break;
                }
                // One CleanJobRunner is created lazily and reused for both restore and delete.
                if (cleanJobRunner == null) cleanJobRunner = new CleanJobRunner();
                // cleanAdapter comes from the base activity; the list is hidden while the job runs
                // and onComplete brings back the normal adapter.
                listView.setAdapter(cleanAdapter);
                listView.setVisibility(View.GONE);
                cleanJobRunner.start(this, dataManager, getString(R.string.restore_format),
                        new Cleaner.CleanCallback() {
                            @Override
                            public void onItem(FileItem item) {
                                // Each item the runner hands over is restored from the trash by
                                // its path.
                                FileUtils.restoreFromTrash(item.path);
                            }

                            @Override
                            public void onComplete() {
                                listView.setVisibility(View.VISIBLE);
                                listView.setAdapter(adapter);
                            }
                        });
                break;
            case R.id.lay_header_opt:
                long[] countAndSize = dataManager.getCountAndSize();
                // countAndSize holds the count at index 0 and the size at index 1; for example
                // {12, 3145728} passes 12 and the SizeFormatter text for 3145728.
                DeleteConfirmDialogs.showDeleteConfirm(1, this, (int) countAndSize[0],
                        SizeFormatter.formatSize(countAndSize[1],1),
                        new DeleteConfirmDialogs.DeleteCallback() {
                            @Override
                            public void onConfirm(boolean deletePermanently) {
                                // Created here too in case no restore has run yet, so either path
                                // reuses the same runner.
                                if (cleanJobRunner == null) cleanJobRunner = new CleanJobRunner();
                                // clean hands on the checked files only, and this deletes them all.
                                if (dataManager.getCheckState() != 1) dataManager.toggleCheckAll();
                                listView.setVisibility(View.GONE);
                                cleanJobRunner.start(TrashActivity.this, dataManager, getString(R.string.remove_format),
                                        new Cleaner.CleanCallback() {
                                            @Override
                                            public void onItem(FileItem item) {
                                                FileUtils.deleteFile(item.path);
                                            }

                                            @Override
                                            public void onComplete() {
                                                listView.setVisibility(View.VISIBLE);
                                                listView.setAdapter(adapter);
                                            }
                                        });

                            }
                        }
                );
                break;
            default:
                // Other ids are left to the base list activity.
                super.onClick(view);
        }
    }
}
