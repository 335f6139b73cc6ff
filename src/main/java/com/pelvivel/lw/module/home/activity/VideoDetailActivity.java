/*
 * Plays one video at the top of the screen and lists related videos and feed ads below it, with
 * pull-up paging. onCreate reads the intent extras into homeMedia and showMedia, builds and starts
 * the player, then asks the presenter for the detail. The view callbacks form a chain:
 * showBannerAd keeps the ad and requests the detail by videoId, and showMediaDetailData either
 * requests list ads or calls setMediaData directly. showVideoListAd also passes its ads to
 * setMediaData. pageIndex, shared by all of them, decides whether a load replaces the list (0) or
 * appends to it, and tapping an item resets it to 0 for the new video.
 */
package com.pelvivel.lw.module.home.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.XRefreshViewFooter;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.pelvivel.hongdou.R;
import com.pelvivel.lw.mvp.home.view.VideoDetailView;
import com.pelvivel.lw.mvp.home.presenter.VideoDetailPresenter;
import com.pelvivel.lw.ijkPlayer.listener.OnVideoViewStateChangeListener;
import com.pelvivel.lw.ijkPlayer.player.IjkVideoView;
import com.pelvivel.lw.ijkPlayer.player.PlayerConfig;
import com.pelvivel.lw.ijkPlayer.player.VideoViewManager;
import com.pelvivel.lw.ijkPlayer.ui.StandardVideoController;
import com.pelvivel.lw.module.base.MvpBaseActivity;
import com.pelvivel.lw.module.home.adapter.VideoListAdapter;
import com.pelvivel.lw.module.home.model.HomeMedia;
import com.pelvivel.lw.module.home.model.MediaBean;
import com.pelvivel.lw.module.home.model.MediaDetailData;
import com.pelvivel.lw.niuData.NiuBuriedManager;
import com.pelvivel.lw.util.LogUtils;
import com.pelvivel.lw.util.SpUtils;
import com.pelvivel.lw.util.StatusBarUtils;

import java.util.ArrayList;
import java.util.List;

public class VideoDetailActivity extends MvpBaseActivity<VideoDetailView, VideoDetailPresenter> implements VideoDetailView,
        View.OnClickListener, VideoListAdapter.OnItemClickListener {
    /**
     * These four views are filled by ButterKnife.bind in onCreate and are null before that call
     * and after unbind.
     */
    FrameLayout videoDetailPlayerContent;
    ImageView videoDetailReturn;
    XRefreshView videoDetailXrefresh;
    RecyclerView videoDetailRecycler;
    String mCategoryId;
    private VideoListAdapter mVideoDetailAdapter;
    String videoId;  //本列表中点击进入的视频播放id

    private LinearLayoutManager layoutManager;

    HomeMedia homeMedia; // 列表点击进入视频详情播放页的视频对象数据
    IjkVideoView mVideoPlayer;
    String mLabel;
    private MediaDetailData mediaData; //视频详情播放页的相关视频列表数据
    MediaBean showMedia; //重点展示的视频数据
    List<Object> data; //当前页面RecyclerView列表展示的数据，包括视频列表和广告
    String updateVideoId;

    private String isOnListAd = "false";  //默认列表信息流广告开关不打开
    /**
     * Ad slot id read from SpUtils, passed to loadListAd only when isOnListAd is "true".
     */
    private String listAdId;
    /**
     * Ad from showBannerAd, attached to showMedia when page 0 is built and cleared when another
     * video is picked.
     */
    private TTFeedAd ttFeedAd;
    //已加载的页数，初始为0
    int pageIndex = 0;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_video_detail;
    }

    @Override
    public VideoDetailPresenter createPresenter() {
        return new VideoDetailPresenter();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        // Window features must be requested before the content view is set, so the full-screen and
        // no-title setup runs ahead of super.onCreate.
        if (!StatusBarUtils.isStatusBarImmersive(this)) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        super.onCreate(savedInstanceState);
        // In immersive mode the placeholder status bar view is sized to the real status bar
        // height.
        if (StatusBarUtils.isStatusBarImmersive(this)) {
            mImmersionBar.keyboardEnable(true);
            StatusBarUtils.setLightStatusBar(findViewById(R.id.status_bar_view), StatusBarUtils.isStatusBarImmersive(this));
            StatusBarUtils.setStatusBarViewHeight(findViewById(R.id.status_bar_view), StatusBarUtils.getStatusBarHeight(this));
        }
        // Binding must come before the lines below, which use videoDetailXrefresh,
        // videoDetailReturn and, through initVideoPlayer, videoDetailPlayerContent.
        ButterKnife.bind(this);
        // Both values stay strings, and only the exact string "true" turns list ads on in
        // showMediaDetailData.
        isOnListAd = (String) SpUtils.get("short_video_detail_list_ad_is_on", "false");
        listAdId = (String) SpUtils.get("short_video_detail_ad_id", "");


        // Intent data must be read before initVideoPlayer, because homeMedia decides whether a url
        // is set and playback started.
        getIntentData();
        //初始化播放器
        initVideoPlayer();

        // Only pull-up loading of further pages is enabled; pull-down refresh is off.
        videoDetailXrefresh.setPullRefreshEnable(false);
        videoDetailXrefresh.setPullLoadEnable(true);
        videoDetailXrefresh.setMoveHeadWhenDisablePullRefresh(false);
        videoDetailXrefresh.enableRecyclerViewPullUp(true);
        videoDetailXrefresh.enablePullUpWhenLoadCompleted(true);
        videoDetailReturn.setOnClickListener(this);

        //此处由presenter负责调接口请求视频详情信息
        mPresenter.loadMediaDetail(VideoDetailActivity.this);
        videoDetailXrefresh.setXRefreshViewListener(new RefreshListener(this));

    }

    private void getIntentData() {
        if (getIntent() != null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                // With no extras, videoId, homeMedia and showMedia stay null, so the player gets
                // no url and nothing starts.
                videoId = bundle.getString("videoId");
                mLabel = bundle.getString("mLabel");
                mCategoryId = bundle.getString("categoryId");
                homeMedia = (HomeMedia) bundle.getSerializable("homeMedia");

                // The clicked list item becomes a MediaBean so it can serve as the first row and
                // as the player's video bean before the detail arrives.
                if (homeMedia != null) {
                    showMedia = new MediaBean();
                    showMedia.setId(homeMedia.getId());
                    showMedia.setUrl(homeMedia.getUrl());
                    showMedia.setTitle(homeMedia.getTitle());
                    showMedia.setShowWatchedTimes(homeMedia.getWatchedTimes());
                    showMedia.setGiveThumbsNums(homeMedia.getGiveThumbsNums() + "");
                    showMedia.setCoverImage(homeMedia.getCoverImage());
                    showMedia.setDuration(homeMedia.getDuration());
                }
            }
        }
    }

    /**
     * 初始化视频播放器
     */
    private void initVideoPlayer() {

        // The player is created in code and added to fill the container, after its url and start
        // have been set.
        mVideoPlayer = new IjkVideoView(this);
        //设置播放器配置
        setVideoPlayerConfig();

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        videoDetailPlayerContent.addView(mVideoPlayer, params);
    }

    /**
     * Builds the list rows. Page 0 clears data and starts with showMedia; later pages append.
     * Example on page 0 with 10 related videos and 2 ads: showMedia, ad 1, videos 1–6, ad 2,
     * videos 7–10, which gives 13 rows.
     */
    private void setMediaData(List<TTNativeAd> ads) {

        // The list is cleared rather than replaced, so the object passed to the adapter on the
        // first call is the one later changed before notifyDataSetChanged.
        if (data != null && pageIndex == 0) {
            data.clear();
        } else if (data == null) {
            data = new ArrayList<>();
        }
        //首次加载时先加入重点展示的视频
        if (showMedia != null && pageIndex == 0) {
            if(ttFeedAd != null) {
                showMedia.setTtFeedAd(ttFeedAd);
            }
            data.add(showMedia);
            showMedia.setShowMedia(true);
        }

        // Only the first ad is placed here. A second ad goes among the related videos, and any
        // further ads are not shown.
        if (ads != null && ads.size() > 0) {
                data.add(ads.get(0));
                LogUtils.logDebug(TAG, " ads--- size---->" + ads.size());
        }
        if (mediaData != null) {
            mediaData.getShowMedia().setShowMedia(true);
            if (mediaData.getListMedias() != null && mediaData.getListMedias().size() > 0) {
                List<Object> tempData = new ArrayList<>();
                // The second ad goes after the sixth related video, or after the last one when
                // there are fewer.
                int head = Math.min(6, mediaData.getListMedias().size());
                // With 3 related videos, head is 3, the ad follows the third video and the second
                // subList is empty.
                tempData.addAll(mediaData.getListMedias().subList(0, head));
                if (ads != null && ads.size()>=2) {
                    tempData.add(ads.get(1));
                }
                tempData.addAll(mediaData.getListMedias().subList(head, mediaData.getListMedias().size()));
                data.addAll(tempData);
            }

        }


        // The first call creates the layout manager and adapter; later calls only refresh the
        // adapter.
        if (mVideoDetailAdapter == null) {
            layoutManager = new LinearLayoutManager(this);
            videoDetailRecycler.setLayoutManager(layoutManager);
            mVideoDetailAdapter = new VideoListAdapter(this, data);
            mVideoDetailAdapter.setOnItemClickListener(this);
            videoDetailRecycler.setAdapter(mVideoDetailAdapter);
            mVideoDetailAdapter.setCustomLoadMoreView(new XRefreshViewFooter(this));
        } else {
            mVideoDetailAdapter.notifyDataSetChanged();
        }

        // Only loads after the first one come from a pull-up, so only they end the footer's
        // loading state.
        if (pageIndex > 0) {
            videoDetailXrefresh.stopLoadMore();
        }
        //每加载完一次列表就更新一次页码
        pageIndex += 1;

    }


    /**
     * If another player in VideoViewManager is already playing, its media player is reused so
     * playback continues without a restart; otherwise playback starts from the url with the
     * presenter's video bean.
     */
    private void setVideoPlayerConfig() {
        //创建控制器
        StandardVideoController controller = new StandardVideoController(this);
        mVideoPlayer.setPlayerConfig(new PlayerConfig.Builder()
                .savingProgress()//保存播放进度
                .build());
        mVideoPlayer.setVideoController(controller);
        // Clearing first keeps this listener registered once.
        mVideoPlayer.clearOnVideoViewStateChangeListeners();
        mVideoPlayer.addOnVideoViewStateChangeListener(mOnVideoViewStateChangeListener);
        if (homeMedia != null) {
            mVideoPlayer.setUrl(homeMedia.getUrl());
            mVideoPlayer.setTitle(homeMedia.getTitle());
            //已有正在播放的播放器时直接复用，否则重新开始播放
            if (VideoViewManager.instance().getCurrentVideoPlayer() != null
                    && VideoViewManager.instance().getCurrentVideoPlayer().getMediaPlayer() != null
                    && VideoViewManager.instance().getCurrentVideoPlayer().getMediaPlayer().isPlaying()) {
                mVideoPlayer.setMediaPlayer(VideoViewManager.instance().getCurrentVideoPlayer().getMediaPlayer());
                mVideoPlayer.addDisplay();
            } else {
                if (showMedia != null) {
                    mVideoPlayer.setBaseVideoBean(mPresenter.getVideoBean(showMedia));
                }
                mVideoPlayer.start();
            }
        }
        controller.setOnProgressListener(new ProgressListener(this));
    }

    /**
     * Field initializers run before onCreate, so this listener already exists when
     * setVideoPlayerConfig adds it.
     */
    private OnVideoViewStateChangeListener mOnVideoViewStateChangeListener = new VideoStateListener(this);


    /**
     * 点击列表某个item后，切换播放
     */
    @Override
    public void onItemClick(VideoListAdapter.VideoViewHolder videoViewHolder, MediaBean bean, int position) {


        // Switching videos clears the old ad and playback and resets pageIndex to 0, so the next
        // setMediaData rebuilds the list around the new showMedia.
        mVideoPlayer.clearAdInfo();
        mVideoPlayer.stopPlayback();
        ttFeedAd = null;
        pageIndex = 0;

        // With a null bean, playback stays stopped and nothing new is loaded.
        if (bean != null) {
              videoId = bean.getId();
            showMedia = bean;

            if (showMedia != null) {
                mVideoPlayer.setBaseVideoBean(mPresenter.getVideoBean(showMedia));
            }
            mVideoPlayer.setUrl(bean.getUrl());
            mVideoPlayer.setTitle(bean.getTitle());
            mVideoPlayer.start();
            // Scrolls to the top, where the new showMedia row will appear once the detail reloads.
            videoDetailRecycler.scrollToPosition(0);
            mPresenter.loadMediaDetail(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback follows the activity lifecycle: pause here, resume in onResume, release in
        // onDestroy.
        if (mVideoPlayer != null) {
            mVideoPlayer.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mVideoPlayer != null) {
            mVideoPlayer.resume();
        }
        NiuBuriedManager.getInstance().onPageStart("view_page", "页面浏览表");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mVideoPlayer != null) {
            mVideoPlayer.release();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.video_detail_return:
                VideoDetailActivity.this.finish();
                break;
        }
    }


    /**
     * setMediaData later attaches this ad to showMedia. The detail is requested for the current
     * videoId.
     */
    @Override
    public void showBannerAd(TTFeedAd ad) {
        ttFeedAd = ad;
        mPresenter.loadMediaDetailById(videoId);
    }

    @Override
    public void showMediaDetailData(MediaDetailData media) {
        mediaData = media;
        // showMedia is replaced by the server's version only on page 0; later pages just append
        // their related videos.
        if(pageIndex == 0){
            showMedia = mediaData.getShowMedia();
        }
        if ("true".equals(isOnListAd)) {
            mPresenter.loadListAd(this, listAdId);
        } else {
            setMediaData(null);
        }
    }

    @Override
    public void showVideoListAd(List<TTNativeAd> ads) {
        setMediaData(ads);
    }



}
