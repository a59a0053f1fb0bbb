/*
 * Image-cleaning page built on TrashCleanActivity. initViews sets the page name and empty-list
 * text before the base setup runs. initContent wires a Cleaner, a PhotoWallAdapter over the
 * inherited listView, and a MediaFileScanTask. The task is started from the storage root, and
 * trashPath points at the image backup directory.
 */
package com.ralrobex.ui;

import android.widget.TextView;

import com.ralrobex.adapter.PhotoWallAdapter;
import com.ralrobex.model.Cleaner;
import com.ralrobex.task.MediaFileScanTask;
import com.ralrobex.task2.BaseAsyncTask;
import com.ralrobex.ui.base.TrashCleanActivity;
import com.ralrobex.util.BackupPaths;
import com.cleaner.booster.speed.junk.memory.R;

public class ImgActivity extends TrashCleanActivity {


    @Override
    protected void initViews() {
        pageName = "Image";
        emptyText = getString(R.string.images_empty);
        super.initViews();
    }

    @Override
    protected void initContent() {
        TextView titleView = (TextView) findViewById(R.id.tv_header_title);
        titleView.setText(R.string.images);
        optPrefix = getString(R.string.remove);
        // Created first because the adapter and the scan task both receive this same instance and
        // share it.
        dataManager = new Cleaner(3, 1);
        adapter = new PhotoWallAdapter(this, dataManager, listView);
        listView.setAdapter(adapter);
        trashPath = BackupPaths.getImageBackupDir();
        taskModel = new MediaFileScanTask(this, dataManager);
        // Unlike PhotoActivity and PhotoSimActivity, this task is started with a path argument:
        // the storage root.
        BaseAsyncTask.executeTask(taskModel, BackupPaths.getStorageRoot());
    }

}
