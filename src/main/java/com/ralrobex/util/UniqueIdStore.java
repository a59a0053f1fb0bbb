/*
 * Keeps an identifier in a file under the storage root so later calls can read it back.
 * getUniqueId returns the stored value unless none exists or a different non-null uid is passed,
 * in which case writeId overwrites the file and returns the new value.
 */
package com.ralrobex.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.UUID;

public class UniqueIdStore {

    public static String getUniqueId(String uid) {
        String id_path = BackupPaths.getStorageRoot() + "/.ud.";
        String storedId = readId(id_path);
        // A null uid with a stored id returns the stored id; a null uid with none makes writeId
        // generate one.
        if (storedId == null || (uid != null && !uid.equals(storedId))) {
            storedId = writeId(id_path, uid);
        }
        return storedId;
    }

    private static String writeId(String id_path, String uid) {
        FileOutputStream fos = null;
        try {
            // A generated id is the MD5 hex of a random UUID joined with the current time in
            // milliseconds.
            if (uid == null) {
                //先生成一个新的唯一ID
                uid = UUID.randomUUID().toString();
                uid = Md5Utils.md5Hex(uid + System.currentTimeMillis());
            }
            File id_file = new File(id_path);
            fos = new FileOutputStream(id_file);
            // Write errors are only printed and the uid is still returned, so the caller can get
            // an id that is not on disk.
            fos.write(uid.getBytes());
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return uid;
    }

    private static String readId(String id_path) {
        String uid = null;
        File id_file = new File(id_path);
        if (id_file.exists()) {
            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new FileReader(id_file));
                // Only the first line is read; a read error leaves uid null, which makes
                // getUniqueId write a new id.
                uid = reader.readLine();
            } catch (Exception e) {
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                    }
                }
            }
        }
        return uid;
    }
}
