package com.seldafen.haitao.thirdhelper.multi_image_selector.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

/**
 * Files of the image picker and of the share cards.
 */
public class FileUtils {

    /**
     * Folder of share cards saved to the album (ends with a separator).
     */
    public static final String SHARE_CARD_CAMMERA =
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath() + "/Camera/";
    /**
     * Folder of share cards made for sharing (ends with a separator); clearing the cache empties
     * it.
     */
    public static final String SHARE_CARD_HTYH =
            Environment.getExternalStorageDirectory().getPath() + "/haitao/share/";

    /**
     * A new file for a camera shot, in the app's picture folder (or its cache when there is no
     * external storage).
     */
    public static File createTmpFile(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = context.getCacheDir();
        }
        dir.mkdirs();
        return new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
    }

    /**
     * Deletes everything inside a folder; deleteThisPath also deletes the path itself (the folder
     * or a file).
     */
    public static void deleteFile(String path, boolean deleteThisPath) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        File file = new File(path);
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child.getPath(), true);
            }
        }
        if (deleteThisPath) {
            file.delete();
        }
    }
}
