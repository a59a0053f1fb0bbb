package com.ralrobex.model;

import java.util.Arrays;
import java.util.List;

/**
 * Size groups of the file screens and their headings.
 */
public class SizeGroups {
    private static final long MB = 1024 * 1024;
    private static final long[] LIMITS = {MB, 10 * MB, 100 * MB, 1024 * MB};

    /** Heading of each size group, by group index. */
    public static final List<String> labels = Arrays.asList(
            "< 1 MB", "1 MB - 10 MB", "10 MB - 100 MB", "100 MB - 1 GB", "> 1 GB");

    /**
     * @return the index in labels of the group bytes falls in; a larger size gives a larger index
     */
    public int getSizeGroup(long bytes) {
        int group = 0;
        while (group < LIMITS.length && bytes >= LIMITS[group]) {
            group++;
        }
        return group;
    }
}
