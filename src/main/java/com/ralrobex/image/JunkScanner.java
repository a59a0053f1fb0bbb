/*
 * Walks directory trees looking for junk: APK files, paths listed in JunkRules, file names
 * accepted by the name filters, and empty folders. Each find becomes a JunkItem reported through
 * task.reportProgress(1, code, item), where the code is 1 to 5, 9 or 30. startScan handles the
 * root's own entries directly and gives each top-level directory to TaskExecutor, where
 * scanDirectory recurses down to maxDepth. Anything judged junk is reported and not descended
 * into. Rule lookups use paths relative to the scan root, cut with pathPrefixLength.
 */
package com.ralrobex.image;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.ralrobex.model.JunkItem;
import com.ralrobex.model.WhiteListManager;
import com.ralrobex.task.TaskExecutor;
import com.ralrobex.task2.BaseAsyncTask;
import com.ralrobex.util.FileSizeUtils;

import java.io.File;
import java.util.List;

public class JunkScanner {
    private BaseAsyncTask task;
    private PackageManager packageManager;
    private Context context;
    /**
     * Overwritten by the argument to startScan.
     */
    private int maxDepth = 6;
    /**
     * Root path length plus one for the separator: "/sdcard" gives 8, so "/sdcard/Android/obb"
     * becomes "Android/obb".
     */
    private int pathPrefixLength = 0;
    private boolean checkPathRules = true;
    /**
     * Optional. When it is non-null, it collects the relative paths of non-empty folders reached
     * at depth 2.
     */
    private List<String> foundPaths;
    public JunkScanner(Context context, BaseAsyncTask task){
        this(context,task,null);
    }
    public JunkScanner(Context context, BaseAsyncTask task, List<String> foundPaths){
        this.context = context;
        this.packageManager = this.context.getPackageManager();
        this.task = task;
        this.foundPaths = foundPaths;
    }

    private void scanDirectory(final File directory, final int depth){
        if(directory==null||task.isCancelled())
            return;
        File[] files = directory.listFiles();
        // A null from listFiles, for a directory that can't be read, is handled the same as an
        // empty one.
        if(files==null||files.length==0){
            // empty folders below the top level are reported as junk
            if(depth>1)
                addJunkItem(directory,null,null, 9, 2, 1, 1);
            return;
        }
        if(depth==2&&foundPaths!=null){
            String folderPath = directory.getAbsolutePath().substring(pathPrefixLength);
            foundPaths.add(folderPath);
        }
        for(final File file:files){
            if(isJunk(file))
                continue;
            if(file.isDirectory()){
                if(depth<maxDepth){
                    // Skips the "data" folder inside a top-level "Android" directory, leaving that
                    // subtree unscanned.
                    if(depth==1&&"data".equals(file.getName())&&"Android".equals(directory.getName())){
                        continue;
                    }
                    scanDirectory(file,depth+1);
                }
            }
        }
    }
    private void addJunkItem(File file, String title, String packageName, int junkType, int level, int safeLevel, int adviceType){
        // Paths on the system white list are never reported.
        if(WhiteListManager.isSysWhite(file.getPath()))
            return;
        long size = FileSizeUtils.getSize(file);
        // Files of 4096 bytes (0x1000) or less are skipped. Directories are reported at any size,
        // including empty ones.
        if(!file.isDirectory()&&size<=0x1000)
            return;
        JunkItem junkItem = new JunkItem(title==null?file.getName():title,level,0,safeLevel,adviceType);
        junkItem.setSize(size);
        junkItem.setPackageName(packageName);
        junkItem.setPath(file.getAbsolutePath());
        // Item type 2110 marks a directory and 2100 a file.
        junkItem.setItemType(file.isDirectory()?2110:2100);
        task.reportProgress(1,junkType,junkItem);
    }

    private boolean isJunk(final File file){
        final String fileName = file.getName().toLowerCase();
        // The APK check runs first, so an .apk is reported as code 30 even when a rule or name
        // filter would also match it.
        if(file.isFile()&&fileName.endsWith(".apk")){
            scanApk(file,1);
            return true;
        }
        if(checkPathRules){
            // The rule lookup uses the path relative to the scan root.
            int junkType = JunkRules.matchCategory(file.getAbsolutePath().substring(pathPrefixLength));
            if(junkType>=0){
                addJunkItem(file,null,null,junkType,2,0,3);
                return true;
            }
        }
        // Filters are tried in order: cache (code 1, safe level 0, advice 3), then log, thumbnail
        // and temp (codes 3, 2 and 5, safe level 1, advice 1). The first match wins.
        if(CacheNameFilter.matches(fileName)){
            addJunkItem(file,null,null,1,2,0,3);
            return true;
        }else if(LogNameFilter.matches(fileName)){
            addJunkItem(file,null,null,3,2,1,1);
            return true;
        }else if(ThumbNameFilter.matches(fileName)){
            addJunkItem(file,null,null,2,2,1,1);
            return true;
        }else if(TempNameFilter.matches(fileName)){
            addJunkItem(file,null,null,5,2,1,1);
            return true;
        }else
            return false;
    }

    /**
     * Installed packages get match 6 and keep safe level 1; others get match 7 and safe level 0.
     * An archive that cannot be parsed leaves packageInfo null, and the catch still reports it by
     * file name as type 30.
     */
    private void scanApk(File file, int level){
        try {
            int safeLevel = 1;
            PackageInfo packageInfo = packageManager.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_ACTIVITIES);
            ApplicationInfo appInfo = packageInfo.applicationInfo;
            // Pointing both source paths at the archive lets loadIcon and getApplicationLabel read
            // resources from this file.
            appInfo.sourceDir = file.getAbsolutePath();
            appInfo.publicSourceDir = file.getAbsolutePath();
            int match = 7;
            try{
                // Throws NameNotFoundException when the package isn't installed, which leaves
                // match at 7.
                context.getPackageManager().getApplicationInfo(packageInfo.packageName,0);
                match = 6;
            }catch (Exception nex){
                safeLevel = 0;
            }

            // Caches the icon under the package name.
            IconCache.putIcon(packageInfo.packageName, appInfo.loadIcon(packageManager));
            addJunkItem(file,packageManager.getApplicationLabel(appInfo).toString(), packageInfo.packageName, 30, level, safeLevel, match);
        }catch (Exception e){
            addJunkItem(file,file.getName(),null, 30, level, 0, 7);
        }
    }

    public void startScan(String path, int maxDepth){
        this.maxDepth = maxDepth;
        File directory = new File(path);
        // Must be set before the loop, because isJunk and scanDirectory both cut paths with it.
        pathPrefixLength = path.length()+1;
        if(directory.exists()&&directory.isDirectory()){
            File[] files = directory.listFiles();
            if(files!=null){
                for(final File file:files){
                    // Junk at the top level is reported right here. Top-level files that aren't
                    // junk are ignored.
                    if(file==null||isJunk(file))
                        continue;

                    if(file.isDirectory()){
                        // Each top-level directory is scanned as its own job starting at depth 1.
                        // This method returns before those jobs finish.
                        TaskExecutor.execute(new Runnable() {
                            @Override
                            public void run() {
                                scanDirectory(file,1);
                            }
                        });
                    }
                }
            }
        }
    }
}
