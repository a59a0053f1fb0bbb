/*
 * Activity base that acts as its own click listener: bindClick routes a view id's clicks to
 * onClick, and initViews stores the support fragment manager for subclasses.
 */
package com.ralrobex.ui.base;

import android.view.View;

public abstract class BaseClickActivity extends BaseActivity implements View.OnClickListener {

    protected android.support.v4.app.FragmentManager fragmentManager;
    protected String pageName2 = null;


    protected void bindClick(int id) {
        findViewById(id).setOnClickListener(this);
    }


    protected void initViews() {
        super.initViews();
        fragmentManager = getSupportFragmentManager();
    }

}
