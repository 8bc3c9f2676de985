/*
 * String keys shared across the app for a selected tab, a folder path and a duration.
 */
package com.garvilor.videoplayerr.utils;

public class Constants {

    public static final String ARG_IS_SELECTED_TAB = "selected_tab";
    public static final String FOLDERPATH = "folderpath";
    public static final String DURATION = "key_duration";
}
