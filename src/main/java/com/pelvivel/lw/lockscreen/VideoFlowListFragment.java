/*
 * Shows one category's paged feed of videos mixed with feed ads, in a pull-up-to-load list with no
 * pull-down header. getDaGuanData starts a request through getMediaList, and results come back as
 * HomeVideoData events in getVideoList, which either fetches ads through loadListAd or goes
 * straight to dealWithHomeVideo. dealWithHomeVideo merges ads into the shared data list with
 * getMultiData, replaces or appends in the adapter, then posts a CategoryBean that buriedCategory
 * turns into tracking of the visible items. Offline loads post an empty HomeVideoData down the
 * same path, and randomPage is the page counter carried by each request.
 */
package com.pelvivel.lw.lockscreen;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.XRefreshViewFooter;
import com.andview.refreshview.headerview.RefreshHeaderView;
import com.andview.refreshview.listener.OnRefreshListener;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.pelvivel.hongdou.R;
import com.pelvivel.lw.LwVideoApp;
import com.pelvivel.lw.constants.APIConfig;
import com.pelvivel.lw.ijkPlayer.EventMessage;
import com.pelvivel.lw.ijkPlayer.player.VideoViewManager;
import com.pelvivel.lw.module.business.BusinessRequest;
import com.pelvivel.lw.module.home.fragment.ChildAttachListener;
import com.pelvivel.lw.module.home.model.CategoryBean;
import com.pelvivel.lw.module.home.model.HomeMedia;
import com.pelvivel.lw.module.home.model.HomeResponse;
import com.pelvivel.lw.module.home.model.HomeVideoData;
import com.pelvivel.lw.module.home.model.VideoListUpateData;
import com.pelvivel.lw.niuData.NiuBuriedManager;
import com.pelvivel.lw.ttAdvertise.TTAdManagerHolder;
import com.pelvivel.lw.util.JsonUtils;
import com.pelvivel.lw.util.LogUtils;
import com.pelvivel.lw.util.NetworkUtils;
import com.pelvivel.lw.util.SpUtils;
import com.pelvivel.lw.util.StringUtil;
import com.pelvivel.lw.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VideoFlowListFragment extends Fragment implements View.OnClickListener, OnRefreshListener {
    private View rootView;
    private XRefreshView xRefreshView;
    private RecyclerView recyclerView;
    private View noNetWork;
    private Button refreshBtn;
    final String TAG = VideoFlowListFragment.class.getSimpleName();
    /**
     * Stays true for refreshes the fragment starts itself. receiverMessage sets it false for a
     * manual refresh, so startRefresh and endRefresh post EventMessage(3, 1) and (3, 2), after
     * which endRefresh sets it back to true.
     */
    private boolean isAuto = true;
    /**
     * Holds HomeMedia and TTFeedAd objects in display order and is changed in place;
     * updateVideoInfo and dealPosition index it with adapter positions.
     */
    List<Object> data = new ArrayList<>();
    private Handler handler = new Handler();
    private VideoFlowAdapter mediaAdapter;
    LinearLayoutManager layoutManager;
    private boolean isRecommend;
    private boolean popupWindow;

    private String mLabel = "推荐";
    private int mPage_id = 2;
    /**
     * Page number sent with each request and in ad display events; it starts at a random 0 to 999
     * and goes up by one after each non-empty batch.
     */
    int randomPage = 0;
    private boolean daGuanIsSuccess = false;
    private String ads;
    public boolean isVisible = false;
    public boolean isInit = false;
    public boolean isLoadOver = false;
    /**
     * Ids and titles of the HomeMedia items in view, filled in parallel by dealPosition and read
     * by the tracking methods.
     */
    List<String> showMediaIds = new ArrayList<>();
    List<String> showMediaTitles = new ArrayList<>();
    int firstItemPosition = 0;
    int lastItemPosition = 0;
    boolean isUpScroll = false;
    boolean onceScroll = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reassigned before onCreateView runs, so the adapter built in init receives this
        // instance.
        data = new ArrayList<>();
        EventBus.getDefault().register(this);
        // Ad slots come from the home_video_list_ad_position preference, then from the
        // short_video_adv preference, then from the built-in 2,8,14; getMultiData treats each
        // parsed entry as a 1-based position within a batch.
        ads = (String) SpUtils.get("home_video_list_ad_position", "");
        LogUtils.logDebug(TAG, "ads1--->" + ads);
        if (TextUtils.isEmpty(ads)) {
            //默认获取本地广告配置
            ads = (String) SpUtils.getWithContext(getActivity(), "short_video_adv", "");
            LogUtils.logDebug(TAG, "ads2--->" + ads);
            if (!TextUtils.isEmpty(ads)) {
                adsPosition = StringUtil.parseShortVideoAdv(ads);
            } else {
                ads = "2,8,14";
                LogUtils.logDebug(TAG, "ads3--->" + ads);
                adsPosition = StringUtil.parseShortVideoAdv(ads);
            }
        } else {
            adsPosition = StringUtil.parseShortVideoAdv(ads);
        }
        randomPage = new Random().nextInt(1000);
    }

    /**
     * init passes categroyId, mLabel and mPage_id to the adapter constructor, so this must be
     * called before the view is created for the adapter to get them.
     */
    public void setCategroyId(int categroyId, boolean isRecommend, String mLabel, int mPage_id) {
        LogUtils.logDebug(TAG, "categroyId:" + categroyId + " isRecommend:" + isRecommend + " label:" + mLabel + " i:" + mPage_id);
        this.categroyId = categroyId;
        this.isRecommend = isRecommend;
        this.mLabel = mLabel;
        this.mPage_id = mPage_id;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.layout_video_list, container, false);
        init();
        isInit = true;
        return rootView;
    }

    private void init() {
        xRefreshView = rootView.findViewById(R.id.xrefreshview);
        recyclerView = rootView.findViewById(R.id.video_list);
        noNetWork = rootView.findViewById(R.id.no_network);
        refreshBtn = rootView.findViewById(R.id.refresh_net);
        RefreshHeaderView header = new RefreshHeaderView(getContext());
        xRefreshView.setCustomHeaderView(header);
        xRefreshView.setPullLoadEnable(true);
        xRefreshView.enableReleaseToLoadMore(true);
        xRefreshView.enableRecyclerViewPullUp(true);
        xRefreshView.enablePullUpWhenLoadCompleted(true);
        xRefreshView.setPullRefreshEnable(false);//取消头刷新
        xRefreshView.setPreLoadCount(9);//上拉加载触发个数
        refreshBtn.setOnClickListener(this);
        xRefreshView.setXRefreshViewListener(new RefreshListener(this));
        xRefreshView.setOnRefreshListener(this);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnChildAttachStateChangeListener(new ChildAttachListener(this));
        mediaAdapter = new VideoFlowAdapter(data, this, categroyId, mLabel, mPage_id);
        mediaAdapter.setCustomLoadMoreView(new XRefreshViewFooter(getActivity()));
        recyclerView.setAdapter(mediaAdapter);
        recyclerView.setHasFixedSize(true);
        recyclerView.addOnScrollListener(new ScrollListener(this));
        // The first load runs as a pull refresh, so its result replaces the list rather than
        // appending to it.
        getDaGuanData(true, false);
    }

    /**
     * 根据是否有网络显示页面
     *
     * @param isConnected
     */
    private void checkNetWork(boolean isConnected) {
        xRefreshView.setVisibility(isConnected ? View.VISIBLE : View.GONE);
        noNetWork.setVisibility(isConnected ? View.GONE : View.VISIBLE);
    }

    /**
     * 自动刷新逻辑
     */
    public void refreshData() {
        LogUtils.logDebug(TAG, "refreshData");
        // A false return means no refresh began, so isAuto is reset; otherwise a later automatic
        // refresh would post the manual start and end events.
        if (xRefreshView.startRefresh()) {
            if (!isAuto && getUserVisibleHint()) {
                EventBus.getDefault().post(new EventMessage(3, 1));//开始刷新
            }
        } else {
            isAuto = true;
        }
    }

    int categroyId;

    /**
     * 获取打关数据
     */
    final void getDaGuanData(boolean isPullRefresh, boolean isLoadmore) {
        if (getActivity() == null) {
            return;
        }
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            LogUtils.logDebug(TAG, categroyId + "start----request-->" + System.currentTimeMillis());
            getMediaList("", null, isPullRefresh, isLoadmore);
        } else {
            // Offline, requestFailed posts an empty result for this category, so the normal result
            // path ends the refresh or load-more and can fall back to cached data.
            requestFailed(isPullRefresh, isLoadmore);//加载失败
            LogUtils.logDebug(TAG, "getCacheData");
            if (isPullRefresh) {
                xRefreshView.stopRefresh();//手动刷新
            }
            ToastUtils.showSuccessToast("当前网络不可用,请检查网络连接状况");
        }
    }

    /**
     * One 1-based slot per ad; its length is also the number of ads requested in loadListAd.
     */
    private int[] adsPosition;

    @Override
    public void endRefresh() {
        // Only a manual refresh on the visible tab announces its end.
        if (!isAuto && getUserVisibleHint()) {
            EventBus.getDefault().post(new EventMessage(3, 2));//结束刷新
            isAuto = true;
        }
    }

    @Override
    public void startRefresh() {
        if (!isAuto && isVisible()) {
            EventBus.getDefault().post(new EventMessage(3, 1));//开始刷新

        }
    }

    /**
     * Example: 10 videos, slots {2, 8, 14} and 3 returned ads put ad 0 at index 1 and ad 1 at
     * index 7 of the now 11-item list. Ad 2 is skipped because slot 14 exceeds the 10 videos, so
     * the result has 12 items. Each placed ad is reported as displayed here, when the list is
     * built, at position randomPage * HOME_DEFAULT_PAGE_SIZE + slot.
     */
    private List<Object> getMultiData(HomeVideoData rawdata, List<TTFeedAd> ttFeedAds) {
        List<Object> mList = new ArrayList<>();
        int size = rawdata.getHomeVideoList().size();
        LogUtils.logDebug(TAG, "SIZE---->" + size);
        mList.addAll(rawdata.getHomeVideoList());
        if (ttFeedAds != null && ttFeedAds.size() > 0) {
            // Ad i is paired with adsPosition[i]; fewer ads may come back than loadListAd asked for
            // (adsPosition.length). Inserts run in array order, so each later index already
            // counts the ads placed before it.
            for (int i = 0; i < adsPosition.length; i++) {
                if (i < ttFeedAds.size() && adsPosition[i] >= 1 && adsPosition[i] <= size) {
                    mList.add(adsPosition[i] - 1, ttFeedAds.get(i));
                    LogUtils.logDebug(TAG, "TTfeed--->" + ttFeedAds.get(i).getAppScore() + "app size--->" + ttFeedAds.get(i).getAppSize() + "app comment num --- >" + ttFeedAds.get(i).getImageMode());
                    NiuBuriedManager.getInstance().trackAdDisplayEvent("" + randomPage, "" + (randomPage * APIConfig.HOME_DEFAULT_PAGE_SIZE + adsPosition[i]), "lockpage", mLabel, "YOUR_TT_AD_CODE_ID", ttFeedAds.get(i).getTitle(), "穿山甲");
                }
            }
        }
        return mList;
    }

    /**
     * Reads the JSON cached under home_cache_data plus the category id and returns null when
     * nothing is cached; dealWithHomeVideo uses it as the offline fallback for an empty pull
     * refresh.
     */
    private HomeResponse getHomeData() {
        HomeResponse homeResponse = null;
        String listCache = (String) SpUtils.getWithContext(LwVideoApp.getInstance(), "home_cache_data" + categroyId, "");
        if (!TextUtils.isEmpty(listCache)) {
            homeResponse = JsonUtils.fromJson(listCache, HomeResponse.class);
        }
        return homeResponse;
    }

    /**
     * 获取新推荐列表
     *
     * @param isPullRefresh
     * @param isLoadMore
     */
    private void getNewMediaList(boolean isPullRefresh, boolean isLoadMore) {

        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            requestFailed(isPullRefresh, isLoadMore);
            if (isPullRefresh) {
                xRefreshView.stopRefresh();
            } else {
                xRefreshView.stopLoadMore();
            }
            return;
        }
        BusinessRequest.requestNewRecommendList(0, categroyId + "", categroyId == 100 ? "home" : "category_video", randomPage,
                new NewRecommendCallback(this, isPullRefresh, isLoadMore));
    }

    /**
     * 获取列表
     *
     * @param reqId
     * @param ids
     * @param isPullRefresh
     * @param isLoadMore
     */
    private void getMediaList(String reqId, List<String> ids, boolean isPullRefresh, boolean isLoadMore) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        // Offline, stops the indicator for the kind of load that was asked for and posts an empty
        // result through requestFailed.
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {//网络未打开
            requestFailed(isPullRefresh, isLoadMore);
            LogUtils.logDebug(TAG, "getCacheData---->" + (ids != null ? ids.size() + "达观视频个数" : "by self"));
            if (isPullRefresh) {
                xRefreshView.stopRefresh();
            } else {
                xRefreshView.stopLoadMore();
            }

            return;
        }
        // daGuanIsSuccess records whether an id list was supplied.
        if (ids != null) {
            daGuanIsSuccess = true;
        } else {
            daGuanIsSuccess = false;
        }
        LogUtils.logDebug(TAG, categroyId + "start----request--for--media->" + System.currentTimeMillis());
        // Recommended tabs send -1 in place of the category id. RecommendListCallback is given the
        // ids and the load flags together with the fragment.
        BusinessRequest.requestRecommendationList(0, isRecommend ? -1 : categroyId, randomPage, reqId, ids,
                new RecommendListCallback(this, ids, isPullRefresh, isLoadMore));
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releases the shared player, so no video keeps playing while the fragment is paused.
        VideoViewManager.instance().releaseVideoPlayer(true);
    }

    /**
     * 获取到视频首页信息
     *
     * @param homeVideoData
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getVideoList(HomeVideoData homeVideoData) {
        // Every list fragment receives every HomeVideoData event, so the category id check keeps
        // each fragment to its own data.
        if (homeVideoData != null && categroyId == homeVideoData.getCategoryId()) {
            // Ads are fetched only when slots are configured, the batch has a list and
            // home_video_ad_on is not switched off (it defaults to "true"); otherwise the batch is
            // shown without ads.
            if (adsPosition != null && homeVideoData.getHomeVideoList() != null) {
                LogUtils.logDebug(TAG, categroyId + "start----request-ready-ad->" + System.currentTimeMillis());
                //获取信息流广告
                if ("true".equals(SpUtils.get("home_video_ad_on", "true"))) {
                    loadListAd(homeVideoData, 1);
                } else {
                    dealWithHomeVideo(homeVideoData, null);
                }
            } else {
                dealWithHomeVideo(homeVideoData, null);
            }
        }
    }

    /**
     * fromCodeType 1 reads the home_video_list_ad_id ad unit and 2 reads homepage_feeds_beixuan.
     * An empty value or any other type falls back to the built-in code id.
     */
    final void loadListAd(HomeVideoData homeVideoData, int fromCodeType) {
        String codeId = "";

        switch (fromCodeType) {
            case 1:
                codeId = (String) SpUtils.get("home_video_list_ad_id", "");
                break;
            case 2:
                codeId = (String) SpUtils.get("homepage_feeds_beixuan", "");
                break;
        }
        float width = 440;
        float height = 211;
        if (TextUtils.isEmpty(codeId)) {
            codeId = "YOUR_TT_AD_CODE_ID";
        }
        // Asks for as many ads as there are slots, with images sized 440 by 211.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId) //广告位id
                .setSupportDeepLink(true)
                .setImageAcceptedSize((int) width, (int) height)
                .setAdCount(adsPosition.length) //请求广告数量
                .build();
        LogUtils.logDebug(TAG, categroyId + "start----request--for--ad->" + System.currentTimeMillis());
        //创建信息流广告的adNative
        TTAdNative mTTAdNative = TTAdManagerHolder.getTTAdNative(getContext());
        // The batch, the slot and fromCodeType are handed to FeedAdLoadListener together with the
        // fragment.
        mTTAdNative.loadFeedAd(adSlot, new FeedAdLoadListener(this, fromCodeType, homeVideoData, adSlot));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.refresh_net:
                // Retry button on the no-network page: it hides that page and starts a refresh
                // only when the network is available again.
                if (NetworkUtils.isNetworkAvailable(LwVideoApp.getInstance())) {
                    checkNetWork(true);
                    refreshData();
                } else {
                    ToastUtils.showSuccessToast("网络不可用，请检查网络");
                }
                break;
        }
    }


    /**
     * 上拉刷新、下拉加载操作
     */
    final void dealWithHomeVideo(HomeVideoData homeVideoData, List<TTFeedAd> ttFeedAds) {
        // Drops results for other categories and results that arrive before the view exists.
        if (homeVideoData == null || homeVideoData.getCategoryId() != categroyId || xRefreshView == null) {
            return;
        }
        if (this.data != null && homeVideoData.getHomeVideoList() != null && homeVideoData.getHomeVideoList().size() > 0) {
            CategoryBean categoryBean = new CategoryBean();
            categoryBean.setLabel(mLabel);
            // A pull refresh replaces the whole list and resets the adapter. A load-more appends
            // and reports only the new range: 12 items plus a 12-item batch reports 12 inserted at
            // index 12.
            if (homeVideoData.isPullRefresh()) {
                this.data.clear();//清空数据
                this.data.addAll(getMultiData(homeVideoData, ttFeedAds));//添加数据
                if (mediaAdapter != null) {
                    mediaAdapter.setData(this.data, randomPage);
                }
                xRefreshView.stopRefresh();
                categoryBean.setRefresh(true);
            } else {
                // oldSize is taken before appending, so it is the index of the first new item.
                int oldSize = this.data.size();
                this.data.addAll(getMultiData(homeVideoData, ttFeedAds));
                xRefreshView.stopLoadMore();
                int addedCount = this.data.size() - oldSize;
                if (addedCount > 0) {
                    if (mediaAdapter != null) {
                        mediaAdapter.notifyItemRangeInserted(oldSize, addedCount);
                    }
                }
                categoryBean.setLoadMore(true);
            }
            // CategoryBean drives buriedCategory, which reports the visible items for this label
            // as a refresh or load-more event.
            EventBus.getDefault().post(categoryBean);
            // randomPage advances only when a batch had videos, so an empty or failed load asks
            // for the same page again.
            randomPage++;
        } else if (homeVideoData.isPullRefresh()) {
            xRefreshView.stopRefresh();
            if (getHomeData() != null && !NetworkUtils.isNetworkAvailable(getActivity())) {//加载失败加入缓存
                if (this.data != null) {
                    this.data.clear();
                    this.data.addAll(getHomeData().data);
                }
                if (mediaAdapter != null) {
                    mediaAdapter.setData(this.data, randomPage);
                }
            }
            if (this.data == null || this.data.size() == 0) {
                checkNetWork(false);//无网络
            } else {
                checkNetWork(true);
            }
        } else {
            // An empty load-more only stops the footer and keeps the current list.
            xRefreshView.stopLoadMore();
        }
    }

    /**
     * 请求失败处理
     *
     * @param isPullRefresh
     * @param isLoadMore
     */
    final void requestFailed(boolean isPullRefresh, boolean isLoadMore) {
        // The posted object carries only the load flags and the category id, so getVideoList
        // handles it like a response with no videos.
        HomeVideoData homeVideoData = new HomeVideoData();
        homeVideoData.setPullRefresh(isPullRefresh);
        homeVideoData.setLoadMore(isLoadMore);
        homeVideoData.setCategoryId(categroyId);
        LogUtils.logDebug(TAG, categroyId + "start----request--end2--media->");
        EventBus.getDefault().post(homeVideoData);
    }

    /**
     * 更新视频信息
     *
     * @param data
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateVideoInfo(VideoListUpateData data) {
        // skipPosition is an index into data, which mixes ads and videos, so it must point at a
        // HomeMedia entry.
        if (data != null && data.getCategoryId() == categroyId) {//数据变动刷新UI
            int skipPosition = data.getSkipPosition();
            HomeMedia media = (HomeMedia) this.data.get(skipPosition);
            media.setCommentNums(data.getCommentNums());
            String collectNum = media.getHasBeenCollected();
            // The collect count changes only when the collect state flips and the stored count is
            // numeric: "12" becoming collected gives "13", and becoming uncollected gives "11".
            if (media.isCollect() != data.isCollect() && StringUtil.isNumeric(collectNum)) {
                media.setHasBeenCollected(Integer.parseInt(collectNum) + (data.isCollect() ? 1 : -1) + "");
            }
            media.setCollect(data.isCollect());
            // A null watch count leaves the current one in place.
            if (data.getShowWatchTimes() != null) {
                media.setWatchedTimes(data.getShowWatchTimes());
            }
            mediaAdapter.notifyItemChanged(data.getSkipPosition());
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiverMessage(EventMessage eventMessage) {
        // An EventMessage of type 1 reaches every registered list, but only the tab whose
        // user-visible hint is set treats it as a manual refresh.
        if (eventMessage != null && eventMessage.getType() == 1 && getUserVisibleHint()) {
            isAuto = false;
            refreshData();

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        data.clear();
        // Removes any pending handler posts, and the unregister that follows ends the event
        // deliveries started in onCreate.
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }

    /**
     * 处理第一个和最后一个的展示数据
     */
    private void dealPosition() {
        if (recyclerView == null) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager != null && layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager manager = (LinearLayoutManager) layoutManager;
            //最后一项位置
            int lastVisibleItem = manager.findLastVisibleItemPosition();
            //第一项位置
            int firstVisibleItem = manager.findFirstVisibleItemPosition();
            LogUtils.logDebug(TAG, mLabel + "first---postion--->" + firstVisibleItem + "lastposition---->" + lastVisibleItem);
            showMediaIds.clear();
            showMediaTitles.clear();
            if (firstVisibleItem >= 0) {
                for (int i = firstVisibleItem; i <= lastVisibleItem; i++) {
                    if (data.size() - 1 >= i && data.get(i) instanceof HomeMedia) {
                        HomeMedia media = ((HomeMedia) data.get(i));
                        showMediaIds.add(media.getId());
                        showMediaTitles.add(media.getTitle());
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void buriedCategory(CategoryBean categoryBean) {
        if (categoryBean == null) {
            return;
        }
        if (!TextUtils.isEmpty(categoryBean.getLabel()) && !TextUtils.isEmpty(mLabel) && categoryBean.getLabel().equals(mLabel)) {
            dealPosition();
            /**
             * 页面停留
             */
            if (showMediaIds.size() > 0 && showMediaTitles.size() > 0 && showMediaIds.size() == showMediaTitles.size()) {
                String mediaIds[] = StringUtil.joinIdsAndTitles(showMediaIds, showMediaTitles);
                LogUtils.logDebug(TAG, mLabel + "first---postion--->" + mediaIds[0] + mediaIds[1]);
                if (!categoryBean.isLoadMore() && !categoryBean.isRefresh()) {
                    NiuBuriedManager.getInstance().onPageEnd("homepage_" + mPage_id, mLabel, mediaIds[0], mediaIds[1], "页面浏览表");
                } else if (categoryBean.isRefresh()) {
                    NiuBuriedManager.getInstance().trackClickEvent("click_6", "homepage_" + mPage_id, mLabel, mediaIds[0], mediaIds[1], "下划刷新");
                } else if (categoryBean.isLoadMore()) {
                    NiuBuriedManager.getInstance().trackClickEvent("click_7", "homepage_" + mPage_id, mLabel, mediaIds[0], mediaIds[1], "上拉加载");
                }

            }
        }
    }

    /**
     * 上传列表页数据，全量上传
     */
    final void uploadNiuBuriedData(String stateCode, String eventType) {
        String mediaIds[];

        if (showMediaIds.size() > 30) {
            mediaIds = StringUtil.joinIdsAndTitles(showMediaIds.subList(0, 30), showMediaTitles.subList(0, 30));
            NiuBuriedManager.getInstance().trackClickEvent(stateCode, "homepage_" + mPage_id, mLabel, mediaIds[0], mediaIds[1], eventType);

            showMediaIds = showMediaIds.subList(30, showMediaIds.size());
            showMediaTitles = showMediaTitles.subList(30, showMediaTitles.size());
            uploadNiuBuriedData(stateCode, eventType);
        } else {
            if (showMediaIds.size() > 0 && showMediaTitles.size() > 0) {
                mediaIds = StringUtil.joinIdsAndTitles(showMediaIds, showMediaTitles);
                NiuBuriedManager.getInstance().trackClickEvent(stateCode, "homepage_" + mPage_id, mLabel, mediaIds[0], mediaIds[1], eventType);
            }
        }

    }
}
