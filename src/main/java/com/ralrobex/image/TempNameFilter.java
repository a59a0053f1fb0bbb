package com.ralrobex.image;

/**
 * Temporary junk by name (category 5): a file or folder named tmp or temp, or ending in .tmp or
 * .temp.
 */
public class TempNameFilter {
    public static boolean matches(String name) {
        return name.equals("tmp") || name.equals("temp") || name.endsWith(".tmp") || name.endsWith(".temp");
    }
}
