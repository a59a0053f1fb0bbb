/*
 * Hosts one file-list fragment, registered under the key "FILE_LIST", and turns the Back key into
 * a call on that fragment instead of closing the activity.
 */
package com.ralrobex.ui;

import android.view.KeyEvent;
import android.view.View;

import com.ralrobex.ui.base.FileListRouteActivity;
import com.ralrobex.ui.base.PageEntry;
import com.cleaner.booster.speed.junk.memory.R;

public class FileManagerActivity extends FileListRouteActivity {

	@Override
	public void onClick(View v) {


	}
	
	@Override
	protected void initViews() {
		super.initViews();
		setContentView(R.layout.activity_file_manager);
		
		createFragment("FILE_LIST");
	}


	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A Back key-down is always consumed, even when no "FILE_LIST" entry exists. Leaving the
        // activity therefore depends on what browsePath(null, 3) does in the fragment.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
        	
        	// The cast requires the "FILE_LIST" page to be a FileBrowserFragment; any other type
        	// throws ClassCastException.
        	PageEntry entry = pages.get("FILE_LIST");
        	if(entry!=null){
        		((FileBrowserFragment) entry.pageFragment).browsePath(null, 3);
        	}
     	   return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
