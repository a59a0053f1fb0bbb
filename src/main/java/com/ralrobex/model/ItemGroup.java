package com.ralrobex.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The list model over JunkItem trees: the top-level items, the rows a list shows and the totals.
 * The rows are each top-level item followed, while it is unfolded, by all the items below it. A
 * top-level item's type holds its fold state: 1010 unfolded, 1020 folded.
 */
public class ItemGroup {
    private List<JunkItem> items = new ArrayList<JunkItem>();
    private List<JunkItem> rows = new ArrayList<JunkItem>();

    public List<JunkItem> getItems() {
        return items;
    }

    /**
     * The same list as getItems.
     */
    public List<JunkItem> getEntries() {
        return items;
    }

    /**
     * Rebuilds the rows from the trees; a top-level item not yet unfolded starts folded.
     */
    public void refresh() {
        rows.clear();
        for (JunkItem item : items) {
            if (item.getType() != 1010) {
                item.setItemType(1020);
            }
            rows.add(item);
            if (item.getType() == 1010) {
                addRows(item);
            }
        }
    }

    private void addRows(JunkItem item) {
        for (JunkItem child : item.getChildren()) {
            rows.add(child);
            addRows(child);
        }
    }

    /**
     * The number of rows, rebuilt first so items added by a running scan show.
     */
    public int size() {
        refresh();
        return rows.size();
    }

    public JunkItem get(int position) {
        return rows.get(position);
    }

    public void toggleFold(int position) {
        JunkItem item = rows.get(position);
        item.setItemType(item.getType() == 1010 ? 1020 : 1010);
        refresh();
    }

    /**
     * Takes the row's item out of its tree.
     */
    public void remove(int position) {
        JunkItem item = rows.get(position);
        if (item.getParent() != null) {
            item.getParent().getChildren().remove(item);
        } else {
            items.remove(item);
        }
        refresh();
    }

    public RamSummary getSummary() {
        RamSummary summary = new RamSummary();
        for (JunkItem item : items) {
            summary.totalSize += item.getSize();
            summary.checkedSize += item.getSelectedSize();
            summary.totalCount += item.getCount();
            summary.checkedCount += checkedCount(item);
        }
        return summary;
    }

    private static int checkedCount(JunkItem item) {
        if (item.getChildCount() == 0) {
            return item.getChecked() == 1 ? item.getCount() : 0;
        }
        int count = 0;
        for (JunkItem child : item.getChildren()) {
            count += checkedCount(child);
        }
        return count;
    }

    /**
     * The summary as text; entry i has i decimals (0 to 2).
     */
    public List<SummaryItem> getSummaries() {
        RamSummary summary = getSummary();
        List<SummaryItem> summaries = new ArrayList<SummaryItem>();
        for (int decimals = 0; decimals <= 2; decimals++) {
            summaries.add(summary.format(decimals));
        }
        return summaries;
    }
}
