package com.pelvivel.lw.logic.video;

import android.text.TextUtils;

import com.pelvivel.lw.common.user.UserManager;
import com.pelvivel.lw.module.business.BusinessRequest;
import com.pelvivel.lw.module.smallvideo.model.SmallVideoListData;
import com.pelvivel.lw.module.smallvideo.model.VideoOrAdData;
import com.pelvivel.lw.util.JsonUtils;
import com.pelvivel.lw.util.SpUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The small-video data: the grid's list ("VideoAd" members, SmallVideoFragment) and the
 * full-screen pager's list ("Video"/position members, SmallVideoActivity) are kept apart, the
 * pager's being either the list opened from the grid or the one video of single mode. Pages come
 * from the server (RECOMENDATION_URL, watch mode 1) and are posted on the EventBus:
 * DataChangedEvent (grid, with the app's own ads merged) or DetailsDataChanged (pager); a failed
 * grid page posts its Exception. The first page is kept in the preferences for offline use.
 */
public enum CommentManager {
    /**
     * This is an enum singleton: the grid, the pager and all callbacks share this one state.
     */
    INSTANCE;

    static final String CACHE_KEY = "small_video_list_cache";

    private final ArrayList<VideoOrAdData> videoAdList = new ArrayList<>();
    /**
     * This is the offline copy: the cached first page, wrapped as videos only, never with ads.
     */
    private final List<VideoOrAdData> localVideoAdList = new ArrayList<>();
    /**
     * The grid and the pager share pageNum, so a page fetched by one also moves the other's next
     * page on.
     */
    private int pageNum;
    private int currentIndex;

    private final ArrayList<VideoOrAdData> videoList = new ArrayList<>();
    private final ArrayList<VideoOrAdData> singleVideoList = new ArrayList<>();
    private SmallVideoListData.VideoCoverInfo singleVideo;
    private boolean singleMode;
    private int currentPosition;
    /**
     * This flag guards only the pager's load-more; grid requests ignore it.
     */
    private boolean refreshing;

    // ---- grid ----

    /** Reads the cached first page. */
    public void load() {
        localVideoAdList.clear();
        // A missing cache or unreadable JSON leaves the offline list empty.
        String json = (String) SpUtils.get(CACHE_KEY, "");
        SmallVideoListData cached = TextUtils.isEmpty(json) ? null : JsonUtils.fromJson(json, SmallVideoListData.class);
        if (cached != null && cached.getData() != null) localVideoAdList.addAll(wrap(cached.getData()));
    }

    /** Asks for the grid's first page (pull-down) or its next one. */
    public void requestVideoAdList(boolean isPullDown) {
        // Pull-down restarts at page 0; otherwise the request is for the page after the last one
        // that arrived.
        requestPage(isPullDown ? 0 : pageNum, isPullDown, false);
    }

    public void release() {
        // This resets paging so the next request starts over and a pending pager load can run
        // again.
        pageNum = 0;
        refreshing = false;
    }

    public void clearCache() {
        videoAdList.clear();
        localVideoAdList.clear();
    }

    public List<VideoOrAdData> getVideoAdList() {
        return videoAdList;
    }

    /**
     * The copy lets callers iterate while the live list changes.
     */
    public List<VideoOrAdData> getVideoAdSnapshot() {
        return new ArrayList<>(videoAdList);
    }

    public void clearVideoAdList() {
        videoAdList.clear();
    }

    public void addVideoAdList(ArrayList<VideoOrAdData> list) {
        videoAdList.addAll(list);
    }

    /** The next page to ask for; 0 while none has come. */
    public int getPageNum() {
        return pageNum;
    }

    public List<VideoOrAdData> getLocalVideoAdList() {
        return localVideoAdList;
    }

    public int getVideoCount() {
        return videoAdList.size();
    }

    /** The id of the grid's video at index, "" for an ad or an index outside the list. */
    public String getVideoAdIdAt(int index) {
        return idAt(videoAdList, index);
    }

    public VideoOrAdData findVideoAd(String id) {
        for (VideoOrAdData item : videoAdList) if (TextUtils.equals(id, idOf(item))) return item;
        return null;
    }

    /** Drops a video the user turned down from the offline copy too. */
    public void removeCachedVideoAd(VideoOrAdData item) {
        // When the video was not cached there is nothing to do, and the preferences are not
        // rewritten.
        if (item == null || !localVideoAdList.removeIf(v -> TextUtils.equals(idOf(v), idOf(item)))) return;
        List<Object> infos = new ArrayList<>();
        for (VideoOrAdData v : localVideoAdList) infos.add(v.getData());
        // The list is saved as {"data": [...]}, the shape load() reads back as SmallVideoListData.
        SpUtils.put(CACHE_KEY, JsonUtils.toJson(Collections.singletonMap("data", infos)));
    }

    public void removeVideoAt(int index) {
        if (index >= 0 && index < videoAdList.size()) videoAdList.remove(index);
    }

    public int indexOfVideo(String id) {
        for (int i = 0; i < videoAdList.size(); i++) if (TextUtils.equals(id, idOf(videoAdList.get(i)))) return i;
        return -1;
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    /**
     * Collect (opsType 1 collect / 2 uncollect, status 1) or "not interested" (2, 2) on the server;
     * its answer is posted as an UnlikeEvent carrying isUnlike.
     */
    public void updateVideoState(String videoId, int opsType, int status, boolean isUnlike) {
        BusinessRequest.collectVideo(videoId, 1, UserManager.getUserId(), opsType, status, new StateCallback(isUnlike));
    }

    // ---- full-screen pager ----

    private ArrayList<VideoOrAdData> details() {
        // Every pager accessor goes through this, so single mode swaps the whole list at once.
        return singleMode ? singleVideoList : videoList;
    }

    public ArrayList<VideoOrAdData> getVideoList() {
        return videoList;
    }

    public ArrayList<VideoOrAdData> getSingleVideoList() {
        return singleVideoList;
    }

    /** Single mode: the pager shows this one video until the list is filled again. */
    public void setSingleVideoInfo(SmallVideoListData.VideoCoverInfo info) {
        singleVideo = info;
        singleVideoList.clear();
        // Type 0 marks a video and type 1 an ad (see insertAds).
        singleVideoList.add(new VideoOrAdData(0, info));
        singleMode = true;
    }

    public SmallVideoListData.VideoCoverInfo getSingleVideo() {
        return singleVideo;
    }

    public String getSingleVideoId() {
        return singleVideo == null ? "" : singleVideo.getId();
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    /** The position of the video in the pager's list, 0 when it is not there. */
    public int findPositionById(String id) {
        for (int i = 0; i < details().size(); i++) if (TextUtils.equals(id, idOf(details().get(i)))) return i;
        // A miss returns 0, so a missing video looks the same as the video at index 0.
        return 0;
    }

    public int getListSize() {
        return details().size();
    }

    /** The current page's video id, "" when it is an ad. */
    public String getCurrentVideoId() {
        // Positions outside the list also give an empty id.
        return idAt(details(), currentPosition);
    }

    public SmallVideoListData.VideoCoverInfo getCurrentVideoData() {
        VideoOrAdData item = getItemAt(currentPosition);
        return item != null && item.getData() instanceof SmallVideoListData.VideoCoverInfo ? (SmallVideoListData.VideoCoverInfo) item.getData() : null;
    }

    public VideoOrAdData getItemAt(int position) {
        return position >= 0 && position < details().size() ? details().get(position) : null;
    }

    public int getItemTypeAt(int position) {
        VideoOrAdData item = getItemAt(position);
        return item == null ? -1 : item.getType();
    }

    public int getCurrentItemType() {
        return getItemTypeAt(currentPosition);
    }

    public String getVideoIdAt(int position) {
        return idAt(details(), position);
    }

    public void removeAt(int position) {
        if (position >= 0 && position < details().size()) details().remove(position);
    }

    /** Empties the list opened from the grid and leaves single mode. */
    public void clearVideos() {
        videoList.clear();
        // singleVideoList itself is kept; only the mode switches back to the list opened from the
        // grid.
        singleMode = false;
    }

    public void addVideos(ArrayList<VideoOrAdData> list) {
        // In single mode the items go to the single list.
        details().addAll(list);
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }

    /** Asks for the pager's next page, once at a time. */
    public void loadMoreVideos() {
        // There is no paging in single mode. The flag is cleared by pageFailed, or once the page
        // has been posted.
        if (refreshing || singleMode) return;
        refreshing = true;
        requestPage(pageNum, false, true);
    }

    // ---- server ----

    private void requestPage(int page, boolean isPullDown, boolean forDetails) {
        BusinessRequest.requestRecommendationList(1, -1, page, null, null, new VideoListCallback(this, page, isPullDown, forDetails));
    }

    /** A page arrived: the next page to ask for moves on, and the first page is cached. */
    final void onPage(int page, String json, SmallVideoListData data) {
        // The counter follows the page that arrived, not the one that was asked for. A late answer
        // for page 0 resets it to 1.
        pageNum = page + 1;
        // Only the first page is cached, and it replaces the offline copy; later pages leave that
        // copy alone.
        if (page == 0) {
            SpUtils.put(CACHE_KEY, json);
            localVideoAdList.clear();
            localVideoAdList.addAll(wrap(data.getData()));
        }
    }

    final void pageFailed(boolean forDetails) {
        // pageNum is untouched, so the next request asks for the same page again.
        if (forDetails) refreshing = false;
    }

    /** Puts the ads into the page, one at each slot inside it while ads last. */
    static void insertAds(ArrayList<VideoOrAdData> page, int[] slots, List<?> ads) {
        // Slots are indexes into the growing list, applied in order. For example, slots {2,5} in 6
        // videos put ads at 2 and 5, and later videos shift. Ads beyond the slots are dropped.
        for (int i = 0; i < slots.length && i < ads.size(); i++) {
            // A slot equal to the size appends the ad; a slot past the size is skipped and its ad
            // goes unused.
            if (slots[i] <= page.size()) page.add(slots[i], new VideoOrAdData(1, ads.get(i)));
        }
    }

    static ArrayList<VideoOrAdData> wrap(List<SmallVideoListData.VideoCoverInfo> infos) {
        ArrayList<VideoOrAdData> list = new ArrayList<>();
        for (SmallVideoListData.VideoCoverInfo info : infos) list.add(new VideoOrAdData(0, info));
        return list;
    }

    private static String idOf(VideoOrAdData item) {
        // Ads and null items have an empty id, so id searches never match them.
        return item != null && item.getData() instanceof SmallVideoListData.VideoCoverInfo
                ? ((SmallVideoListData.VideoCoverInfo) item.getData()).getId() : "";
    }

    private static String idAt(List<VideoOrAdData> list, int index) {
        return index >= 0 && index < list.size() ? idOf(list.get(index)) : "";
    }
}
