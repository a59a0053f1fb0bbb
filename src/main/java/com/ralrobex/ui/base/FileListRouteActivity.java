package com.ralrobex.ui.base;

import com.ralrobex.ui.FileBrowserFragment;

public abstract class FileListRouteActivity extends PageSwitcher {


    @Override
    protected void initViews() {
        super.initViews();
        // FILE_LIST is the only key registered here.
        pages.put("FILE_LIST",
                new PageEntry(FileBrowserFragment.class));
    }
}
