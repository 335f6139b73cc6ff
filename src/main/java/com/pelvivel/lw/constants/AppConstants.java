package com.pelvivel.lw.constants;

/**
 * Values filled in while the app runs, so they start empty.
 */
public class AppConstants {

    /** Pangle slot of the ad shown under a playing video; set from the app config. */
    public static String PLAY_VIDEO_AD_ID = "";
}
