/*
 * Registers the deep boost flow's three pages, DEEP_BOOST, DOING and RESULT, in the inherited
 * pages map as fragment classes, after super.initViews has run.
 */
package com.ralrobex.ui.base;

import com.ralrobex.ui.DeepBoostDoingFragment;
import com.ralrobex.ui.DeepBoostFragment;
import com.ralrobex.ui.DeepBoostResultFragment;

public abstract class BoostRouteActivity extends PageSwitcher {

    @Override
    protected void initViews() {
        super.initViews();
        pages.put("DEEP_BOOST",
                new PageEntry(DeepBoostFragment.class));
        pages.put("DOING",
                new PageEntry(DeepBoostDoingFragment.class));
        pages.put("RESULT",
                new PageEntry(DeepBoostResultFragment.class));
    }
}
