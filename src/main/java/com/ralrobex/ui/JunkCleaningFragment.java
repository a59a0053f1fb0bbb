/*
 * Runs the junk clean for the categories passed in by an event, on top of the shared clean-result
 * page. onEvent stores the categories before the base class handles the event. onDataReady then
 * starts a CleanTask on them as the progressModel. When the result slides up, the list switches to
 * a tools adapter and a rating dialog is offered.
 */
package com.ralrobex.ui;

import android.widget.TextView;

import com.ralrobex.adapter.ToolsAdapter;
import com.ralrobex.image.JunkCategories;
import com.ralrobex.task.CleanTask;
import com.ralrobex.task2.BaseAsyncTask;
import com.ralrobex.ui.base.CleanResultFragment;
import com.ralrobex.view.dialog.RateDialogs;
import com.cleaner.booster.speed.junk.memory.R;

public class JunkCleaningFragment extends CleanResultFragment {

    private JunkCategories junkCategories;
    private ToolsAdapter adapter;

    @Override
    protected void onDataReady() {
        super.onDataReady();
        // Without categories, no clean task is started and progressModel keeps its previous value.
        if (junkCategories != null) {
            progressModel = new CleanTask(activity, junkCategories);
            BaseAsyncTask.executeTask(progressModel);
        }
    }

    @Override
    protected void animateSlideUp() {
        super.animateSlideUp();
        listView.setAdapter(adapter = new ToolsAdapter(activity));
        RateDialogs.showRateDialog(activity);
    }

    @Override
    protected void initViews() {
        pageName = "JunkCleaning";
        super.initViews();
        initLayout(R.layout.frag_junk_ram_doing);
        bindClick(R.id.lay_back);
        bindClick(R.id.lay_header_opt);
        TextView titleView = (TextView) rootView.findViewById(R.id.tv_header_title);
        titleView.setText(R.string.junk_clean);
    }

    @Override
    public void onEvent(Object... params) {
        // junkCategories is set before super.onEvent, so it is already in place when the base class
        // handles the event.
        if (params != null) {
            // Only the first parameter is read, and it must be a JunkCategories; an empty array
            // throws here because only null is checked.
            junkCategories = (JunkCategories) params[0];
        }
        super.onEvent(params);
    }

}
