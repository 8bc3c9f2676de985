/*
 * Static ad settings. The String fields have no initializer and start as null; both boolean flags
 * start true and can be reassigned at run time.
 */
package com.garvilor.videoplayerr.activities;

public class VDTips_Const {

 public static  boolean ADMOB_FETCH_IDS=true;
 public static String ADMOB_APP_ID;
 public static String ADMOB_BANNER_AD;
 public static String ADMOB_NATIVE_AD;
 public static String ADMOB_INTER_AD;


 public static String PRIVACY_POLICY;
 public static String MOREAPPS;


 public static boolean isActive_adMob =true;

}
