/*
 * Shows the file whitelist as a list under its tip line, reusing the same layout and adapter type
 * as the app whitelist page. The entries come from the fileWhiteList of the host, which must be a
 * WhiteListActivity. Clicks are ignored, and onStart only defers to the base fragment.
 */
package com.ralrobex.ui;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralrobex.adapter.WhiteListAdapter;
import com.ralrobex.ui.base.ClickBindingFragment;
import com.cleaner.booster.speed.junk.memory.R;

public class WhiteListFileFragment extends ClickBindingFragment {
    private ListView listView;
    private TextView tipText;

    private WhiteListAdapter adapter;

    @Override
    protected void initViews() {
        pageName = "WhiteListFile";
        super.initViews();
        rootView = inflater.inflate(R.layout.frag_whitelist, null);
        tipText = (TextView) rootView.findViewById(R.id.tv_tip);
        tipText.setText(R.string.whitelist_file_tip);
        listView = (ListView) rootView.findViewById(R.id.lv);
        // The adapter gets the host's file list object itself, so it lists whatever that list
        // holds when drawn.
        listView.setAdapter(adapter = new WhiteListAdapter(activity, ((WhiteListActivity) activity).fileWhiteList));
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Adds nothing beyond the base onStart.
     */
    @Override
    public void onStart() {
        super.onStart();
    }
}
