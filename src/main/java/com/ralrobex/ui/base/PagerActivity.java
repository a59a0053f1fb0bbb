/*
 * Keeps the fragment list as shared state: the adapter reads its size and items live, and the page
 * listener copies the selected index into currentIndex. initViews calls setContentLayout with 0,
 * so a subclass override supplies the real layout. That layout must contain a ViewPager with id
 * viewpager, because it is looked up right afterwards.
 */
package com.ralrobex.ui.base;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.cleaner.booster.speed.junk.memory.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosts BaseFragments in a ViewPager; subclasses fill fragments in setContentLayout, which
 * initViews calls.
 */
public abstract class PagerActivity extends BaseActivity implements View.OnClickListener {

    protected android.support.v4.app.FragmentManager fragmentManager;
    protected ViewPager viewPager;
    protected PagerFragmentAdapter pagerAdapter;
    protected List<BaseFragment> fragments;
    /**
     * Updated through setCurrentIndex on each page selection; subclasses can override that method
     * to react.
     */
    protected int currentIndex = 0;

    public void setContentLayout(int layoutId) {
        setContentView(layoutId);
        // Creates a new list on every call, so any fragments added before calling this are
        // dropped.
        fragments = new ArrayList<BaseFragment>();
    }

    protected void setCurrentIndex(int current) {
        currentIndex = current;
    }

    protected void bindClick(int id) {
        findViewById(id).setOnClickListener(this);
    }

    @Override
    protected void initViews() {
        super.initViews();
        setContentLayout(0);
        fragmentManager = getSupportFragmentManager();
        pagerAdapter = new PagerFragmentAdapter(fragmentManager);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new PageChangeListener());
        viewPager.setCurrentItem(0);
    }

    protected class PagerFragmentAdapter extends android.support.v4.app.FragmentPagerAdapter {

        public PagerFragmentAdapter(android.support.v4.app.FragmentManager fm) {
            super(fm);
        }

        @Override
        public android.support.v4.app.Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only for positions whose fragment is not already
            // held by the manager.
            return getFragmentAt(position);
        }

        @Override
        public int getCount() {
            // Counts the list live, so its size at any moment is the number of pages.
            return fragments.size();
        }

        public BaseFragment getFragmentAt(int index) {
            return fragments.get(index);
        }
    }

    protected class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int index) {
            // Routes through the overridable setter rather than writing the field directly.
            setCurrentIndex(index);
        }

    }
}
