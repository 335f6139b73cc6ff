/*
 * Stores the landing-page URL of the red-packet ad on the fragment when the answer's data is a
 * JSON object. Any other answer leaves the earlier URL in place.
 */
package com.pelvivel.lw.module.home.fragment;

import com.google.gson.JsonObject;
import com.pelvivel.lw.module.home.model.GeekAdBean;
import com.pelvivel.lw.module.http.HttpCallback;
import com.pelvivel.lw.util.JsonUtils;

/** The red-packet ad: its landing page is what the red packet opens. */
class RedPacketCallback extends HttpCallback {
    final HomeFragment fragment;

    RedPacketCallback(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(String body, String url) {
        JsonObject answer = JsonUtils.fromJson(body, JsonObject.class);
        // The isJsonObject check keeps a null or array data value away from the second parse.
        if (answer != null && answer.has("data") && answer.get("data").isJsonObject()) {
            fragment.receiveRedPacketUrl = JsonUtils.fromJson(answer.get("data").toString(), GeekAdBean.class).getJumptoUrl();
        }
    }
}
