/*
 * Binds a mixed home feed of HomeMedia videos, TTFeedAd native ads and GeekAdBean ads to
 * RecyclerView rows, picking a row type from each item's class. Video rows get an IjkVideoView
 * with their own StandardVideoController and PlayerConfig, praise and collect state read from the
 * local DataBaseManager, and click listeners that open the more, share and complain popups built
 * by MorePopWindowFactory. Those popups call back into this adapter through the listener
 * interfaces it implements. Many callbacks act on the row at choosedPosition and repaint
 * videoHolder, so both must hold the chosen row before a popup fires. Removing an ad or disliking
 * a video edits data in place and notifies the affected range.
 */
package com.pelvivel.lw.module.home.adapter;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.pelvivel.hongdou.R;
import com.pelvivel.lw.LwVideoApp;
import com.pelvivel.lw.common.popup.AdPopupListener;
import com.pelvivel.lw.common.popup.CommonPopupWindow;
import com.pelvivel.lw.common.popup.ComplainPopupListener;
import com.pelvivel.lw.common.popup.MorePopWindowFactory;
import com.pelvivel.lw.common.popup.MorePopupListener;
import com.pelvivel.lw.common.popup.SharePopupListener;
import com.pelvivel.lw.common.share.bean.ShareContent;
import com.pelvivel.lw.common.user.UserManager;
import com.pelvivel.lw.constants.AppConstants;
import com.pelvivel.lw.constants.H5Constants;
import com.pelvivel.lw.ijkPlayer.listener.OnAdAddTimerListener;
import com.pelvivel.lw.ijkPlayer.listener.OnAdPauseCancleListener;
import com.pelvivel.lw.ijkPlayer.player.IjkVideoView;
import com.pelvivel.lw.ijkPlayer.player.PlayerConfig;
import com.pelvivel.lw.ijkPlayer.player.VideoViewManager;
import com.pelvivel.lw.ijkPlayer.ui.StandardVideoController;
import com.pelvivel.lw.module.business.BusinessRequest;
import com.pelvivel.lw.module.database.DataBaseManager;
import com.pelvivel.lw.module.database.data.CollectionBean;
import com.pelvivel.lw.module.database.data.PraiseBean;
import com.pelvivel.lw.module.http.LogCallback;
import com.pelvivel.lw.module.home.model.BaseVideoBean;
import com.pelvivel.lw.module.home.model.CategoryBean;
import com.pelvivel.lw.module.home.model.GeekAdBean;
import com.pelvivel.lw.module.home.model.HomeMedia;
import com.pelvivel.lw.module.home.model.ReportBeanResponse;
import com.pelvivel.lw.module.share.view.ShareDialog;
import com.pelvivel.lw.module.widget.HomeDislikeDialog;
import com.pelvivel.lw.niuData.NiuBuriedManager;
import com.pelvivel.lw.ttAdvertise.TTAdManagerHolder;
import com.pelvivel.lw.util.JsonUtils;
import com.pelvivel.lw.util.LogUtils;
import com.pelvivel.lw.util.SpUtils;
import com.pelvivel.lw.util.StringUtil;
import com.pelvivel.lw.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.tbruyelle.rxpermissions2.RxPermissions;

/**
 * 首页Recycleview适配器
 */

public class VideoRecyclerViewAdapter extends BaseRecyclerAdapter<RecyclerView.ViewHolder> implements View.OnClickListener, ComplainPopupListener, MorePopupListener, AdPopupListener, SharePopupListener, OnAdAddTimerListener {
    /**
     * View type codes returned by getAdapterItemViewType; onCreateViewHolder gives both ad codes
     * the same ad row layout.
     */
    private final int TYPE_COMMON_VIDEO = 0;
    private final int TYPE_VIDEO_AD = 1;
    private final int TYPE_GEEK_AD = 2;
    final String TAG = VideoRecyclerViewAdapter.class.getSimpleName();
    List<Object> data;
    Activity context;
    int currentState = -1;
    RequestOptions requestOptions;
    private RxPermissions rxPermissions;
    private CommonPopupWindow morePopupWindow;
    private CommonPopupWindow commonPopupWindow;
    private CommonPopupWindow complainPopupWindow;
    private CommonPopupWindow adPopupWindow;
    private String url = "http://media.example/image/2019-03-25/1/73a8c67a2de69107a35a03b16f0a4f9b4586883.jpg";
    /**
     * Download listeners keyed weakly by holder, so an entry can be dropped once its holder is
     * collected; bindDownloadListener overwrites the entry when a recycled holder is bound to
     * another ad.
     */
    Map<AdViewHolder, TTAppDownloadListener> mTTAppDownloadListenerMap = new WeakHashMap<>();
    /**
     * Data index of the row a popup was opened for. onPraise, onCollect and onUnLike check that it
     * is not -1 and is below data.size() before using it.
     */
    int choosedPosition;
    /**
     * Row whose praise and collect views onPraise and onCollect repaint. Each popup action clears
     * it afterwards, so a later action does not repaint a recycled row.
     */
    VideoViewHolder videoHolder;
    String updateVideoId;
    int playTime = 0;
    Handler mHandler;
    String mLabel;
    int categoryId;
    int mPage_id;
    int pageIndex;
    int adsSize;
    LinearLayout videoAdContent;
    ImageView videoAdImg;
    TextView videoAdText;

    private CategoryBean categoryBean;
    private TTAdNative mTTAdNative;
    /**
     * Settings for the ad shown below the video, loaded in the constructor from SpUtils. The int
     * fields stay 0 when the stored string is not numeric.
     */
    String isShowBelowAd;
    int playTimeShowAd;
    int playAdIntevalTime;
    int playProcess;
    boolean isEnableGotoDetails;

    public VideoRecyclerViewAdapter(List<Object> data, Fragment fragment, int categoryId, String mLabel,
            int mPage_id) {
        // The handler is given this adapter, so it can call back into it.
        mHandler = new VideoHandler(this);
        this.data = data;
        // The fragment must already be attached here. getActivity returns null otherwise, and
        // context is used for every inflate, Glide load and popup.
        context = fragment.getActivity();
        this.mLabel = mLabel;
        this.categoryId = categoryId;
        this.mPage_id = mPage_id;
        // One shared RequestOptions instance, so every cover and ad image shows the same
        // placeholder while loading and on error.
        requestOptions = new RequestOptions();
        requestOptions.placeholder(R.drawable.shape_video_default);
        requestOptions.error(R.drawable.shape_video_default);
        // Bound to the fragment. It is only used by the QQ branch of dealWithShareAndCopy.
        rxPermissions = new RxPermissions(fragment);
        mTTAdNative = TTAdManagerHolder.getTTAdNative(context);
        // Writes the stored slot id into the global AppConstants field, which loadBannerAd reads
        // when it builds its AdSlot.
        AppConstants.PLAY_VIDEO_AD_ID = (String) SpUtils.get("video_below_id", "YOUR_AD_SLOT_ID");
        isShowBelowAd = (String) SpUtils.get("video_below_id_show", "true");
        String showTime = (String) SpUtils.get("video_below_id_time", "10");
        // Values are stored as strings. The default "10" gives playTimeShowAd 10, while a value
        // such as "abc" fails isNumeric and leaves the field at 0.
        if (StringUtil.isNumeric(showTime)) {
            playTimeShowAd = Integer.parseInt(showTime);
        }
        String intervalTime = (String) SpUtils.get("video_below_id_interval", "10");
        if (StringUtil.isNumeric(intervalTime)) {
            playAdIntevalTime = Integer.parseInt(intervalTime);
        }
        String process = (String) SpUtils.get("video_below_id_process", "50");
        if (StringUtil.isNumeric(process)) {
            playProcess = Integer.parseInt(process);
        }
        // True only when the stored string equals "true" exactly. A missing key defaults to
        // "true".
        isEnableGotoDetails = TextUtils.equals((String) SpUtils.get("bhsp_homepage_goto_detail", "true"), "true");
    }

    public void setCategoryBean(CategoryBean categoryBean) {
        this.categoryBean = categoryBean;
    }

    /**
     * Keeps the caller's list object itself, so removals made later by unLikeAd and onUnLike
     * change that same list. Every row is then rebound.
     */
    public void setData(List<Object> data, int pageIndex, int adsSize) {
        this.data = data;
        this.pageIndex = pageIndex;
        this.adsSize = adsSize;
        notifyDataSetChanged();
    }

    public List<Object> getData() {
        return data;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, boolean res) {
        if (data.get(position) instanceof HomeMedia) {
            showVideoData((HomeMedia) data.get(position), (VideoViewHolder) holder, position);
        } else if (data.get(position) instanceof TTFeedAd) {
            showAdData((TTFeedAd) data.get(position), (AdViewHolder) holder, position);
        } else if (data.get(position) instanceof GeekAdBean) {
            showGeekAd((GeekAdBean) data.get(position), (AdViewHolder) holder, position);
        }
        LogUtils.logDebug(TAG, "position--->" + position);
    }

    /**
     * Fills an ad row from a GeekAdBean. A null bean leaves the row untouched. The image click
     * opens the ad through GeekAdClickListener, and the more button closes it by its bind-time
     * position.
     */
    private void showGeekAd(GeekAdBean geekAdBean, AdViewHolder holder, int position) {
        if (geekAdBean != null) {
            // With no material URL, no load is started, and a recycled row keeps its previous
            // image.
            if (geekAdBean.getMaterialUrl() != null) {
                RequestBuilder<Drawable> imageRequest = Glide.with(context).load(geekAdBean.getMaterialUrl());
                imageRequest.transition(new DrawableTransitionOptions().crossFade());
                imageRequest.apply(requestOptions);
                imageRequest.into(holder.adImg);
            }
            holder.adName.setText(geekAdBean.getMaterialName());
            holder.adTitle.setText(geekAdBean.getTitle());
            // The ad logo belongs to the native ad layout only, so it is hidden for this kind of
            // ad.
            holder.adLogo.setVisibility(View.GONE);
            holder.download.setText("查看详情");

            holder.adImg.setOnClickListener(new GeekAdClickListener(this, geekAdBean));

            holder.moreLayout.setOnClickListener(new GeekAdCloseListener(this, position));
        }
    }

    /**
     * 加载分类下帖子
     *
     * @param holder
     * @param media
     * @param position
     */
    private void showVideoData(HomeMedia media, VideoViewHolder holder, int position) {
        // The cover goes into the controller's thumbnail view, which is shown in place of the
        // video until playback starts.
        RequestBuilder<Drawable> thumbRequest = Glide.with(context).load(media.getCoverImage());
        thumbRequest.transition(new DrawableTransitionOptions().crossFade());
        thumbRequest.apply(requestOptions);
        thumbRequest.into(holder.videoController.getThumb());

        holder.videoController.setVideoSize(media.getSize());
        holder.player.setIsHome(true);
        // Ad timer events from the controller come back to this adapter as OnAdAddTimerListener,
        // tagged with this row's position.
        holder.videoController.setOnAdTimerListener(this, position);
        holder.videoController.setVideoContent(holder.videoContent);
        // 用于广告播放使用
        holder.videoController.setAdContent(holder.adContentLayout);

        holder.player.setPlayerConfig(holder.playerConfig);
        holder.player.setUrl(media.getUrl());
        holder.videoController.setmTitle(media.getTitle());
        holder.player.setVideoController(holder.videoController);

        holder.player.setScreenScale(IjkVideoView.SCREEN_SCALE_DEFAULT);

        // The player gets a BaseVideoBean copy of the media, with the watch count converted to a
        // number by createBaseVideo.
        holder.player.setBaseVideoBean(createBaseVideo(media));
        holder.player.score = media.getScore();

        holder.videoTitle.setText(media.getTitle());
        holder.videoTime.setText(media.getDuration());
        holder.player.setRecRequestId(media.getRecRequestId());
        LogUtils.logDebug(TAG, "recRequestId--->" + media.getRecRequestId());
        holder.watchNum.setText(media.getWatchedTimes() + "次观看");
        // The holder is recycled across items, so listeners left from an earlier bind are cleared
        // before the listener for this media is added.
        holder.player.clearOnVideoViewStateChangeListeners();
        holder.player.addOnVideoViewStateChangeListener(new VideoStateListener(this, media, holder));

        holder.videoController.setOnProgressListener(new VideoProgressListener(this, position, media, holder));

        // Praise state comes from the local database and overrides the media's own flag. If the
        // server count is 0 but the video is praised locally, the count shows 1.
        int praiseColor = R.color.color_333333;
        if (DataBaseManager.INSTANCE.isPraiseInDB(media.getId())) {
            holder.praiseImg.setImageResource(R.mipmap.dianzan_yizan);
            media.setPraise(true);
            if (media.getGiveThumbsNums() == 0) {
                media.setGiveThumbsNums(1);
            }
            praiseColor = R.color.color_635BFF;
        } else {
            holder.praiseImg.setImageResource(R.mipmap.dianzan_weidian);
            media.setPraise(false);
        }
        holder.praiseNum.setTextColor(context.getResources().getColor(praiseColor));

        holder.praiseNum.setText(media.getGiveThumbsNums() + "");

        // Collect state is also taken from the database. A collected video whose count string is
        // "0" is shown as "1".
        int collectColor = R.color.color_333333;
        if (DataBaseManager.INSTANCE.isCollectionVideoInDB(media.getId())) {
            holder.collectImg.setImageResource(R.mipmap.shoucang_yishouc);
            media.setCollect(true);
            if ("0".equals(media.getHasBeenCollected())) {
                media.setHasBeenCollected("1");
            }
            collectColor = R.color.color_635BFF;
        } else {
            holder.collectImg.setImageResource(R.mipmap.shoucang);
            media.setCollect(false);
        }

        holder.collectNum.setTextColor(context.getResources().getColor(collectColor));

        // The count string is shown as is, so it may not be numeric.
        holder.collectNum.setText(media.getHasBeenCollected());

        // 这是评论
        holder.watchNum.setOnClickListener(new CommentClickListener(this, media, position, holder));
        //更多
        holder.moreLayout.setOnClickListener(new MoreClickListener(this, media, position, holder));
        //点赞
        holder.praiseLayout.setOnClickListener(new PraiseClickListener(this, media, holder));
        // Every bind creates new listeners that capture this media and its bind-time position.
        // After a removal, the rows that follow must be rebound so their positions stay current.
        holder.collectLayout.setOnClickListener(new CollectClickListener(this, media, holder));
        holder.shareImg.setOnClickListener(new ShareClickListener(this, media, position));
        // Closing the below-video ad is handled per holder.
        holder.adClose.setOnClickListener(new AdCloseClickListener(this, holder));
    }

    /**
     * 加载视频下方的广告
     */
    final void loadBannerAd(LinearLayout adContent, ImageView adImg, TextView adTitle) {
        // One native ad is requested with a 50x50 image. The result goes to AdLoadListener,
        // which fills the given views.
        AdSlot adSlot = new AdSlot.Builder().setCodeId(AppConstants.PLAY_VIDEO_AD_ID).setSupportDeepLink(true)
                .setImageAcceptedSize(50, 50).setNativeAdType(1).setAdCount(1).build();
        // The ad SDK loads the ad without blocking. The views are only filled when AdLoadListener
        // receives the result.
        mTTAdNative.loadNativeAd(adSlot, new AdLoadListener(this, adContent, adImg, adTitle));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean res) {
        // Returns null for an unknown viewType. getAdapterItemViewType only ever returns the three
        // codes handled here.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case TYPE_VIDEO_AD:
            case TYPE_GEEK_AD:
                holder = new AdViewHolder(LayoutInflater.from(context).inflate(R.layout.home_video_ad_item, parent, false));
                break;
            case TYPE_COMMON_VIDEO:
                holder = new VideoViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_home_video_item, parent, false));
                break;
        }
        return holder;
    }

    @Override
    public int getAdapterItemViewType(int position) {
        Object item = data.get(position);
        if (item instanceof HomeMedia) {
            return TYPE_COMMON_VIDEO;
        } else if (item instanceof TTFeedAd) {
            return TYPE_VIDEO_AD;
        } else if (item instanceof GeekAdBean) {
            return TYPE_GEEK_AD;
        } else {
            return TYPE_COMMON_VIDEO;
        }
    }

    @Override
    public int getAdapterItemCount() {
        return data.size();
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        return new VideoViewHolder(view);
    }

    /**
     * 第一次加载广告
     *
     * @param ad
     * @param adViewHolder
     */
    private void showAdData(TTFeedAd ad, AdViewHolder adViewHolder, int position) {
        // Binding for native ads is done entirely by bindData.
        bindData(adViewHolder, ad, position);
    }

    /**
     * 绑定广告数据
     *
     * @param adViewHolder
     * @param ad
     */
    private void bindData(final AdViewHolder adViewHolder, final TTFeedAd ad, final int position) {
        List<View> clickViewList = new ArrayList<>();
        clickViewList.add(adViewHolder.adImg);
        List<View> creativeViewList = new ArrayList<>();
        creativeViewList.add(adViewHolder.download);
        ad.registerViewForInteraction((ViewGroup) adViewHolder.itemView, clickViewList, creativeViewList, new AdInteractionTracker(this, position, adViewHolder));
        adViewHolder.adTitle.setText(ad.getDescription());
        adViewHolder.adName.setText(ad.getTitle());
        // The image and the button are only set up when the ad has at least one image. Otherwise
        // the button keeps its state from the row's previous bind.
        if (ad.getImageList() != null && !ad.getImageList().isEmpty()) {
            TTImage image = ad.getImageList().get(0);
            if (image != null && image.isValid()) {
                final RequestBuilder<Drawable> thumbRequest = Glide.with(context).load(image.getImageUrl());
                thumbRequest.transition(new DrawableTransitionOptions().crossFade());
                thumbRequest.apply(requestOptions);
                thumbRequest.into(adViewHolder.adImg);
            }
            LogUtils.logDebug(TAG, "ad_url------>" + (image != null ? image.getImageUrl() : null));
            TextView button = adViewHolder.download;
            // 按广告的交互类型设置按钮
            switch (ad.getInteractionType()) {
                case 4:
                    // context is declared as an Activity, so this check only rules out null.
                    if (context instanceof Activity) {
                        ad.setActivityForDownloadApp(this.context);
                    }
                    button.setVisibility(View.VISIBLE);
                    bindDownloadListener(button, adViewHolder, ad);
                    break;
                case 2:
                case 3:
                    button.setVisibility(View.VISIBLE);
                    button.setText("查看详情");
                    break;
                case 5:
                    button.setVisibility(View.VISIBLE);
                    button.setText("立即拨打");
                    break;
                default:
                    button.setVisibility(View.GONE);
                    break;
            }
        }

        // A new dislike dialog is built on every bind, from the ad's filter words. Choosing a word
        // goes to DislikeItemListener with this position.
        List<FilterWord> words = ad.getFilterWords();
        if (words != null && words.size() > 0) {
            final HomeDislikeDialog dislikeDialog = new HomeDislikeDialog(context, words);
            if (dislikeDialog.getData() != null) {
                dislikeDialog.setOnDislikeItemClick(new DislikeItemListener(this, position));
            }
            // The more button only gets a dislike handler when the ad has filter words; otherwise
            // a recycled row's handler is dropped.
            adViewHolder.moreLayout.setOnClickListener(new DislikeButtonClickListener(dislikeDialog));
        } else {
            adViewHolder.moreLayout.setOnClickListener(null);
        }
    }

    /**
     * 给下载按钮设置监听
     *
     * @param downLoad
     * @param adViewHolder
     * @param ad
     */
    private void bindDownloadListener(TextView downLoad, AdViewHolder adViewHolder, TTFeedAd ad) {
        AppDownloadListener mDownloadListener = new AppDownloadListener(mTTAppDownloadListenerMap, downLoad, adViewHolder);
        ad.setDownloadListener(mDownloadListener); // 注册下载监听器
        mTTAppDownloadListenerMap.put(adViewHolder, mDownloadListener);

    }

    @Override
    public void onClick(View v) {
    }

    /**
     * 只是展示广告
     *
     * @param position
     * @param ad
     */
    @Override
    public void showAd(int position, TTFeedAd ad) {
        LogUtils.logDebug(TAG, "ad----show--->" + position);
    }

    @Override
    public void clickAd(int position, TTFeedAd ad) {
        LogUtils.logDebug(TAG, "ad----show--->click" + position);
    }

    @Override
    public void hideAd(int position) {
        LogUtils.logDebug(TAG, "ad----show--->hide" + position);
    }

    @Override
    public void showAdMore(int position, TTFeedAd ad, OnAdPauseCancleListener onAdPauseCancleListener) {
        if (ad == null || position < 0 || position >= data.size()) {
            return;
        }
        List<FilterWord> words = ad.getFilterWords();
        if (words != null && words.size() > 0) {
            final HomeDislikeDialog dislikeDialog = new HomeDislikeDialog(context, words);
            // Dismissing the dialog is forwarded to onAdPauseCancleListener through
            // DislikeDismissListener.
            dislikeDialog.setOnDismissListener(new DislikeDismissListener(onAdPauseCancleListener));
            if (dislikeDialog.getData() != null) {
                dislikeDialog.setOnDislikeItemClick(new DislikeItemListener(this, position));
            }
            // Hands the dialog to the SDK. Its data is checked again afterwards to choose between
            // showing it and falling back to the popup.
            ad.getDislikeDialog(dislikeDialog);
            if (dislikeDialog.getData() != null) {
                dislikeDialog.show();
            } else {
                showAdPopupWindow(position, onAdPauseCancleListener);
            }
        } else {
            showAdPopupWindow(position, onAdPauseCancleListener);
        }
    }

    @Override
    public void unLikeAd(int position) {
        // The dislike dialogs call this too, when the ad popup may never have been created.
        if (adPopupWindow != null && adPopupWindow.isShowing()) {
            adPopupWindow.dismiss();
        }
        // A video row's position means the ad shown inside that row's (playing) player.
        if (!(data.get(position) instanceof TTFeedAd)) {
            if (VideoViewManager.instance().getCurrentVideoPlayer() instanceof IjkVideoView) {
                ((IjkVideoView) VideoViewManager.instance().getCurrentVideoPlayer()).clearAdInfo();
            }
            return;
        }
        // Example: with 10 items, removing position 3 leaves 9, and rows 3 to 8 (6 rows) are
        // rebound so their listeners get new positions. Removing position 9 leaves size 9, which
        // equals the position, so nothing follows it.
        data.remove(position);
        notifyItemRemoved(position);
        if (position != data.size()) {
            notifyItemRangeChanged(position, data.size() - position);
        }
    }

    /**
     * 广告
     *
     * @param position
     * @param onAdPauseCancleListener
     */
    final void showAdPopupWindow(final int position, OnAdPauseCancleListener onAdPauseCancleListener) {
        if (context.isFinishing()) {
            return;
        }
        adPopupWindow = MorePopWindowFactory.createAdPopupWindow(context, position, VideoRecyclerViewAdapter.this);
        // The dismiss callback is forwarded to onAdPauseCancleListener through AdDismissListener.
        adPopupWindow.setOnDismissListener(new AdDismissListener(onAdPauseCancleListener));
    }

    @Override
    public void cancel() {
        if (adPopupWindow.isShowing()) {
            adPopupWindow.dismiss();
        }
    }

    @Override
    public void cancelShare() {
        if (commonPopupWindow != null && commonPopupWindow.isShowing()) {
            if (context.isFinishing()) {
                return;
            }
            commonPopupWindow.dismiss();
        }
    }

    /**
     * 点击更多
     *
     * @param position
     */
    public void showMorePopupWindow(final int position) {
        HomeMedia entity = (HomeMedia) data.get(position);
        Map<String, Boolean> status = new HashMap<>();
        status.put("isPraise", entity.isPraise());
        status.put("isCollect", entity.isCollect());
        morePopupWindow = MorePopWindowFactory.createMorePopupWindow(context, status, VideoRecyclerViewAdapter.this);
    }

    /**
     * 举报
     */
    @Override
    public void onComplains() {
        if (morePopupWindow.isShowing()) {
            morePopupWindow.dismiss();
        }
        getComplainsReasons();

    }

    /**
     * Last reply with complaint reasons. showComplainsPopupWindow reads its data, so this must be
     * set before that call.
     */
    ReportBeanResponse response;

    /**
     * 获取投诉原因
     */
    private void getComplainsReasons() {
        BusinessRequest.getComplainsReasons(new ComplainReasonsCallback(this));
    }

    /**
     * 根据接口返回，若成功，展示投诉界面
     */
    public void showComplainsPopupWindow() {
        if (context.isFinishing()) {
            return;
        }
        if (complainPopupWindow != null && complainPopupWindow.isShowing()) {
            return;
        }
        complainPopupWindow = MorePopWindowFactory.createComplainPopupWindow(context, response.data, VideoRecyclerViewAdapter.this);
    }

    /**
     * 更新视频观看积分
     *
     * @param id
     */
    final void updateVideoScore(String id) {
        // Sends the score update without waiting for a result. The reply goes to a LogCallback
        // tagged with this adapter's TAG.
        BusinessRequest.updateVideoScore(id, new LogCallback(TAG));
    }

    @Override
    public void onComplainsItem(String reason) {
        // A null reason means no reason was picked. The popup stays open and a prompt is shown.
        if (reason == null) {
            ToastUtils.showSuccessToast(context, "请选择投诉原因！");
            return;
        }
        if (complainPopupWindow.isShowing()) {
            complainPopupWindow.dismiss();
        }
        // choosedPosition must point at a HomeMedia row here, because both the tracking call and
        // the report cast it.
        videoHolder = null;
        NiuBuriedManager.getInstance().trackClickEvent("click_34", "homepage_" + mPage_id + "_2", mLabel, ((HomeMedia) data.get(choosedPosition)).getId(), "投诉");
        reportVideo(categoryId, ((HomeMedia) data.get(choosedPosition)).getId(), reason);

    }

    /**
     * 提交投诉
     */
    private void reportVideo(int categoryId, String videoId, String reason) {
        // The server reply goes to ReportCallback, which has access to this adapter.
        BusinessRequest.reportVideo(categoryId, videoId, reason, new ReportCallback(this));
    }

    /**
     * 投诉后显示投诉成功弹窗
     */
    final void showReportSuccessToast() {
        ToastUtils.showIconToast("投诉成功", R.mipmap.right_img);
    }

    /**
     * 收藏或不收藏请求
     *
     * @param homeMedia
     * @param type
     */
    final void collectOrNotCollect(HomeMedia homeMedia, int type) {
        int operate = -1;
        if (type == 1) {
            operate = homeMedia.isCollect() ? 1 : 2;
            type = 1;
        } else {
            type = 2;
        }
        BusinessRequest.collectVideo(homeMedia.getId(), categoryId, UserManager.isLogin() ? UserManager.getUserId() : -1L, operate, type, new LogCallback(TAG));
    }

    /**
     * Copies the display fields into a BaseVideoBean and turns the watch text into a number. For
     * example, "1.5万" becomes 15000 and "123" becomes 123. Other text leaves the count unset, and
     * non-numeric text before 万 makes parseDouble throw.
     */
    private BaseVideoBean createBaseVideo(HomeMedia media) {
        BaseVideoBean bean = new BaseVideoBean();
        bean.setId(media.getId());
        bean.setCommentNums(media.getCommentNums());
        bean.setCoverImage(media.getCoverImage());
        bean.setDuration(media.getDuration());
        bean.setTitle(media.getTitle());
        bean.setUrl(media.getUrl());
        if (media.getWatchedTimes() != null) {
            // 观看次数可能带“万”单位
            if (media.getWatchedTimes().contains("万")) {
                bean.setWatchNums((long) (Double.parseDouble(media.getWatchedTimes()
                        .substring(0, media.getWatchedTimes().indexOf("万"))) * 10000.0));
            } else if (StringUtil.isNumeric(media.getWatchedTimes())) {
                bean.setWatchNums(Long.parseLong(media.getWatchedTimes()));
            }
        }
        bean.setWatchMode(0);
        return bean;
    }

    /**
     * The user id is the numeric login id as a string, or the guest id when not logged in. The
     * same bean is used to add and to delete the database record.
     */
    final CollectionBean createCollectBean(HomeMedia media) {
        CollectionBean bean = new CollectionBean();
        bean.setUserId(UserManager.isLogin() ? "" + UserManager.getUserId() : UserManager.getGuestId());
        bean.setVideoId(media.getId());
        bean.setContent(JsonUtils.toJson(createBaseVideo(media)));
        return bean;
    }

    final PraiseBean createPraiseBean(HomeMedia media) {
        PraiseBean bean = new PraiseBean();
        bean.setUserId(UserManager.isLogin() ? "" + UserManager.getUserId() : UserManager.getGuestId());
        bean.setVideoId(media.getId());
        bean.setContent(JsonUtils.toJson(createBaseVideo(media)));
        return bean;
    }

    @Override
    public void onUnLike() {
        if (choosedPosition != -1 && choosedPosition < data.size()) {
            if (!(data.get(choosedPosition) instanceof HomeMedia)) {
                return;
            }
            HomeMedia entity = (HomeMedia) data.get(choosedPosition);
            entity.setCollect(false);
            if (morePopupWindow.isShowing()) {
                morePopupWindow.dismiss();
            }
            videoHolder = null;
            data.remove(choosedPosition);
            notifyItemRemoved(choosedPosition);
            if (choosedPosition != data.size()) { // 如果移除的是最后一个，忽略
                notifyItemRangeChanged(choosedPosition, data.size() - choosedPosition);
            }
            ToastUtils.showSuccessToast(context, context.getString(R.string.delete_video_tip));
            collectOrNotCollect(entity, 2);

            NiuBuriedManager.getInstance().trackClickEvent("click_33", "homepage_" + mPage_id + "_2", mLabel, entity.getId(), "不感兴趣");
        }
    }

    /**
     * 点赞或不点赞请求
     *
     * @param homeMedia
     */
    final void praiseOrNotPraise(HomeMedia homeMedia) {
        BusinessRequest.praiseVideo(homeMedia.getId(), categoryId, UserManager.isLogin() ? UserManager.getUserId() : -1L, homeMedia.isPraise() ? 1 : 2, new LogCallback(TAG));
    }

    @Override
    public void onPraise() {
        if (choosedPosition != -1 && choosedPosition < data.size()) {
            HomeMedia entity = (HomeMedia) data.get(choosedPosition);
            int addAndReduct = 0;
            if (DataBaseManager.INSTANCE.isPraiseInDB(entity.getId())) {
                ((HomeMedia) data.get(choosedPosition)).setPraise(false);
                addAndReduct = -1;
                DataBaseManager.INSTANCE.delete(createPraiseBean(entity));
                ToastUtils.showSuccessToast(context, context.getString(R.string.unpraise));
            } else {
                ((HomeMedia) data.get(choosedPosition)).setPraise(true);
                addAndReduct = 1;
                DataBaseManager.INSTANCE.add(createPraiseBean(entity));
                ToastUtils.showSuccessToast(context, context.getString(R.string.praise_success));
            }
            NiuBuriedManager.getInstance().trackClickEvent("click_31", "homepage_" + mPage_id + "_2", mLabel, entity.getId(), "点赞");
            entity.setGiveThumbsNums(entity.getGiveThumbsNums() + addAndReduct);
            if (videoHolder != null) {
                int praiseColor = R.color.color_333333;
                if (DataBaseManager.INSTANCE.isPraiseInDB(entity.getId())) {
                    videoHolder.praiseImg.setImageResource(R.mipmap.dianzan_yizan);
                    entity.setPraise(true);
                    praiseColor = R.color.color_635BFF;
                    // Keeps a praised video from showing 0, for example when the count from the
                    // server was already 0.
                    if (entity.getGiveThumbsNums() == 0) {
                        entity.setGiveThumbsNums(1);
                    }
                } else {
                    videoHolder.praiseImg.setImageResource(R.mipmap.dianzan_weidian);
                    entity.setPraise(false);
                }
                videoHolder.praiseNum.setTextColor(context.getResources().getColor(praiseColor));
                videoHolder.praiseNum.setText(entity.getGiveThumbsNums() + "");
            }
            if (morePopupWindow.isShowing()) {
                morePopupWindow.dismiss();

            }
            videoHolder = null;
            // Runs after the flag update, so the request carries the new state.
            praiseOrNotPraise(entity);
        }
    }

    /**
     * Same flow as onPraise for collecting. The count string is only adjusted when it is numeric,
     * so "12" becomes "13" on collect, and non-numeric text is left as is.
     */
    @Override
    public void onCollect() {
        if (choosedPosition != -1 && choosedPosition < data.size()) {
            HomeMedia entity = (HomeMedia) data.get(choosedPosition);
            int addAndReduct = 0;
            if (DataBaseManager.INSTANCE.isCollectionVideoInDB(entity.getId())) {
                ((HomeMedia) data.get(choosedPosition)).setCollect(false);
                addAndReduct = -1;
                DataBaseManager.INSTANCE.delete(createCollectBean(entity));
                ToastUtils.showSuccessToast(context, context.getString(R.string.cancle_collect));
            } else {
                ((HomeMedia) data.get(choosedPosition)).setCollect(true);
                addAndReduct = 1;
                DataBaseManager.INSTANCE.add(createCollectBean(entity));
                ToastUtils.showSuccessToast(context, context.getString(R.string.collect_success));
            }
            NiuBuriedManager.getInstance().trackClickEvent("click_32", "homepage_" + mPage_id + "_2", mLabel, entity.getId(), "收藏");
            if (StringUtil.isNumeric(entity.getHasBeenCollected())) {
                entity.setHasBeenCollected((Integer.parseInt(entity.getHasBeenCollected()) + addAndReduct) + "");
            }
            if (videoHolder != null) {
                int collectColor = R.color.color_333333;
                if (DataBaseManager.INSTANCE.isCollectionVideoInDB(entity.getId())) {
                    videoHolder.collectImg.setImageResource(R.mipmap.shoucang_yishouc);
                    entity.setCollect(true);
                    if ("0".equals(entity.getHasBeenCollected())) {
                        entity.setHasBeenCollected("1");
                    }
                    collectColor = R.color.color_635BFF;
                } else {
                    videoHolder.collectImg.setImageResource(R.mipmap.shoucang);
                    entity.setCollect(false);
                }
                videoHolder.collectNum.setTextColor(context.getResources().getColor(collectColor));
                videoHolder.collectNum.setText(entity.getHasBeenCollected());
            }
            if (morePopupWindow.isShowing()) {
                morePopupWindow.dismiss();

            }
            videoHolder = null;
            // Type 1 makes collectOrNotCollect derive operate from the flag just set.
            collectOrNotCollect(entity, 1);

        }
    }

    /**
     * Skipped while the activity is finishing, and no second share popup opens while one is
     * showing.
     */
    final void showSharePopupWindow(int position) {
        if (context.isFinishing()) {
            return;
        }
        if (commonPopupWindow != null && commonPopupWindow.isShowing()) {
            return;
        }
        commonPopupWindow = MorePopWindowFactory.createSharePopupWindow(context, position, VideoRecyclerViewAdapter.this);
    }

    /**
     * 微信分享
     */
    @Override
    public void onWXShare() {
        // The four popup callbacks use choosedPosition and the page suffix "_2". The four methods
        // that take a position come straight from the row and use "_1".
        NiuBuriedManager.getInstance().trackClickEvent("click_27", "homepage_" + mPage_id + "_2", mLabel, ((HomeMedia) data.get(choosedPosition)).getId(), "微信分享");
        dealWithShareAndCopy(1, choosedPosition);
    }

    @Override
    public void onWxPyqShare() {
        NiuBuriedManager.getInstance().trackClickEvent("click_28", "homepage_" + mPage_id + "_2", mLabel, ((HomeMedia) data.get(choosedPosition)).getId(), "朋友圈分享");
        dealWithShareAndCopy(2, choosedPosition);
    }

    @Override
    public void onQQShare() {
        NiuBuriedManager.getInstance().trackClickEvent("click_29", "homepage_" + mPage_id + "_2", mLabel, ((HomeMedia) data.get(choosedPosition)).getId(), "QQ分享");
        dealWithShareAndCopy(3, choosedPosition);
    }

    @Override
    public void onCopyLink() {
        NiuBuriedManager.getInstance().trackClickEvent("click_30", "homepage_" + mPage_id + "_2", mLabel, ((HomeMedia) data.get(choosedPosition)).getId(), "复制");
        dealWithShareAndCopy(4, choosedPosition);
    }

    @Override
    public void shareWX(int position) {
        // position is the row's bind-time index, passed by the row's share listener.
        NiuBuriedManager.getInstance().trackClickEvent("click_27", "homepage_" + mPage_id + "_1", mLabel, ((HomeMedia) data.get(position)).getId(), "微信分享");
        dealWithShareAndCopy(1, position);
    }

    @Override
    public void sharePYQ(int position) {
        NiuBuriedManager.getInstance().trackClickEvent("click_28", "homepage_" + mPage_id + "_1", mLabel, ((HomeMedia) data.get(position)).getId(), "朋友圈分享");
        dealWithShareAndCopy(2, position);
    }

    @Override
    public void shareQQ(int position) {
        NiuBuriedManager.getInstance().trackClickEvent("click_29", "homepage_" + mPage_id + "_1", mLabel, ((HomeMedia) data.get(position)).getId(), "QQ分享");
        dealWithShareAndCopy(3, position);
    }

    @Override
    public void copyLink(int position) {
        NiuBuriedManager.getInstance().trackClickEvent("click_30", "homepage_" + mPage_id + "_1", mLabel, ((HomeMedia) data.get(position)).getId(), "复制");
        dealWithShareAndCopy(4, position);
    }

    /**
     * type：1.微信分享，2.朋友圈分享，3.QQ分享，4.复制链接
     */
    private void dealWithShareAndCopy(int type, int position) {
        if (morePopupWindow != null && morePopupWindow.isShowing()) {
            morePopupWindow.dismiss();
            videoHolder = null;
        }
        if (commonPopupWindow != null && commonPopupWindow.isShowing() && !context.isFinishing()) {
            commonPopupWindow.dismiss();
        }
        if (position != -1 && position < data.size()) {
            HomeMedia entity = (HomeMedia) data.get(position);
            switch (type) {
                case 1: {
                    ShareContent shareContent = new ShareContent();
                    shareContent.setTitle(entity.getTitle());
                    shareContent.setDescription(context.getString(R.string.share_msg));
                    shareContent.setImageUrl(entity.getCoverImage());
                    shareContent.setLinkUrl(H5Constants.getShareUrl());
                    // The share dialog type is 1 for type 1, 2 for type 2 and 5 for type 3.
                    shareContent.setShareType(1);
                    new ShareDialog(context, "", shareContent).share(context, shareContent);
                    break;
                }
                case 2: {
                    ShareContent shareContent = new ShareContent();
                    shareContent.setTitle(entity.getTitle());
                    shareContent.setDescription(context.getString(R.string.share_msg));
                    shareContent.setImageUrl(entity.getCoverImage());
                    shareContent.setLinkUrl(H5Constants.getShareUrl());
                    shareContent.setShareType(2);
                    new ShareDialog(context, "", shareContent).share(context, shareContent);
                    break;
                }
                case 3: {
                    final ShareContent shareContent = new ShareContent();
                    shareContent.setTitle(entity.getTitle());
                    shareContent.setDescription(context.getString(R.string.share_msg));
                    shareContent.setImageUrl(entity.getCoverImage());
                    shareContent.setLinkUrl(H5Constants.getShareUrl());
                    shareContent.setShareType(5);
                    final ShareDialog shareDialog = new ShareDialog(context, "", shareContent);
                    // Storage permissions are requested before a QQ share, but sharing goes ahead
                    // whether or not they are granted.
                    rxPermissions.request("android.permission.READ_EXTERNAL_STORAGE",
                            "android.permission.WRITE_EXTERNAL_STORAGE").subscribe(granted -> {
                        if (granted) {
                            shareDialog.share(context, shareContent);
                        } else {
                            shareDialog.share(context, shareContent);
                        }
                    });
                    break;
                }
                case 4:
                    // The clipboard is taken from the application instance, not from the activity.
                    ClipboardManager cmb = (ClipboardManager) LwVideoApp.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setPrimaryClip(ClipData.newPlainText("Label", H5Constants.getShareUrl()));
                    ToastUtils.showSuccessToast(context, "复制成功,请在浏览器中打开");
                    break;
            }
        }
    }

    /**
     * Row holder used for both native ads and GeekAdBean ads. Its views are looked up once, when
     * the holder is created.
     */
    class AdViewHolder extends RecyclerView.ViewHolder {
        private ImageView adLogo;
        private TextView adTitle;
        private ImageView adImg;
        private TextView adFlag;
        TextView download;
        private LinearLayout moreLayout;
        private TextView adName;

        public AdViewHolder(View itemView) {
            super(itemView);
            adLogo = itemView.findViewById(R.id.ad_logo);
            adTitle = itemView.findViewById(R.id.ad_title);
            adImg = itemView.findViewById(R.id.ad_img);
            adFlag = itemView.findViewById(R.id.ad_flag);
            download = itemView.findViewById(R.id.download);
            moreLayout = itemView.findViewById(R.id.more);
            adName = itemView.findViewById(R.id.ad_name);
        }
    }

    /**
     * Each video row owns its player, its own StandardVideoController and its own PlayerConfig.
     * All of them are created once per holder and reused across binds.
     */
    class VideoViewHolder extends RecyclerView.ViewHolder {
        IjkVideoView player;
        private FrameLayout commentParent;
        LinearLayout adContent;
        private TextView watchNum;
        private LinearLayout moreLayout;
        private TextView videoTime;
        private TextView videoTitle;
        TextView praiseNum;
        TextView collectNum;
        private TextView commentNum;
        ImageView praiseImg;
        ImageView collectImg;
        private FrameLayout praiseLayout;
        private FrameLayout collectLayout;
        private ImageView shareImg;
        private RelativeLayout videoContent;
        private LinearLayout adContentLayout;
        StandardVideoController videoController;
        TextView adTitle;
        ImageView adImg;
        private ImageView adClose;
        private PlayerConfig playerConfig;

        VideoViewHolder(View itemView) {
            super(itemView);
            // The holder is not bound yet in the constructor, so getAdapterPosition logs
            // RecyclerView.NO_POSITION (-1).
            LogUtils.logDebug(TAG, "videoholder---->" + getAdapterPosition());
            player = itemView.findViewById(R.id.video_player);
            //视频底部菜单
            commentParent = itemView.findViewById(R.id.comment_parent);
            adContent = itemView.findViewById(R.id.video_item_ad_content);
            watchNum = itemView.findViewById(R.id.watch_num);
            moreLayout = itemView.findViewById(R.id.more);
            videoTime = itemView.findViewById(R.id.video_time);
            videoTitle = itemView.findViewById(R.id.video_title);
            praiseNum = itemView.findViewById(R.id.praise_num);
            collectNum = itemView.findViewById(R.id.collect_num);
            commentNum = itemView.findViewById(R.id.comment_num);
            praiseImg = itemView.findViewById(R.id.praise_img);
            collectImg = itemView.findViewById(R.id.collect_img);
            praiseLayout = itemView.findViewById(R.id.praise_layout);
            collectLayout = itemView.findViewById(R.id.collect_layout);
            shareImg = itemView.findViewById(R.id.share_img);
            videoContent = itemView.findViewById(R.id.videoContent);
            adContentLayout = itemView.findViewById(R.id.ad_Content);
            // The controller is built with the activity context. showVideoData attaches it to the
            // player on each bind.
            videoController = new StandardVideoController(context);

            //广告 布局
            adContent = itemView.findViewById(R.id.video_item_ad_content);
            adImg = itemView.findViewById(R.id.video_ad_img);
            adTitle = itemView.findViewById(R.id.video_ad_title);
            adClose = itemView.findViewById(R.id.video_ad_close);

            // The controller is given the row's title and duration views, which sit outside the
            // player.
            videoController.setOutTitle(videoTitle);
            videoController.setVideoTime(videoTime);

            playerConfig = new PlayerConfig.Builder()
                    .addToPlayerManager()
                    .savingProgress()   //保存播放进度
                    .build();
        }
    }

}
