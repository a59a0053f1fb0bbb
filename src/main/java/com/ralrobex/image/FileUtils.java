/*
 * File helpers for recursive deletion and for a trash scheme. moveToTrash renames a file into a
 * trash directory under a name that encodes its original path. restoreFromTrash decodes that name
 * to rename the file back. Both rely on the "#irash" suffix and on '!' standing in for '/'.
 */
package com.ralrobex.image;

import com.ralrobex.util.Logger;

import java.io.File;
import java.io.IOException;

public class FileUtils {
    /**
     * Works depth-first, deleting children before their directory, because a non-empty directory
     * can't be deleted. Null or missing files are ignored, and failed deletes are not reported.
     */
    public static void deleteRecursive(File file){
        if(file!=null&&file.exists()){
            if(file.isDirectory()){
                File[] files = file.listFiles();
                if(files!=null){
                    for(File child:files)
                        deleteRecursive(child);
                }
            }
            file.delete();
        }
    }
    public static void restoreFromTrash(String path){
        File file = new File(path);
        if(file.exists()){
            // the trash file name holds the original path with '/' replaced by '!'
            String recoveryPath = file.getName().replaceAll("!","/");
            // Names without the suffix are left in place.
            if(recoveryPath.endsWith("#irash")){
                recoveryPath = recoveryPath.substring(0,recoveryPath.length()-"#irash".length());
                File recoveryFile = new File(recoveryPath), originalFile = recoveryFile;
                int index = 0;
                // If the original location is taken, a counter is prefixed: "/a/b.jpg" becomes
                // "/a/1-b.jpg", then "/a/2-b.jpg", until the name is free.
                while (recoveryFile.exists()){
                    index++;
                    recoveryPath = originalFile.getParent()+"/"+index+"-"+originalFile.getName();
                    recoveryFile = new File(recoveryPath);
                    Logger.log("recoverX: "+recoveryPath);
                }
                // Recreates the original directory if it no longer exists.
                if(!recoveryFile.getParentFile().exists())
                    recoveryFile.getParentFile().mkdirs();
                boolean success = file.renameTo(recoveryFile);
                Logger.log(success+", recover: "+recoveryPath);
            }
        }
    }
    public static void moveToTrash(String trashPath, String path){
        File file = new File(path);
        if(file.exists()){
            // encodes the original directory into the trash file name
            String trashName = (file.getParent()+"/").replaceAll("/","!")+file.getName().replaceAll("!","-");
            // trashPath is prepended as it is, so it must end with a separator.
            trashName = trashPath+trashName;
            File trashFile = new File(trashName+"#irash");
            int index = 0;
            // On a name clash, "-1", "-2" and so on are inserted before the suffix.
            while (trashFile.exists()){
                index++;
                trashFile = new File(trashName+"-"+index+"#irash");
            }
            try {
                // Creates an empty file under the chosen name before the rename. An IOException
                // here is only printed.
                trashFile.createNewFile();
            }catch (IOException ioe){
                ioe.printStackTrace();
            }
            file.renameTo(trashFile);
        }
    }
    public static boolean deleteFile(String path){
        File file = new File(path);
        // A missing file counts as a successful delete.
        return file.exists()?file.delete():true;
    }
}
