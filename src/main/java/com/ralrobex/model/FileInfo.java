package com.ralrobex.model;

import java.util.concurrent.atomic.AtomicLong;

/**
 * One row of the file manager: a file, a folder (type 2) or the folder being shown (type 3).
 * Other types are FileTypes type codes. Folder sizes are summed from several threads.
 */
public class FileInfo {
    private String name;
    private String path;
    private int type;
    private long time;
    private final AtomicLong size = new AtomicLong();

    public FileInfo(String name) {
        this.name = name;
    }

    public FileInfo(String name, String path, int type) {
        this.name = name;
        this.path = path;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /** Last-modified time in ms. */
    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public long getSize() {
        return size.get();
    }

    public void setSize(long size) {
        this.size.set(size);
    }

    public void addSize(long bytes) {
        size.addAndGet(bytes);
    }
}
