/*
 * Wraps NiuDataAPI in one shared instance. Each method packs its string arguments into a
 * JSONObject through props, then passes it with an event code and name to NiuDataAPI. Clicks and
 * ad clicks go through trackClick, and ad displays and plays go through trackEvent. Page views are
 * an onPageStart/onPageEnd pair. The property names are fixed in each method, so callers pass only
 * values, in the parameter order.
 */
package com.pelvivel.lw.niuData;

import com.xiaoniu.statistic.NiuDataAPI;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's analytics: builds each event's properties and hands it to NiuDataAPI.
 */
public class NiuBuriedManager {

    /**
     * Created eagerly when the class loads, so getInstance needs no locking and always returns the
     * same object.
     */
    private static final NiuBuriedManager INSTANCE = new NiuBuriedManager();

    public static NiuBuriedManager getInstance() {
        return INSTANCE;
    }

    public void trackClickEvent(String eventCode, String eventName) {
        // This form sends an empty property object rather than none.
        NiuDataAPI.trackClick(eventCode, eventName, new JSONObject());
    }

    /**
     * The overloads differ only in which page properties they send; content_titles appears only in
     * the six-argument form.
     */
    public void trackClickEvent(String eventCode, String pageId, String pageName, String contentIds, String eventName) {
        NiuDataAPI.trackClick(eventCode, eventName, props(
                "page_id", pageId, "page_name", pageName, "content_ids", contentIds));
    }

    public void trackClickEvent(String eventCode, String pageId, String pageName, String contentIds,
                                String contentTitles, String eventName) {
        NiuDataAPI.trackClick(eventCode, eventName, props(
                "page_id", pageId, "page_name", pageName, "content_ids", contentIds, "content_titles", contentTitles));
    }

    /**
     * No properties are sent at the start; the page's ids and titles go only with onPageEnd.
     */
    public void onPageStart(String eventCode, String eventName) {
        NiuDataAPI.onPageStart(eventCode, eventName);
    }

    /**
     * Ends the page started by onPageStart("view_page", eventName), with what the page showed.
     */
    public void onPageEnd(String pageId, String pageName, String contentIds, String contentTitles, String eventName) {
        NiuDataAPI.onPageEnd("view_page", eventName, props(
                "page_id", pageId, "page_name", pageName, "content_ids", contentIds, "content_titles", contentTitles));
    }

    public void trackAdClickEvent(String pageIndex, String position, String pageId, String pageName, String adSlotId,
                                  String adTitle, String adSource, String linkType, String eventCode, String adDesc) {
        // Ad clicks take the caller's event code but a fixed event name. Ad displays below use the
        // fixed code "ad_show".
        NiuDataAPI.trackClick(eventCode, "广告点击", props(
                "page_index", pageIndex, "position", position, "page_id", pageId, "page_name", pageName,
                "ad_slot_id", adSlotId, "ad_title", adTitle, "ad_source", adSource, "link_type", linkType,
                "ad_desc", adDesc));
    }

    public void trackAdDisplayEvent(String pageIndex, String position, String pageId, String pageName, String adSlotId,
                                    String adTitle, String adSource) {
        NiuDataAPI.trackEvent("ad_show", "广告展示", props(
                "page_index", pageIndex, "position", position, "page_id", pageId, "page_name", pageName,
                "ad_slot_id", adSlotId, "ad_title", adTitle, "ad_source", adSource));
    }

    public void trackPlayEvent(String eventCode, String pageId, String pageName, String videoId, String categoryName,
                               String tagId, String tagName, String authorId, String authorName, String playId,
                               String duration, String title, String url, String score, String eventName,
                               String recRequestId, String playType) {
        // All fifteen properties are strings, duration and score included, so they are sent as
        // JSON strings, not numbers.
        NiuDataAPI.trackEvent(eventCode, eventName, props(
                "page_id", pageId, "page_name", pageName, "video_id", videoId, "category_name", categoryName,
                "tag_id", tagId, "tag_name", tagName, "author_id", authorId, "author_name", authorName,
                "play_id", playId, "duration", duration, "title", title, "url", url, "score", score,
                "rec_request_id", recRequestId, "play_type", playType));
    }

    /**
     * Reads its arguments as key, value pairs, and a null value becomes "". A trailing key with no
     * value is ignored, because the loop stops once i + 1 reaches the length. For example, ("a",
     * null, "b") gives {"a": ""}. A repeated key keeps its last value.
     */
    private static JSONObject props(String... keysAndValues) {
        JSONObject object = new JSONObject();
        try {
            for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
                object.put(keysAndValues[i], keysAndValues[i + 1] == null ? "" : keysAndValues[i + 1]);
            }
        } catch (JSONException e) {
            // With string values, the only JSONException put can raise here is for a null key.
            // Pairs already added before it stay in the returned object.
            e.printStackTrace();
        }
        return object;
    }
}
