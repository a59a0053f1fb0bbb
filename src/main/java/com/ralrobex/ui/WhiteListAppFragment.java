/*
 * Shows the app whitelist as a list under a tip line. The data is the appWhiteList of the host
 * activity, which must be a WhiteListActivity for the cast in initViews to succeed. The page binds
 * no click targets, so its click handler is empty.
 */
package com.ralrobex.ui;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralrobex.adapter.WhiteListAdapter;
import com.ralrobex.ui.base.ClickBindingFragment;
import com.cleaner.booster.speed.junk.memory.R;

public class WhiteListAppFragment extends ClickBindingFragment {

    private ListView listView;
    private TextView tipText;

    private WhiteListAdapter adapter;

    @Override
    protected void initViews() {
        pageName = "WhiteListApp";
        super.initViews();
        rootView = inflater.inflate(R.layout.frag_whitelist, null);
        tipText = (TextView) rootView.findViewById(R.id.tv_tip);
        tipText.setText(R.string.whitelist_app_tip);
        listView = (ListView) rootView.findViewById(R.id.lv);
        // The adapter gets the host's list object itself, so this page reads whatever that list
        // holds.
        listView.setAdapter(adapter = new WhiteListAdapter(activity, ((WhiteListActivity) activity).appWhiteList));
    }

    /**
     * Nothing is bound with bindClick here, so no view routes clicks to this method.
     */
    @Override
    public void onClick(View v) {

    }

}
