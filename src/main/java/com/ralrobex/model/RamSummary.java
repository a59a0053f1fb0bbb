package com.ralrobex.model;

import com.ralrobex.util.SizeFormatter;

/**
 * Totals of an ItemGroup: size and number of all items and of the checked ones.
 */
public class RamSummary {
    public long totalSize;
    public long checkedSize;
    public int totalCount;
    public int checkedCount;

    public SummaryItem format(int decimals) {
        SummaryItem item = new SummaryItem();
        String[] checked = SizeFormatter.splitSizeUnit(checkedSize, decimals);
        String[] total = SizeFormatter.splitSizeUnit(totalSize, decimals);
        item.checkedLen = checked[0];
        item.checkedUnit = checked[1];
        item.totalLen = total[0];
        item.totalUnit = total[1];
        return item;
    }
}
