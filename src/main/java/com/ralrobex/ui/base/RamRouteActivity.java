/*
 * Registers the RAM flow's two pages, RAM and DOING, in the inherited pages map.
 */
package com.ralrobex.ui.base;

import com.ralrobex.ui.RamBoostFragment;
import com.ralrobex.ui.RamCleaningFragment;

public abstract class RamRouteActivity extends PageSwitcher {

    @Override
    protected void initViews() {
        super.initViews();
        pages.put("RAM",
                new PageEntry(RamBoostFragment.class));
        pages.put("DOING",
                new PageEntry(RamCleaningFragment.class));
    }
}
