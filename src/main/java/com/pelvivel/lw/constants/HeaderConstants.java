/*
 * Supplies per-environment values for request header parameters, looked up by parameter name and
 * chosen from AppEnvironment on every call.
 */
package com.pelvivel.lw.constants;

import com.pelvivel.lw.app.config.AppEnvironment;

public class HeaderConstants {


    public static class HEADER_PARAM_PRODUCT {
        public static final String PLATFORM_ID = "HQNEHB8vAcpxDtTrI7litUNuMzZqWJu40mP8ny+T7RB+YfMpTn2FnWdmgT5kyPkFh6CE0UKTwbK1XKDGczrruQ==";
    }

    public static class HEADER_PARAM_UAT {
        public static final String PLATFORM_ID = "HQNEHB8vAcpxDtTrI7litUNuMzZqWJu40mP8ny+T7RB+YfMpTn2FnWdmgT5kyPkFh6CE0UKTwbK1XKDGczrruQ==";
    }

    public static class HEADER_PARAM_TEST {
        public static final String PLATFORM_ID = "a2Zl6qEa6cEU46knJ38uepCxW1txGvzz7Pz0xNckHydhrIb5qkIex/50ihZnNsXWuEhx5N4jHUxOKbIufUt5Dg==";
    }

    public static class HEADER_PARAM_DEV {
        public static final String PLATFORM_ID = "a2Zl6qEa6cEU46knJ38uepCxW1txGvzz7Pz0xNckHydhrIb5qkIex/50ihZnNsXWuEhx5N4jHUxOKbIufUt5Dg==";
    }

    /**
     * Only "platformId" is recognised, and any other name returns null. The initial "" is always
     * overwritten before it is returned. Test and Dev get the HEADER_PARAM_TEST value, while Uat
     * and every other environment get HEADER_PARAM_PRODUCT.
     */
    public static String getHeaderEnvGroupPlatform(String param) {
        String value = "";
        switch (param) {
            case "platformId":
                switch (AppEnvironment.getEnvironment()) {
                    case Test:
                    case Dev:
                        value = HEADER_PARAM_TEST.PLATFORM_ID;
                        break;
                    default:
                        value = HEADER_PARAM_PRODUCT.PLATFORM_ID;
                        break;
                }
                return value;
            default:
                return null;
        }
    }
}
