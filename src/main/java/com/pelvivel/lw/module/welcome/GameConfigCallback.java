/*
 * Parses the home game-tab config reply and copies each of its two fields that is present into
 * SpUtils. A reply whose code is not "0000", or whose data is not an object, leaves the stored
 * values as they were. Parse and type errors are caught and logged under WelcomeActivity's TAG.
 */
package com.pelvivel.lw.module.welcome;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelvivel.lw.module.http.HttpCallback;
import com.pelvivel.lw.util.LogUtils;
import com.pelvivel.lw.util.SpUtils;

/**
 * The home game-tab config answer ({code, data: {bhsp_home_game_show, bhsp_home_game_position}}):
 * stores whether HomeFragment shows the game tab and at which position.
 */
class GameConfigCallback extends HttpCallback {
    final WelcomeActivity activity;

    GameConfigCallback(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String body, String url) {
        try {
            JsonObject root = JsonParser.parseString(body).getAsJsonObject();
            // The has check runs first, so get("code") is known to exist before it is read.
            if (!root.has("code") || !"0000".equals(root.get("code").getAsString()) || !(root.get("data") instanceof JsonObject)) {
                return;
            }
            JsonObject data = root.getAsJsonObject("data");
            // Each key is saved only when it is sent, so a reply with one field leaves the other
            // stored value untouched.
            if (data.has("bhsp_home_game_show")) {
                SpUtils.put("bhsp_home_game_show", data.get("bhsp_home_game_show").getAsBoolean());
            }
            if (data.has("bhsp_home_game_position")) {
                SpUtils.put("bhsp_home_game_position", data.get("bhsp_home_game_position").getAsInt());
            }
        } catch (RuntimeException e) {
            // Both syntax errors and wrong-type getters are RuntimeExceptions and end here. A show
            // flag saved before a bad position value stays saved.
            LogUtils.logError(activity.TAG, "game config: " + e.getMessage());
        }
    }
}
