/*
 * Logging hook called from the utilities, such as BackupPaths when it finds mount points.
 */
package com.ralrobex.util;

public class Logger {
    public static String TAG="BestClean";

    /**
     * 空实现，不输出日志
     */
    public static void log(String msg ) {
    }
}
