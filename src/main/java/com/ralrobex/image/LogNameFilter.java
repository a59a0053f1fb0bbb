package com.ralrobex.image;

/**
 * Log junk by name (category 3): a file or folder named log or logs, or ending in .log or .logs.
 */
public class LogNameFilter {
    public static boolean matches(String name) {
        return name.equals("log") || name.equals("logs") || name.endsWith(".log") || name.endsWith(".logs");
    }
}
