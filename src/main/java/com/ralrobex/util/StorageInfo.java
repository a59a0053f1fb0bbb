/*
 * Reports storage capacity and use in bytes as MemoryInfo objects for the data partition, for a
 * removable external card, and for both added together.
 */
package com.ralrobex.util;

import android.os.Environment;
import android.os.StatFs;

import com.ralrobex.model.MemoryInfo;

import java.io.File;

/**
 * 储存信息
 *
 */
public class StorageInfo {
    /**
     *  内部存储 + 外部存储
     */
    public static MemoryInfo getTotalStorage(){
        // getExternalStorage never returns null, giving a fresh MemoryInfo when no removable card
        // is mounted, so the internal figures are added onto it.
        MemoryInfo external = getExternalStorage();
        MemoryInfo internal = getInternalStorage();
        if(external!=null){
            external.total +=internal.total;
            external.used +=internal.used;
            return external;
        }
        return internal;
    }

    private static MemoryInfo toStorageInfo(StatFs statFs) {
        MemoryInfo info = new MemoryInfo();
        try {
            long blockSize = statFs.getBlockSize();
            long totalBlocks = statFs.getBlockCount();
            long availableBlocks = statFs.getAvailableBlocks();
            info.total = blockSize * totalBlocks;
            // Used counts blocks not available to the app: 1000 blocks of 4096 bytes with 250
            // available give total 4096000 and used 3072000.
            info.used = info.total - availableBlocks * blockSize;
        }catch(Exception e){}
        return info;
    }

    /**
     * 外部存储
     */
    public static MemoryInfo getExternalStorage(){
        MemoryInfo info;
        // External storage that is built in rather than removable is left out, as is an unmounted
        // card.
        if (Environment.isExternalStorageRemovable() && Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File path = Environment.getExternalStorageDirectory();
            StatFs statFs = new StatFs(path.getPath());
            info = toStorageInfo(statFs);
        } else {
            info = new MemoryInfo();
        }
        return info;
    }
    /**
     * 内部存储
     */
    public static MemoryInfo getInternalStorage(){
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        return toStorageInfo(statFs);
    }

}
