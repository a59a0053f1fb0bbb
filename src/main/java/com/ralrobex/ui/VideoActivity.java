/*
 * Lists video files found by a VideoScanTask that starts at the storage root, grouped by
 * JunkGroupAdapter, with the remove label on the bottom action. trashPath is set to the video
 * backup directory for the base clean screen to use.
 */
package com.ralrobex.ui;

import android.widget.TextView;

import com.ralrobex.adapter.JunkGroupAdapter;
import com.ralrobex.model.Cleaner;
import com.ralrobex.task.VideoScanTask;
import com.ralrobex.task2.BaseAsyncTask;
import com.ralrobex.ui.base.TrashCleanActivity;
import com.ralrobex.util.BackupPaths;
import com.cleaner.booster.speed.junk.memory.R;

public class VideoActivity extends TrashCleanActivity {

    @Override
    protected void initViews() {
        pageName = "Video";
        // Set before super.initViews so the value is already in place during the base setup.
        emptyText = getString(R.string.videos_empty);
        super.initViews();
    }

    @Override
    protected void initContent() {
        TextView titleView = (TextView) findViewById(R.id.tv_header_title);
        titleView.setText(R.string.videos);
        optPrefix = getString(R.string.remove);

        dataManager = new Cleaner(1, 1);
        adapter = new JunkGroupAdapter(this, dataManager);
        listView.setAdapter(adapter);

        trashPath = BackupPaths.getVideoBackupDir();

        taskModel = new VideoScanTask(this, dataManager);
        BaseAsyncTask.executeTask(taskModel, BackupPaths.getStorageRoot());
    }
}
