/*
 * Shows short videos and ads as full-screen pages in a vertical RecyclerView, backed by the
 * CommentManager singleton, which holds either one video or a shared list and the current
 * position. A single IjkVideoView is moved into whichever page is current. Paging and list changes
 * call refreshUI, which requests that video's details and comments. The details arrive as a
 * SmallVideoDetailsInfo event, which fills the page and starts playback. Pages whose item type is
 * not 0 bind a TTDrawFeedAd instead. Praise and collect taps flip a local database row and the
 * in-memory flag, then either call the server or adjust the local counts.
 */
package com.pelvivel.lw.module.smallvideo.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;


import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.pelvivel.hongdou.R;
import com.pelvivel.lw.common.popup.CommonPopupWindow;
import com.pelvivel.lw.common.popup.MorePopWindowFactory;
import com.pelvivel.lw.logic.video.CommentManager;
import com.pelvivel.lw.smallvideo.adapter.SmallVideoTikTokAdapter;
import com.pelvivel.lw.comment.popup.CommentPopup;
import com.pelvivel.lw.common.user.UserManager;
import com.pelvivel.lw.ijkPlayer.controller.TikTokController;
import com.pelvivel.lw.ijkPlayer.player.IjkVideoView;
import com.pelvivel.lw.ijkPlayer.player.PlayerConfig;
import com.pelvivel.lw.common.share.bean.ShareContent;
import com.pelvivel.lw.constants.H5Constants;
import com.pelvivel.lw.module.base.BaseBackActivity;
import com.pelvivel.lw.module.business.BusinessRequest;
import com.pelvivel.lw.module.database.DataBaseManager;
import com.pelvivel.lw.module.database.data.CollectionBean;
import com.pelvivel.lw.module.database.data.PraiseBean;
import com.pelvivel.lw.module.home.model.BaseVideoBean;
import com.pelvivel.lw.module.home.model.ReportBeanResponse;
import com.pelvivel.lw.module.http.LogCallback;
import com.pelvivel.lw.module.smallvideo.model.CommentCountChangedEvent;
import com.pelvivel.lw.module.smallvideo.model.DetailsDataChanged;
import com.pelvivel.lw.module.smallvideo.model.DetailsVideoDelEvent;
import com.pelvivel.lw.module.smallvideo.model.ListScrollEvent;
import com.pelvivel.lw.module.smallvideo.model.SmallVideoCommentData;
import com.pelvivel.lw.module.smallvideo.model.SmallVideoDetailsInfo;
import com.pelvivel.lw.module.smallvideo.model.SmallVideoListData;
import com.pelvivel.lw.module.smallvideo.model.UnlikeEvent;
import com.pelvivel.lw.module.share.view.ShareDialog;
import com.pelvivel.lw.module.widget.InputCommentDialog;
import com.pelvivel.lw.module.widget.LoginDialog;
import com.pelvivel.lw.niuData.NiuBuriedManager;
import com.pelvivel.lw.util.ImageLoader;
import com.pelvivel.lw.util.JsonUtils;
import com.pelvivel.lw.util.LogUtils;
import com.pelvivel.lw.util.NetworkUtils;
import com.pelvivel.lw.util.SpUtils;
import com.pelvivel.lw.util.StringUtil;
import com.pelvivel.lw.util.ToastUtils;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.tbruyelle.rxpermissions2.RxPermissions;

/**
 * Serves as the click listener for the back button, the network-retry button, the first-use guide
 * and the settings icon.
 */
public class SmallVideoActivity extends BaseBackActivity implements View.OnClickListener {
    /**
     * One player shared by every page. startPlay detaches it from the previous page's container
     * and attaches it to the current one.
     */
    IjkVideoView mIjkVideoView;
    private TikTokController mTikTokController;

    private ImageView setting;
    private ImageView backBtn;
    private RelativeLayout noNetworkLayout;
    private Button refreshNetBtn;
    RecyclerView videoRecycler;
    CommentPopup commentPopWindow;
    /**
     * Id of the last video handed to startPlay. It starts empty, so a settings-click event sent
     * before any playback reports an empty id.
     */
    String currentVideoId = "";
    String updateVideoId;
    /**
     * Read from the intent's "singleMode" extra. It picks CommentManager's single-video data or
     * its shared list, and onMessage(DetailsDataChanged) makes no detail request while it is set.
     */
    boolean isSingleVideoMode;

    /**
     * Mirrors the persisted "firstUseVideo" flag, which the guide's tap handler sets to true.
     */
    private boolean guideSeen;
    private FrameLayout videoGuide;
    private ImageView handGuide;
    private ObjectAnimator mAnimator; // the guide's hand, cancelled when the guide goes or the screen ends


    static final String TAG = "SmallVideoActivity";
    CommonPopupWindow complainPopWindow;
    CommonPopupWindow commonSettingsWindow;
    /**
     * Details of the video on screen, set only by onMessage(SmallVideoDetailsInfo). Comment,
     * share, praise and collect all return early while it is null.
     */
    SmallVideoDetailsInfo.SmallShowVideo smallShowVideo;
    private InputCommentDialog inputCommentDialog;
    /**
     * showComplainsPopWindow reads response.data from this field, so it must be filled before that
     * popup is opened.
     */
    ReportBeanResponse response;
    RxPermissions rxPermissions;
    private LoginDialog loginDialog;
    private RequestOptions userAvatarOptions;
    /**
     * Delayed refreshes are posted here. onDestroy clears every pending callback so none runs
     * after the screen is gone.
     */
    Handler mHandler = new SmallVideoHandler(this);
    /**
     * Time of the last sent comment, compared by isIntervalComment. It starts at 0, so the first
     * comment always passes the 3-second gate.
     */
    long lastSendCommentTime;

    @Override
    public boolean isTransparent() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before init, whose refreshUI call starts requests, so the subscribers exist
        // before any answer. It is paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_layout_small_video);
        initImmersionBar(false);
        mImmersionBar.keyboardEnable(true);
        rxPermissions = new RxPermissions(this);
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending delayed refreshes are dropped first, so none can reach the released player or
        // finished views.
        mHandler.removeCallbacksAndMessages(null);
        if (mAnimator != null) mAnimator.cancel();
        mIjkVideoView.release();
        EventBus.getDefault().unregister(this);
    }

    private void init() {
        // Defaults to false when nothing is stored, so the first launch shows the guide.
        guideSeen = (boolean) SpUtils.getWithContext(this, "firstUseVideo", false);
        isSingleVideoMode = getIntent().getBooleanExtra("singleMode", false);
        String videoId = getIntent().getStringExtra("videoId");
        // Single mode builds a one-item cover entry from the intent's mediaId and mediaTitle and
        // pins the position to 0. List mode resolves the position further down.
        if (isSingleVideoMode) {
            String mediaId = getIntent().getStringExtra("mediaId");
            String title = getIntent().getStringExtra("mediaTitle");
            SmallVideoListData.VideoCoverInfo coverInfo = new SmallVideoListData.VideoCoverInfo();
            coverInfo.setId(mediaId);
            coverInfo.setTitle(title);
            CommentManager.INSTANCE.setSingleVideoInfo(coverInfo);
            CommentManager.INSTANCE.setCurrentPosition(0);
        }

        setting = findViewById(R.id.small_video_setting);
        backBtn = findViewById(R.id.back_btn);
        videoRecycler = findViewById(R.id.small_video_vertical_list);
        videoGuide = findViewById(R.id.video_guide);
        handGuide = findViewById(R.id.hand_guide);

        // The adapter is handed CommentManager's own list. Any add or remove there needs a
        // matching notify call, as done in notifyListViewChanged and
        // onMessage(DetailsDataChanged).
        SmallVideoTikTokAdapter adapter = new SmallVideoTikTokAdapter(isSingleVideoMode ? CommentManager.INSTANCE.getSingleVideoList()
                : CommentManager.INSTANCE.getVideoList(), this);

        ViewPagerLayoutManager viewPagerLayoutManager = new ViewPagerLayoutManager(this, RecyclerView.VERTICAL);
        viewPagerLayoutManager.setStackFromEnd(false);
        videoRecycler.setLayoutManager(viewPagerLayoutManager);

        videoRecycler.setAdapter(adapter);
        videoGuide.setOnClickListener(this);
        backBtn.setOnClickListener(this);
        setting.setOnClickListener(this);

        noNetworkLayout = findViewById(R.id.small_video_no_network);
        refreshNetBtn = findViewById(R.id.refresh_net);
        refreshNetBtn.setOnClickListener(this);

        // Created once here. It joins a page only when startPlay adds it to that page's container.
        mIjkVideoView = new IjkVideoView(this);
        // With continuous playback (settings, on by default) the end of a video plays the next
        // one (VideoStateListener), so the player loops only while it is off.
        PlayerConfig config = (Boolean) SpUtils.get("SWITCH_CONTINUOUS_PLAYBACK", true)
                ? new PlayerConfig.Builder().build() : new PlayerConfig.Builder().setLooping().build();
        mIjkVideoView.setPlayerConfig(config);
        //设置视频控制器
        mTikTokController = new TikTokController(this);
        mIjkVideoView.setVideoController(mTikTokController);
        mIjkVideoView.setBackgroundColor(Color.TRANSPARENT);

        // Cleared first so the VideoStateListener added next is the only state listener.
        mIjkVideoView.clearOnVideoViewStateChangeListeners();
        mIjkVideoView.addOnVideoViewStateChangeListener(new VideoStateListener(this));
        videoRecycler.addOnScrollListener(new VideoScrollListener(this));

        LogUtils.logInfo(TAG, "------small details init videoId:" + videoId);
        // In list mode the start position is resolved from the id passed in the intent, so the
        // list data must already be in CommentManager before this activity starts.
        if (!isSingleVideoMode)
            CommentManager.INSTANCE.setCurrentPosition(CommentManager.INSTANCE.findPositionById(videoId));
        // Shows the resolved page at once, without scrolling through the pages before it.
        videoRecycler.scrollToPosition(CommentManager.INSTANCE.getCurrentPosition());

        inputCommentDialog = new InputCommentDialog(SmallVideoActivity.this);
        inputCommentDialog.setOnInputDoneListener(new InputDoneListener(this));

        viewPagerLayoutManager.setOnViewPagerListener(new PagerListener(this));

        adapter.setListener(new ItemListener(this));

        // The guide stays until it is tapped once; the tap persists the flag.
        if (guideSeen) {
            videoGuide.setVisibility(View.GONE);
        } else {
            videoGuide.setVisibility(View.VISIBLE);
            floatAnim(handGuide, 1000);
        }
        loginDialog = new LoginDialog(SmallVideoActivity.this);

        // Avatars show the default image while loading and on error, and are requested at 300x300.
        userAvatarOptions = new RequestOptions();
        userAvatarOptions.placeholder(R.mipmap.user_avatar_default);
        userAvatarOptions.error(R.mipmap.user_avatar_default);
        userAvatarOptions.override(300, 300);

        commentPopWindow = new CommentPopup(SmallVideoActivity.this);
        commentPopWindow.setInputDoneListener(new InputDoneListener(this));
        commentPopWindow.setFixedPosition(isSingleVideoMode);

        // The first load: single mode uses the single video's id; list mode loads only when the
        // list is non-empty, so an empty list makes no request.
        if (isSingleVideoMode) {
            refreshUI(CommentManager.INSTANCE.getSingleVideoId());
        } else {
            if (CommentManager.INSTANCE.getListSize() > 0)
                refreshUI(CommentManager.INSTANCE.getCurrentVideoId());
        }
    }

    /**
     * True when more than 3000 ms have passed. Example: last send at 10_000 and now 12_500 gives
     * 2500, so the result is false and sendComment shows the "too fast" toast.
     */
    private boolean isIntervalComment() {
        return System.currentTimeMillis() - lastSendCommentTime > 3_000;
    }

    /**
     * Does nothing without video details. A logged-in user passes the rate gate and the comment is
     * posted with -1 as the fourth argument. A guest gets the login dialog, whose listener keeps
     * the typed content.
     */
    final void sendComment(String content) {
        if (smallShowVideo == null) return;
        if (UserManager.isLogin()) {
            if (!isIntervalComment()) {
                ToastUtils.showSuccessToast("您评论太快了，请稍后再评论");
                return;
            }
            BusinessRequest.commentVideo(smallShowVideo.getId(), content, UserManager.getUserId(),
                    -1, new CommentCallback(this, content));
        } else {
            // Skipped while the dialog is open, so an open dialog's listener is not replaced.
            if (!loginDialog.isShowing()) {
                loginDialog.setOnLoginDoneListener(new LoginDoneListener(this, content));
                if (!isFinishing()) {
                    loginDialog.show();
                }
            }
        }
    }

    /**
     * The finishing check keeps the dialog from being shown on a window that is closing.
     */
    final void showInputDialog() {
        if (isFinishing()) {
            LogUtils.warn(TAG, "activity is finishing");
            return;
        }
        if (!inputCommentDialog.isShowing())
            inputCommentDialog.show();
    }

    /**
     * platform: 1 WeChat, 2 Moments, 3 QQ (after asking for the storage permissions, shared either
     * way), 4 copy the share link.
     */
    final void dealWithShareAndCopy(int platform) {
        // The settings popup is closed first, even when there are no details to share.
        if (commonSettingsWindow != null && commonSettingsWindow.isShowing()) {
            commonSettingsWindow.dismiss();
        }
        if (smallShowVideo == null) return;
        // Copying puts the generic share URL from H5Constants on the clipboard; the shown code
        // adds no video id.
        if (platform == 4) {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText("Label", H5Constants.getShareUrl()));
            ToastUtils.showSuccessToast(this, "复制成功,请在浏览器中打开");
            return;
        }
        ShareContent shareContent = new ShareContent();
        shareContent.setTitle(smallShowVideo.getTitle());
        shareContent.setDescription(getString(R.string.share_msg));
        shareContent.setImageUrl(smallShowVideo.getCoverImage());
        shareContent.setLinkUrl(H5Constants.getShareUrl());
        // Platform 3 is sent as share type 5; 1 and 2 pass through unchanged.
        shareContent.setShareType(platform == 3 ? 5 : platform);
        ShareDialog shareDialog = new ShareDialog(this, "", shareContent);
        if (platform == 3) {
            // The request is asynchronous: the share runs in the subscriber once the user has
            // answered the permission prompt.
            rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe(granted -> shareDialog.share(this, shareContent));
        } else {
            shareDialog.share(this, shareContent);
        }
    }

    /**
     * The reasons come back through ComplainReasonsCallback, which is given this activity.
     */
    final void getComplainsReasons() {
        BusinessRequest.getComplainsReasons(new ComplainReasonsCallback(SmallVideoActivity.this));
    }

    /**
     * The hand icon swings between -93 and 93 px on translationY, one cycle per second, until the
     * guide is tapped away or the screen ends.
     * The inner animator is started at once, so the set's start delay does not hold it back.
     */
    private void floatAnim(View view, int startDelay) {
        List<Animator> animators = new ArrayList<>();
        // The value list starts and ends at -93, so each 1000 ms repeat begins where the last one
        // ended, with no jump.
        mAnimator = ObjectAnimator.ofFloat(view, "translationY", -93, 93, -93);
        mAnimator.setDuration(1000);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.start();
        animators.add(mAnimator);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animators);
        animatorSet.setStartDelay(startDelay);
        animatorSet.start();
    }

    /**
     * The score update's result is only logged.
     */
    final void updateVideoScore(String mediaId) {
        BusinessRequest.updateVideoScore(mediaId, new LogCallback(TAG));
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after onCreate, so it overrides any swipe-back setting made during creation.
        setSwipeBackEnable(false);
    }

    /**
     * Asks for one video's details through DetailsCallback, which is given this activity.
     */
    private void getSmallVideoDetails(String mediaId) {
        LogUtils.logInfo(TAG, "-------getSmallVideoDetails--------" + mediaId);
        BusinessRequest.requestSmallVideoDetails(mediaId, new DetailsCallback(this));
    }

    /**
     * Steps, in order: stop the old playback, record the id, find the page view, load the cover
     * into the controller's thumbnail, move the player into the page's container, set the URL and
     * bean, start, and log a play event. It returns early when the screen is finishing or there is
     * no page view.
     */
    private void startPlay(SmallVideoDetailsInfo.SmallShowVideo smallShowVideo) {
        if (isFinishing() || mIjkVideoView == null || smallShowVideo == null) {
            LogUtils.warn(TAG, "is finishing or video or data is null ");
            return;
        }
        LogUtils.logInfo(TAG, "-------small start play mediaId:" + smallShowVideo.getId());
        stopPlay();
        // Set before the page-view check, so it changes even when the method then returns without
        // playing.
        this.currentVideoId = smallShowVideo.getId();

        // 列表滑动，数据源会发生变化，这里其实获取的是列表里位于首位的 item view
        View itemView = videoRecycler.getChildAt(0);
        if (itemView == null) {
            LogUtils.warn(TAG, "item view is null");
            return;
        }

        FrameLayout container = itemView.findViewById(R.id.small_video_details_container);
        ImageLoader.loadRoundedImage(SmallVideoActivity.this, smallShowVideo.getCoverImage(),
                mTikTokController.getThumb());

        // 移除视频渲染View
        ViewParent playerParent = mIjkVideoView.getParent();
        // A view can have only one parent, and addView on a view that still has one throws
        // IllegalStateException, so the player is detached first.
        if (playerParent instanceof FrameLayout) {
            FrameLayout playerViewParent = (FrameLayout) playerParent;
            playerViewParent.removeView(mIjkVideoView);
        }

        // 添加视频渲染View到容器
        container.addView(mIjkVideoView);
        mIjkVideoView.setUrl(smallShowVideo.getUrl());
        mIjkVideoView.setBaseVideoBean(createBaseVideoBean(smallShowVideo));
        // The recommendation request id comes from the single video or from the current list
        // entry. It is left unset when that entry is null.
        if ((isSingleVideoMode && CommentManager.INSTANCE.getSingleVideo() != null)
                || (!isSingleVideoMode && CommentManager.INSTANCE.getCurrentVideoData() != null))
            mIjkVideoView.setRecRequestId(isSingleVideoMode ? CommentManager.INSTANCE.getSingleVideo().getRecRequestId() :
                    CommentManager.INSTANCE.getCurrentVideoData().getRecRequestId());
        mIjkVideoView.start();
        mIjkVideoView.setScreenScale(IjkVideoView.SCREEN_SCALE_CENTER_CROP);

        // Reports the player's oncePlayId and score along with the video's id, duration, title and
        // URL.
        NiuBuriedManager.getInstance().trackPlayEvent("play_1", "small_video_detail", "小视频",
                smallShowVideo.getId(), "小视频", "", "", "", "", mIjkVideoView.oncePlayId,
                smallShowVideo.getDuration() + "", smallShowVideo.getTitle(), smallShowVideo.getUrl(),
                mIjkVideoView.score, "点击播放", "", "1");
        LogUtils.logInfo(TAG, "-------small start play mediaId  started----------");
    }

    /**
     * Only a playing player is paused and stopped; a paused or idle player is left as is.
     */
    final void stopPlay() {
        if (mIjkVideoView == null) return;
        if (mIjkVideoView.isPlaying()) {
            mIjkVideoView.pause();
            mIjkVideoView.stopPlayback();
        }
    }

    /**
     * Builds the bean used as the player's metadata and as the JSON stored with praise and
     * collection rows. "12条评论" becomes 12 comments. "3万" becomes 30000 views when
     * StringUtil.isNumeric accepts the part before 万. A plain "856" becomes 856. Any other text
     * leaves the view count unset.
     */
    public BaseVideoBean createBaseVideoBean(SmallVideoDetailsInfo.SmallShowVideo smallVideo) {
        BaseVideoBean bean = new BaseVideoBean();
        bean.setId(smallVideo.getId());
        if (smallVideo.getCommentNums() != null) {
            bean.setCommentNums(Integer.parseInt(smallVideo.getCommentNums().replace("条评论", "")));
        }
        bean.setCoverImage(smallVideo.getCoverImage());
        bean.setDuration(smallVideo.getDuration());
        bean.setTitle(smallVideo.getTitle());
        bean.setUrl(smallVideo.getUrl());
        if (!TextUtils.isEmpty(smallVideo.getWatchedTimes())) {
            if (smallVideo.getWatchedTimes().contains("万") &&
                    StringUtil.isNumeric(smallVideo.getWatchedTimes()
                            .substring(0, smallVideo.getWatchedTimes().indexOf("万")))) {
                bean.setWatchNums((long) (Double.parseDouble(smallVideo.getWatchedTimes().substring(0, smallVideo.getWatchedTimes().indexOf("万"))) * 10000));
            } else {
                if (StringUtil.isNumeric(smallVideo.getWatchedTimes())) {
                    bean.setWatchNums(Long.parseLong(smallVideo.getWatchedTimes()));
                }
            }
        }
        // Every bean built here gets watch mode 1.
        bean.setWatchMode(1);
        return bean;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(SmallVideoDetailsInfo smallVideoDetailsInfo) {
        if (smallVideoDetailsInfo.getData() == null || smallVideoDetailsInfo.getData().getShowMedia() == null) return;
        // An answer that comes before the pages are laid out waits for the layout, or its page
        // would not be found.
        if (videoRecycler.isLayoutRequested()) {
            videoRecycler.post(() -> onMessage(smallVideoDetailsInfo));
            return;
        }
        smallShowVideo = smallVideoDetailsInfo.getData().getShowMedia();
        LogUtils.logInfo(TAG, "small url:" + smallShowVideo.getUrl());
        updateCurrentVideoItem(smallShowVideo);
        startPlay(smallShowVideo);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommentCountChangedEvent countChangedEvent) {
        if (videoRecycler.isLayoutRequested()) {
            videoRecycler.post(() -> onMessage(countChangedEvent));
            return;
        }
        LogUtils.logInfo(TAG, "small ----comment Count Changed:" +
                countChangedEvent.getCommentCount() + " position:" + countChangedEvent.getPosition());
        SmallVideoTikTokAdapter.TikTokViewHolder holder = (SmallVideoTikTokAdapter.TikTokViewHolder)
                videoRecycler.findViewHolderForAdapterPosition(countChangedEvent.getPosition());
        if (holder != null) {
            holder.commentCountView.setText(countChangedEvent.getCommentCount() + "条评论");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMsg(SmallVideoCommentData smallVideoCommentData) {
        LogUtils.logInfo(TAG, "------small comment data listSize:" + smallVideoCommentData.getCount());
        commentPopWindow.showComments(smallVideoCommentData);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(SmallVideoActivity.this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                onBackPressed();
                break;
            case R.id.refresh_net:
                if (NetworkUtils.isNetworkAvailable(this)) {
                    noNetworkLayout.setVisibility(View.GONE);
                    videoRecycler.setVisibility(View.VISIBLE);
                    if (CommentManager.INSTANCE.getCurrentItemType() == 0) refreshUI(CommentManager.INSTANCE.getCurrentVideoId());
                }
                break;
            case R.id.video_guide:
                videoGuide.setVisibility(View.GONE);
                // The guide is visible only while the animator exists, since floatAnim set it when
                // the guide was shown.
                mAnimator.cancel();
                SpUtils.put(SmallVideoActivity.this, "firstUseVideo", true);
                guideSeen = true;
                break;
            case R.id.small_video_setting:
                HashMap<String, Boolean> map = new HashMap<>();
                map.put("isPraise", smallShowVideo != null ? smallShowVideo.isPraise() : false);
                map.put("isCollect", smallShowVideo != null ? smallShowVideo.isConnection() : false);
                NiuBuriedManager.getInstance().trackClickEvent("click_26", "small_video_detail", "小视频详情", currentVideoId, "点击更多图标");
                commonSettingsWindow = MorePopWindowFactory.createMorePopupWindow(SmallVideoActivity.this, map, new SettingsClickListener(this));
                break;
            default:
                break;
        }
    }

    /**
     * Skips a screen that is finishing or, on API 17 and up, destroyed. It then fills the page at
     * the current position from the details, and logs and returns when that page is not bound.
     */
    private void updateCurrentVideoItem(SmallVideoDetailsInfo.SmallShowVideo video) {
        if (isFinishing()) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
                && isDestroyed()) {
            return;
        }
        SmallVideoTikTokAdapter.TikTokViewHolder holder = (SmallVideoTikTokAdapter.TikTokViewHolder)
                videoRecycler.findViewHolderForAdapterPosition(CommentManager.INSTANCE.getCurrentPosition());
        if (holder == null) {
            LogUtils.warn(TAG, "small update item is null");
            return;
        }
        setting.setVisibility(View.VISIBLE);
        // The local database decides the praise and collect flags, replacing whatever the answer
        // carried.
        video.setPraise(DataBaseManager.INSTANCE.isPraiseInDB(video.getId()));
        video.setConnection(DataBaseManager.INSTANCE.isCollectionVideoInDB(video.getId()));
        holder.titleView.setText(video.getTitle());
        RequestBuilder<Drawable> thumbBuilder = Glide.with(this).load(video.getCoverImage());
        thumbBuilder.transition(new DrawableTransitionOptions().crossFade());
        thumbBuilder.into(holder.thumb);

        RequestBuilder<Drawable> avatarBuilder = Glide.with(this).load(video.getAvatar());
        avatarBuilder.apply(userAvatarOptions);
        avatarBuilder.into(holder.avatar);

        holder.nicknameView.setText(video.getNickname());
        if (video.getGiveThumbsNums() < 1000) {
            holder.likeCountView.setText(video.getGiveThumbsNums() + "点赞");
        } else {
            holder.likeCountView.setText("999+点赞");
        }
        holder.likeIcon.setImageResource(video.isPraise() ? R.mipmap.small_details_praise_selected : R.mipmap.small_details_praise);
        holder.likeCountView.setTextColor(video.isPraise() ? getResources().getColor(R.color.color_FF6C23) :
                getResources().getColor(R.color.color_FFFFFF));

        if (video.getHasBeenCollected() < 1000) {
            holder.connectionsCountView.setText(video.getHasBeenCollected() + "收藏");
        } else {
            holder.connectionsCountView.setText("999+收藏");
        }
        holder.connectionsIcon.setImageResource(video.isConnection() ? R.mipmap.small_details_connections_selected : R.mipmap.small_details_connections);
        holder.connectionsCountView.setTextColor(video.isConnection() ? getResources().getColor(R.color.color_FF6C23) :
                getResources().getColor(R.color.color_FFFFFF));
    }

    /**
     * Puts the ad's own view into the page container in place of the video. The settings icon is
     * hidden even when the page is not bound. The whole item is registered as clickable, and the
     * listed views trigger the ad's creative action. The position is passed to
     * AdInteractionListener.
     */
    private void bindAdAndDownload(TTDrawFeedAd ad, int position) {
        if (ad == null) {
            return;
        }
        ad.setActivityForDownloadApp(this);
        SmallVideoTikTokAdapter.TikTokViewHolder holder = (SmallVideoTikTokAdapter.TikTokViewHolder)
                videoRecycler.findViewHolderForAdapterPosition(CommentManager.INSTANCE.getCurrentPosition());
        ad.setCanInterruptVideoPlay(true);
        ad.setPauseIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.button_bofang), 100);
        setting.setVisibility(View.GONE);
        if (holder == null) {
            LogUtils.warn(TAG, "small  item=" + (holder == null));
            return;
        }
        // The container is emptied first, which also drops the shared player if startPlay had put
        // it there.
        holder.container.removeAllViews();
        holder.container.addView(ad.getAdView());
        setting.setVisibility(View.GONE);
        holder.titleView.setText(ad.getDescription());
        holder.nicknameView.setText("广告");
        if (ad.getAdLogo() != null) {
            holder.avatar.setImageBitmap(ad.getAdLogo());
        } else {
            holder.avatar.setImageResource(R.mipmap.ad_logo_csj);
        }
        // 触发创意广告的view（点击下载或拨打电话）
        List<View> creativeViewList = new ArrayList<>();
        creativeViewList.add(holder.titleView);
        creativeViewList.add(holder.thumb);
        creativeViewList.add(holder.downloadButton);
        creativeViewList.add(holder.nicknameView);
        creativeViewList.add(holder.avatar);

        // 可以被点击的view, 这里放入整个item view, 意味item可被点击
        List<View> clickViewList = new ArrayList<>();
        clickViewList.add(holder.itemView);
        ad.registerViewForInteraction(
                (ViewGroup) holder.itemView,
                clickViewList,
                creativeViewList,
                new AdInteractionListener(this, position)
        );
    }

    /**
     * Position -1 means the whole list changed. Otherwise the item is removed and later items are
     * re-bound: with 5 items, removing 2 leaves 4 and refreshes range (2, 2). Removing the last
     * item skips the range call. If the current position is still inside the list, the page
     * reloads after 200 ms; otherwise refreshing is marked done.
     */
    final void notifyListViewChanged(int position) {
        LogUtils.logInfo(TAG, "small data changed position:" + position + " list listSize:"
                + CommentManager.INSTANCE.getListSize());
        if (position == -1) {
            videoRecycler.getAdapter().notifyDataSetChanged();
        } else {
            if (CommentManager.INSTANCE.getListSize() <= 0) return;
            // The event carries the current video's id, read before removeAt changes the list.
            EventBus.getDefault().post(new DetailsVideoDelEvent(CommentManager.INSTANCE.getCurrentVideoId()));
            CommentManager.INSTANCE.removeAt(position);
            videoRecycler.getAdapter().notifyItemRemoved(position);
            if (position != CommentManager.INSTANCE.getListSize())
                videoRecycler.getAdapter().notifyItemRangeChanged(position, CommentManager.INSTANCE.getListSize() - position);
        }
        LogUtils.logInfo(TAG, "small data changed current position:" + CommentManager.INSTANCE.getCurrentPosition()
                + " list listSize:" + CommentManager.INSTANCE.getListSize());
        if (CommentManager.INSTANCE.getCurrentPosition() < CommentManager.INSTANCE.getListSize()) {
            // The 200 ms delay lets the removal settle before the page is looked up. Ads get
            // updateAdItem with the removed position.
            mHandler.postDelayed(() -> {
                if (CommentManager.INSTANCE.getCurrentItemType() == 0) {
                    refreshUI(CommentManager.INSTANCE.getCurrentVideoId());
                } else {
                    stopPlay();
                    LogUtils.logInfo(TAG, "Item type:" + CommentManager.INSTANCE.getCurrentItemType());
                    updateAdItem(position);
                }
            }, 200);
        } else {
            CommentManager.INSTANCE.setRefreshing(false);
        }
    }

    /**
     * Starts two independent requests: the details, answered by onMessage(SmallVideoDetailsInfo),
     * and the popup's comment list.
     */
    final void refreshUI(String videoId) {
        getSmallVideoDetails(videoId);
        commentPopWindow.refreshComments(videoId);
    }

    /**
     * The ad is taken from the current position; the position argument only reaches the ad's
     * interaction listener.
     */
    final void updateAdItem(int position) {
        if (isFinishing()) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
                && isDestroyed()) {
            return;
        }
        // The cast assumes the current item is an ad, which holds for both callers because they
        // check the item type first.
        TTDrawFeedAd ad = (TTDrawFeedAd) CommentManager.INSTANCE.getItemAt(CommentManager.INSTANCE.getCurrentPosition()).getData();
        bindAdAndDownload(ad, position);
    }

    final void reportVideo(String videoId, String complainId) {
        // The first argument is always 0 here; the answer goes to ReportCallback.
        BusinessRequest.reportVideo(0, videoId, complainId, new ReportCallback(this));
    }

    /**
     * Flips the database row, then the flag, then the icon and color. A logged-in user sends
     * opsType 1 when the video is now collected and 2 when it is not. Example: uncollected before
     * the tap, collected after, so opsType is 1. Guests get a local count change instead.
     */
    final void onConnectionsStateChanged(SmallVideoTikTokAdapter.TikTokViewHolder holder) {
        if (smallShowVideo == null) return;
        if (holder == null) return;
        NiuBuriedManager.getInstance().trackClickEvent("click_2", "small_video_detail",
                "小视频详情", smallShowVideo.getId(), "收藏");
        setConnectionDb(smallShowVideo);
        smallShowVideo.setConnection(!smallShowVideo.isConnection());
        holder.connectionsIcon.setImageResource(smallShowVideo.isConnection() ? R.mipmap.small_details_connections_selected : R.mipmap.small_details_connections);
        holder.connectionsCountView.setTextColor(smallShowVideo.isConnection() ? getResources().getColor(R.color.color_FF6C23) :
                getResources().getColor(R.color.color_FFFFFF));
        if (UserManager.isLogin()) {
            unLikeOrUnCollections(!smallShowVideo.isConnection() ? 2 : 1, 1, true);
        } else {
            setConnectionsCount(holder);
        }
    }

    /**
     * Moves to the next position, stepping past non-video items by recursion. Example: items
     * [video, ad, video] at position 0 reach position 2. Past the end, nothing happens. The
     * details request waits 500 ms after the scroll.
     */
    void playNext() {
        if (CommentManager.INSTANCE.getListSize() > 0) {
            int nextPosition = CommentManager.INSTANCE.getCurrentPosition() + 1;
            if (nextPosition >= 0 && nextPosition < CommentManager.INSTANCE.getListSize()) {
                CommentManager.INSTANCE.setCurrentPosition(nextPosition);
                if (CommentManager.INSTANCE.getItemTypeAt(nextPosition) == 0) {
                    stopPlay();
                    videoRecycler.scrollToPosition(CommentManager.INSTANCE.getCurrentPosition());
                    mHandler.postDelayed(() -> refreshUI(CommentManager.INSTANCE.getCurrentVideoId()), 500);
                } else {
                    // 非视频项，继续查找下一个
                    playNext();
                }
            }
        }
    }

    /**
     * Pauses playback and closes the page-view tracking started in onResume.
     */
    protected void onPause() {
        super.onPause();
        mIjkVideoView.pause();
        NiuBuriedManager.getInstance().onPageEnd("small_video_detail", "小视频详情", "", "", "页面浏览表");
    }

    /**
     * Recomputes which layout shows each time the screen returns, so a network lost while away
     * shows the retry layout.
     */
    protected void onResume() {
        super.onResume();
        noNetworkLayout.setVisibility(NetworkUtils.isNetworkAvailable(this) ? View.GONE : View.VISIBLE);
        videoRecycler.setVisibility(NetworkUtils.isNetworkAvailable(this) ? View.VISIBLE : View.GONE);
        mIjkVideoView.resume();
        NiuBuriedManager.getInstance().onPageStart("view_page", "页面浏览表");
    }

    /**
     * Tells the list screen which video to scroll to. An empty current id falls back to the id one
     * position earlier: current 4 uses position 3, while current 0 gives -1, so the id stays
     * empty.
     */
    protected void onStop() {
        super.onStop();
        if (CommentManager.INSTANCE.getListSize() > 0) {
            String targetId = CommentManager.INSTANCE.getCurrentVideoId();
            if (TextUtils.isEmpty(targetId)) {
                int targetPosition = CommentManager.INSTANCE.getCurrentPosition() - 1;
                if (targetPosition >= 0 && targetPosition < CommentManager.INSTANCE.getListSize()) {
                    targetId = CommentManager.INSTANCE.getVideoIdAt(targetPosition);
                }
            }
            LogUtils.logInfo(TAG, "-------small back to list:" + targetId);
            EventBus.getDefault().post(new ListScrollEvent(true, false, targetId));
        }
    }

    /**
     * Leaves with a fade-out and no enter animation for the screen below.
     */
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(0, R.anim.fade_out);
    }

    /**
     * Not reopened while it is already showing.
     */
    public void showComplainsPopWindow() {
        if (complainPopWindow != null && complainPopWindow.isShowing()) return;
        complainPopWindow = MorePopWindowFactory.createComplainPopupWindow(SmallVideoActivity.this, response.data, new ComplainClickListener(this));
    }

    final void unLikeOrUnCollections(int opsType, int status, boolean isCollect) {
        if (smallShowVideo == null) return;
        // The last argument is the negation of isCollect, so the collect path, which passes true,
        // sends false.
        CommentManager.INSTANCE.updateVideoState(smallShowVideo.getId(), opsType, status, !isCollect);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(DetailsDataChanged changed) {
        LogUtils.logInfo(TAG, "-------small details list changed------:");
        if (videoRecycler == null) return;
        if (changed.videoAdList != null) {
            if (changed.isPullDown) {
                LogUtils.logInfo(TAG, "small Pull Down Refresh add data");
                CommentManager.INSTANCE.clearVideos();
                CommentManager.INSTANCE.addVideos(changed.videoAdList);
            } else {
                CommentManager.INSTANCE.addVideos(changed.videoAdList);
            }
        }
        LogUtils.logInfo(TAG, "-----small details refresh list:" + CommentManager.INSTANCE.getListSize()
                + "  current position:" + CommentManager.INSTANCE.getCurrentPosition());
        videoRecycler.getAdapter().notifyDataSetChanged();
        if (CommentManager.INSTANCE.getCurrentItemType() == 0) {
            mHandler.postDelayed(() -> {
                if (!isSingleVideoMode) refreshUI(CommentManager.INSTANCE.getCurrentVideoId());
            }, 200);
        }
    }

    /**
     * Same order as collecting: database row, flag, then icon. A logged-in user sends status 1
     * when the video is now praised and 2 when it is not, and PraiseCallback gets the page. Guests
     * get a local count change.
     */
    final void praiseVideo(SmallVideoTikTokAdapter.TikTokViewHolder holder) {
        if (smallShowVideo == null) return;
        if (holder == null) return;
        NiuBuriedManager.getInstance().trackClickEvent("click_1", "small_video_detail",
                "小视频详情", smallShowVideo.getId(), "视频点赞");
        setPraiseDb(smallShowVideo);
        smallShowVideo.setPraise(!smallShowVideo.isPraise());
        holder.likeIcon.setImageResource(smallShowVideo.isPraise() ? R.mipmap.small_details_praise_selected : R.mipmap.small_details_praise);
        holder.likeCountView.setTextColor(smallShowVideo.isPraise() ? getResources().getColor(R.color.color_FF6C23) :
                getResources().getColor(R.color.color_FFFFFF));
        if (UserManager.isLogin()) {
            BusinessRequest.praiseVideo(smallShowVideo.getId(), 1,
                    UserManager.getUserId(), smallShowVideo.isPraise() ? 1 : 2, new PraiseCallback(this, holder));
        } else {
            setPraiseCount(holder);
        }
    }

    /**
     * Deletes the row if it exists, else adds it. The caller flips the flag right after, so the
     * row and the flag stay in step as long as they matched before.
     */
    private void setPraiseDb(SmallVideoDetailsInfo.SmallShowVideo smallShowVideo) {
        if (DataBaseManager.INSTANCE.isPraiseInDB(smallShowVideo.getId()))
            DataBaseManager.INSTANCE.delete(createPraiseBean(smallShowVideo));
        else DataBaseManager.INSTANCE.add(createPraiseBean(smallShowVideo));
    }

    /**
     * Rows are keyed by the logged-in user id as text, or by the guest id, and store the video's
     * BaseVideoBean as JSON.
     */
    private PraiseBean createPraiseBean(SmallVideoDetailsInfo.SmallShowVideo smallShowVideo) {
        PraiseBean bean = new PraiseBean();
        if (UserManager.isLogin()) {
            bean.setUserId(UserManager.getUserId() + "");
        } else {
            bean.setUserId(UserManager.getGuestId());
        }
        bean.setVideoId(smallShowVideo.getId());
        bean.setContent(JsonUtils.toJson(createBaseVideoBean(smallShowVideo)));
        return bean;
    }

    private void setConnectionDb(SmallVideoDetailsInfo.SmallShowVideo smallShowVideo) {
        if (DataBaseManager.INSTANCE.isCollectionVideoInDB(smallShowVideo.getId()))
            DataBaseManager.INSTANCE.delete(createCollectBean(smallShowVideo));
        else DataBaseManager.INSTANCE.add(createCollectBean(smallShowVideo));
    }

    /**
     * Built like the praise row: user or guest id, video id and the bean's JSON.
     */
    private CollectionBean createCollectBean(SmallVideoDetailsInfo.SmallShowVideo smallShowVideo) {
        CollectionBean bean = new CollectionBean();
        if (UserManager.isLogin()) {
            bean.setUserId(UserManager.getUserId() + "");
        } else {
            bean.setUserId(UserManager.getGuestId());
        }
        bean.setVideoId(smallShowVideo.getId());
        bean.setContent(JsonUtils.toJson(createBaseVideoBean(smallShowVideo)));
        return bean;
    }

    /**
     * Callers check smallShowVideo and the page first. Below 1000, the count moves by one in the
     * direction of the new flag, so 5 becomes 6 on praise. At 1000 or more it stays, and "999+点赞"
     * is shown.
     */
    final void setPraiseCount(SmallVideoTikTokAdapter.TikTokViewHolder holder) {
        ToastUtils.showSuccessToast(getString(smallShowVideo.isPraise() ? R.string.praise_success :
                R.string.unpraise));
        if (smallShowVideo.getGiveThumbsNums() < 1000) {
            if (smallShowVideo.isPraise()) {
                smallShowVideo.setGiveThumbsNums(smallShowVideo.getGiveThumbsNums() + 1);
            } else {
                smallShowVideo.setGiveThumbsNums(smallShowVideo.getGiveThumbsNums() - 1);
            }
            holder.likeCountView.setText(smallShowVideo.getGiveThumbsNums() + "点赞");
        } else {
            holder.likeCountView.setText("999+点赞");
        }
    }

    /**
     * Same rule as the praise count, but the page may be null here because the UnlikeEvent path
     * looks it up without checking.
     */
    private void setConnectionsCount(SmallVideoTikTokAdapter.TikTokViewHolder holder) {
        ToastUtils.showSuccessToast(getString(smallShowVideo.isConnection() ? R.string.collect_success :
                R.string.cancle_collect));
        if (smallShowVideo.getHasBeenCollected() < 1000) {
            if (smallShowVideo.isConnection()) {
                smallShowVideo.setHasBeenCollected(smallShowVideo.getHasBeenCollected() + 1);
            } else {
                smallShowVideo.setHasBeenCollected(smallShowVideo.getHasBeenCollected() - 1);
            }
            // With no page bound at the current position the count is kept for its next bind.
            if (holder != null) {
                holder.connectionsCountView.setText(smallShowVideo.getHasBeenCollected() + "收藏");
            }
        } else if (holder != null) {
            holder.connectionsCountView.setText("999+收藏");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(UnlikeEvent unlikeEvent) {
        LogUtils.logInfo(TAG, "small unlikeEvent:" + unlikeEvent.getCode());
        if (!StringUtil.isActivityValid(this)) return;
        if (unlikeEvent.isUnlike() && TextUtils.equals(unlikeEvent.getCode(), "0000")) {
            ToastUtils.showSuccessToast(getString(R.string.delete_video_tip));
        } else if (!unlikeEvent.isUnlike() && TextUtils.equals(unlikeEvent.getCode(), "0000")) {
            SmallVideoTikTokAdapter.TikTokViewHolder holder = (SmallVideoTikTokAdapter.TikTokViewHolder)
                    videoRecycler.findViewHolderForAdapterPosition(CommentManager.INSTANCE.getCurrentPosition());
            setConnectionsCount(holder);
        } else if (unlikeEvent.isUnlike() && TextUtils.equals(unlikeEvent.getCode(), "2007")) {
            ToastUtils.showSuccessToast(unlikeEvent.getMessage());
        } else if (!unlikeEvent.isUnlike() && TextUtils.equals(unlikeEvent.getCode(), "a100007")) {
            UserManager.login(this);
        }
    }

}
