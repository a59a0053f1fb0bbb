/*
 * Walks a directory tree and passes every entry to a FileCallback with its depth, stopping once
 * the owning task is cancelled. scanTree starts at the root at depth 0. scanPath and scanPathAsync
 * report the root's direct files at depth 1 and recurse into each subdirectory. The async variant
 * submits each top-level subdirectory to TaskExecutor as its own job. The callback sits in a field
 * shared by all scans, so starting a new scan replaces the callback that running jobs use.
 */
package com.ralrobex.image;

import com.ralrobex.task.TaskExecutor;
import com.ralrobex.task2.BaseAsyncTask;

import java.io.File;

public class FileWalker {
    private BaseAsyncTask task;
    private FileCallback callback;
    /**
     * Directories at exactly this depth are reported but not entered.
     */
    private int maxDepth = 4;

    public FileWalker(BaseAsyncTask task, int maxDepth){
        this.task =task;
        this.maxDepth = maxDepth;
    }
    public interface FileCallback{
        public void onFile(File file, int depth);
    }

    private void scanDirectory(File root ,final  int depth){
        // Cancellation is checked once per directory, not once per entry.
        if(root==null||task.isCancelled())
            return;
        File[] files = root.listFiles();
        if(files!=null){
            for(final File file:files){
                // Each entry is reported before the walk descends into it, so a directory reaches
                // the callback before its contents. Exceptions thrown here are not caught.
                callback.onFile(file,depth);
                if(file.isDirectory()&&depth<maxDepth)
                    scanDirectory(file,depth+1);
            }
        }
    }

    public void scanPathAsync(String path, FileCallback callback){
        this.callback = callback;
        File directory = new File(path);
        if(directory.exists()&&directory.isDirectory()){
            File[] files = directory.listFiles();
            if(files!=null){
                for(final File file:files){
                    if(task.isCancelled())
                        return;
                    if(file.isDirectory()){
                        // Only submits the job. Callback calls from these jobs can come after this
                        // method has returned.
                        TaskExecutor.execute(new Runnable() {
                            @Override
                            public void run() {
                                scanDirectory(file,1);
                            }
                        });
                    }else{
                        // An exception from the callback on a top-level file is swallowed, and the
                        // loop goes on to the next entry.
                        try{
                            this.callback.onFile(file,1);
                        }catch (Exception e){

                        }
                    }
                }
            }
        }
    }

    public void scanPath(String path, FileCallback callback){
        this.callback=callback;
        File directory = new File(path);
        if(directory.exists()&&directory.isDirectory()){
            File[] files = directory.listFiles();
            if(files!=null){
                for(final File file:files){
                    if(task.isCancelled())
                        return;
                    if(file.isDirectory()){
                        scanDirectory(file,1);
                    }else{
                        try {
                            this.callback.onFile(file, 1);
                        }catch (Exception e){

                        }
                    }
                }
            }
        }
    }
    public void scanTree(String root, FileCallback callback){
        this.callback = callback;
        File directory = new File(root);
        // If the root is missing or not a directory, the walk is skipped but progress 2 is still
        // reported.
        if(directory.exists()&&directory.isDirectory())
            scanDirectory(directory,0);
        // Sent only after the synchronous walk ends, so every callback for this tree has already
        // run.
        task.reportProgress(2);
    }
}
