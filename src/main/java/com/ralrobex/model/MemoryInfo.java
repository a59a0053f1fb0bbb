package com.ralrobex.model;

import com.ralrobex.util.SizeFormatter;

/**
 * Used and total bytes of memory or storage.
 */
public class MemoryInfo {
    public long total;
    public long used;

    /**
     * @param decimals decimals of the numbers
     */
    public MemoryItem toItem(int decimals) {
        MemoryItem item = new MemoryItem();
        String[] used = SizeFormatter.splitSizeUnit(this.used, decimals);
        String[] total = SizeFormatter.splitSizeUnit(this.total, decimals);
        item.usedValue = used[0];
        item.usedUnit = used[1];
        item.totalValue = total[0];
        item.totalUnit = total[1];
        return item;
    }
}
