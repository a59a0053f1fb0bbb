package com.ralrobex.ui;

import android.widget.TextView;

import com.ralrobex.adapter.ToolListAdapter;
import com.ralrobex.model.ItemGroup;
import com.ralrobex.task2.BaseAsyncTask;
import com.ralrobex.task.RunningProcessTask;
import com.ralrobex.ui.base.FlyResultFragment;
import com.cleaner.booster.speed.junk.memory.R;

/**
 * Page shown while the ItemGroup passed in through setArguments is processed by
 * RunningProcessTask. The count of listed apps seen running then sets the deep boost row in the
 * result list.
 */
public class RamCleaningFragment extends FlyResultFragment {

    private ToolListAdapter adapter;
    private ItemGroup job;

    @Override
    protected void onDataReady() {
        super.onDataReady();

        // Without a job no task is started.
        if (job != null) {
            BaseAsyncTask.executeTask(progressModel = new RunningProcessTask(activity, job));
        }
    }

    @Override
    protected void animateSlideUp() {
        super.animateSlideUp();
        // The cast relies on progressModel having been set to a RunningProcessTask in onDataReady.
        adapter.addDeepBoostItem(((RunningProcessTask) progressModel).runningAppCount);
    }

    @Override
    protected void initViews() {
        pageName = "RamCleaning";
        super.initViews();
        initLayout(R.layout.frag_ram_doing);
        bindClick(R.id.lay_back);
        bindClick(R.id.lay_header_opt);
        ((TextView) rootView.findViewById(R.id.tv_header_title)).setText(R.string.ram_boost);
        listView.setAdapter(adapter = new ToolListAdapter(activity));
    }

    @Override
    public void setArguments(Object... args) {
        if (args != null) {
            // Only the first argument is read, and it must be an ItemGroup.
            job = (ItemGroup) args[0];
        }
        super.setArguments(args);
    }
}
