/*
 * Asks the system to free space on the data partition, requesting the whole partition size minus
 * one byte through PackageManager's hidden freeStorageAndNotify, and waits until the system
 * reports back.
 */
package com.ralrobex.util;

import android.content.Context;
import android.content.pm.IPackageDataObserver;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.RemoteException;
import android.os.StatFs;

import java.lang.reflect.Method;
import java.util.concurrent.CountDownLatch;

/**
 * 清理内部存储
 */
public class StorageCleaner {
    @SuppressWarnings("deprecation")
    private static long getDataPartitionSize() {
        String path = Environment.getDataDirectory().getPath();
        StatFs stat = new StatFs(path);
        // Block size times block count gives the partition's capacity in bytes; these StatFs
        // getters are deprecated, hence the suppression.
        long blockSize = stat.getBlockSize();
        long count = stat.getBlockCount();
        return blockSize*count;
    }

    public static void freeStorage(final Context ctx) {
        final CountDownLatch latch = new CountDownLatch(1);
        try {
            PackageManager pm = ctx.getPackageManager();
            Method method = pm.getClass().getMethod("freeStorageAndNotify", long.class, IPackageDataObserver.class);
            long max = getDataPartitionSize() -1;
            method.invoke(pm, max, new IPackageDataObserver.Stub(){
                @Override
                public void onRemoveCompleted(String packageName, boolean succeeded) throws RemoteException {
                    latch.countDown();
                    synchronized (latch){
                        latch.countDown();
                    }
                }
            });
            // The calling thread blocks until the observer's callback counts the latch down; if
            // the reflective lookup or call throws, the catch is reached first and nothing waits.
            latch.await();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
