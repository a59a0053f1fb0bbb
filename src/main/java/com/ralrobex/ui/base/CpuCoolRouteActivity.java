package com.ralrobex.ui.base;

import com.ralrobex.ui.CPUCoolerFragment;
import com.ralrobex.ui.CPUCoolerResultFragment;

public abstract class CpuCoolRouteActivity extends PageSwitcher {


    @Override
    protected void initViews() {
        super.initViews();
        // Maps page keys to fragment classes; each entry starts with only the class.
        pages.put("CpuCool",
                new PageEntry(CPUCoolerFragment.class));
        pages.put("RESULT",
                new PageEntry(CPUCoolerResultFragment.class));
    }
}
