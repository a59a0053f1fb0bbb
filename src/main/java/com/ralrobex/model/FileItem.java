package com.ralrobex.model;

import java.util.List;

/**
 * One node of a Cleaner list. A file holds its name, path, size, type and check flag; a group
 * holds the files filed under one heading and is also that heading's row (type 2); a row of files
 * holds up to Cleaner.perRow files of its group.
 */
public class FileItem {
    /** A file's name, or the heading of a group and of its rows. */
    public String label;
    public String path;
    public final Size size;
    /** What the file is filed and sorted by: a date in ms, a size group or a similar-photo group. */
    public long time;
    /** FileTypes type code of a file; 2 marks a group heading. */
    public int type;
    /** flag 1: the file is checked. */
    public final State state = new State();
    /** The group of a heading or a row; null for a file. */
    public FileItem group;
    boolean expanded = true;
    /** The files of a group or a row; null for a file. */
    List<FileItem> children;

    public FileItem(String name, String path, long size) {
        this.label = name;
        this.path = path;
        this.size = new Size(size);
    }

    public void setTime(long time) {
        this.time = time;
    }

    public FileItem getChild(int index) {
        return index < getChildCount() ? children.get(index) : null;
    }

    public int getChildCount() {
        return children == null ? 0 : children.size();
    }

    /**
     * 0 unchecked, 1 checked (for a group: every file), 2 some files of a group checked.
     */
    public int getCheckState() {
        if (children == null) {
            return state.flag == 1 ? 1 : 0;
        }
        int checked = 0;
        for (FileItem child : children) {
            checked += child.state.flag == 1 ? 1 : 0;
        }
        return checked == 0 ? 0 : checked == children.size() ? 1 : 2;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void toggleCheck(Cleaner cleaner) {
        state.flag = state.flag == 1 ? 0 : 1;
        cleaner.refresh();
    }

    /**
     * Checks every file of this group, or unchecks them all when all are checked.
     */
    public void toggleGroupCheck(Cleaner cleaner) {
        int flag = getCheckState() == 1 ? 0 : 1;
        for (FileItem child : children) {
            child.state.flag = flag;
        }
        cleaner.refresh();
    }

    public void toggleExpand(Cleaner cleaner) {
        expanded = !expanded;
        cleaner.refresh();
    }

    public static class State {
        public int flag;
    }

    /**
     * Bytes of a file, or the total of a group's files.
     */
    public static class Size {
        public long bytes;

        Size(long bytes) {
            this.bytes = bytes;
        }

        public String format(int decimals) {
            return com.ralrobex.util.SizeFormatter.formatSize(bytes, decimals);
        }
    }
}
