package com.ralrobex.image;

import com.cleaner.booster.speed.junk.memory.R;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Extension tables of the file screens. Extensions are lower case, without the dot. Type codes:
 * 10 audio, 20 image, 30 document, 40 video; FileInfo adds 0 other file, 2 folder and 3 the
 * folder shown.
 */
public class FileTypes {
    /** Audio: what the Audio screen lists. */
    public static final Set<String> audioTypes = new HashSet<String>(Arrays.asList(
            "mp3", "wav", "wma", "ogg", "m4a", "m4b", "m4p", "aac", "flac", "amr", "mid", "mpga"));
    /** Video: what the Video screen lists. */
    public static final Set<String> videoTypes = new HashSet<String>(Arrays.asList(
            "mp4", "3gp", "avi", "mkv", "mov", "wmv", "flv", "m4v", "m4u", "mpg", "mpeg", "mpg4", "rmvb", "webm"));
    /** Images: what the Images screen lists; the file manager previews them. */
    public static final Set<String> imageTypes = new HashSet<String>(Arrays.asList(
            "jpg", "jpeg", "png", "gif", "bmp", "webp"));
    public static final Set<String> documentTypes = new HashSet<String>(Arrays.asList(
            "txt", "pdf", "doc", "docx", "xls", "xlsx", "ppt", "pptx", "rtf"));
    /** Audio and video. */
    public static final Set<String> mediaTypes = new HashSet<String>();
    public static final Map<String, Integer> typeByExtension = new HashMap<String, Integer>();
    /** Icon of each type code. */
    public static final Map<Integer, Integer> typeIcons = new HashMap<Integer, Integer>();

    static {
        mediaTypes.addAll(audioTypes);
        mediaTypes.addAll(videoTypes);
        putType(audioTypes, 10);
        putType(imageTypes, 20);
        putType(documentTypes, 30);
        putType(videoTypes, 40);
        typeIcons.put(0, R.mipmap.ai_type_file);
        typeIcons.put(2, R.mipmap.ai_type_fold);
        typeIcons.put(3, R.mipmap.ai_type_fold);
        typeIcons.put(10, R.mipmap.i_video_audio);
        typeIcons.put(20, R.mipmap.ai_type_file);
        typeIcons.put(30, R.mipmap.ai_type_file);
        typeIcons.put(40, R.mipmap.i_video_audio);
    }

    private static void putType(Set<String> extensions, int type) {
        for (String extension : extensions) {
            typeByExtension.put(extension, type);
        }
    }
}
