package com.seldafen.haitao.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateTools {

    /**
     * Formats a millisecond timestamp with the given pattern, e.g. "yyyy-MM-dd".
     */
    public static String dateFormat(String pattern, long time) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }

    /**
     * Milliseconds as HH:mm:ss; hours are not wrapped at a day, e.g. 90000000 gives "25:00:00".
     */
    public static String formatLongToTimeStr(long millis) {
        long seconds = millis / 1000;
        return String.format(Locale.getDefault(), "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }
}
