/*
 * Pairs a page's fragment class with a fragment slot; the constructor sets only the class, so
 * pageFragment starts null.
 */
package com.ralrobex.ui.base;

public class PageEntry {
    public Class pageClass;
    public ClickBindingFragment pageFragment;
    public PageEntry(Class cls){
        pageClass = cls;
    }
}
