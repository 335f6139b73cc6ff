package com.pelvivel.lw.constants;

/**
 * APP_CHANNEL stays empty until ChannelUtils fills it.
 */
public class APIConfig {

    /** The channel, read once from the APK by ChannelUtils. */
    public static String APP_CHANNEL = "";

    /** Preference flags: the install was reported once without an IMEI / with its real IMEI. */
    public static final String EMPTY_IMEI_RETENTION_KEY = "EMPTY_IMEI_RETENTION";
    /**
     * These are key names; the flags themselves are stored in the preferences.
     */
    public static final String REAL_IMEI_RETENTION_KEY = "REAL_IMEI_RETENTION";

    /** Page sizes of the home (long video) and small-video lists. */
    public static final int HOME_DEFAULT_PAGE_SIZE = 10;
    /**
     * Items requested per page; a small-video page is twice a home page.
     */
    public static final int SMALL_DEFAULT_PAGE_SIZE = 20;
}
