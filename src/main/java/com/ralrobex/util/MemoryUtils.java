/*
 * Reports memory figures in bytes: one process's PSS through ActivityManager, and device RAM, with
 * the total read from /proc/meminfo and the available amount from ActivityManager.
 */
package com.ralrobex.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;

import com.ralrobex.model.MemoryInfo;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * 与内存相关的实用方法集合，如获取内存信息相关方法
 */
public class MemoryUtils {
    public static long getProcessPss(Context context, int pid){
        ActivityManager mActivityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        //内存使用信息
        Debug.MemoryInfo[] memInfo = mActivityManager.getProcessMemoryInfo(new int[]{pid});
        long pss = 0;
        if(memInfo != null && memInfo.length > 0){
            // getTotalPss is in kilobytes, so multiplying by 1024L gives bytes and keeps the
            // arithmetic in long.
            pss = memInfo[0].getTotalPss() * 1024L;//Native Pss + Dalvik Pss + Other Pss
        }
        return pss;
    }
    /**
     * 获取内存信息
     */
    public static MemoryInfo getMemInfo(Context c) {
        // On any failure the object is returned with whatever fields were set before it.
        MemoryInfo info = new MemoryInfo();
        try {
            FileReader fileReader = new FileReader("/proc/meminfo");
            final int BUFFER = 8 * 1024;
            BufferedReader mBufferedReader = new BufferedReader(fileReader, BUFFER);
            String[] fields;
            // Only the first line is used: on Linux it is MemTotal, whose second
            // whitespace-separated field is in kilobytes; shifting left by 10 gives bytes, so
            // 4000000 kB becomes 4096000000.
            for (int i = 0; i < 2; i++) {
                String line = mBufferedReader.readLine();
                fields = line.split("\\s+");
                if (i == 0)
                    info.total = Long.parseLong(fields[1]) << 10;
            }
            long avail = getAvailMem(c);
            // Used is total minus what ActivityManager reports as available, both in bytes.
            info.used = info.total - avail;
            mBufferedReader.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return info;
    }

    public static long getAvailMem(Context context) {
        ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        return info.availMem;
    }
}
