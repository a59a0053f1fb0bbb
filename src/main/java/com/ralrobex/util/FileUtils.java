/*
 * Small file helpers for reading an extension, appending text to a file and creating a directory
 * tree.
 */
package com.ralrobex.util;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

/**
 * 文件工具类
 *
 */
public class FileUtils {
    public static String getFileExtension(String filePath){
        // With no dot, lastIndexOf gives -1 and the whole path comes back; "a.tar.gz" gives "gz".
        int dotPos = filePath.lastIndexOf('.');
        return filePath.substring( dotPos+1);
    }

    /**
     * append文本记录
     */
    public static void appendText( String path,  String text) {
        BufferedWriter mBufferedWriter = null;
        try {
            // The true flag opens in append mode and no newline is added, so callers supply their
            // own separators; the platform default charset is used.
            mBufferedWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(path, true)));
            mBufferedWriter.write(text);

        } catch (Exception e) {
            e.printStackTrace();
        }finally{
            if(mBufferedWriter != null){
                try {
                    mBufferedWriter.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static void ensureDirectory( String path) {
        File f = new File(path);
        // mkdirs also creates missing parent directories; its result is ignored.
        if (!f.exists()) {
            f.mkdirs();
        }
    }
}
