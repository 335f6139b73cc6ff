/*
 * Reads the answer as a generic JsonObject and checks its "code" field. On "0000" it stores the
 * returned url and shows the local file instead of fetching the url; otherwise it shows the
 * server's message or a fixed text.
 */
package com.pelvivel.lw.module.mine.activity;

import android.graphics.BitmapFactory;

import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.pelvivel.lw.module.http.HttpCallback;
import com.pelvivel.lw.util.JsonUtils;
import com.pelvivel.lw.util.SpUtils;
import com.pelvivel.lw.util.ToastUtils;

/**
 * Answer to the avatar upload ({code, message, data: the avatar's url}): keeps the url as the cached
 * avatar and shows the uploaded picture on the account screen.
 */
class HeadUploadCallback extends HttpCallback {

    private final AccountManagerActivity activity;
    private final String path;

    HeadUploadCallback(AccountManagerActivity activity, String path) {
        this.activity = activity;
        this.path = path;
    }

    @Override
    public void onResult(String body, String url) {
        JsonObject json = null;
        try {
            json = JsonUtils.fromJson(body, JsonObject.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        // A body that is not JSON leaves json null, which falls through to the failure toast
        // instead of throwing.
        if (json != null && json.has("code") && "0000".equals(json.get("code").getAsString())) {
            String account = (String) SpUtils.get("USER_PHONE_NUMBER", "");
            // Keyed by the stored phone number plus "PHOTO", the same key the phone login writes
            // the avatar under.
            SpUtils.put(account + "PHOTO", json.get("data").getAsString());
            // The picture is decoded from the path given at construction, so the screen updates
            // without downloading the new url.
            activity.accountImage.setImageBitmap(BitmapFactory.decodeFile(path));
            ToastUtils.showSuccessToast(activity, "头像上传成功");
        } else {
            ToastUtils.showSuccessToast(activity, json != null && json.has("message") ? json.get("message").getAsString() : "头像上传失败");
        }
    }

    @Override
    public void onFailed(Exception e) {
        ToastUtils.showSuccessToast(activity, "头像上传失败");
    }
}
