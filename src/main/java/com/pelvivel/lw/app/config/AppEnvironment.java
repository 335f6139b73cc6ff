package com.pelvivel.lw.app.config;

import com.pelvivel.lw.util.SpUtils;

/**
 * Which set of hosts and header values the app uses. The build's environment comes from the
 * system property "lw.env" (Product, Uat, Test or Dev; Product when unset). In any other build
 * than Product, the settings screen can turn on test mode, which is kept in the preferences and
 * makes the environment Test.
 */
public class AppEnvironment {

    public enum BuildEnvironment {
        Product, Uat, Test, Dev
    }

    private static final String TEST_MODE_KEY = "TEST_MODE";

    private static BuildEnvironment buildEnvironment() {
        try {
            // The value must be an exact, case-sensitive constant name; any other value falls back
            // to Product.
            return BuildEnvironment.valueOf(System.getProperty("lw.env", "Product"));
        } catch (IllegalArgumentException e) {
            return BuildEnvironment.Product;
        }
    }

    public static BuildEnvironment getEnvironment() {
        BuildEnvironment build = buildEnvironment();
        // A Product build ignores the stored test-mode flag.
        if (build != BuildEnvironment.Product && isTestMode()) {
            return BuildEnvironment.Test;
        }
        return build;
    }

    public static boolean isTestMode() {
        // False when the flag was never stored.
        return (Boolean) SpUtils.get(TEST_MODE_KEY, false);
    }

    public static void setTestMode(boolean testMode) {
        SpUtils.put(TEST_MODE_KEY, testMode);
    }
}
