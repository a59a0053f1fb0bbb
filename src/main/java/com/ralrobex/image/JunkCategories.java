/*
 * Builds a fixed tree of junk categories inside an ItemGroup and routes each found JunkItem into a
 * category by a numeric code. The constructor creates the category items and appends the four
 * top-level ones to the store's list. It then refreshes the store and fills the shared advice
 * table if it is empty. applyCategory maps codes 1 to 5, 9, 11, 20 and 30 to a category, and for
 * codes 1 to 5 and 9 it also sets the item's level and safe level.
 */
package com.ralrobex.image;

import android.content.Context;
import android.util.SparseArray;

import com.cleaner.booster.speed.junk.memory.R;
import com.ralrobex.model.ItemGroup;
import com.ralrobex.model.JunkItem;

import java.util.Comparator;
import java.util.List;

public class JunkCategories {
    public JunkItem ramBoostItem;
    public JunkItem thumbItem;
    public JunkItem cacheItem;
    public JunkItem obsoleteApkItem;
    public JunkItem appCacheItem;
    public JunkItem emptyItem;
    public JunkItem junkItem;
    public JunkItem logItem;
    public JunkItem tempItem;
    public JunkItem adItem;
    public ItemGroup store;

    private Context context;

    /**
     * Static, so it is shared by all instances. Keyed by the advice type numbers 1, 3, 4, 6 and 7,
     * and filled only while it is empty.
     */
    public static SparseArray<String> adviceTexts = new SparseArray<String>();

    /**
     * The same list object as store.getItems(), so adding to it changes the store.
     */
    private List<JunkItem> items;

    public JunkCategories(Context context, ItemGroup store){
        this.context = context;
        this.store = store;
        this.items = this.store.getItems();
        createItems();

        // Runs after createItems so the store reflects the newly added items.
        this.store.refresh();

        if(adviceTexts.size()==0)
            loadAdvice(context);
    }

    public static void loadAdvice(Context context){
        // The prefix ends with a space, so combined entries read as the advice text, a space, then
        // the care or clean text.
        String prefix = context.getResources().getString(R.string.advice)+" ";
        String care = context.getResources().getString(R.string.advice_care);
        String clean = context.getResources().getString(R.string.advice_clean);
        adviceTexts.put(1,clean);
        adviceTexts.put(3,prefix+care);
        // Types 4, 6 and 7 append a qualifier in parentheses, so type 4 is prefix plus care plus
        // "(" plus the net text plus ")".
        adviceTexts.put(4,prefix+care+"("+context.getResources().getString(R.string.advice_net)+")");
        adviceTexts.put(6,prefix+clean+"("+context.getResources().getString(R.string.advice_installed)+")");
        adviceTexts.put(7,prefix+care+"("+context.getResources().getString(R.string.advice_uninstalled)+")");
    }

    private void createItems(){
        // Top-level items use the four-argument constructor. Children take a fifth argument, the
        // advice type: 4 for cache and thumbnails, 1 for the rest.
        junkItem = new JunkItem(context.getString(R.string.junk), 0, 2, 0);
        emptyItem = new JunkItem(context.getString(R.string.empty), 1, 0, 0, 1);


        cacheItem = new JunkItem(context.getString(R.string.cache), 1, 0, 0, 4);
        thumbItem = new JunkItem(context.getString(R.string.thumb), 1, 0, 0, 4);
        logItem = new JunkItem(context.getString(R.string.log), 1, 0, 0, 1);
        tempItem = new JunkItem(context.getString(R.string.temp), 1, 0, 0, 1);
        adItem = new JunkItem(context.getString(R.string.ad), 1, 0, 0, 1);

        appCacheItem = new JunkItem(context.getString(R.string.app_cache), 0, 2, 0);
        ramBoostItem = new JunkItem(context.getString(R.string.ram_boost), 0, 2, 0);
        obsoleteApkItem = new JunkItem(context.getString(R.string.obsolete_apk), 0, 2, 0);

        // The list holds the result of build(). The children are attached to junkItem after it is
        // already in the list.
        this.items.add(junkItem.build());
        junkItem.addChild(cacheItem.build());
        junkItem.addChild(thumbItem.build());
        junkItem.addChild(emptyItem.build());
        junkItem.addChild(logItem.build());
        junkItem.addChild(tempItem.build());
        junkItem.addChild(adItem.build());

        this.items.add(appCacheItem.build());
        this.items.add(ramBoostItem.build());
        this.items.add(obsoleteApkItem.build());
    }

    /**
     * Puts larger sizes first.
     */
    private Comparator sizeComparator =  new Comparator(){
        public int compareItems(JunkItem i1, JunkItem i2){
            return (i1.getSize()>i2.getSize())?-1:1;
        }

        @Override
        public int compare(Object o1, Object o2) {
            return compareItems((JunkItem)o1,(JunkItem)o2);
        }
    };
    /**
     * Ends the progress wheel of the top-level items once the scan is over.
     */
    public void endProgress(){
        // Resets only the top-level items. Children keep their state.
        for(JunkItem item: items)
            item.setState(0);
    }
    /**
     * Codes with no case fall to default and the item is dropped.
     */
    public void applyCategory(int category, JunkItem item){
        switch (category){
            // Cache items get level 3 and safe level 0. Codes 2 to 5 and 9 get level 1 and safe
            // level 1.
            case 1:
                item.setLevel(3);
                item.setSafeLevel(0);
                cacheItem.addEntry(item);
                break;
            case 2:
                item.setLevel(1);
                item.setSafeLevel(1);
                thumbItem.addEntry(item);
                break;
            case 3:
                item.setLevel(1);
                item.setSafeLevel(1);
                logItem.addEntry(item);
                break;
            case 4:
                item.setLevel(1);
                item.setSafeLevel(1);
                adItem.addEntry(item);
                break;
            case 5:
                item.setLevel(1);
                item.setSafeLevel(1);
                tempItem.addEntry(item);
                break;
            case 9:
                item.setLevel(1);
                item.setSafeLevel(1);
                // Empty folders are added as children, where the other codes use addEntry.
                emptyItem.addChild(item);
                break;
            // Codes 11, 20 and 30 keep the level and safe level the item arrived with.
            case 11:
                appCacheItem.addEntry(item);
                break;
            case 20:
                ramBoostItem.addEntry(item);
                break;
            case 30:
                obsoleteApkItem.addEntry(item);
                break;
            default:
                break;
        }
    }
}
