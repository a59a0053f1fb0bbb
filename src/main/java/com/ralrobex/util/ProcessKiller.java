/*
 * Ends running apps: killProcess signals a process id, forceStopApp stops a package through
 * ActivityManager, and killAppTree applies both to an item and, for items of type 1, to each child
 * item.
 */
package com.ralrobex.util;

import android.app.ActivityManager;
import android.content.Context;

import com.ralrobex.model.JunkItem;

import java.lang.reflect.Method;

/**
 * 进程查杀
 */
public class ProcessKiller {
    /**
     * 终止进程
     */
    public static void killProcess(int pid) {
        try {
            android.os.Process.killProcess(pid);
            // After killProcess the same pid is also sent SIGNAL_KILL directly; exceptions are
            // printed and ignored.
            android.os.Process.sendSignal(pid, android.os.Process.SIGNAL_KILL);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 停止应用程序
     */
    public static void forceStopApp(Context context, String packageName) {
        try {
            ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // The steps run in order inside one try, so the first that throws, such as on a
            // permission failure, silently skips the rest; forceStopPackage is not public and is
            // reached through reflection.
            mActivityManager.restartPackage(packageName);
            mActivityManager.killBackgroundProcesses(packageName);
            Method method = mActivityManager.getClass().getDeclaredMethod("forceStopPackage", String.class);
            method.setAccessible(true);
            method.invoke(mActivityManager, packageName);
        } catch (Exception e) {
        }
    }

    /**
     * 终止进程及其子进程
     */
    public static boolean killAppTree(Context context, JunkItem item) {
        killProcess(item.getPid());
        forceStopApp(context, item.getPackageName());
        if (item.getChildren() != null && item.getType() == 1) {
            for (JunkItem child : item.getChildren()) {
                try {
                    int childPid = child.getPid();
                    String childPackage = child.getPackageName();
                    killProcess(childPid);
                    forceStopApp(context, childPackage);
                    // Each child is killed and stopped twice; a failure with one child is printed
                    // and the loop moves on to the next.
                    killProcess(childPid);
                    forceStopApp(context, childPackage);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        // The result is true whatever the kills achieved.
        return true;
    }
}
