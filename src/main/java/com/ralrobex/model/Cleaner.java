package com.ralrobex.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * The grouped, checkable file list of the file screens. Files are filed under group headings,
 * groups are sorted by their latest time, and the visible rows are each group's heading followed,
 * while the group is unfolded, by rows of up to perRow files. clean hands the checked files to a
 * callback and drops them.
 */
public class Cleaner {
    private final int perRow;
    private final int checkFlag;
    private final List<FileItem> groups = new ArrayList<FileItem>();
    private final List<FileItem> rowList = new ArrayList<FileItem>();
    private boolean expanded = true;
    private long totalCount, totalSize, checkedCount;
    public final Summary summary = new Summary();

    /**
     * @param perRow    files per list row: 3 for the photo wall, 1 for the grouped list
     * @param checkFlag 1 keeps the check each file is reported with; 0 adds every file unchecked
     */
    public Cleaner(int perRow, int checkFlag) {
        this.perRow = perRow;
        this.checkFlag = checkFlag;
    }

    public interface CleanCallback {
        /** Called on the cleaning thread for every checked file. */
        void onItem(FileItem item);

        /** Called on the main thread once cleaning is done. */
        void onComplete();
    }

    /**
     * Visible rows and the size of the checked files.
     */
    public static class Summary {
        public int count;
        long checkedSize;

        public String getSizeText(int decimals) {
            return com.ralrobex.util.SizeFormatter.formatSize(checkedSize, decimals);
        }
    }

    /**
     * Files item under the group headed label, which is made when it is new.
     */
    public synchronized void addItem(FileItem item, String label) {
        FileItem group = null;
        for (FileItem g : groups) {
            if (g.label.equals(label)) {
                group = g;
            }
        }
        if (group == null) {
            group = new FileItem(label, null, 0);
            group.type = 2;
            group.group = group;
            group.expanded = expanded;
            group.children = new ArrayList<FileItem>();
            groups.add(group);
        }
        if (checkFlag == 0) {
            item.state.flag = 0;
        }
        group.children.add(item);
        group.time = Math.max(group.time, item.time);
        refresh();
    }

    /**
     * Rebuilds the rows, the group sizes and the totals after any change.
     */
    synchronized void refresh() {
        Collections.sort(groups, new Comparator<FileItem>() {
            @Override
            public int compare(FileItem a, FileItem b) {
                return a.time < b.time ? 1 : a.time > b.time ? -1 : 0;
            }
        });
        rowList.clear();
        totalCount = totalSize = checkedCount = summary.checkedSize = 0;
        for (FileItem group : groups) {
            rowList.add(group);
            group.size.bytes = 0;
            for (FileItem file : group.children) {
                group.size.bytes += file.size.bytes;
                if (file.state.flag == 1) {
                    checkedCount++;
                    summary.checkedSize += file.size.bytes;
                }
            }
            totalCount += group.children.size();
            totalSize += group.size.bytes;
            for (int i = 0; group.expanded && i < group.children.size(); i += perRow) {
                FileItem row = new FileItem(group.label, null, 0);
                row.group = group;
                row.children = new ArrayList<FileItem>(
                        group.children.subList(i, Math.min(i + perRow, group.children.size())));
                rowList.add(row);
            }
        }
        summary.count = rowList.size();
    }

    public synchronized FileItem getRow(int position) {
        return position < rowList.size() ? rowList.get(position) : null;
    }

    public boolean isExpanded() {
        return expanded;
    }

    /**
     * 0 nothing checked, 1 every file checked, 2 some checked.
     */
    public int getCheckState() {
        return checkedCount == 0 ? 0 : checkedCount == totalCount ? 1 : 2;
    }

    /**
     * Folds every group, or unfolds them all.
     */
    public synchronized void toggleExpand() {
        expanded = !expanded;
        for (FileItem group : groups) {
            group.expanded = expanded;
        }
        refresh();
    }

    /**
     * Checks every file, or unchecks them all when all are checked.
     */
    public synchronized void toggleCheckAll() {
        int flag = getCheckState() == 1 ? 0 : 1;
        for (FileItem group : groups) {
            for (FileItem file : group.children) {
                file.state.flag = flag;
            }
        }
        refresh();
    }

    /** {number of checked files, their bytes} */
    public long[] getCheckedStats() {
        return new long[]{checkedCount, summary.checkedSize};
    }

    /** {number of files, their bytes} */
    public long[] getCountAndSize() {
        return new long[]{totalCount, totalSize};
    }

    /**
     * Hands every checked file to callback.onItem and drops it from the list, with its group
     * when that is left empty.
     *
     * @return the number of files handed on
     */
    public synchronized int clean(CleanCallback callback) {
        int count = 0;
        for (Iterator<FileItem> groupIt = groups.iterator(); groupIt.hasNext(); ) {
            FileItem group = groupIt.next();
            for (Iterator<FileItem> it = group.children.iterator(); it.hasNext(); ) {
                FileItem file = it.next();
                if (file.state.flag == 1) {
                    callback.onItem(file);
                    it.remove();
                    count++;
                }
            }
            if (group.children.isEmpty()) {
                groupIt.remove();
            }
        }
        refresh();
        return count;
    }
}
