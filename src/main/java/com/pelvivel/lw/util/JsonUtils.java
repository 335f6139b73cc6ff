package com.pelvivel.lw.util;

import com.google.gson.Gson;

public class JsonUtils {

    /**
     * Gson keeps no per-call state, so this one instance is shared across threads.
     */
    private static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    /**
     * Throws JsonSyntaxException for malformed text; null or empty text gives null.
     */
    public static <T> T fromJson(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }
}
