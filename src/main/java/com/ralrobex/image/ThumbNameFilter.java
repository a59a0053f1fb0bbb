package com.ralrobex.image;

/**
 * Thumbnail junk by name (category 2): thumbnails, thumbs or thumbs.db, with or without a leading
 * dot, or a name ending in .thumb.
 */
public class ThumbNameFilter {
    public static boolean matches(String name) {
        String bare = name.startsWith(".") ? name.substring(1) : name;
        return bare.equals("thumbnails") || bare.equals("thumbs") || bare.equals("thumbs.db") || name.endsWith(".thumb");
    }
}
