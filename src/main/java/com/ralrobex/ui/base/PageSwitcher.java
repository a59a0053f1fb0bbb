/*
 * Shows one page fragment at a time in the flay_body container, chosen by name from the pages map.
 * Subclasses fill pages and may override beforeTransaction to change each transaction before it
 * commits. createFragment makes each entry's fragment once, reuses it after that, and records the
 * current page name.
 */
package com.ralrobex.ui.base;

import com.cleaner.booster.speed.junk.memory.R;

import java.util.HashMap;

/** 将不同的fragment以页面的形式在一个activity内调用 */
public abstract class PageSwitcher extends BaseClickActivity {
    public String currentPageName;
    protected HashMap<String, PageEntry> pages = new HashMap<String, PageEntry>();

    /**
     * 事务操作前进行的处理
     * @param transaction 当前事务
     */
    protected void beforeTransaction(android.support.v4.app.FragmentTransaction transaction) {};

    /**
     * 根据页面名称创建指定的fragment
     */
    @Override
    public BaseFragment createFragment(String pageName) {
        android.support.v4.app.FragmentTransaction transaction = fragmentManager.beginTransaction();

        // An unregistered name gives a null entry, so the next block throws and the method returns
        // null.
        PageEntry entry = pages.get(pageName);

        try {
            if (entry.pageFragment == null) {
                // Built through the no-argument constructor and kept in the entry, so later
                // switches to this page reuse the same instance.
                entry.pageFragment = (ClickBindingFragment) entry.pageClass.newInstance();
            }
        } catch (Exception e) {
            return null;
        }

        try {
            beforeTransaction(transaction);

            transaction.replace(R.id.flay_body, entry.pageFragment);
            transaction.commitAllowingStateLoss();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Set even when the transaction above threw and was only logged.
        currentPageName = pageName;

        return entry.pageFragment;
    }
}
