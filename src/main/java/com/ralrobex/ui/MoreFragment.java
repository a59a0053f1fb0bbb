/*
 * Shows the More page: a list filled by MoreAdapter under a header titled with the more string,
 * with the header back icon hidden.
 */
package com.ralrobex.ui;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralrobex.adapter.MoreAdapter;
import com.ralrobex.ui.base.ClickBindingFragment;
import com.cleaner.booster.speed.junk.memory.R;

public class MoreFragment extends ClickBindingFragment {

    private ListView listView;
    private MoreAdapter adapter;

    @Override
    protected void initViews() {
        pageName = "More";
        super.initViews();
        rootView = inflater.inflate(R.layout.frag_more, null);
        TextView titleView = (TextView) rootView.findViewById(R.id.tv_header_title);
        titleView.setText(R.string.more);
        rootView.findViewById(R.id.iv_header_back).setVisibility(View.GONE);
        listView = (ListView) rootView.findViewById(R.id.lv);
        listView.setAdapter(adapter = new MoreAdapter(activity));
        // Any exception from finding the shadow view or setting its background is caught and
        // ignored, so the page still builds if that view is absent from the layout.
        try {
            rootView.findViewById(R.id.v_shawdow_down).setBackgroundResource(R.mipmap.i_shadow_down);
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View v) {
    }
}
