/*
 * Audio cleanup screen on the shared trash-clean base: the page name and empty text are set before
 * super.initViews, and initContent binds a JunkGroupAdapter to a Cleaner, sets trashPath to the
 * audio backup directory and starts a FileTypeScanTask over the storage root, kept in taskModel.
 */
package com.ralrobex.ui;

import android.widget.TextView;

import com.ralrobex.adapter.JunkGroupAdapter;
import com.ralrobex.model.Cleaner;
import com.ralrobex.task.FileTypeScanTask;
import com.ralrobex.task2.BaseAsyncTask;
import com.ralrobex.ui.base.TrashCleanActivity;
import com.ralrobex.util.BackupPaths;
import com.cleaner.booster.speed.junk.memory.R;

public class AudioActivity extends TrashCleanActivity {
	@Override
	protected void initViews() {
		pageName = "Audio";
		emptyText = getString(R.string.audios_empty);
		super.initViews();
	}
	
	@Override
	protected void initContent() {
		((TextView) findViewById(R.id.tv_header_title)).setText(R.string.audios);
		
		optPrefix = getString(R.string.remove);
		dataManager = new Cleaner(1, 1);
		adapter = new JunkGroupAdapter(this, dataManager);
		listView.setAdapter(adapter);
		trashPath = BackupPaths.getAudioBackupDir();
		BaseAsyncTask.executeTask((taskModel = new FileTypeScanTask(this, dataManager)), BackupPaths.getStorageRoot());
	}
}
