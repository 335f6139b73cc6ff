/*
 * Builds every endpoint address of the app's API once, when the class loads, by joining the base
 * address, the "/api/" path and a fixed lower-case name. The base is read from a system property
 * in a static initializer, so the property must be set before anything first touches this class;
 * setting it later changes nothing. Callers use the finished strings as they stand, and none is
 * built at request time.
 */
package com.pelvivel.lw.constants;

/**
 * The app's API. Every url is BASE_URL + "/api/" + the constant's name in lower case. BASE_URL
 * comes from the system property "lw.api.base"; by default it is the API server on this machine
 * (stubs/apiserver).
 */
public class RequestConstants {

    /**
     * The default applies only when the property is absent. DebugManagerActivity shows this value,
     * so the server in use can be checked on the device.
     */
    public static final String BASE_URL = System.getProperty("lw.api.base", "http://127.0.0.1:8089");
    /**
     * This is private because it is only a shared prefix. With any base B, LOGIN below becomes B
     * followed by "/api/login".
     */
    private static final String API = BASE_URL + "/api/";

    /**
     * BASE_URL comes from a method call, so it is not a compile-time constant. Each of these
     * strings is therefore computed at class load rather than inlined into callers. A new endpoint
     * should follow the same prefix-plus-name pattern.
     */
    public static final String GET_APP_CONFIG = API + "get_app_config";
    public static final String GET_GAME_CONFIG_INFO = API + "get_game_config_info";
    public static final String CHECK_APP_VERSION = API + "check_app_version";
    public static final String GENERAL_START_AD = API + "general_start_ad";
    public static final String GET_START_PLAY_AD = API + "get_start_play_ad";
    public static final String GET_GEEK_AD = API + "get_geek_ad";
    public static final String GENERAL_RED_AD = API + "general_red_ad";
    public static final String HOME_WELFARE_AD = API + "home_welfare_ad";
    public static final String MINE_LOTTERY_AD = API + "mine_lottery_ad";
    public static final String SMALL_VIDEO_AD_GEEK_BOTTOM = API + "small_video_ad_geek_bottom";
    public static final String RECOMENDATION_URL = API + "recomendation_url";
    public static final String NEW_RECOMMEND_FIND = API + "new_recommend_find";
    public static final String SMALL_VIDEO_DETAILS_URL = API + "small_video_details_url";
    public static final String VIDEO_INFO_URL = API + "video_info_url";
    public static final String FIND_COMMENT_BY_PAGE = API + "find_comment_by_page";
    public static final String SEND_COMMENT = API + "send_comment";
    public static final String LIKE_OR_UNLIKE = API + "like_or_unlike";
    public static final String COLLECTION_OR_UNCONNECTION = API + "collection_or_unconnection";
    public static final String REPORT_VIDEO_URL = API + "report_video_url";
    public static final String COMPLAINS_REASONS_LIST = API + "complains_reasons_list";
    public static final String UPDATE_VIDEO_SCORE = API + "update_video_score";
    public static final String SCORE_MEDIA_TIME = API + "score_media_time";
    public static final String ADD_PLAY_HISTORY = API + "add_play_history";
    public static final String GAME_TIME_UPLOAD = API + "game_time_upload";
    public static final String RED_CLICK_DRAW = API + "red_click_draw";
    public static final String HEART_BEAT_URL = API + "heart_beat_url";
    public static final String TOUTIAO_SECONDARY_RETENTION_NOTIFY = API + "toutiao_secondary_retention_notify";
    public static final String GETLWNOTICE = API + "getlwnotice";
    public static final String GET_HOME_CATEGORIES = API + "get_home_categories";
    public static final String GETSMSCODE = API + "getsmscode";
    public static final String LOGIN = API + "login";
    public static final String LOGINOUT = API + "loginout";
    public static final String SETUPUSER = API + "setupuser";
    public static final String WECHATBINGPHONE = API + "wechatbingphone";
    public static final String MINE_CENTER = API + "mine_center";
    public static final String MINE_HISTORY = API + "mine_history";
    public static final String MINE_CLEAR_HISTORY_USER = API + "mine_clear_history_user";
    public static final String MINE_MYCOLLECTIONS = API + "mine_mycollections";
    public static final String MINE_DELETE_MYCOLLECTIONS = API + "mine_delete_mycollections";
    public static final String DOFILE = API + "dofile";
    public static final String USERSUGGESTIONS = API + "usersuggestions";
}
