/*
 * Lists one folder at a time, starting at the storage root, and lets the user climb to parent
 * folders. browsePath cancels any running scan, clears the shared files list and starts a
 * FolderScanTask that is given that list. The periodic refresh redraws the list view from it and
 * hides the progress wheel once the task is done. fileSizes is public and is emptied on release,
 * together with cancelling the running scan.
 */
package com.ralrobex.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralrobex.adapter.FileAdapter;
import com.ralrobex.model.FileInfo;
import com.ralrobex.task.FolderScanTask;
import com.ralrobex.task2.BaseAsyncTask;
import com.ralrobex.ui.base.PeriodicRefreshPage;
import com.ralrobex.util.BackupPaths;
import com.ralrobex.view.progress.ProgressWheel;
import com.cleaner.booster.speed.junk.memory.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FileBrowserFragment extends PeriodicRefreshPage {

    private ImageView optButton;
    private ImageView parentButton;
    private ProgressWheel progressWheel;
    private TextView pathText;
    private ListView listView;
    private FileAdapter adapter;
    public HashMap<String, Long> fileSizes = new HashMap<String, Long>();
    private List<FileInfo> files = new ArrayList<FileInfo>();
    /**
     * Starts at the filesystem root and is kept unchanged when browsePath receives a null path.
     */
    private String currentPath = "/";
    private FolderScanTask loader;

    @Override
    public void refresh() {
        if (loader.finished) {
            progressWheel.setVisibility(View.INVISIBLE);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void initViews() {
        pageName = "FileBrowser";
        super.initViews();
        rootView = inflater.inflate(R.layout.frag_file_list, null);
        bindClick(R.id.lay_back);
        progressWheel = (ProgressWheel) rootView.findViewById(R.id.v_progress);
        optButton = (ImageView) rootView.findViewById(R.id.iv_opt);
        parentButton = (ImageView) rootView.findViewById(R.id.iv_parent);
        parentButton.setOnClickListener(this);
        pathText = (TextView) rootView.findViewById(R.id.tv_parent);
        listView = (ListView) rootView.findViewById(R.id.lv);
        // browsePath uses only the progress wheel, path text and files list, so it can run before
        // the adapter is set on the next line.
        browsePath(BackupPaths.getStorageRoot(), 0);
        listView.setAdapter(adapter = new FileAdapter(this, activity, files));
    }

    /**
     * A null path keeps currentPath. A type of 3 moves to the parent of currentPath; any other
     * type scans the given path.
     */
    public void browsePath(String path, int type) {
        currentPath = path == null ? currentPath : path;
        // The earlier scan is cancelled before the shared list is cleared for the new one.
        BaseAsyncTask.cancelTask(loader);
        files.clear();
        progressWheel.setVisibility(View.VISIBLE);
        // 3: go up to the parent folder
        if (type == 3 && currentPath != null) {
            File file = new File(currentPath);
            File parent = file.getParentFile();
            // At the top of the tree there is no parent, so the activity is closed instead of
            // scanning; for example, new File("/").getParentFile() is null.
            if (parent == null) {
                activity.finish();
            } else {
                currentPath = parent.getAbsolutePath();
                loader = new FolderScanTask(activity, this, files);
                BaseAsyncTask.executeTask(loader, currentPath);
            }
        } else {
            loader = new FolderScanTask(activity, this, files);
            BaseAsyncTask.executeTask(loader, path);
        }
        // Set after going up, so it names the folder listed.
        pathText.setText(currentPath);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_parent:
                browsePath(null, 3);
                break;

            case R.id.lay_back:
                activity.finish();
                break;

            default:
                break;
        }
    }

    @Override
    public void release() {
        fileSizes.clear();
        BaseAsyncTask.cancelTask(loader);
        super.release();
    }
}
