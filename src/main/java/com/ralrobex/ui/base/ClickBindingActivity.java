/*
 * Lets an activity send a view's clicks to its own onClick with one call per view id.
 */
package com.ralrobex.ui.base;

import android.view.View;

/**
 * 点击事件注册的封装处理
 */

public abstract class ClickBindingActivity extends BaseActivity implements View.OnClickListener {

    /*
     * 绑定点击事件
     */
    protected void bindClick(int resId) {
        // The id must be in the layout that is already set, or findViewById gives null and this
        // call throws.
        findViewById(resId).setOnClickListener(this);
    }

}
