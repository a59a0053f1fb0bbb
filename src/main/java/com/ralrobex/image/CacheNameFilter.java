package com.ralrobex.image;

/**
 * Cache junk by name (category 1): a file or folder named cache or caches, or ending in .cache or
 * _cache.
 */
public class CacheNameFilter {
    public static boolean matches(String name) {
        return name.equals("cache") || name.equals("caches") || name.endsWith(".cache") || name.endsWith("_cache");
    }
}
