/*
 * Photo-cleaning page with the same structure as ImgActivity. It shares a Cleaner between a
 * PhotoWallAdapter and an ImageListTask, and points trashPath at the photo backup directory.
 */
package com.ralrobex.ui;

import android.widget.TextView;

import com.ralrobex.adapter.PhotoWallAdapter;
import com.ralrobex.model.Cleaner;
import com.ralrobex.task.ImageListTask;
import com.ralrobex.task2.BaseAsyncTask;
import com.ralrobex.ui.base.TrashCleanActivity;
import com.ralrobex.util.BackupPaths;
import com.cleaner.booster.speed.junk.memory.R;

public class PhotoActivity extends TrashCleanActivity {

    @Override
    protected void initViews() {
        pageName = "Photo";
        emptyText = getString(R.string.photos_empty);
        super.initViews();
    }

    @Override
    protected void initContent() {
        TextView titleView = (TextView) findViewById(R.id.tv_header_title);
        titleView.setText(R.string.photos);
        optPrefix = getString(R.string.remove);
        // Same Cleaner arguments as ImgActivity; PhotoSimActivity differs only in the second
        // argument.
        dataManager = new Cleaner(3, 1);
        adapter = new PhotoWallAdapter(this, dataManager, listView);
        listView.setAdapter(adapter);
        trashPath = BackupPaths.getPhotoBackupDir();
        taskModel = new ImageListTask(this, dataManager);
        // Started without a path argument, unlike the storage-root scan in ImgActivity.
        BaseAsyncTask.executeTask(taskModel);
    }


}
