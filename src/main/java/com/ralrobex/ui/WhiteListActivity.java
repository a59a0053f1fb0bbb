/*
 * Two-tab pager for the whitelist, with apps on tab 0 and files on tab 1. setContentLayout loads
 * both entry lists through WhiteListManager and adds the fragments in tab order, so positions
 * match TAB_APP_LIST and TAB_FILE_LIST. setCurrentIndex keeps the header icons and colours in step
 * with the selected page.
 */
package com.ralrobex.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrobex.model.WhiteEntry;
import com.ralrobex.model.WhiteListManager;
import com.ralrobex.ui.base.PagerActivity;
import com.cleaner.booster.speed.junk.memory.R;

import java.util.ArrayList;
import java.util.List;

public class WhiteListActivity extends PagerActivity {

    private TextView[] tabTitleViews;
    private ImageView[] tabIconViews;
    private final int TAB_APP_LIST = 0;
    private final int TAB_FILE_LIST = 1;
    public List<WhiteEntry> appWhiteList = new ArrayList<>();
    public List<WhiteEntry> fileWhiteList = new ArrayList<>();
    private WhiteListFileFragment fileListFragment;
    private WhiteListAppFragment appListFragment;

    @Override
    public void setContentLayout(int layoutId) {
        // The layoutId passed in is ignored; this screen always uses its own layout.
        super.setContentLayout(R.layout.activity_whitelist);
        WhiteListManager.fetchWhites(appWhiteList, fileWhiteList);
        fragments.add(appListFragment = new WhiteListAppFragment());
        fragments.add(fileListFragment = new WhiteListFileFragment());
    }

    @Override
    protected void setCurrentIndex(int index) {
        // currentIndex still holds the previous tab here, since super.setCurrentIndex updates it
        // only afterwards; the old tab is hidden and dimmed, then the new one shown and
        // highlighted.
        tabIconViews[currentIndex].setVisibility(View.INVISIBLE);
        // When index equals currentIndex, the hide-then-show order still leaves that tab visible
        // and highlighted.
        tabIconViews[index].setVisibility(View.VISIBLE);
        tabTitleViews[currentIndex].setTextColor(android.support.v4.content.ContextCompat.getColor(this, R.color.white4));
        tabTitleViews[index].setTextColor(android.support.v4.content.ContextCompat.getColor(this, R.color.white0));
        super.setCurrentIndex(index);
    }

    @Override
    protected void initViews() {
        super.initViews();

        tabTitleViews = new TextView[2];
        tabTitleViews[TAB_APP_LIST] = (TextView) findViewById(R.id.tv_app_list);
        tabTitleViews[TAB_FILE_LIST] = (TextView) findViewById(R.id.tv_file_list);

        tabIconViews = new ImageView[3];
        tabIconViews[TAB_APP_LIST] = (ImageView) findViewById(R.id.iv_app_list);
        tabIconViews[TAB_FILE_LIST] = (ImageView) findViewById(R.id.iv_file_list);

        // With two pages, a limit of 2 keeps both fragments alive when switching tabs.
        viewPager.setOffscreenPageLimit(2);
        setCurrentIndex(TAB_APP_LIST);
        bindClick(R.id.lay_back);
        bindClick(R.id.lay_app_list);
        bindClick(R.id.lay_file_list);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lay_back:
                finish();
                break;
            case R.id.lay_app_list:
                viewPager.setCurrentItem(TAB_APP_LIST);
                break;
            case R.id.lay_file_list:
                viewPager.setCurrentItem(TAB_FILE_LIST);
                break;
        }
    }
}
