/*
 * Works out where backups and app data are stored on the device. Each media-type getter asks
 * PreferenceStore for a path under the savepath key with its own subfolder name and creates that
 * directory when missing, while getAppBackupDir builds its path from getStorageRoot.
 * getStorageRoot prefers mounted external storage, then the first readable and writable mount
 * point that listMountedPaths finds in /proc/mounts, and lastly the data directory.
 */
package com.ralrobex.util;

import android.os.Environment;
import android.text.TextUtils;

import com.ralrobex.ui.base.PreferenceStore;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * 备份路径
 *
 */
public class BackupPaths {

    /**
     * 获取图片备份路径
     */
    public static String getImageBackupDir(){
        String path = PreferenceStore.instance.appendString("savepath", "imgbak/");
        FileUtils.ensureDirectory(path);

        return path;
    }

    /**
     * 获取照片备份路径
     */
    public static String getPhotoBackupDir(){
        String path = PreferenceStore.instance.appendString("savepath", "photobak/");
        FileUtils.ensureDirectory(path);
        return path;
    }

    /**
     * 获取视频备份路径
     */
    public static String getVideoBackupDir(){
        String path = PreferenceStore.instance.appendString("savepath", "videbak/");
        FileUtils.ensureDirectory(path);
        return path;
    }

    /**
     * 获取音频备份路径
     */
    public static String getAudioBackupDir(){
        String path = PreferenceStore.instance.appendString("savepath", "audiobak/");
        FileUtils.ensureDirectory(path);

        return path;
    }

    /**
     * 获取大文件备份路径
     */
    public static String getBigFileBackupDir(){
        String path = PreferenceStore.instance.appendString("savepath", "bigfilebak/");
        FileUtils.ensureDirectory(path);

        return path;
    }

    public static String getAppBackupDir(){
        // The path ends in a slash so file names can be appended directly; the result of mkdirs is
        // ignored, so the path is returned even when the directory could not be created.
        String path = getStorageRoot()+"/"+PreferenceStore.saveDir+"/";

        File f = new File(path);
        if(!f.exists()){
            f.mkdirs();
        }

        return path;
    }

    /**
     * 存储根路径
     */
    public static String getStorageRoot(){
        String path = "";
        // Only the MEDIA_MOUNTED state counts here; read-only or absent external storage falls
        // through to the mount scan.
        if(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())){
            path = Environment.getExternalStorageDirectory().getAbsolutePath();
        }else{
            List<String> list = listMountedPaths();
            if(list.size()>0){
                path = list.get(0);
            }else{
                path = Environment.getDataDirectory().getAbsolutePath();
            }
        }
        return path;
    }

    /**
     * 已挂载的可读写目录
     */
    public static List<String> listMountedPaths(){
        List<String> result = new ArrayList<>();

        Process p = null;
        BufferedInputStream in = null;
        BufferedReader r = null;
        try {
            // Runs cat as a child process and reads its output line by line; each /proc/mounts
            // line lists the device first and the mount point second, separated by spaces.
            p = Runtime.getRuntime().exec("cat /proc/mounts");
            in = new BufferedInputStream(p.getInputStream());
            r = new BufferedReader(new InputStreamReader(in));
            String line;
            while ((line = r.readLine()) != null) {
                // A line is used only after the cat process has exited with code 0; any other exit
                // code ends the scan.
                int exitCode = p.waitFor();
                if (exitCode == 0) {
                    int exitValue = p.exitValue();
                    if (exitValue == 1) {
                        break;
                    }else {
                        String[] info = TextUtils.split(line, " ");
                        File file = new File(info[1]);
                        // Only mount points that are directories the app can both read and write
                        // are kept, in /proc/mounts order, which decides the one getStorageRoot
                        // picks.
                        if (file.isDirectory()&&file.canRead()&&file.canWrite()) {
                            Logger.log("sdpath:"+file.getAbsolutePath());
                            result.add(file.getAbsolutePath());
                        }
                    }
                } else break;
            }
        } catch (Exception ignored) {
            // ignore
        } finally {
            // Closing the reader and stream and destroying the process run even after a failure,
            // so the child process does not outlive the scan.
            try {
                if (r != null)
                    r.close();
                if (in != null)
                    in.close();
            } catch (Exception e) {
            }
            if (p != null)
                p.destroy();
        }

        // Any failure or empty scan gives an empty list; getStorageRoot then takes the data
        // directory.
        return result;
    }

}
