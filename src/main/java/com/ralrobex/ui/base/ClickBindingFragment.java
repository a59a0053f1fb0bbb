/*
 * Lets a page fragment send clicks from views inside its rootView to the fragment's own onClick.
 */
package com.ralrobex.ui.base;

import android.view.View;

/**
 * 点击事件注册的封装处理,此类主要用在主体页面fragment
 */
public abstract class ClickBindingFragment extends BaseFragment implements View.OnClickListener {

    /**
     * 绑定点击事件
     */
    protected void bindClick(int resId) {
        // Must run after rootView is assigned, because it is used here without a null check.
        rootView.findViewById(resId).setOnClickListener(this);
    }
}
