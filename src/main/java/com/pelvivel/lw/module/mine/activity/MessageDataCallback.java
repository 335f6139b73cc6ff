package com.pelvivel.lw.module.mine.activity;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelvivel.lw.module.http.HttpCallback;
import com.pelvivel.lw.module.mine.model.MessageBean;

import java.util.Arrays;

/**
 * The notices ({"code":"0000","data":[MessageBean...]}) replace the list in place; then the empty
 * view and the refresh header are brought up to date.
 */
class MessageDataCallback extends HttpCallback {
    final MessageActivity activity;

    MessageDataCallback(MessageActivity activity) {
        this.activity = activity;
    }

    /**
     * A missing "code" throws inside the try and is caught like a body that is not JSON.
     */
    @Override
    public void onResult(String body, String url) {
        try {
            JsonObject json = JsonParser.parseString(body).getAsJsonObject();
            JsonElement data = json.get("data");
            // With a bad code or no data array the old notices stay as they were.
            if ("0000".equals(json.get("code").getAsString()) && data != null && data.isJsonArray()) {
                activity.mMsgList.clear();
                activity.mMsgList.addAll(Arrays.asList(new Gson().fromJson(data, MessageBean[].class)));
                // The list may be filled before the recycler view exists; then only the data
                // changes.
                if (activity.mMsgRecycleView != null) {
                    activity.mMsgRecycleView.getAdapter().notifyDataSetChanged();
                }
            }
        } catch (RuntimeException e) { // not JSON, or not of this shape
            e.printStackTrace();
        }
        // Runs after every answer, good or bad, so the empty view and header always catch up.
        onFailed(null);
    }

    @Override
    public void onFailed(Exception e) {
        activity.showEmpty();
        activity.stopRefresh();
    }
}
