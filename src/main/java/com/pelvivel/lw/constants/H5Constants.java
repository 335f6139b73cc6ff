/*
 * Picks the H5 page address the app uses for each feature, based on the environment reported by
 * AppEnvironment. Four nested holders keep one address per feature for production, UAT, test and
 * dev. Each getter switches on the environment: Test and Dev share the H5_TEST value, and any
 * environment not named falls to H5_PRODUCT. The getters differ only in whether Uat gets its own
 * H5_UAT value or falls through to production. The environment is read on every call, so nothing
 * caches the choice.
 */
package com.pelvivel.lw.constants;

import com.pelvivel.lw.app.config.AppEnvironment;

public class H5Constants {


    /**
     * Production addresses. Every getter's default branch returns one of these, so a new
     * AppEnvironment value resolves here until a getter names it.
     */
    public static class H5_PRODUCT {
        public static final String COMPLAINTS_GUIDE = "http://www.videoapp.example/complaint.html";
        public static final String MINE_GIFT = "http://h5.webapp.example/giftpackage/";
        public static final String USERAGREEMENT = "http://www.videoapp.example/service.html";
        public static final String PRIVACYAGREEMENT = "http://www.videoapp.example/privacy.html";
        public static final String SHARE_URL = "http://www.videoapp.example/share.html";
        public static final String HOME_MASTER_LADDER_UNLOGIN_POP = "http://h5.webapp.example/activity/glodcoin";
        public static final String HOME_MASTER_LADDER_LOGIN_POP = "http://h5.webapp.example/activity/ladder/popup";
        public static final String MINE_MASTER_LADDER_SPORT_DETAILS = "http://h5.webapp.example/activity/ladder/detail";
        public static final String MINE_CASH_CHANGE = "http://h5.webapp.example/mychange";
        public static final String MINE_CASH_TREASURE = "http://h5.webapp.example/treasure";

    }

    /**
     * Pre-release addresses. Only the gift, ladder and cash getters return values from here; the
     * agreement, privacy, share and complaint getters give Uat the production value.
     */
    public static class H5_UAT {
        public static final String COMPLAINTS_GUIDE = "http://www.videoapp.example/complaint.html";
        public static final String MINE_GIFT = "http://pre.h5.webapp.example/giftpackage/";
        public static final String USERAGREEMENT = "http://www.videoapp.example/service.html";
        public static final String PRIVACYAGREEMENT = "http://www.videoapp.example/privacy.html";
        public static final String SHARE_URL = "http://www.videoapp.example/share.html";
        public static final String HOME_MASTER_LADDER_UNLOGIN_POP = "http://pre.h5.webapp.example/activity/glodcoin";
        public static final String HOME_MASTER_LADDER_LOGIN_POP = "http://pre.h5.webapp.example/activity/ladder/popup";
        public static final String MINE_MASTER_LADDER_SPORT_DETAILS = "http://pre.h5.webapp.example/activity/ladder/detail";
        public static final String MINE_CASH_CHANGE = "http://pre.h5.webapp.example/mychange";
        public static final String MINE_CASH_TREASURE = "http://pre.h5.webapp.example/treasure";

    }

    /**
     * Returned for both the Test and Dev environments.
     */
    public static class H5_TEST {
        public static final String COMPLAINTS_GUIDE = "http://test.videoapp.example/complaint.html";
        public static final String MINE_GIFT = "http://test.h5.webapp.example/giftpackage/";
        public static final String USERAGREEMENT = "http://test.videoapp.example/service.html";
        public static final String PRIVACYAGREEMENT = "http://test.videoapp.example/privacy.html";
        public static final String SHARE_URL = "http://test.videoapp.example/share.html";
        public static final String HOME_MASTER_LADDER_UNLOGIN_POP = "http://test.h5.webapp.example/activity/glodcoin";
        public static final String HOME_MASTER_LADDER_LOGIN_POP = "http://test.h5.webapp.example/activity/ladder/popup";
        public static final String MINE_MASTER_LADDER_SPORT_DETAILS = "http://test.h5.webapp.example/activity/ladder/detail";
        public static final String MINE_CASH_CHANGE = "http://test.h5.webapp.example/mychange";
        public static final String MINE_CASH_TREASURE = "http://test.h5.webapp.example/treasure";

    }

    /**
     * Holds the same address as H5_TEST for every field.
     */
    public static class H5_DEV {
        public static final String COMPLAINTS_GUIDE = "http://test.videoapp.example/complaint.html";
        public static final String MINE_GIFT = "http://test.h5.webapp.example/giftpackage/";
        public static final String USERAGREEMENT = "http://test.videoapp.example/service.html";
        public static final String PRIVACYAGREEMENT = "http://test.videoapp.example/privacy.html";
        public static final String SHARE_URL = "http://test.videoapp.example/share.html";
        public static final String HOME_MASTER_LADDER_UNLOGIN_POP = "http://test.h5.webapp.example/activity/glodcoin";
        public static final String HOME_MASTER_LADDER_LOGIN_POP = "http://test.h5.webapp.example/activity/ladder/popup";
        public static final String MINE_MASTER_LADDER_SPORT_DETAILS = "http://test.h5.webapp.example/activity/ladder/detail";
        public static final String MINE_CASH_CHANGE = "http://test.h5.webapp.example/mychange";
        public static final String MINE_CASH_TREASURE = "http://test.h5.webapp.example/treasure";

    }

    /**
     * Three-way choice: Test falls through into Dev's case and gets the test address, Uat gets the
     * pre-release address, and everything else gets production.
     */
    public static String getGift(){
        switch (AppEnvironment.getEnvironment()) {
            case Test:
            case Dev:
                return H5_TEST.MINE_GIFT;
            case Uat:
                return H5_UAT.MINE_GIFT;
            default:
                return H5_PRODUCT.MINE_GIFT;
        }
    }

    /**
     * Uat has no return of its own and falls into default, so UAT builds open the production
     * agreement page; only Test and Dev get a different address.
     */
    public static String getUserAgreement() {
        switch (AppEnvironment.getEnvironment()) {
            case Test:
            case Dev:
                return H5_TEST.USERAGREEMENT;
            case Uat:
            default:
                return H5_PRODUCT.USERAGREEMENT;
        }
    }
    /**
     * Same mapping as getUserAgreement: Test and Dev get the test privacy page, while Uat and all
     * other environments get the production one.
     */
    public static String getPrivacyPolicy() {
        switch (AppEnvironment.getEnvironment()) {
            case Test:
            case Dev:
                return H5_TEST.PRIVACYAGREEMENT;
            case Uat:
            default:
                return H5_PRODUCT.PRIVACYAGREEMENT;
        }
    }
    /**
     * Uat falls through to production here too, so a link built in a UAT build points at the
     * production share page.
     */
    public static String getShareUrl() {
        switch (AppEnvironment.getEnvironment()) {
            case Test:
            case Dev:
                return H5_TEST.SHARE_URL;
            case Uat:
            default:
                return H5_PRODUCT.SHARE_URL;
        }
    }
	
    /**
     * Test and Dev get the test complaint page; Uat and every other environment get production.
     */
    public static String getComplaint() {
        switch (AppEnvironment.getEnvironment()) {
            case Test:
            case Dev:
                return H5_TEST.COMPLAINTS_GUIDE;
            case Uat:
            default:
                return H5_PRODUCT.COMPLAINTS_GUIDE;
        }
    }
	
    /**
     * Unlike the agreement, privacy, share and complaint getters, Uat returns its own H5_UAT
     * address here.
     */
    public static String getHomeMasterLadderUnLoginPop() {
        switch (AppEnvironment.getEnvironment()) {
            case Test:
            case Dev:
                return H5_TEST.HOME_MASTER_LADDER_UNLOGIN_POP;
            case Uat:
                return H5_UAT.HOME_MASTER_LADDER_UNLOGIN_POP;
            default:
                return H5_PRODUCT.HOME_MASTER_LADDER_UNLOGIN_POP;
        }
    }

    /**
     * Same three-way mapping as getHomeMasterLadderUnLoginPop, applied to
     * HOME_MASTER_LADDER_LOGIN_POP.
     */
    public static String getHomeMasterLadderLoginPop() {
        switch (AppEnvironment.getEnvironment()) {
            case Test:
            case Dev:
                return H5_TEST.HOME_MASTER_LADDER_LOGIN_POP;
            case Uat:
                return H5_UAT.HOME_MASTER_LADDER_LOGIN_POP;
            default:
                return H5_PRODUCT.HOME_MASTER_LADDER_LOGIN_POP;
        }
    }

    /**
     * Three-way mapping: Uat gets H5_UAT.MINE_MASTER_LADDER_SPORT_DETAILS, and unlisted
     * environments get production.
     */
    public static String getMasterLadderDetails() {
        switch (AppEnvironment.getEnvironment()) {
            case Test:
            case Dev:
                return H5_TEST.MINE_MASTER_LADDER_SPORT_DETAILS;
            case Uat:
                return H5_UAT.MINE_MASTER_LADDER_SPORT_DETAILS;
            default:
                return H5_PRODUCT.MINE_MASTER_LADDER_SPORT_DETAILS;
        }
    }
	
	/**
	 * Three-way mapping for MINE_CASH_TREASURE, following the same case order as getGift.
	 */
	public static String getTreasure() {
        switch (AppEnvironment.getEnvironment()) {
            case Test:
            case Dev:
                return H5_TEST.MINE_CASH_TREASURE;
            case Uat:
                return H5_UAT.MINE_CASH_TREASURE;
            default:
                return H5_PRODUCT.MINE_CASH_TREASURE;
        }
    }
    /**
     * Three-way mapping for MINE_CASH_CHANGE; Test and Dev share the test address.
     */
    public static String getMyChange() {
        switch (AppEnvironment.getEnvironment()) {
            case Test:
            case Dev:
                return H5_TEST.MINE_CASH_CHANGE;
            case Uat:
                return H5_UAT.MINE_CASH_CHANGE;
            default:
                return H5_PRODUCT.MINE_CASH_CHANGE;
        }
    }
	
}
