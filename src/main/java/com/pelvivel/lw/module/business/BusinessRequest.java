/*
 * Builds and sends the app's HTTP calls through one shared HttpRequestManager. Endpoint methods
 * put their fields into a map or a multipart form, serialize maps to JSON with JsonUtils, and pass
 * the result to startPost or startGet. Those methods build an OkHttp Call with
 * createPostRequestCall or createGetRequestCall and hand it, with the caller's callback, to
 * HttpRequestManager.INSTANCE.startHttpRequest. The header-bearing builders read app id, token and
 * sign from preferences on every call, under keys prefixed with the stored phone number. The
 * NoHeader variants and the RequestParams variant send no credential or device headers.
 */
package com.pelvivel.lw.module.business;

import android.text.TextUtils;

import com.pelvivel.lw.LwVideoApp;
import com.pelvivel.lw.common.user.UserManager;
import com.pelvivel.lw.util.ChannelUtils;
import com.pelvivel.lw.util.DateUtil;
import com.pelvivel.lw.util.DeviceUtils;
import com.pelvivel.lw.util.JsonUtils;
import com.pelvivel.lw.util.LogUtils;
import com.pelvivel.lw.util.NetworkUtils;
import com.pelvivel.lw.util.SpUtils;
import com.pelvivel.lw.util.StringUtil;
import com.pelvivel.lw.util.ToastUtils;
import com.pelvivel.lw.constants.APIConfig;
import com.pelvivel.lw.constants.HeaderConstants;
import com.pelvivel.lw.constants.RequestConstants;
import com.pelvivel.lw.module.http.HttpCallback;
import com.pelvivel.lw.module.http.HttpRequestManager;
import com.pelvivel.lw.module.http.RequestParams;
import com.pelvivel.lw.niuData.entry.Common;
import com.pelvivel.lw.niuData.entry.Event;
import com.pelvivel.lw.niuData.entry.HeartbeatBean;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * 各个业务模型接口都放这里
 */
public class BusinessRequest {
    /**
     * Log tag shared by all the debug output in this class.
     */
    private static final String TAG = BusinessRequest.class.getSimpleName();

    /**
     * Serializes the whole map as one JSON object and posts it with the full header set. When no
     * network is available it shows a toast and returns without creating a call. It reports the
     * failure only to callbacks that are HttpCallback instances, so a plain OkHttp Callback is
     * never told.
     */
    public static void request(String url, Map<String, Object> params, Callback cb) {
        if (!NetworkUtils.isNetworkAvailable(LwVideoApp.getInstance())) {
            ToastUtils.showSuccessToast("当前无网络");
            if (cb != null && cb instanceof HttpCallback) {
                ((HttpCallback) cb).onFailed(new Exception("not net work"));
            }
            return;
        }
        String json = JsonUtils.toJson(params);
        LogUtils.logDebug(TAG, json);
        startPost(url, RequestBody.create(MediaType.parse("application/json;charset=utf-8"), json), cb);
    }

    /**
     * Posts the strings as a JSON array. Unlike the map overload, it skips the network check and
     * the toast and goes straight to startPost.
     */
    public static void request(String url, String[] strings, Callback cb) {
        String json = JsonUtils.toJson(strings);
        LogUtils.logDebug(TAG, json);
        startPost(url, RequestBody.create(MediaType.parse("application/json;charset=utf-8"), json), cb);
    }

    /**
     * Cancellation is delegated to the same manager that creates and starts every call built here.
     */
    public static void cancelHttpRequest(Call call) {
        HttpRequestManager.INSTANCE.cancelHttpRequest(call);
    }

    /**
     * An empty url makes createGetRequestCall return null, and that null call is still passed to
     * startHttpRequest, so the manager decides what happens then.
     */
    public static void startGet(String url, Callback callback) {
        Call call = createGetRequestCall(url);
        startHttpRequest(call, callback);
    }

    /**
     * Returns null for a null or empty url. Otherwise it builds a GET carrying credentials and
     * device identifiers and lets the manager wrap it in a Call. Every request reads its
     * credentials afresh, so a token saved after login applies to the next call without any other
     * step.
     */
    public static Call createGetRequestCall(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        Request.Builder builder = null;
        Request request = null;
        String phoneNumber = (String) SpUtils.getWithContext(LwVideoApp.getInstance(), "USER_PHONE_NUMBER", "");
        // The stored phone number is the key prefix. If it were 555, the keys read would be
        // 555APPID, 555TOKEN and 555SIGN, so credentials saved under another number are not sent.
        String appId = (String) SpUtils.getWithContext(LwVideoApp.getInstance(), phoneNumber + "APPID", "");
        String token = (String) SpUtils.getWithContext(LwVideoApp.getInstance(), phoneNumber + "TOKEN", "");
        String sign = (String) SpUtils.getWithContext(LwVideoApp.getInstance(), phoneNumber + "SIGN", "");
        // If the builder throws, for instance because OkHttp rejects the url, the stack trace is
        // printed and request stays null when it reaches createCall.
        try {
            // The user id is concatenated with "" so it goes out as a string. The uuid and imei
            // headers both carry the same UserManager value behind the same fixed prefix. The
            // source and biz-code headers are constants shared with the POST builder.
            builder = new Request.Builder()
                    .url(url)
                    .addHeader("Content-Type", "application/json;charset=utf-8")
                    .addHeader("platform-id", HeaderConstants.getHeaderEnvGroupPlatform("platformId"))
                    .addHeader("UserId", UserManager.getUserId() + "")
                    .addHeader("source", "3")
                    .addHeader("token", token)
                    .addHeader("app-id", appId)
                    .addHeader("sign", sign)
                    .addHeader("biz-code", "hongdoushipin")
                    .addHeader("uuid", "hongdou-" + UserManager.getImei())
                    .addHeader("uniq", DeviceUtils.getUniqueId(LwVideoApp.getInstance()))
                    .addHeader("sn", DeviceUtils.getSerialNumber())
                    .addHeader("android_id", "hongdou-" + DeviceUtils.getAndroidId(LwVideoApp.getInstance()))
                    .addHeader("channel", ChannelUtils.getChannel())
                    .addHeader("version", StringUtil.getVersionName(LwVideoApp.getInstance()))
                    .addHeader("imei", "hongdou-" + UserManager.getImei());
            // get() sets the method explicitly, although a fresh Request.Builder already defaults
            // to GET.
            request = builder.get().build();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return HttpRequestManager.INSTANCE.createCall(request);
    }

    /**
     * Sends only Content-Type, with no credentials or device headers. The builder's default method
     * makes this a GET.
     */
    public static Call createGetRequestCallNoHeader(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        Request.Builder builder = null;
        Request request = null;
        try {
            builder = new Request.Builder()
                    .url(url)
                    .addHeader("Content-Type", "application/json;charset=utf-8");
            request = builder.build();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return HttpRequestManager.INSTANCE.createCall(request);
    }

    public static void startGetNoHeader(String url, Callback callback) {
        Call call = createGetRequestCallNoHeader(url);
        startHttpRequest(call, callback);
    }

    /**
     * Goes through the header-bearing builder, so an empty url or a null body gives a null call.
     */
    public static void startPost(String url, RequestBody body, Callback callback) {
        Call call = createPostRequestCall(url, body);
        startHttpRequest(call, callback);
    }

    /**
     * Same flow as startPost, but the request carries only Content-Type.
     */
    public static void startPostNoHeader(String url, RequestBody body, Callback callback) {
        Call call = createPostRequestCallNoHeader(url, body);
        startHttpRequest(call, callback);
    }

    /**
     * Every send in this class ends here. When and on which thread the callback runs is decided by
     * HttpRequestManager.
     */
    public static void startHttpRequest(Call call, Callback callback) {
        HttpRequestManager.INSTANCE.startHttpRequest(call, callback);
    }


    /**
     * Wraps the url and string body in a RequestParams with an empty header map. The resulting
     * request therefore carries only Content-Type and no credentials, unlike the RequestBody
     * overload of the same name. Which of the two overloads runs depends on the static type of the
     * body argument.
     */
    public static Call createPostRequestCall(String url, String body) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        RequestParams requestParams = new RequestParams();
        HashMap<String, String> header = new HashMap<>();
        requestParams.setUrl(url);
        requestParams.setHeader(header);
        requestParams.setData(body);
        return createPostRequestCall(requestParams);
    }


    /**
     * Sends the same headers as the GET builder, in a different order, plus the body. An empty url
     * or a null body returns null before any preference is read. The debug lines show the app id
     * and the env, group and platform values, which come from HeaderConstants.
     */
    public static Call createPostRequestCall(String url, RequestBody body) {
        if (TextUtils.isEmpty(url) || body == null) {
            return null;
        }
        Request.Builder builder = null;
        Request request = null;
        String phoneNumber = (String) SpUtils.getWithContext(LwVideoApp.getInstance(), "USER_PHONE_NUMBER", "");
        String appId = (String) SpUtils.getWithContext(LwVideoApp.getInstance(), phoneNumber + "APPID", "");
        String token = (String) SpUtils.getWithContext(LwVideoApp.getInstance(), phoneNumber + "TOKEN", "");
        String sign = (String) SpUtils.getWithContext(LwVideoApp.getInstance(), phoneNumber + "SIGN", "");
        LogUtils.logDebug(TAG, "createPostRequestCall: appid:" + appId);
        LogUtils.logDebug(TAG, "env:" + HeaderConstants.getHeaderEnvGroupPlatform("env") + " \ngroup:" + HeaderConstants.getHeaderEnvGroupPlatform("group") + " \nplatformId:" + HeaderConstants.getHeaderEnvGroupPlatform("platformId"));
        try {
            builder = new Request.Builder()
                    .url(url)
                    .post(body)
                    .addHeader("Content-Type", "application/json;charset=utf-8")
                    .addHeader("platform-id", HeaderConstants.getHeaderEnvGroupPlatform("platformId"))
                    .addHeader("source", "3")
                    .addHeader("token", token)
                    .addHeader("UserId", "" + UserManager.getUserId())
                    .addHeader("app-id", appId)
                    .addHeader("sign", sign)
                    .addHeader("biz-code", "hongdoushipin")
                    .addHeader("uuid", "hongdou-" + UserManager.getImei())
                    .addHeader("uniq", DeviceUtils.getUniqueId(LwVideoApp.getInstance()))
                    .addHeader("sn", DeviceUtils.getSerialNumber())
                    .addHeader("android_id", "hongdou-" + DeviceUtils.getAndroidId(LwVideoApp.getInstance()))
                    .addHeader("channel", ChannelUtils.getChannel())
                    .addHeader("version", StringUtil.getVersionName(LwVideoApp.getInstance()))
                    .addHeader("imei", "hongdou-" + UserManager.getImei());
            request = builder.build();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return HttpRequestManager.INSTANCE.createCall(request);
    }

    /**
     * Copies the caller's header map into OkHttp Headers, then appends Content-Type with add. A
     * caller map that already holds Content-Type therefore yields two values for it. There is no
     * try/catch here, so an invalid or null url throws to the caller instead of producing a null
     * request.
     */
    public static Call createPostRequestCall(RequestParams params) {
        if (params == null) {
            return null;
        }
        Headers.Builder headerBuilder = new Headers.Builder();
        HashMap<String, String> header = params.getHeader();
        if (header != null) {
            for (Map.Entry<String, String> entry : header.entrySet()) {
                headerBuilder.add(entry.getKey(), entry.getValue());
            }
        }
        headerBuilder.add("Content-Type", "application/json;charset=utf-8");
        // A null data string becomes an empty JSON-typed body, so a POST is always sent.
        String data = params.getData() != null ? params.getData() : "";
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), data);
        Request request = new Request.Builder().headers(headerBuilder.build()).url(params.getUrl()).post(body).build();
        return HttpRequestManager.INSTANCE.createCall(request);
    }

    /**
     * Same guard and error handling as the header-bearing POST builder, but only Content-Type is
     * added.
     */
    public static Call createPostRequestCallNoHeader(String url, RequestBody body) {
        if (TextUtils.isEmpty(url) || body == null) {
            return null;
        }
        Request.Builder builder = null;
        Request request = null;
        try {
            builder = new Request.Builder()
                    .url(url)
                    .post(body)
                    .addHeader("Content-Type", "application/json;charset=utf-8");
            request = builder.build();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return HttpRequestManager.INSTANCE.createCall(request);
    }


    /**
     * When files or params is null, it logs an error and returns without calling the callback.
     * Each param becomes a text part. Each file becomes a part under the same field name with its
     * own file name, so two files a.png and b.png with fileField "img" give two parts named "img".
     * OkHttp refuses to build a multipart body with no parts, so at least one param or file is
     * required.
     */
    public static void uploadImage(String url, Map<String, String> params, String fileField, List<File> files, Callback callback) {
        if (files == null || params == null) {
            LogUtils.logError("harris", "file list or params is null");
            return;
        }
        MultipartBody.Builder formBuilder = new MultipartBody.Builder();
        formBuilder.setType(MultipartBody.FORM);
        for (String key : params.keySet()) {
            formBuilder.addFormDataPart(key, params.get(key));
        }

        for (File file : files) {
            RequestBody body = RequestBody.create(MediaType.parse("image/*"), file);
            formBuilder.addFormDataPart(fileField, file.getName(), body);
        }
        // The form goes through the header-bearing POST builder, so credentials and device headers
        // go with the upload.
        Call call = createPostRequestCall(url, formBuilder.build());
        startHttpRequest(call, callback);
    }

    /**
     * value1 is not used. The file at filePath is sent as part "file", together with form field
     * "id".
     */
    public static void doFile(String url, String filePath, String value1, String id, Callback callback) {
        MediaType mediaType = MediaType.parse("image/*");
        // filePath must not be null, because the File constructor throws on null.
        File file = new File(filePath);
        RequestBody multiBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), RequestBody.create(mediaType, file))
                .addFormDataPart("id", id)
                .build();
        // Posts with the full header set. The value1 argument never reaches the form.
        startPost(url, multiBody, callback);
    }

    /**
     * photos must be non-null because the loop iterates over it directly. Every path becomes a
     * part named "files" typed image/jpeg. The three text fields are added after all the images.
     */
    public static void doFileList(String url, ArrayList<String> photos, String userId, String content, String contact, Callback callback) {
        MediaType mediaType = MediaType.parse("image/jpeg");
        MultipartBody.Builder multiBuilder = new MultipartBody.Builder();
        multiBuilder.setType(MultipartBody.FORM);
        for (String photoPath : photos) {
            File file = new File(photoPath);
            LogUtils.logDebug("photofile", photoPath);
            multiBuilder.addFormDataPart("files", file.getName(), RequestBody.create(mediaType, file));
        }
        // Logs the feedback text, the contact value and the user id at debug level.
        LogUtils.logDebug(TAG, "doFileList: ~~~content:" + content + "~~~contactMethod:" + contact + "~~~userId:" + userId);
        multiBuilder.addFormDataPart("suggestContent", content);
        multiBuilder.addFormDataPart("contactMethod", contact);
        multiBuilder.addFormDataPart("userId", userId);
        startPost(url, multiBuilder.build(), callback);
    }

    /**
     * 播放打点
     */
    public static void postPlayTime(String playTime, String videoId, String recRequestId, Callback callback) {
        // uid is included only when logged in, while imei is sent in every case, so the server can
        // attribute play time to a device even without a user.
        Map<String, Object> map = new HashMap<>();
        if (UserManager.isLogin()) {
            map.put("uid", UserManager.getUserId());
        }
        map.put("imei", UserManager.getImei());
        map.put("playTime", playTime);
        map.put("videoId", videoId);
        map.put("recRequestId", recRequestId);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), JsonUtils.toJson(map));
        startPost(RequestConstants.SCORE_MEDIA_TIME, body, callback);
    }

    /**
     * The parameter names differ from the JSON keys: pageSize is sent as pageCount and pageNo as
     * pageIndex.
     */
    public static void requestVideoComment(String videoId, int pageSize, int pageNo, Callback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("videoId", videoId);
        map.put("pageCount", pageSize);
        map.put("pageIndex", pageNo);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), JsonUtils.toJson(map));
        startPost(RequestConstants.FIND_COMMENT_BY_PAGE, body, callback);
    }

    /**
     * watchMode also chooses the page size constant. A value of -1 for pageIndex or categoryId
     * leaves that field out.
     */
    public static void requestRecommendationList(int watchMode, int categoryId, int pageIndex, String recRequestId, List<String> videoList, Callback callback) {
        // The page size is chosen from watchMode and sent only alongside pageIndex. For example,
        // watchMode 0, pageIndex 2 and categoryId -1 give watchMode 0, pageIndex 2 and pageSize
        // HOME_DEFAULT_PAGE_SIZE, with no categoryId. Any watchMode other than 0 uses
        // SMALL_DEFAULT_PAGE_SIZE.
        Map<String, Object> map = new HashMap<>();
        map.put("watchMode", watchMode);
        if (pageIndex != -1) {
            map.put("pageIndex", pageIndex);
            map.put("pageSize", watchMode == 0 ? APIConfig.HOME_DEFAULT_PAGE_SIZE : APIConfig.SMALL_DEFAULT_PAGE_SIZE);
        }
        if (categoryId != -1) {
            map.put("categoryId", categoryId);
        }

        // A logged-out user is sent as userId -1, not omitted as in the other request methods.
        map.put("userId", UserManager.isLogin() ? UserManager.getUserId() : -1);
        if (UserManager.getImei() != null) {
            map.put("imei", UserManager.getImei());
        }

        if (!TextUtils.isEmpty(recRequestId)) {
            map.put("recRequestId", recRequestId);
        }
        // The caller's video ids go out under the key itemids. An empty list is still sent; only
        // null leaves the key out.
        if (videoList != null) {
            map.put("itemids", videoList);
        }
        map.put("bizCode", "hongdoushipin");
        map.put("channel", ChannelUtils.getChannel());
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), JsonUtils.toJson(map));
        // The map is serialized a second time just for this log line.
        LogUtils.logDebug(TAG, "requestRecommendationList:" + JsonUtils.toJson(map));
        startPost(RequestConstants.RECOMENDATION_URL, body, callback);
    }

    /**
     * 获取游戏配置信息
     */
    public static void getGameConfig(String codeId, Callback callback) {
        // The code id is appended to the query without URL encoding.
        String url = RequestConstants.GET_GAME_CONFIG_INFO;
        url += ("?advertiserCodeId=" + codeId);
        startGet(url, callback);
    }


    /**
     * 上报游戏时间
     */
    public static void gameTimeUpload(String gameId, int duration, Callback callback) {
        Map<String, Object> map = new HashMap<>();
        // Here the UserManager device id is sent under the key uuid, not imei.
        map.put("uuid", UserManager.getImei());
        map.put("gameId", gameId);
        map.put("duration", duration);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), JsonUtils.toJson(map));
        startPost(RequestConstants.GAME_TIME_UPLOAD, body, callback);
    }

    /**
     * The ad id goes out as advertisementConfigId, with advertiserType fixed at 1.
     */
    public static void redClickDraw(long adId, Callback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("imei", UserManager.getImei());
        map.put("advertisementConfigId", adId);
        map.put("advertiserType", 1);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), JsonUtils.toJson(map));
        startPost(RequestConstants.RED_CLICK_DRAW, body, callback);
    }

    /**
     * Builds the query from the channel and the version name with a v in front. A version name of
     * 2.3.0 gives &version=v2.3.0.
     */
    public static void checkAppVersion(Callback callback) {
        String url = RequestConstants.CHECK_APP_VERSION;
        url += ("?channel=" + ChannelUtils.getChannel());
        url += ("&version=v" + StringUtil.getVersionName(LwVideoApp.getInstance()));
        Call call = createGetRequestCall(url);
        startHttpRequest(call, callback);
    }

    public static void getComplainsReasons(Callback callback) {
        // A header-bearing GET with no query parameters.
        Call call = createGetRequestCall(RequestConstants.COMPLAINS_REASONS_LIST);
        startHttpRequest(call, callback);
    }

    /**
     * 收藏，取消收藏视频
     */
    public static void collectVideo(String videoId, int category, long uid, int type, int opt, Callback callback) {
        // The uid argument is used only when the user is logged in. Otherwise the server sees just
        // the imei. type and opt are passed through unchanged.
        Map<String, Object> map = new HashMap<>();
        if (UserManager.isLogin()) {
            map.put("uid", uid);
        }
        map.put("imei", UserManager.getImei());
        map.put("category", category);
        map.put("videoId", videoId);
        map.put("type", type);
        map.put("opt", opt);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), JsonUtils.toJson(map));
        startPost(RequestConstants.COLLECTION_OR_UNCONNECTION, body, callback);
    }

    /**
     * 视频评论
     */
    public static void commentVideo(String videoId, String cmt, long uid, long beCmtId, Callback callback) {
        // The comment text is sent under the key txt.
        Map<String, Object> map = new HashMap<>();
        map.put("videoId", videoId);
        map.put("txt", cmt);
        if (UserManager.isLogin()) {
            // beCmtId is always sent.
            map.put("uid", uid);
        }
        map.put("imei", UserManager.getImei());
        map.put("beCmtId", beCmtId);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), JsonUtils.toJson(map));
        startPost(RequestConstants.SEND_COMMENT, body, callback);
    }

    /**
     * 点赞，取消点赞视频
     */
    public static void praiseVideo(String id, int category, long uid, int type, Callback callback) {
        // Like collectVideo but without an opt field.
        Map<String, Object> map = new HashMap<>();
        map.put("videoId", id);
        map.put("category", category);
        if (UserManager.isLogin()) {
            map.put("uid", uid);
        }
        map.put("imei", UserManager.getImei());
        map.put("type", type);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), JsonUtils.toJson(map));
        startPost(RequestConstants.LIKE_OR_UNLIKE, body, callback);
    }

    /**
     * Builds a nested object with a common part and an event part and posts it without credential
     * headers. Upload time and event timestamp come from two separate getCurrentTime calls, so
     * they may differ slightly. user_id is set only when logged in; otherwise whatever default
     * Event gives it is serialized.
     */
    public static void heartBeatUpload(Callback callback) {
        HeartbeatBean heartbeatBean = new HeartbeatBean();
        Common common = new Common();
        common.setMessage_id(1 + "");
        common.setOs_system(1 + "");
        common.setProduct_name("172");
        // message_id and os_system are the string "1", and the product name is a fixed literal.
        common.setUpload_time(DateUtil.getCurrentTime());
        common.setUuid(DeviceUtils.getUniqueId(LwVideoApp.getInstance()));

        Event event = new Event();
        event.setApp_version(StringUtil.getVersionName(LwVideoApp.getInstance()));
        event.setEvent_code("heart_beat");
        event.setEvent_name("心跳");
        event.setEvent_type("heart_beat");
        event.setMarket_name(ChannelUtils.getChannel());
        event.setTs(DateUtil.getCurrentTime());
        if (UserManager.isLogin()) {
            event.setUser_id(UserManager.getUserId() + "");
        }
        heartbeatBean.setCommon(common);
        heartbeatBean.setEvent(event);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), JsonUtils.toJson(heartbeatBean));
        startPostNoHeader(RequestConstants.HEART_BEAT_URL, body, callback);
    }

    /**
     * 添加播放历史记录
     */
    public static void addPlayHistory(String videoId, Callback callback) {
        // When logged out, userId stays empty, so the query holds "userid=" with no value.
        String userId = "";
        if (UserManager.isLogin()) {
            userId = UserManager.getUserId() + "";
        }
        // DeviceUtils is asked first. A null or empty result falls back to the id kept by
        // UserManager.
        String imei = DeviceUtils.getImei(LwVideoApp.getInstance());
        if (TextUtils.isEmpty(imei)) {
            imei = UserManager.getImei();
        }
        // The query string uses the device id, else the user manager's; none of the parts are URL
        // encoded.
        Call call = createGetRequestCall(RequestConstants.ADD_PLAY_HISTORY + "?sourceMediaId=" + videoId + "&userid=" + userId + "&imei=" + imei);
        startHttpRequest(call, callback);
    }

    /**
     * The caller supplies imei and androidId rather than having them read here. The body adds
     * fixed os and app code values and is posted without credential headers.
     */
    public static void secondaryRetention(String imei, String androidId, Callback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("imei", imei);
        map.put("androidId", androidId);
        map.put("os", "0");
        map.put("appCode", "laowang");
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), JsonUtils.toJson(map));
        startPostNoHeader(RequestConstants.TOUTIAO_SECONDARY_RETENTION_NOTIFY, body, callback);
    }

    /**
     * 举报视频
     */
    public static void reportVideo(int category, String videoId, String reasonIds, Callback callback) {
        // Unlike the other methods, uid is sent even when no user is logged in. beUid is a fixed
        // value, and reasonIds is passed as one string.
        LogUtils.logDebug(TAG, "---reportVideo videoId:" + videoId);
        Map<String, Object> map = new HashMap<>();
        map.put("uid", UserManager.getUserId());
        map.put("imei", UserManager.getImei());
        map.put("category", category);
        map.put("videoId", videoId);
        map.put("beUid", -2);
        map.put("reportReasonIds", reasonIds);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), JsonUtils.toJson(map));
        startPost(RequestConstants.REPORT_VIDEO_URL, body, callback);
    }

    public static void getVideoInfo(String id, Callback callback) {
        String url = RequestConstants.VIDEO_INFO_URL;
        // The id is appended to the query without URL encoding.
        url += ("?sourceMediaId=" + id);
        Call call = createGetRequestCall(url);
        startHttpRequest(call, callback);
    }

    /**
     * 获取启动广告
     */
    public static void getStartAD(Callback callback) {
        // Uses the header-bearing GET with a fixed type of 1.
        startGet(RequestConstants.GENERAL_START_AD + "?type=1", callback);
    }

    /**
     * The slot id is sent under the query name type.
     */
    public static void getGeekAd(int adSlotId, Callback callback) {
        startGet(RequestConstants.GET_GEEK_AD + "?type=" + adSlotId, callback);
    }

    /**
     * 获取起玩广告
     */
    public static void getStartPlay(Callback callback) {
        startGet(RequestConstants.GET_START_PLAY_AD, callback);
    }

    /**
     * The caller's url is used as given, with the full header set.
     */
    public static void getAppConfig(String url, Callback callback) {
        Call call = createGetRequestCall(url);
        startHttpRequest(call, callback);
    }

    /**
     * 获取活动广告参数
     */
    public static void getTuiaActivityAd(String adSlotId, Callback callback) {
        // Builds its url from a fixed absolute address rather than a RequestConstants entry and
        // appends the slot id unencoded. It still goes through startGet, so the usual headers are
        // added.
        String urlActivity = "http://engine.raisinsta.com/index/serving?appKey=YOUR_APP_KEY&adslotId=";
        urlActivity += adSlotId;
        startGet(urlActivity, callback);
    }

    /**
     * 获取用户消息
     */
    public static void getUserMessage(Callback callback) {
        startGet(RequestConstants.GETLWNOTICE, callback);
    }

    /**
     * 通用广告参数
     */
    public static void generalRedAd(int type, String recRequestId, Callback callback) {
        // codeId is appended only when recRequestId is non-empty. Type 3 with an empty id gives
        // ?typeId=3, and with id abc gives ?typeId=3&codeId=abc.
        String url = RequestConstants.GENERAL_RED_AD + "?typeId=" + type;
        if (!TextUtils.isEmpty(recRequestId)) {
            url += ("&codeId=" + recRequestId);
        }
        startGet(url, callback);
    }

    public static void mineLotteryAd(Callback callback) {
        // Header-bearing GET to a fixed endpoint with no parameters.
        startGet(RequestConstants.MINE_LOTTERY_AD, callback);
    }

    public static void updateVideoScore(String videoId, Callback callback) {
        // The body holds only the video id. The user and device identity travel in the headers.
        HashMap<String, Object> map = new HashMap<>();
        map.put("videoId", videoId);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), JsonUtils.toJson(map));
        startPost(RequestConstants.UPDATE_VIDEO_SCORE, body, callback);
    }

    public static void requestNewRecommendList(int watchMode, String categoryId, String sceneType, int pageIndex, Callback callback) {
        // categoryId is a string here, not an int as in requestRecommendationList. The page size
        // goes under the key cnt and is chosen from watchMode in the same way. No field is omitted
        // for -1.
        Map<String, Object> map = new HashMap<>();
        // 观看模式
        map.put("watchMode", watchMode);
        // 分类 id
        map.put("categoryId", categoryId);
        // 用户 id
        if (UserManager.isLogin()) {
            map.put("userId", UserManager.getUserId());
        }
        // 设备id
        if (DeviceUtils.getImei(LwVideoApp.getInstance()) != null) {
            // Whether imei is included depends on DeviceUtils returning non-null, but the value
            // sent comes from UserManager.
            map.put("imei", UserManager.getImei());
        }
        map.put("sceneType", sceneType);
        // 当前页码
        map.put("pageIndex", pageIndex);
        // 渠道
        map.put("chl", ChannelUtils.getChannel());
        // 每页条数
        map.put("cnt", watchMode == 0 ? APIConfig.HOME_DEFAULT_PAGE_SIZE : APIConfig.SMALL_DEFAULT_PAGE_SIZE);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), JsonUtils.toJson(map));
        startPost(RequestConstants.NEW_RECOMMEND_FIND, body, callback);
    }

    /**
     * Same pattern as getVideoInfo: a header-bearing GET with the id appended unencoded as
     * sourceMediaId.
     */
    public static void requestSmallVideoDetails(String videoId, Callback callback) {
        String urlSmallVideo = RequestConstants.SMALL_VIDEO_DETAILS_URL;
        urlSmallVideo += ("?sourceMediaId=" + videoId);
        Call call = createGetRequestCall(urlSmallVideo);
        startHttpRequest(call, callback);
    }

    public static void smallAdBottom(Callback callback) {
        // Header-bearing GET to a fixed ad endpoint with no parameters.
        startGet(RequestConstants.SMALL_VIDEO_AD_GEEK_BOTTOM, callback);
    }

    public static void homeGiftAd(Callback callback) {
        // Header-bearing GET with no parameters. The response goes straight to the caller's
        // callback.
        startGet(RequestConstants.HOME_WELFARE_AD, callback);
    }
}
