package com.ralrobex.ui.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mobstat.StatService;

/**
 * Base fragment that builds its view once and reports page start and end as its visibility
 * changes.
 */
public abstract class BaseFragment extends android.support.v4.app.Fragment {

    protected View rootView;
    protected LayoutInflater inflater;
    protected BaseActivity activity;

    protected boolean initialized = false;
    protected boolean pageVisible = true;
    protected String pageName = null;
    protected boolean resultShown = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        super.onCreateView(inflater, viewGroup, savedInstanceState);
        // The view is built only once and later calls reuse rootView, so initViews must assign it.
        if (rootView == null) {
            this.inflater = inflater;
            activity = (BaseActivity) getActivity();
            initViews();
            initialized = true;
        }
        return rootView;
    }

    protected void initViews() {

    }

    public void onEvent(Object... args) {

    }

    /** Hands data to the page; the same hand-over as onEvent. */
    public void setArguments(Object... args) {
        onEvent(args);
    }

    /** Called each time the page becomes visible. */
    public void onShow() {
    }

    /** Called when the screen is left; pages stop their running tasks here. */
    public void release() {
    }

    public void openActivity(Intent intent) {
        startActivity(intent);
    }

    /**
     * Stats calls are skipped while pageName is null, so subclasses set it to be tracked.
     */
    protected void setPageVisible(boolean pageVisible) {
        this.pageVisible = pageVisible;
        if (pageVisible) {
            onShow();
            if (null != pageName) {
                com.umeng.analytics.MobclickAgent.onPageStart(pageName);
                com.umeng.analytics.MobclickAgent.onResume(activity);
                StatService.onPageStart(activity, pageName);
            }
        } else {
            if (null != pageName) {
                com.umeng.analytics.MobclickAgent.onPageEnd(pageName);
                com.umeng.analytics.MobclickAgent.onPause(activity);
                StatService.onPageEnd(activity, pageName);
            }
        }
    }

    /**
     * Returns an empty string when isAdded() is false instead of calling getString(id).
     */
    public String getStringSafe(int id) {
        String str = "";
        if (isAdded()) {
            str = getString(id);
        }
        return str;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The visible hint stays as the pager set it, so an off-screen page still starts and
        // resumes. Exceptions are swallowed.
        try {
            super.onActivityCreated(savedInstanceState);
        } catch (Exception e) {

        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When isResumed() is false the hint updates neither pageVisible nor the stats.
        if (isResumed()) {
            setPageVisible(isVisibleToUser);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        try {
            super.onSaveInstanceState(outState);
        } catch (Exception e) {

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume and onPause report start and end only when getUserVisibleHint() holds.
        if (getUserVisibleHint()) {
            setPageVisible(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getUserVisibleHint()) {
            setPageVisible(false);
        }
    }

    @Override
    public void onDestroy() {
        // Only on leaving the screen: a page switch must not stop the task the next page started.
        if (getActivity().isFinishing()) {
            release();
        }
        super.onDestroy();
    }

}
