/*
 * Estimates disk usage by rounding every file up to at least 4096 bytes and charging 4096 for each
 * subdirectory entry while descending into it.
 */
package com.ralrobex.util;

import java.io.File;

public class FileSizeUtils{

    /**
     * 大小：Directory Entry 的大小、文件大小、子文件的总大小
     */
    public static long getSize(File f){
        long total;
        if (f.isDirectory()) {
            total = getDirectorySize(f, 1);
            // An empty directory sums to 0 and is reported as 4096.
            if(total<=4096){
                total = 4096;
            }
        } else {
            total = f.length() > 4096 ? f.length() : 4096;
        }
        return total;
    }

    private static long getDirectorySize(File folder, int level) {
        long total = 0;
        File[] files = folder.listFiles();
        if (files != null && files.length != 0) {
            for (File f : files) {
                if (f.isDirectory()) {
                    // While level is 18 or less a subdirectory adds 4096 plus its contents; deeper
                    // ones add only 4096, which bounds the recursion. A folder holding a 100-byte
                    // file and an empty subfolder sums 4096 + 4096 = 8192.
                    if (level <= 18) {
                        total += 4096;
                        total += getDirectorySize(f, level + 1);
                    } else {
                        total += 4096;
                    }
                } else {
                    total += f.length() > 4096 ? f.length() : 4096;
                }
            }
        }
        return total;
    }
}
