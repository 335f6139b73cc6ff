/*
 * Shows a two-column grid of small-video covers mixed with ads, backed by the shared list in
 * CommentManager.INSTANCE, and keeps it in step with events received on the default EventBus.
 * Pull-down and load-more are driven by the XRefreshView. Loaded pages arrive as DataChangedEvent,
 * which replaces or extends the manager's list, and notifyListViewChanged then hands the adapter a
 * fresh snapshot. Single removals from the dislike listener or a DetailsVideoDelEvent go through
 * the same method with a position. The first load waits until the view exists and the page is
 * visible, and tracking data is gathered from the grid's currently visible range by
 * dealWithBuried.
 */
package com.pelvivel.lw.module.smallvideo.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.XRefreshViewFooter;
import com.andview.refreshview.headerview.RefreshHeaderView;
import com.andview.refreshview.listener.OnRefreshListener;
import com.pelvivel.hongdou.R;
import com.pelvivel.lw.common.user.UserManager;
import com.pelvivel.lw.logic.video.CommentManager;
import com.pelvivel.lw.manager.ad.AdManager;
import com.pelvivel.lw.smallvideo.adapter.SmallVideoListAdapter;
import com.pelvivel.lw.util.LogUtils;
import com.pelvivel.lw.util.NetworkUtils;
import com.pelvivel.lw.util.ScreenUtils;
import com.pelvivel.lw.util.StringUtil;
import com.pelvivel.lw.util.ToastUtils;
import com.pelvivel.lw.ijkPlayer.EventMessage;
import com.pelvivel.lw.module.business.BusinessRequest;
import com.pelvivel.lw.module.smallvideo.model.DataChangedEvent;
import com.pelvivel.lw.module.smallvideo.model.DetailsDataChanged;
import com.pelvivel.lw.module.smallvideo.model.DetailsVideoDelEvent;
import com.pelvivel.lw.module.smallvideo.model.ListScrollEvent;
import com.pelvivel.lw.module.smallvideo.model.SmallVideoListData;
import com.pelvivel.lw.module.smallvideo.model.UnlikeEvent;
import com.pelvivel.lw.module.smallvideo.model.VideoOrAdData;
import com.pelvivel.lw.module.widget.GridSpacingItemDecoration;
import com.pelvivel.lw.niuData.NiuBuriedManager;
import com.tuia.ad.Ad;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 小视频
 */
public class SmallVideoFragment extends Fragment implements OnRefreshListener, View.OnClickListener {
    /**
     * Package-private so the helper listeners in this package log under the same tag.
     */
    static final String TAG = "SmallVideoFragment";
    private View rootView;
    XRefreshView xRefreshView;
    RecyclerView smallVideoRecycler;
    SmallVideoListAdapter smallVideoCoverAdapter;
    private RelativeLayout noNetworkLayout;
    private Button refreshNetBtn;
    GridLayoutManager layoutManager;
    ImageView giftImage;
    /**
     * True while refreshes are automatic. A refresh started by an EventMessage of type 2 clears
     * it, which makes startRefresh and endRefresh post their own EventMessages; endRefresh sets it
     * back.
     */
    private boolean isAuto = true;
    /**
     * Kept parallel with showMediaTitles, index by index. Both are rebuilt by dealWithBuried from
     * the visible grid range and read by the tracking methods.
     */
    List<String> showMediaIds = new ArrayList<>();
    List<String> showMediaTitles = new ArrayList<>();
    int firstItemPosition = 0;
    int lastItemPosition = 0;
    boolean isUpScroll = false;
    boolean onceScroll = false;
    /**
     * Mirrors setUserVisibleHint. The isVisible() calls below resolve to Fragment's method, not
     * this field, because Java keeps fields and methods apart.
     */
    public boolean isVisible = false;
    public boolean isInit = false;
    /**
     * Set once the first automatic refresh has been started, so setParam starts it at most once
     * per fragment instance.
     */
    public boolean isLoadOver = false;

    public SmallVideoFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration happens before the manager loads, so events posted while loading are not
        // missed by this subscriber.
        EventBus.getDefault().register(this);
        CommentManager.INSTANCE.load();
        // If the Ad constructor throws, the error is only logged and ad stays null. The null
        // checks in onClick and onDestroy cover that case.
        try {
            ad = new Ad("YOUR_APP_KEY", "YOUR_SLOT_ID", UserManager.isLogin() ? "" + UserManager.getUserId() : "");
            ad.init(getActivity(), null, new AdInitCallback(this));
            AdManager.getInstance().register(ad);
        } catch (Exception e) {
            LogUtils.logError(TAG, "small error:" + e.getMessage());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_layout_small_video, container, false);
        init();
        // isInit must be true before setParam runs, or the first refresh would wait for the next
        // visibility change.
        isInit = true;
        // setParam is also called from setUserVisibleHint, because either that hint or view
        // creation may come first. Only the later of the two finds both isInit and isVisible true.
        setParam();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The manager is released before this fragment unregisters and before its cache is
        // cleared.
        CommentManager.INSTANCE.release();
        EventBus.getDefault().unregister(this);
        CommentManager.INSTANCE.clearCache();
        if (ad != null) {
            ad.destroy();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = isVisibleToUser;
        setParam();
        if (isVisibleToUser && smallVideoRecycler != null) {
            // The gift ad is re-requested each time the page becomes visible, but only after the
            // view exists; before that, init issues the first request itself.
            refreshGiftAd();
        }

    }

    private void setParam() {
        // Example: the hint arrives first, so isInit is false and nothing happens. onCreateView
        // then finds isVisible true, starts the refresh and sets isLoadOver. Later hints skip this
        // block.
        if (isInit && !isLoadOver && isVisible) {
            if (xRefreshView != null) {
                xRefreshView.startRefresh();
                isLoadOver = true;
            }
        }
    }

    private void init() {
        xRefreshView = rootView.findViewById(R.id.small_video_xrefresh_view);
        xRefreshView.setPullLoadEnable(true);
        xRefreshView.enableReleaseToLoadMore(true);
        xRefreshView.enableRecyclerViewPullUp(true);
        xRefreshView.enablePullUpWhenLoadCompleted(true);
        RefreshHeaderView headerView = new RefreshHeaderView(getContext());
        xRefreshView.setCustomHeaderView(headerView);
        xRefreshView.setOnRefreshListener(this);
        // Load-more is triggered when ten items remain before the end of the list.
        xRefreshView.setPreLoadCount(10);
        smallVideoRecycler = rootView.findViewById(R.id.small_video_recycler);
        // The span count of 2 here must match the 2 passed to GridSpacingItemDecoration, or the
        // spacing would be computed for the wrong column count.
        layoutManager = new GridLayoutManager(getActivity(), 2);
        smallVideoRecycler.setLayoutManager(layoutManager);
        int spacingInPixels = ScreenUtils.dp2px(getActivity(), 1);
        smallVideoRecycler.addItemDecoration(new GridSpacingItemDecoration(2, spacingInPixels, false));
        // The adapter starts from the manager's list. Later updates replace it with snapshots
        // through setVideos in notifyListViewChanged.
        smallVideoCoverAdapter = new SmallVideoListAdapter(getActivity(), CommentManager.INSTANCE.getVideoAdList());
        XRefreshViewFooter xRefreshViewFooter = new XRefreshViewFooter(getActivity());
        smallVideoCoverAdapter.setCustomLoadMoreView(xRefreshViewFooter);
        smallVideoRecycler.setAdapter(smallVideoCoverAdapter);
        noNetworkLayout = rootView.findViewById(R.id.small_video_no_network);
        refreshNetBtn = rootView.findViewById(R.id.refresh_net);
        giftImage = rootView.findViewById(R.id.small_video_gift_ad);
        giftImage.setOnClickListener(this);
        refreshNetBtn.setOnClickListener(new RefreshNetClickListener(this));
        smallVideoCoverAdapter.setActionListener(new CoverItemClickListener(this));
        // The item-click listener is the dislike handler, while card taps go through the action
        // listener.
        smallVideoCoverAdapter.setOnItemClickListener(new DislikeClickListener(this));
        xRefreshView.setXRefreshViewListener(new XRefreshListener(this));
        smallVideoRecycler.addOnScrollListener(new RecyclerScrollListener(this));
        //小视频请求礼物图片
        refreshGiftAd();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The no-network layout is shown only when the device is offline and the adapter has no
        // items. Cached content stays on screen when offline.
        noNetworkLayout.setVisibility(!NetworkUtils.isNetworkAvailable(getContext()) && smallVideoCoverAdapter.getAdapterItemCount() <= 0 ? View.VISIBLE : View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(EventMessage eventMessage) {
        LogUtils.logDebug(TAG, "small click message:" + eventMessage.getType());
        // Events are ignored unless the page is both hinted visible and actually visible, so a
        // hidden tab does not react to taps meant for another tab.
        if (!getUserVisibleHint() || !isVisible()) {
            LogUtils.logDebug(TAG, "small fragment is unVisible");
            return;
        }
        if (eventMessage != null && eventMessage.getType() == 2) {
            LogUtils.logDebug(TAG, "small type == 2");
            if (!xRefreshView.isStopLoadMore()) {
                xRefreshView.stopLoadMore();
            }
            // isAuto is cleared before starting, so startRefresh below posts the start message. If
            // the refresh view refuses to start, the flag is restored and nothing is posted.
            isAuto = false;
            if (xRefreshView.startRefresh()) {
                LogUtils.logDebug(TAG, "-----click start refresh------");
                startRefresh();
            } else {
                isAuto = true;
            }
        }
    }

    @Override
    public void startRefresh() {
        // Only refreshes started by the user post messages, and only while the page is the visible
        // one.
        if (!isAuto && getUserVisibleHint()) {
            EventBus.getDefault().post(new EventMessage(4, 1));
        }

    }

    @Override
    public void endRefresh() {
        if (!isAuto && getUserVisibleHint()) {
            EventBus.getDefault().post(new EventMessage(4, 2));
            // This restores automatic mode, so the next pull-down or preload posts nothing.
            isAuto = true;
        }

    }

    /**
     * 改变网络状态
     */
    final void changedFootNetworkState() {
        // Example: offline with 0 items hides the refresh view and shows the no-network layout.
        // Online with 0 items hides both. Any items show the list and hide the no-network layout.
        xRefreshView.setVisibility(smallVideoCoverAdapter.getAdapterItemCount() > 0 ? View.VISIBLE : View.GONE);
        noNetworkLayout.setVisibility(NetworkUtils.isNetworkAvailable(getContext()) || smallVideoCoverAdapter.getAdapterItemCount() > 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * 没有网络
     */
    final void noNetworkToast() {
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            ToastUtils.showSuccessToast("当前无网络，请检查网络后重试！");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(final DataChangedEvent dataChangedEvent) {
        // Only the indicator that matches the event's direction is stopped, so a finished
        // pull-down does not cut short a running load-more.
        if (dataChangedEvent.isPullDown) {
            LogUtils.logDebug(TAG, "small Pull Down Refresh");
            if (xRefreshView.mPullRefreshing) {
                xRefreshView.stopRefresh();
            }
        } else {
            if (!xRefreshView.isStopLoadMore()) {
                LogUtils.logDebug(TAG, "small isStopLoadMore");
                xRefreshView.stopLoadMore();
            }
        }
        final ArrayList<VideoOrAdData> videoAdList = dataChangedEvent.videoAdList;
        if (videoAdList != null) {
            // Pull-down replaces the whole list, while load-more appends. Either way tracking is
            // reported before the adapter is refreshed with the new snapshot.
            if (dataChangedEvent.isPullDown) {
                LogUtils.logDebug(TAG, "small Pull Down Refresh add data");
                CommentManager.INSTANCE.clearVideoAdList();
                CommentManager.INSTANCE.addVideoAdList(dataChangedEvent.videoAdList);
                uploadNiuBuriedData(true);
            } else {
                CommentManager.INSTANCE.addVideoAdList(videoAdList);
                uploadNiuBuriedData(false);
            }
            notifyListViewChanged(-1);
        } else {
            // A failed load with no list falls back to the local cache only on the first page.
            // Later pages keep what is already shown.
            if (CommentManager.INSTANCE.getPageNum() == 0) {
                showLocalData();
            }
        }
        changedFootNetworkState();
    }

    /**
     * 加载本地缓存的数据
     */
    private void showLocalData() {
        LogUtils.logDebug(TAG, "-----small fragment show local list-------");
        if (CommentManager.INSTANCE.getLocalVideoAdList() != null && CommentManager.INSTANCE.getLocalVideoAdList().size() > 0) {
            CommentManager.INSTANCE.clearVideoAdList();
            // addVideoAdList receives a new ArrayList built from the cache rather than the cache
            // list itself.
            CommentManager.INSTANCE.addVideoAdList(new ArrayList<>(CommentManager.INSTANCE.getLocalVideoAdList()));
            notifyListViewChanged(-1);
        } else {
            LogUtils.logDebug(TAG, "-----small fragment local list is empty-------");
        }
        noNetworkToast();
    }

    /**
     * 修改了数据，通知刷新
     */
    final void notifyListViewChanged(int code) {
        LogUtils.logDebug(TAG, "---small data changed  list----:" + code);
        // -1 means refresh from a full snapshot of the manager's list. Any other value is treated
        // as an adapter position to remove.
        if (code == -1) {
            smallVideoCoverAdapter.setVideos(CommentManager.INSTANCE.getVideoAdSnapshot());
            smallVideoCoverAdapter.notifyDataSetChanged();

        } else {
            // The cached copy is dropped only when the list is non-empty, nothing is subscribed to
            // DetailsDataChanged, and the id at that position is non-empty. The removal below
            // happens in every case.
            if (CommentManager.INSTANCE.getVideoCount() > 0 && (!EventBus.getDefault().hasSubscriberForEvent(DetailsDataChanged.class))
                    && !TextUtils.isEmpty(CommentManager.INSTANCE.getVideoAdIdAt(code))) {
                CommentManager.INSTANCE.removeCachedVideoAd(CommentManager.INSTANCE.findVideoAd(CommentManager.INSTANCE.getVideoAdIdAt(code)));
            }
            // The entry is removed from the manager and the adapter is given the shortened list
            // before it is told, so it sees that list when it rebinds.
            CommentManager.INSTANCE.removeVideoAt(code);
            smallVideoCoverAdapter.setVideos(CommentManager.INSTANCE.getVideoAdSnapshot());
            smallVideoCoverAdapter.notifyItemRemoved(code);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(UnlikeEvent unlikeEvent) {
        LogUtils.logDebug(TAG, "small unlikeEvent:" + unlikeEvent.getCode() + " UserVisibleHint:" + getUserVisibleHint() + "  isVisible:" + isVisible());
        if (!getUserVisibleHint() || !isVisible()) {
            LogUtils.logDebug(TAG, "small fragment is unVisible");
            return;
        }
        if (TextUtils.equals(unlikeEvent.getCode(), "0000") && unlikeEvent.isUnlike()) {
            LogUtils.logDebug(TAG, "small  fragment-------show");
            ToastUtils.showSuccessToast(getString(R.string.delete_video_tip));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(ListScrollEvent listScrollEvent) {
        LogUtils.logDebug(TAG, " small listScrollEvent:" + listScrollEvent.isScroll + " data changed:" + listScrollEvent.isDataChanged);
        if (listScrollEvent.isDataChanged) {
            notifyListViewChanged(-1);
        }

        // The manager's current index is moved to the video's index, and the grid scrolls to it so
        // it matches the video shown elsewhere.
        if (listScrollEvent.isScroll && !TextUtils.isEmpty(listScrollEvent.videoId)) {
            CommentManager.INSTANCE.setCurrentIndex(CommentManager.INSTANCE.indexOfVideo(listScrollEvent.videoId));
            smallVideoRecycler.scrollToPosition(CommentManager.INSTANCE.getCurrentIndex());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(DetailsVideoDelEvent event) {
        if (TextUtils.isEmpty(event.videoId)) {
            return;
        }
        // If indexOfVideo returns -1, this becomes a full-snapshot refresh rather than a removal.
        notifyListViewChanged(CommentManager.INSTANCE.indexOfVideo(event.videoId));

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onException(Exception e) {
        if (!getUserVisibleHint() || !isVisible()) {
            return;
        }
        LogUtils.logError(TAG, "small Exception:" + e.getMessage());
        // On the first page the local cache is shown; showLocalData also toasts when offline. On
        // later pages only the offline toast applies.
        if (CommentManager.INSTANCE.getPageNum() == 0) {
            showLocalData();
        } else {
            noNetworkToast();
        }
        if (xRefreshView.mPullRefreshing) {
            LogUtils.logDebug(TAG, "small stop pull down  refreshing");
            xRefreshView.stopRefresh();
        }
        // Load-more is stopped only when items exist. With an empty adapter the indicator is left
        // as it is, and the no-network state is shown below.
        if (!xRefreshView.isStopLoadMore() && smallVideoCoverAdapter.getAdapterItemCount() > 0) {
            LogUtils.logDebug(TAG, "small Stop Load  More refresh");
            xRefreshView.stopLoadMore();
        }
        changedFootNetworkState();
    }

    /**
     * 页面曝光上报
     */
    public void onPageEnd() {
        dealWithBuried();
        // The visible range is re-collected first. The page-end report is sent only when both
        // lists are non-empty and equal in length.
        if (showMediaIds.size() > 0 && showMediaTitles.size() > 0 && showMediaIds.size() == showMediaTitles.size()) {
            String[] params = StringUtil.joinIdsAndTitles(showMediaIds, showMediaTitles);
            NiuBuriedManager.getInstance().onPageEnd("video", "小视频", params[0], params[1], "页面浏览表");
        }
    }

    /**
     * 点击埋点上报
     */
    final void uploadNiuBuriedData(String eventCode, String eventName) {
        // The list is sent in chunks of at most 30, recursing on the rest. Example: 75 ids send
        // 30, then 30, then 15. Afterwards both fields hold only the last chunk.
        if (showMediaIds.size() > 30) {
            String[] params = StringUtil.joinIdsAndTitles(showMediaIds.subList(0, 30), showMediaTitles.subList(0, 30));
            NiuBuriedManager.getInstance().trackClickEvent(eventCode, "video", "小视频", params[0], params[1], eventName);
            // The fields are replaced by subList views of the remaining tail, so the recursive
            // call sees 30 fewer entries.
            showMediaIds = showMediaIds.subList(30, showMediaIds.size());
            showMediaTitles = showMediaTitles.subList(30, showMediaTitles.size());
            uploadNiuBuriedData(eventCode, eventName);
        } else if (showMediaIds.size() > 0 && showMediaTitles.size() > 0) {
            String[] params = StringUtil.joinIdsAndTitles(showMediaIds, showMediaTitles);
            NiuBuriedManager.getInstance().trackClickEvent(eventCode, "video", "小视频", params[0], params[1], eventName);
        }
    }

    /**
     * 下拉刷新或上拉加载后，上报当前可见视频
     */
    private void uploadNiuBuriedData(boolean isPullDown) {
        dealWithBuried();
        // Pull-down and load-more report under different event codes, using the range visible
        // after the list was updated.
        if (showMediaIds.size() > 0 && showMediaTitles.size() > 0 && showMediaIds.size() == showMediaTitles.size()) {
            String[] params = StringUtil.joinIdsAndTitles(showMediaIds, showMediaTitles);
            if (isPullDown) {
                NiuBuriedManager.getInstance().trackClickEvent("click_6", "video", "小视频", params[0], params[1], "下划刷新");
            } else {
                NiuBuriedManager.getInstance().trackClickEvent("click_7", "video", "小视频", params[0], params[1], "上拉加载");
            }
        }
    }

    /**
     * 点击埋点上报、滑动曝光上报逻辑
     */
    final void dealWithBuried() {
        if (smallVideoRecycler == null) {
            return;
        }
        RecyclerView.LayoutManager mLayoutManager = smallVideoRecycler.getLayoutManager();
        // Only a grid is handled. The cast to LinearLayoutManager holds because GridLayoutManager
        // extends it.
        if (!(mLayoutManager instanceof GridLayoutManager)) {
            return;
        }

        LinearLayoutManager manager = (LinearLayoutManager) mLayoutManager;
        int lastPosition = manager.findLastVisibleItemPosition();
        int firstPosition = manager.findFirstVisibleItemPosition();
        LogUtils.logDebug(TAG, "first---postion--->" + firstPosition + "lastposition---->" + lastPosition);
        showMediaIds.clear();
        showMediaTitles.clear();
        // Both lists are cleared before this check, so an empty visible window leaves nothing to
        // report. The load-more footer after the list is left out. A last position of 0 also
        // returns early, so a single visible item is never collected.
        lastPosition = Math.min(lastPosition, CommentManager.INSTANCE.getVideoAdList().size() - 1);
        if (firstPosition < 0 || lastPosition <= 0) {
            return;
        }

        // Ad entries inside the range are skipped, so the id and title lists contain only video
        // covers and stay the same length.
        for (int i = firstPosition; i <= lastPosition; i++) {
            if (i < CommentManager.INSTANCE.getVideoAdList().size() && CommentManager.INSTANCE.getVideoAdList().get(i).getData() instanceof SmallVideoListData.VideoCoverInfo) {
                SmallVideoListData.VideoCoverInfo videoCoverInfo = (SmallVideoListData.VideoCoverInfo) CommentManager.INSTANCE.getVideoAdList().get(i).getData();
                showMediaIds.add(videoCoverInfo.getId());
                showMediaTitles.add(videoCoverInfo.getTitle());
            }
        }

    }

    /**
     * 礼物的逻辑
     */
    private Ad ad;

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.small_video_gift_ad) {
            //小视频礼物图片点击埋点
            if (null != ad) {
                // The ad is shown only if it was created in onCreate, but the click is tracked
                // either way.
                ad.show();
            }
            NiuBuriedManager.getInstance().trackClickEvent("click_104", "小视频-领福利");
        }
    }

    private void refreshGiftAd() {
        // Called from init and whenever the page becomes visible with its view in place.
        // GiftAdCallback receives the result for this fragment.
        BusinessRequest.generalRedAd(4, "", new GiftAdCallback(this));

    }
}
