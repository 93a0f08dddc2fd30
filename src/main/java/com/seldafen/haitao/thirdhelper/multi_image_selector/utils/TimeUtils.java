/*
 * Formats a file's last-modified time as a yyyy-MM-dd date string in the China locale. If the path
 * does not exist, it returns the fixed epoch date string instead.
 */
package com.seldafen.haitao.thirdhelper.multi_image_selector.utils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    private static String formatPhotoDate(long time) {
        return timeFormat(time, "yyyy-MM-dd");
    }

    private static String timeFormat(long time, String formatStr) {
        // A new formatter is built on each call, so no SimpleDateFormat instance is shared.
        SimpleDateFormat format = new SimpleDateFormat(formatStr, Locale.CHINA);
        return format.format(new Date(time));
    }

    /**
     * 根据文件最后修改时间格式化时间
     */
    public static String formatPhotoDate(String path) {
        File file = new File(path);
        if (file.exists()) {
            return formatPhotoDate(file.lastModified());
        }
        return "1970-01-01";
    }
}
