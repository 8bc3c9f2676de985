package com.garvilor.videoplayerr.utils;

import java.util.Locale;

public class Converters {

    /**
     * A byte count as megabytes with two decimals: "1572864" gives "1.50 MB".
     */
    public static String BytesToMb(String bytes) {
        return String.format(Locale.US, "%.2f MB", Long.parseLong(bytes) / (1024.0 * 1024.0));
    }
}
