/*
 * Registers the junk flow's two pages, JUNK and DOING, in the inherited pages map as fragment
 * classes.
 */
package com.ralrobex.ui.base;

import com.ralrobex.ui.JunkCleaningFragment;
import com.ralrobex.ui.JunkFragment;

public abstract class JunkRouteActivity extends PageSwitcher {


    @Override
    protected void initViews() {
        super.initViews();
        pages.put("JUNK",
                new PageEntry(JunkFragment.class));
        pages.put("DOING",
                new PageEntry(JunkCleaningFragment.class));
    }
}
