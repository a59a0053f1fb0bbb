/*
 * Launches outside activities: a store page for a package, a share chooser for plain text, and a
 * viewer for a local file. Each launch is wrapped in a try; store and file failures show a toast,
 * share failures are ignored.
 */
package com.ralrobex.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.cleaner.booster.speed.junk.memory.R;

import java.io.File;
import java.util.HashMap;

public class IntentUtils {

    /**
     * Maps a file extension to the MIME type used when opening a file; keys match exactly what
     * FileUtils.getFileExtension returns.
     */
    static private HashMap<String, String> mimeTypes = new HashMap<String, String>();

    static {
        mimeTypes.put("apk", "application/vnd.android.package-archive");
        mimeTypes.put("3gp", "video/*");
        mimeTypes.put("avi", "video/*");
        mimeTypes.put("m4u", "video/*");
        mimeTypes.put("m4v", "video/*");
        mimeTypes.put("mp4", "video/*");
        mimeTypes.put("mpg4", "video/*");

        mimeTypes.put("mp3", "audio/*");
        mimeTypes.put("m3u", "audio/*");
        mimeTypes.put("m4a", "audio/*");
        mimeTypes.put("m4b", "audio/*");
        mimeTypes.put("m4p", "audio/*");
        mimeTypes.put("ogg", "audio/*");
        mimeTypes.put("wmv", "video/*");
        mimeTypes.put("wma", "audio/*");
        mimeTypes.put("wav", "audio/*");
        mimeTypes.put("mpga", "audio/*");
    }

    public static void openMarket(Context c, String pkg) {
        try {
            c.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg)));
        } catch (Exception e) {
            Toast.makeText(c, R.string.no_market, Toast.LENGTH_SHORT).show();
        }
    }

    public static void shareText(Context c, String title, String content) {
        try {
            Intent it = new Intent();
            it.setAction(Intent.ACTION_SEND);
            it.putExtra(Intent.EXTRA_TEXT, content);
            it.setType("text/plain");
            c.startActivity(Intent.createChooser(it, title));
        } catch (Exception e) {
        }
    }

    public static void openFile(Context c, String path) {
        String extension = FileUtils.getFileExtension(path);
        String type = mimeTypes.containsKey(extension) ? mimeTypes.get(extension) : "*/*";
        // The URI is built outside the try, so only a failed launch shows the no_player toast.
        Uri uri = Uri.fromFile(new File(path));
        try {
            Intent it = new Intent();
            it.setAction(Intent.ACTION_VIEW);
            it.setDataAndType(uri, type);
            c.startActivity(it);
        } catch (Exception e) {
            Toast.makeText(c, R.string.no_player, Toast.LENGTH_SHORT).show();
        }
    }
}
