/*
 * Shows one category's video feed in a pull-to-refresh RecyclerView and mixes feed ads into each
 * page. onCreate registers with the default EventBus and picks the ad slot positions and a random
 * start page. onCreateView wires the views, and setParam starts the first refresh once the view
 * exists and the fragment is visible. Requests go out through BusinessRequest, and results come
 * back as HomeVideoData events, which getVideoList keeps only when the category matches. A kept
 * result goes to dealWithHomeVideo either directly or after an ad load. dealWithHomeVideo replaces
 * or extends the shared data list, advances randomPage and posts a CategoryBean, which
 * buriedCategory uses to report the visible items.
 */
package com.pelvivel.lw.module.home.fragment;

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
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.pelvivel.hongdou.R;
import com.pelvivel.lw.LwVideoApp;
import com.pelvivel.lw.constants.APIConfig;
import com.pelvivel.lw.ijkPlayer.EventMessage;
import com.pelvivel.lw.module.business.BusinessRequest;
import com.pelvivel.lw.module.home.adapter.VideoRecyclerViewAdapter;
import com.pelvivel.lw.module.home.model.CategoryBean;
import com.pelvivel.lw.module.home.model.GeekAdBean;
import com.pelvivel.lw.module.home.model.HomeMedia;
import com.pelvivel.lw.module.home.model.HomeResponse;
import com.pelvivel.lw.module.home.model.HomeVideoData;
import com.pelvivel.lw.module.home.model.VideoListUpateData;
import com.pelvivel.lw.module.widget.WrapContentLinearLayoutManager;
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

public class VideoListFragment extends Fragment implements View.OnClickListener,
        OnRefreshListener {

    final String TAG = VideoListFragment.class.getSimpleName();
    private View rootView;
    private XRefreshView xRefreshView;
    private RecyclerView recyclerView;
    private View noNetWork;
    private Button refreshBtn;
    private VideoRecyclerViewAdapter mediaAdapter;
    /**
     * False only for a refresh started by a type-1 EventMessage. While it is false, the refresh
     * callbacks post their own EventMessages, and endRefresh sets it back to true.
     */
    private boolean isAuto = true;
    /**
     * Backing list shared with the adapter. It mixes HomeMedia items with ad objects, so readers
     * check instanceof before casting. onCreate replaces it before the view exists, so the adapter
     * is built with the replacement.
     */
    List<Object> data = new ArrayList<>();

    private Handler handler = new Handler();

    /**
     * Matched against every incoming HomeVideoData and VideoListUpateData event and used in the
     * cache key, so fragments of other categories ignore each other's events.
     */
    int categroyId;

    private boolean isRecommend;

    private String mLabel = "推荐";

    private int mPage_id = 2;

    private String ads;

    /**
     * Page number for the next request. It starts at a random value from 0 to 999 and rises by one
     * after each load that returns videos.
     */
    int randomPage = 0;

    private boolean daGuanIsSuccess = false;

    private boolean popupWindow;

    /**
     * isVisible, isInit and isLoadOver gate setParam. The first refresh runs once the view is
     * built and the fragment is visible, whichever of onCreateView and setUserVisibleHint comes
     * last.
     */
    public boolean isVisible = false;

    public boolean isInit = false;

    public boolean isLoadOver = false;

    /**
     * One-based positions within a page where ads go. Its length is also the number of ads
     * requested and the count passed to the adapter.
     */
    int[] adsPosition;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.layout_video_list, container, false);
        init();
        // isInit is set before setParam, so a fragment already marked visible refreshes right
        // away.
        isInit = true;
        setParam();
        return rootView;
    }

    /**
     * XRefreshView gets pull-up loading with a preload count of 9. The RecyclerView gets the
     * attach, scroll and refresh listeners, which hold a reference back to this fragment.
     */
    private void init() {
        xRefreshView = rootView.findViewById(R.id.xrefreshview);
        recyclerView = rootView.findViewById(R.id.video_list);
        noNetWork = rootView.findViewById(R.id.no_network);
        refreshBtn = rootView.findViewById(R.id.refresh_net);
        RefreshHeaderView headerView = new RefreshHeaderView(getContext());
        xRefreshView.setCustomHeaderView(headerView);
        xRefreshView.setPullLoadEnable(true);
        xRefreshView.enableReleaseToLoadMore(true);
        xRefreshView.enableRecyclerViewPullUp(true);
        xRefreshView.enablePullUpWhenLoadCompleted(true);
        xRefreshView.setOnRefreshListener(this);
        xRefreshView.setPreLoadCount(9);
        refreshBtn.setOnClickListener(this);

        xRefreshView.setXRefreshViewListener(new RefreshViewListener(this));
        layoutManager = new WrapContentLinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnChildAttachStateChangeListener(new ChildAttachListener(this));
        // The adapter copies categroyId, mLabel and mPage_id as they are now, so setCategroyId has
        // to be called before the view is created.
        mediaAdapter = new VideoRecyclerViewAdapter(data, this, categroyId, mLabel, mPage_id);
        mediaAdapter.setCustomLoadMoreView(new XRefreshViewFooter(getActivity()));
        recyclerView.setAdapter(mediaAdapter);
        recyclerView.setHasFixedSize(true);

        recyclerView.addOnScrollListener(new ListScrollListener(this));
    }

    /**
     * Starts a pull refresh. If it starts and was requested by a message (isAuto false) while the
     * page is visible, an EventMessage(3, 1) is posted. If it does not start, isAuto returns to
     * true so the flag is not left false.
     */
    public void refreshData() {

        LogUtils.logDebug(TAG, "refreshData");
        if (xRefreshView.startRefresh()) {
            if (!isAuto&&getUserVisibleHint()) {
                EventBus.getDefault().post(new EventMessage(3,1));
            }
        } else {
            isAuto = true;
        }
    }

    boolean onceScroll = false;
    boolean isUpScroll = false;
    int firstItemPosition = 0;
    int lastItemPosition = 0;
    LinearLayoutManager layoutManager;
    /**
     * fragment复用时，可见时刷新
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = isVisibleToUser;
        // The pager may call this before onCreateView; setParam then returns early, and
        // onCreateView tries again.
        setParam();

    }

    /**
     * fragment复用时，可见时刷新
     */
    private void setParam() {
        // Runs at most once per instance, because isLoadOver is never reset after the first
        // refresh.
        if (!isInit ||
                isLoadOver || !isVisible) {
            return;
        }
        if (xRefreshView != null) {
            xRefreshView.startRefresh();
            isLoadOver = true;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        data = new ArrayList<>();
        EventBus.getDefault().register(this);
        // Ad positions come from the first non-empty value of two preference keys, or else from
        // the default string "2,8,14"; each is parsed by StringUtil.parseShortVideoAdv.
        ads = (String) SpUtils.get("home_video_list_ad_position", "");
        LogUtils.logDebug(TAG, "ads1--->" + ads);
        if (TextUtils.isEmpty(ads)) {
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
        // nextInt's bound is exclusive, so the start page is in 0..999.
        randomPage = new Random().nextInt(1000);
    }

    public void setCategroyId(int categroyId, boolean isRecommend, String mLabel, int mPage_id) {
        LogUtils.logDebug(TAG, "categroyId:" + categroyId + " isRecommend:" + isRecommend + " label:" + mLabel + " i:" + mPage_id);
        this.categroyId = categroyId;
        this.isRecommend = isRecommend;
        this.mLabel = mLabel;
        this.mPage_id = mPage_id;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unregistering here pairs with the register in onCreate, so events stop reaching a
        // destroyed fragment; pending handler messages are dropped too.
        data.clear();
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.refresh_net:
                // On retry, the list is shown again and a refresh starts; with no network, only a
                // toast appears and the no-network view stays.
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
     * true shows the list and hides the no-network view; false does the reverse.
     */
    private void checkNetWork(boolean isSuccess) {
        xRefreshView.setVisibility(isSuccess ? View.VISIBLE : View.GONE);
        noNetWork.setVisibility(isSuccess ? View.GONE : View.VISIBLE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getVideoList(HomeVideoData data) {
        // Every list fragment receives every HomeVideoData, so only this category's events are
        // handled.
        if (data != null && categroyId == data.getCategoryId()) {
            // Ads are loaded only when slot positions exist, the event carries a video list and
            // the home_video_ad_on preference is "true", which is its default; otherwise the page
            // is shown without ads.
            if (adsPosition != null && data.getHomeVideoList() != null) {
                LogUtils.logDebug(TAG, categroyId + "start----request-ready-ad->" + System.currentTimeMillis());
                String videoAdOn = (String) SpUtils.get("home_video_ad_on", "true");
                if ("true".equals(videoAdOn)) {
                    loadListAd(data, 1);
                } else {
                    dealWithHomeVideo(data, null, null);
                }
            } else {
                dealWithHomeVideo(data, null, null);
            }
        }
    }

    /**
     * Requests one feed ad per slot. The ad id comes from home_video_list_ad_id for advType 1 or
     * from homepage_feeds_beixuan for advType 2; any other type leaves it empty.
     * ListFeedAdListener receives the fragment, advType, the page data and the slot.
     */
    final void loadListAd(HomeVideoData data, int advType) {
        String advId = "";
        if (advType == 1) {
            advId = (String) SpUtils.get("home_video_list_ad_id", "");
        } else if (advType == 2) {
            advId = (String) SpUtils.get("homepage_feeds_beixuan", "");

        }
        AdSlot adSlot = new AdSlot.Builder()
                //必选参数，传入后台生成的广告位ID
                .setCodeId(TextUtils.isEmpty(advId) ? "YOUR_AD_CODE_ID" : advId)
                .setSupportDeepLink(true)//是否支持DeepLink跳转
                //期望的图片大小
                .setImageAcceptedSize(440, 211)
                .setAdCount(adsPosition.length)//请求广告的个数
                .build();
        LogUtils.logDebug(TAG, categroyId + "start----request--for--ad->" + System.currentTimeMillis());
        TTAdManagerHolder.getTTAdNative(getContext()).loadFeedAd(adSlot, new ListFeedAdListener(this, advType, data, adSlot));

    }

    /**
     * Parses the cached response stored under "home_cache_data" + categroyId, e.g.
     * "home_cache_data5" for category 5, and returns null when nothing is cached.
     */
    private HomeResponse getHomeData(){
        HomeResponse response = null;
        String cachedPage = (String) SpUtils.getWithContext(LwVideoApp.getInstance(), "home_cache_data" + categroyId, "");
        if (!TextUtils.isEmpty(cachedPage)) {
            return response = JsonUtils.fromJson(cachedPage, HomeResponse.class);
        }
        return response;
    }

    /**
     * type is ignored, and the page is shown without ads.
     */
    final void getGeekAd(HomeVideoData data, int type) {
        dealWithHomeVideo(data, null, null);
    }


    /**
     * Requests a page with no keyword or list. With no activity, it does nothing. Offline, it
     * posts a failure event, stops a pull refresh and shows a toast.
     */
    final void getDaGuanData(boolean isPullRefresh, boolean isLoadMore) {
        if (getActivity()==null){
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            requestFailed(isPullRefresh, isLoadMore);
            LogUtils.logDebug(TAG, "getCacheData");
            if (isPullRefresh) {
                xRefreshView.stopRefresh();
            }
            ToastUtils.showSuccessToast("当前网络不可用,请检查网络连接状况");
            return;
        }
        LogUtils.logDebug(TAG, categroyId + "start----request-->" + System.currentTimeMillis());
        getMediaList("", null, isPullRefresh, isLoadMore);
    }

    /**
     * Posts a HomeVideoData that carries only the category and the pull and load-more flags, so a
     * failure goes through the same getVideoList path as a real result.
     */
    final void requestFailed(boolean isPullRefresh, boolean isLoadMore) {
        HomeVideoData homeVideoData = new HomeVideoData();
        homeVideoData.setPullRefresh(isPullRefresh);
        homeVideoData.setLoadMore(isLoadMore);
        homeVideoData.setCategoryId(categroyId);
        LogUtils.logDebug(TAG, categroyId + "start----request--end2--media->");
        EventBus.getDefault().post(homeVideoData);
    }

    /**
     * Handles being offline the same way as getMediaList, then requests the new recommendation
     * list. The source is "home" for category 100 and "category_video" otherwise.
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

        BusinessRequest.requestNewRecommendList(0, categroyId + "",
                categroyId == 100 ? "home" : "category_video", randomPage,
                new NewRecommendCallback(this, isPullRefresh, isLoadMore));
    }

    /**
     * Sends -1 instead of the category id when isRecommend is set; e.g. categroyId 7 with
     * isRecommend false sends 7. Offline, it reports a failure and stops whichever of refresh or
     * load-more was running.
     */
    private void getMediaList(String keyword, final List<String> daGuanList, final boolean isPullRefresh, final boolean isLoadMore) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            requestFailed(isPullRefresh, isLoadMore);
            LogUtils.logDebug(TAG, "getCacheData---->" + (daGuanList != null ? daGuanList.size() + "达观视频个数" : "by self"));
            if (isPullRefresh) {
                xRefreshView.stopRefresh();
            } else {
                xRefreshView.stopLoadMore();
            }
            return;
        }
        daGuanIsSuccess = daGuanList != null ? true : false;
        LogUtils.logDebug(TAG, categroyId + "start----request--for--media->" + System.currentTimeMillis());

        BusinessRequest.requestRecommendationList(0, isRecommend ? -1 : categroyId, randomPage,
                keyword, daGuanList, new RecommendListCallback(this, daGuanList, isPullRefresh, isLoadMore));
    }

    /**
     * Drops events for other categories and any that arrive before the view exists. An empty
     * result stops the running refresh or load-more; on a pull refresh it also falls back to the
     * cache when offline and then picks between the list and the no-network view.
     */
    final void dealWithHomeVideo(HomeVideoData videoData, List<TTFeedAd> list, List<GeekAdBean> adBeanList) {
        if (videoData != null && videoData.getCategoryId() == categroyId && xRefreshView != null) {

            if (!(data != null && videoData.getHomeVideoList() != null && videoData.getHomeVideoList().size() > 0)) {
                if (videoData.isPullRefresh()) {
                    xRefreshView.stopRefresh();

                    HomeResponse response = getHomeData();

                    // The cache is used only when offline; when online, an empty refresh keeps
                    // whatever the list already shows.
                    if (response!=null&&!NetworkUtils.isNetworkAvailable(getActivity())){
                        if (data != null) {
                            data.clear();
                            data.addAll(response.data);
                        }
                        if (mediaAdapter != null) {
                            mediaAdapter.setData(data, randomPage, adsPosition != null ? adsPosition.length : 0);
                        }
                    }

                    // With nothing to show, the no-network view replaces the list even if the
                    // network is up.
                    if (data == null || data.size() == 0) {
                        checkNetWork(false);
                    } else {
                        checkNetWork(true);
                    }
                } else {
                    xRefreshView.stopLoadMore();
                }
                return;
            }

            CategoryBean categoryBean = new CategoryBean();
            categoryBean.setLabel(mLabel);
            if (videoData.isPullRefresh()) {
                data.clear();
                data.addAll(getMultiData(videoData, list, adBeanList));
                if (mediaAdapter != null) {
                    mediaAdapter.setData(data,randomPage,adsPosition != null ? adsPosition.length : 0);
                }

                xRefreshView.stopRefresh();
                categoryBean.setRefresh(true);
            } else {
                // offSet is the old size, so only the new rows are notified; e.g. 20 rows plus 10
                // videos and 2 placed ads notify an insert of 12 at index 20.
                int offSet = data.size();
                data.addAll(getMultiData(videoData, list, adBeanList));
                xRefreshView.stopLoadMore();
                int addedCount = data.size() - offSet;
                if (addedCount > 0 && mediaAdapter != null) {
                    mediaAdapter.notifyItemRangeInserted(offSet, addedCount);
                    mediaAdapter.notifyItemRangeChanged(offSet, addedCount);

                }
                categoryBean.setLoadMore(true);

            }
            // Posted so buriedCategory logs the refresh or load-more event for the matching
            // label.
            EventBus.getDefault().post(categoryBean);
            // Advances only after a page with videos, so an empty or failed result asks for the
            // same page next time.
            randomPage++;
        }
    }

    /**
     * Feed ads take priority over adBeanList when both are given.
     */
    private List<Object> getMultiData(HomeVideoData videoData, List<TTFeedAd> list, List<GeekAdBean> adBeanList) {
        List<Object> mediaList = new ArrayList<>();

        // Slots are bounded by the video count, not by the growing list. E.g. with 10 videos,
        // slots 2, 8 and 14, and two ads: ad 0 goes to index 1, ad 1 to index 7, and slot 14 is
        // skipped, giving 12 items.
        int homeVideoSize = videoData.getHomeVideoList().size();

        LogUtils.logDebug(TAG, "SIZE---->" + homeVideoSize);
        mediaList.addAll(videoData.getHomeVideoList());
        if (list != null && list.size() > 0) {
            // A slot is used only if the SDK returned an ad for it and the slot is from 1 to the
            // video count; slot p goes at index p-1. Slots are applied in order, so each earlier
            // insert moves later indexes down by one.
            for (int i = 0; i < adsPosition.length; i++) {
                // the ad SDK may return fewer ads than requested positions
                if (i < list.size() && adsPosition[i] >= 1 && adsPosition[i] <= homeVideoSize) {
                    mediaList.add(adsPosition[i] - 1, list.get(i));
                    LogUtils.logDebug(TAG, "TTfeed--->" + list.get(i).getAppScore() + "app size--->" + list.get(i).getAppSize() + "app comment num --- >" + list.get(i).getImageMode());
                }
            }
        } else if (adBeanList != null && adBeanList.size() > 0) {
            // Each ad placed from adBeanList is also logged as a display event at position
            // randomPage * HOME_DEFAULT_PAGE_SIZE + slot. With a page size of 10, page 3 and slot
            // 8 give 38.
            for (int i = 0; i < adsPosition.length; i++) {
                if (i < adBeanList.size() && adsPosition[i] >= 1 && adsPosition[i] <= homeVideoSize) {
                    mediaList.add(adsPosition[i] - 1, adBeanList.get(i));
                    NiuBuriedManager.getInstance().trackAdDisplayEvent(randomPage + "", randomPage * APIConfig.HOME_DEFAULT_PAGE_SIZE + adsPosition[i] + "", "homepage_" + mPage_id, mLabel, "YOUR_AD_CODE_ID", adBeanList.get(i).getTitle(), "穿山甲");
                }
            }
        }
        return mediaList;


    }

    /**
     * The item at the skip position must be a HomeMedia, since the cast runs before the row is
     * redrawn.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateVideoInfo(VideoListUpateData data) {
        if (data != null && data.getCategoryId() == categroyId) {
            int position = data.getSkipPosition();
            HomeMedia homeMedia = (HomeMedia) this.data.get(position);
            LogUtils.logDebug(TAG, "updatedata----->" + data.getSkipPosition());
            mediaAdapter.notifyItemChanged(data.getSkipPosition());
        }
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * isVisible() here is Fragment's method, not the isVisible field. EventMessage(3, 1) is posted
     * only for a message-driven refresh.
     */
    @Override
    public void startRefresh() {
        if (!isAuto&&isVisible()){
            EventBus.getDefault().post(new EventMessage(3,1));
        }
    }

    /**
     * Restores isAuto only for a message-driven refresh on the page the user sees.
     */
    @Override
    public void endRefresh() {
        if (!isAuto&&getUserVisibleHint()){
            EventBus.getDefault().post(new EventMessage(3,2));
            isAuto = true;
        }
    }

    /**
     * 接收消息
     * @param message 消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiverMessage(EventMessage message) {
        // Only the page the user sees refreshes, marked as not automatic so that the start and end
        // callbacks report back.
        if (message!=null&&message.getType()==1&&getUserVisibleHint()) {
            isAuto = false;
            refreshData();
        }
    }

    /**
     * showMediaIds and showMediaTitles are parallel lists for the HomeMedia rows dealPosition last
     * found visible; uploadNiuBuriedData may reassign them to sublists.
     */
    List<String> showMediaIds = new ArrayList<>();

    List<String> showMediaTitles = new ArrayList<>();


    /**
     * Reports only for a CategoryBean whose label equals mLabel. If neither flag is set, a
     * page-end event is sent; refresh sends click_6 and load-more sends click_7, with refresh
     * taking priority. Nothing is sent when no HomeMedia is visible.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void buriedCategory(CategoryBean data) {
        if (data == null) {
            return;
        }
        if (!TextUtils.isEmpty(data.getLabel()) && !TextUtils.isEmpty(mLabel)) {
            if (data.getLabel().equals(mLabel)) {
                dealPosition();
                if (showMediaIds.size() > 0 && showMediaTitles.size() > 0 && showMediaIds.size() == showMediaTitles.size()) {
                    String[] idsAndTitles = StringUtil.joinIdsAndTitles(showMediaIds, showMediaTitles);
                    LogUtils.logDebug(TAG, mLabel + "first---postion--->" + idsAndTitles[0] + idsAndTitles[1]);
                    if (!data.isLoadMore() && !data.isRefresh()) {
                        NiuBuriedManager.getInstance().onPageEnd("homepage_" + mPage_id, mLabel,
                                idsAndTitles[0], idsAndTitles[1], "页面浏览表");
                    } else if (data.isRefresh()) {
                        NiuBuriedManager.getInstance().trackClickEvent("click_6", "homepage_" + mPage_id, mLabel, idsAndTitles[0], idsAndTitles[1], "下划刷新");
                    } else if (data.isLoadMore()) {
                        NiuBuriedManager.getInstance().trackClickEvent("click_7", "homepage_" + mPage_id, mLabel, idsAndTitles[0], idsAndTitles[1], "上拉加载");
                    }
                }

            }
        }
    }

    /**
     * Refills the lists from the visible rows, skipping ads and positions past the end of data.
     * E.g. visible rows 3 to 6 with an ad at row 4 collect three items. A first position of -1
     * collects nothing.
     */
    private void dealPosition() {
        if (recyclerView == null) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager != null && layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linerLayoutManager = (LinearLayoutManager) layoutManager;
            int lastVisiblePosition = linerLayoutManager.findLastVisibleItemPosition();
            int firstVisibleItemPosition = linerLayoutManager.findFirstVisibleItemPosition();
            LogUtils.logDebug(TAG, mLabel + "first---postion--->" + firstVisibleItemPosition + "lastposition---->" + lastVisiblePosition);

            showMediaIds.clear();
            showMediaTitles.clear();
            if (firstVisibleItemPosition >= 0) {
                for (int i = firstVisibleItemPosition; i <= lastVisiblePosition; i++) {
                    HomeMedia media = null;
                    if (data.size() - 1 >= i && data.get(i) instanceof HomeMedia) {
                        media = (HomeMedia) data.get(i);
                        showMediaIds.add(media.getId());
                        showMediaTitles.add(media.getTitle());
                    }
                }
            }


        }
    }

    /**
     * Sends one event per batch and recurses on the rest; e.g. 65 items go out as 30, 30 and 5,
     * and the fields are left holding the last 5.
     */
    final void uploadNiuBuriedData(String eventCode, String eventName) {
        // uploads the shown items in batches of 30
        if (showMediaIds.size() > 30) {
            String[] idsAndTitles = StringUtil.joinIdsAndTitles(showMediaIds.subList(0, 30), showMediaTitles.subList(0, 30));
            NiuBuriedManager.getInstance().trackClickEvent(eventCode, "homepage_" + mPage_id, mLabel, idsAndTitles[0], idsAndTitles[1], eventName);
            showMediaIds = showMediaIds.subList(30, showMediaIds.size());
            showMediaTitles = showMediaTitles.subList(30, showMediaTitles.size());
            uploadNiuBuriedData(eventCode, eventName);
        } else if (showMediaIds.size() > 0 && showMediaTitles.size() > 0) {
            String[] idsAndTitles = StringUtil.joinIdsAndTitles(showMediaIds, showMediaTitles);
            NiuBuriedManager.getInstance().trackClickEvent(eventCode, "homepage_" + mPage_id, mLabel, idsAndTitles[0], idsAndTitles[1], eventName);
        }

    }

}
