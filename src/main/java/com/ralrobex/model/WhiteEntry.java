/*
 * Holds one whitelist row: a name, a package or path string, a label, a creation time, a numeric
 * type and flags. Rows are read and written through the DAO that getWhiteDao fetches from
 * DaoManager's single instance. Types 2100 and 2110 are the system kinds, and WhiteListManager
 * files every other type as an app entry.
 */
package com.ralrobex.model;

import com.dao.db.DaoManager;
import com.dao.gen.WhiteDao;

public class WhiteEntry {
    private Long id;
    private String name;
    private String packageName;
    private String label;
    private long time;
    private int type;
    private int flags;

    public WhiteEntry() {
    }


    /**
     * Sets every field as given, including id, so no value is filled in here.
     */
    public WhiteEntry(Long id, String name, String packageName, String label, long time, int type, int flags) {
        this.id = id;
        this.name = name;
        this.packageName = packageName;
        this.label = label;
        this.time = time;
        this.type = type;
        this.flags = flags;
    }


    /**
     * Stamps time with the current clock. Id and label stay null and flags stay 0, unlike the full
     * constructor, which takes every value from its caller.
     */
    public WhiteEntry(String name, String packageName, int type) {
        this.name = name;
        this.packageName = packageName;
        this.type = type;
        time = System.currentTimeMillis();
    }

    /**
     * Locks on the WhiteEntry class around the lookup and hands back whatever DAO the manager
     * holds at that moment.
     */
    public static synchronized WhiteDao getWhiteDao(){
        return DaoManager.getInstance().getWhiteDao();
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPackageName() {
        return packageName;
    }

    public long getTime() {
        return time;
    }

    public int getType() {
        return type;
    }

    public String getLabel() {
        return label;
    }

    public int getFlags() {
        return flags;
    }

    /** packageName: the stored path for types 2100 and 2110, the package for the others. */
    public String getPath() {
        return packageName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }
}
