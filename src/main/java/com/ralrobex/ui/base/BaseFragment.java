package com.ralrobex.ui.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mobstat.StatService;

/**
 * Base fragment that builds its view once and reports page start and end as its visibility
 * changes.
 */
public abstract class BaseFragment extends android.support.v4.app.l {

    protected View rootView;
    protected LayoutInflater inflater;
    protected BaseActivity activity;

    protected boolean initialized = false;
    protected boolean pageVisible = true;
    protected String pageName = null;

    @Override
    public View a(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        super.a(inflater, viewGroup, savedInstanceState);
        // The view is built only once and later calls reuse rootView, so initViews must assign it.
        if (rootView == null) {
            this.inflater = inflater;
            activity = (BaseActivity) g();
            initViews();
            initialized = true;
        }
        return rootView;
    }

    protected void initViews() {

    }

    public void onEvent(Object... args) {

    }

    /**
     * Stats calls are skipped while pageName is null, so subclasses set it to be tracked.
     */
    protected void setPageVisible(boolean pageVisible) {
        this.pageVisible = pageVisible;
        if (pageVisible) {
            if (null != pageName) {
                com.e.a.b_2.a(pageName);
                com.e.a.b_2.b(activity);
                StatService.onPageStart(activity, pageName);
            }
        } else {
            if (null != pageName) {
                com.e.a.b_2.b(pageName);
                com.e.a.b_2.a(activity);
                StatService.onPageEnd(activity, pageName);
            }
        }
    }

    /**
     * Returns an empty string when k() is false instead of calling a(id).
     */
    public String getStringSafe(int id) {
        String str = "";
        if (k()) {
            str = a(id);
        }
        return str;
    }


    @Override
    public void e(Bundle savedInstanceState) {
        // This calls e(true) after e(Bundle), and exceptions from either call are swallowed.
        try {
            super.e(savedInstanceState);
            e(true);
        } catch (Exception e) {

        }
    }

    @Override
    public void e(boolean isVisibleToUser) {
        super.e(isVisibleToUser);
        // When m() is false the hint updates neither pageVisible nor the stats.
        if (m()) {
            setPageVisible(isVisibleToUser);
        }
    }

    @Override
    public void h(Bundle outState) {
        try {
            super.h(outState);
        } catch (Exception e) {

        }
    }

    @Override
    public void q() {
        super.q();
        // q and r report start and end only when o() holds.
        if (o()) {
            setPageVisible(true);
        }
    }

    @Override
    public void r() {
        super.r();
        if (o()) {
            setPageVisible(false);
        }
    }

}
