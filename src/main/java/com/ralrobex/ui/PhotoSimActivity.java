/*
 * Similar-photo page. A Cleaner(3, 0) is filled by a DuplicateImageTask and shown through a
 * PhotoWallAdapter, and it reuses the photo empty text and photo backup directory.
 */
package com.ralrobex.ui;

import android.widget.TextView;

import com.ralrobex.adapter.PhotoWallAdapter;
import com.ralrobex.model.Cleaner;
import com.ralrobex.task.DuplicateImageTask;
import com.ralrobex.task2.BaseAsyncTask;
import com.ralrobex.ui.base.TrashCleanActivity;
import com.ralrobex.util.BackupPaths;
import com.cleaner.booster.speed.junk.memory.R;

public class PhotoSimActivity extends TrashCleanActivity {

    @Override
    protected void initViews() {
        pageName = "PhotoSimliar";
        emptyText = getString(R.string.photos_empty);
        super.initViews();
    }

    @Override
    protected void initContent() {
        TextView titleView = (TextView) findViewById(R.id.tv_header_title);
        titleView.setText(R.string.photos_similar);
        optPrefix = getString(R.string.remove);
        // The second argument is 0 here, where ImgActivity and PhotoActivity pass 1.
        dataManager = new Cleaner(3, 0);
        adapter = new PhotoWallAdapter(this, dataManager, listView);
        listView.setAdapter(adapter);
        // Same trashPath as PhotoActivity, so both pages use one backup directory.
        trashPath = BackupPaths.getPhotoBackupDir();
        taskModel = new DuplicateImageTask(this, dataManager);
        BaseAsyncTask.executeTask(taskModel);
    }
}
