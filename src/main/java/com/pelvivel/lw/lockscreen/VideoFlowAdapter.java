/*
 * Binds a RecyclerView feed that mixes HomeMedia videos and TTFeedAd ads: video rows get an
 * IjkVideoView with its own controller, and ad rows are registered with the ad SDK for clicks,
 * downloads and dislikes. The popups for more, share, complain and ad actions call back into this
 * adapter through its listener interfaces. Most of those callbacks act on choosedPosition, which
 * showMorePopupWindow sets, so it has to run before the praise, collect, unlike, copy and complain
 * actions. Each action toggles local database rows, shows a toast, sends a tracking event and
 * fires a server request whose result is only logged. Removing a row always calls
 * notifyItemRemoved and then a range change for the rows after it, because bound listeners keep
 * the positions they were given.
 */
package com.pelvivel.lw.lockscreen;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.pelvivel.hongdou.R;
import com.pelvivel.lw.LwVideoApp;
import com.pelvivel.lw.common.user.UserManager;
import com.pelvivel.lw.common.popup.AdPopupListener;
import com.pelvivel.lw.common.popup.CommonPopupWindow;
import com.pelvivel.lw.common.popup.ComplainPopupListener;
import com.pelvivel.lw.common.popup.MorePopWindowFactory;
import com.pelvivel.lw.common.popup.MorePopupListener;
import com.pelvivel.lw.common.popup.SharePopupListener;
import com.pelvivel.lw.common.share.bean.ShareContent;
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
import com.pelvivel.lw.module.home.adapter.AdDismissListener;
import com.pelvivel.lw.module.home.adapter.AppDownloadListener;
import com.pelvivel.lw.module.home.adapter.DislikeButtonClickListener;
import com.pelvivel.lw.module.home.adapter.DislikeDismissListener;
import com.pelvivel.lw.module.home.model.BaseVideoBean;
import com.pelvivel.lw.module.home.model.CategoryBean;
import com.pelvivel.lw.module.home.model.HomeMedia;
import com.pelvivel.lw.module.home.model.ReportBeanResponse;
import com.pelvivel.lw.module.http.LogCallback;
import com.pelvivel.lw.module.share.view.ShareDialog;
import com.pelvivel.lw.module.widget.HomeDislikeDialog;
import com.pelvivel.lw.niuData.NiuBuriedManager;
import com.pelvivel.lw.util.JsonUtils;
import com.pelvivel.lw.util.LogUtils;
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
import io.reactivex.functions.Consumer;

/**
 * 视频adapter
 */
public class VideoFlowAdapter extends BaseRecyclerAdapter<RecyclerView.ViewHolder> implements View.OnClickListener, ComplainPopupListener, MorePopupListener, AdPopupListener, SharePopupListener, OnAdAddTimerListener {
    /**
     * Also handed to every LogCallback, so server replies for praise, collect, score and dislike
     * requests are logged under this adapter's name.
     */
    final String TAG = VideoFlowAdapter.class.getSimpleName();
    int currentState = -1;
    /**
     * Row kinds produced by getAdapterItemViewType and switched on in onCreateViewHolder: a
     * HomeMedia row is 0 and a TTFeedAd row is 1.
     */
    private final int TYPE_COMMON_VIDEO = 0;
    private final int TYPE_VIDEO_AD = 1;
    private String url = "http://cdn.example/image/2019-03-25/1/73a8c67a2de69107a35a03b16f0a4f9b4586883.jpg";

    /**
     * Holds HomeMedia and TTFeedAd items together, and its indexes are the adapter positions.
     * getData returns this same list, so a caller that edits it must also send the matching notify
     * calls.
     */
    List<Object> data;
    /**
     * Taken from the fragment once in the constructor. It is used for inflating, Glide loads,
     * resources, popups and the isFinishing checks that stop popups on a closing screen.
     */
    Activity context;
    private RequestOptions requestOptions;
    /**
     * When non-null, onPraise and onCollect refresh this row's icons and counts. Every popup
     * action then sets it back to null so a later action does not touch a stale row.
     */
    private VideoViewHolder videoHolder;
    private CommonPopupWindow commonPopupWindow;
    private CommonPopupWindow adPopupWindow;
    private CommonPopupWindow morePopupWindow;
    private CommonPopupWindow complainPopupWindow;//投诉popupWindow
    /**
     * Row that the more, complain and some share callbacks act on, set by showMorePopupWindow.
     * Praise, collect and unlike check it against -1 and data.size() before casting the item to
     * HomeMedia.
     */
    private int choosedPosition;//当前显示的页面
    String mLabel;
    int categoryId;
    private int mPage_id;
    int pageIndex;
    String updateVideoId;

    /**
     * showComplainsPopupWindow reads response.data, so this must already hold the complaint
     * reasons when that method runs; getComplainsReasons starts their request.
     */
    ReportBeanResponse response;
    private CategoryBean categoryBean;
    /**
     * Weak keys let an entry go once its holder is no longer referenced. Rebinding the same holder
     * replaces its listener, so each row keeps at most one download listener here.
     */
    Map<AdViewHolder, TTAppDownloadListener> mTTAppDownloadListenerMap = new WeakHashMap<>();
    Handler mHandler = new VideoFlowHandler(this);

    /**
     * Video row: the player, its controller and a player config are built once per holder and
     * reused across binds. Only the URL, cover, titles and listeners change in showVideoData.
     */
    class VideoViewHolder extends RecyclerView.ViewHolder {
        IjkVideoView videoPlayer;
        private FrameLayout commentParent;
        private RelativeLayout videoContent;
        private LinearLayout adContent;
        private TextView videoTitle;//视频名称
        private TextView videoTime;//视频时长
        private TextView watchNum;//观看次数
        private TextView praiseNum;//点赞
        private TextView commentNum;//评论
        private TextView collectNum;//收藏数量
        private ImageView shareImg;//分享
        private LinearLayout moreLayout;//更多
        private ImageView praiseImg;
        private FrameLayout praiseLayout;
        private ImageView collectImg;
        private FrameLayout collectLayout;
        private PlayerConfig playerConfig;
        private StandardVideoController videoController;

        VideoViewHolder(View itemView) {
            super(itemView);
            // The holder is not attached yet during construction, so getAdapterPosition logs
            // RecyclerView.NO_POSITION (-1) here.
            LogUtils.logDebug(TAG, "videoholder---->" + getAdapterPosition());
            videoPlayer = itemView.findViewById(R.id.video_player);
            commentParent = itemView.findViewById(R.id.comment_parent);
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
            adContent = itemView.findViewById(R.id.ad_Content);
            //create controller
            videoController = new StandardVideoController(context);
            // The controller is given this row's title and duration views. showVideoData still
            // writes their text directly on every bind.
            videoController.setOutTitle(videoTitle);
            videoController.setVideoTime(videoTime);
            // Built once per holder and applied to the player again on every bind in
            // showVideoData.
            playerConfig = new PlayerConfig.Builder()
                    .addToPlayerManager()            //将视频添加到播放器管理
                    .savingProgress()                //保存播放进度
                    .build();
            // The listener gets both the holder and the adapter, so it can reach this row's views
            // and the adapter's package-private methods.
            videoController.setOnProgressListener(new VideoProgressListener(this, VideoFlowAdapter.this));
            videoController.setFullScreenButtonVisibility(false);
        }
    }

    /**
     * Ad row: plain views that bindData fills from a TTFeedAd. Which views count as click or
     * creative areas is decided in bindData, not here.
     */
    class AdViewHolder extends RecyclerView.ViewHolder {
        private TextView adTitle;//广告描述
        private LinearLayout moreLayout;//更多
        private TextView adName;//广告名称
        private TextView adFlag;//广告标识
        private ImageView adImg;//广告图片
        TextView downloadButton;//下载按钮

        public AdViewHolder(View itemView) {
            super(itemView);
            adTitle = itemView.findViewById(R.id.ad_title);
            adImg = itemView.findViewById(R.id.ad_img);
            adFlag = itemView.findViewById(R.id.ad_flag);
            downloadButton = itemView.findViewById(R.id.download);
            moreLayout = itemView.findViewById(R.id.more);
            adName = itemView.findViewById(R.id.ad_name);
        }
    }

    /**
     * Keeps the fragment's activity as context and prepares one Glide option set, using the
     * default video shape as both placeholder and error image, for covers and ad images alike.
     */
    public VideoFlowAdapter(List<Object> data, Fragment fragment, int categoryId, String label, int page_id) {
        this.data = data;
        this.context = fragment.getActivity();
        this.mLabel = label;
        this.categoryId = categoryId;
        this.mPage_id = page_id;
        requestOptions = new RequestOptions();
        requestOptions.placeholder(R.drawable.shape_video_default);
        requestOptions.error(R.drawable.shape_video_default);
        // Tied to the fragment so that the storage permission request made before QQ sharing runs
        // against it.
        rxPermissions = new RxPermissions(fragment);

    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        return new VideoViewHolder(view);
    }

    @Override
    public int getAdapterItemCount() {
        return data.size();
    }

    @Override
    public int getAdapterItemViewType(int position) {
        Object o = data.get(position);
        if (o instanceof HomeMedia) {
            return TYPE_COMMON_VIDEO;
        } else if (o instanceof TTFeedAd) {
            return TYPE_VIDEO_AD;
        }
        return TYPE_COMMON_VIDEO;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType, boolean isItem) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case TYPE_COMMON_VIDEO:
                View view = LayoutInflater.from(context).inflate(R.layout.layout_home_video_item, viewGroup, false);
                holder = new VideoViewHolder(view);
                break;
            case TYPE_VIDEO_AD:
                View adView = LayoutInflater.from(context).inflate(R.layout.home_video_ad_item, viewGroup, false);
                holder = new AdViewHolder(adView);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position, boolean isItem) {
        Object o = data.get(position);
        if (o instanceof HomeMedia) {
            showVideoData((HomeMedia) o, (VideoViewHolder) vh, position);
        } else if (o instanceof TTFeedAd) {
            showAdData((TTFeedAd) data.get(position), (AdViewHolder) vh, position);
        }
        LogUtils.logDebug(TAG, "position--->" + position);
    }


    //显示视频数据
    private void showVideoData(HomeMedia entity, VideoViewHolder holder, int position) {
        // Cover loads into the controller's thumbnail with a cross-fade. The shared options show
        // the default shape until the image loads and also when loading fails.
        RequestBuilder<Drawable> requestBuilder = Glide.with(context).load(entity.getCoverImage());
        requestBuilder.transition(new DrawableTransitionOptions().crossFade());
        requestBuilder.apply(requestOptions);
        requestBuilder.into(holder.videoController.getThumb());
        holder.videoController.setVideoSize(entity.getSize());
        holder.videoPlayer.setIsHome(true);
        // The controller keeps this position for ad timer callbacks. That is why removals in
        // onUnLike and unLikeAd mark later rows as changed, so they get bound again with their new
        // positions.
        holder.videoController.setOnAdTimerListener(this, position);
        holder.videoController.setVideoContent(holder.videoContent);
        holder.videoController.setAdContent(holder.adContent);
        holder.videoPlayer.setPlayerConfig(holder.playerConfig);
        holder.videoPlayer.setUrl(entity.getUrl());
        holder.videoController.setmTitle(entity.getTitle());
        holder.videoPlayer.setVideoController(holder.videoController);
        holder.videoPlayer.setScreenScale(IjkVideoView.SCREEN_SCALE_DEFAULT);
        // The player carries a BaseVideoBean copy of the entity, the same shape that is stored in
        // praise and collection rows.
        holder.videoPlayer.setBaseVideoBean(createBaseVideo(entity));
        holder.videoPlayer.score = entity.getScore();
        holder.videoTitle.setText(entity.getTitle());
        holder.videoTime.setText(entity.getDuration());
        holder.videoPlayer.setRecRequestId(entity.getRecRequestId());
        LogUtils.logDebug(TAG, "recRequestId--->" + entity.getRecRequestId());
        holder.watchNum.setText(entity.getWatchedTimes() + "次观看");
        // A recycled holder would otherwise keep the previous video's state listener and report
        // events against the wrong entity.
        holder.videoPlayer.clearOnVideoViewStateChangeListeners();
        holder.videoPlayer.addOnVideoViewStateChangeListener(new VideoStateChangeListener(this, entity, holder));

        // Praise, collect and more controls are always hidden on this screen, whatever the
        // entity's flags are.
        holder.praiseNum.setVisibility(View.GONE);//隐藏点赞
        holder.praiseImg.setVisibility(View.GONE);
        holder.collectNum.setVisibility(View.GONE);
        holder.collectImg.setVisibility(View.GONE);
        holder.moreLayout.setVisibility(View.GONE);
    }

    //------------------------------------点赞start-----------------------------------------

    @Override
    public void onPraise() {
        // Guards against an unset or stale choosedPosition, for example after the list shrank
        // since the popup was opened.
        if (choosedPosition != -1 && choosedPosition < data.size()) {
            HomeMedia entity = (HomeMedia) data.get(choosedPosition);
            // The database row, not the entity flag, decides the toggle: a stored praise row means
            // un-praise.
            boolean isPraise = DataBaseManager.INSTANCE.isPraiseInDB(entity.getId());
            int praiseDelta;
            if (isPraise) {
                ((HomeMedia) data.get(choosedPosition)).setPraise(false);
                DataBaseManager.INSTANCE.delete(createPraiseBean(entity));
                ToastUtils.showSuccessToast(context.getString(R.string.unpraise));
                praiseDelta = -1;
            } else {
                ((HomeMedia) data.get(choosedPosition)).setPraise(true);
                DataBaseManager.INSTANCE.add(createPraiseBean(entity));
                ToastUtils.showSuccessToast(context.getString(R.string.praise_success));
                praiseDelta = 1;
            }
            NiuBuriedManager.getInstance().
                    trackClickEvent("click_31", "lockpage", mLabel,
                            entity.getId(), "点赞");
            // Count follows the toggle. For example, 5 likes plus a new praise gives 6, and
            // un-praising 6 gives 5.
            entity.setGiveThumbsNums(entity.getGiveThumbsNums() + praiseDelta);
            if (videoHolder != null) {
                int textColor;
                // Reads the database again after the write, so the icon, colour and flag match
                // what was actually stored. A praised video never shows a count of 0.
                if (DataBaseManager.INSTANCE.isPraiseInDB(entity.getId())) {
                    videoHolder.praiseImg.setImageResource(R.mipmap.dianzan_yizan);
                    textColor = R.color.color_FF6C23;
                    entity.setPraise(true);
                    if (entity.getGiveThumbsNums() == 0) {
                        entity.setGiveThumbsNums(1);
                    }
                } else {
                    videoHolder.praiseImg.setImageResource(R.mipmap.dianzan_weidian);
                    textColor = R.color.color_D1D1D1;
                    entity.setPraise(false);
                }
                videoHolder.praiseNum.setTextColor(context.getResources().getColor(textColor));
                videoHolder.praiseNum.setText(entity.getGiveThumbsNums() + "");
            }
            // Dismisses the more popup that started this action and then drops the row reference.
            if (morePopupWindow.isShowing()) {
                morePopupWindow.dismiss();
            }
            videoHolder = null;
            // Sent last, after entity.isPraise() has its final value, which becomes the request's
            // action code.
            praiseOrNotPraise(entity);
        }
    }

    private void praiseOrNotPraise(HomeMedia entity) {
        // Action code 1 adds a praise and 2 removes it. Guests are sent as user id -1.
        BusinessRequest.praiseVideo(entity.getId(), categoryId, UserManager.isLogin() ? UserManager.getUserId() : -1L,
                entity.isPraise() ? 1 : 2, new LogCallback(TAG));
    }

    private PraiseBean createPraiseBean(HomeMedia entity) {
        PraiseBean praiseBean = new PraiseBean();
        // Rows are keyed to the logged-in user id, or to the guest id when nobody is logged in, so
        // a guest's praises stay separate.
        praiseBean.setUserId(UserManager.isLogin()
                ? UserManager.getUserId() + "" : UserManager.getGuestId());
        praiseBean.setVideoId(entity.getId());
        praiseBean.setContent(JsonUtils.toJson(createBaseVideo(entity)));
        return praiseBean;
    }

    /**
     * Builds the stored and player copy of a video. It turns the display watch count back into a
     * number, and watch mode is always 0 here.
     */
    private BaseVideoBean createBaseVideo(HomeMedia entity) {
        BaseVideoBean baseVideoBean = new BaseVideoBean();
        baseVideoBean.setId(entity.getId());
        baseVideoBean.setCommentNums(entity.getCommentNums());
        baseVideoBean.setCoverImage(entity.getCoverImage());
        baseVideoBean.setDuration(entity.getDuration());
        baseVideoBean.setTitle(entity.getTitle());
        baseVideoBean.setUrl(entity.getUrl());
        if (entity.getWatchedTimes() != null) {
            // A count like "1.5万" keeps the text before 万, so 1.5 * 10000 gives 15000; "3万" gives
            // 30000.
            if (entity.getWatchedTimes().contains("万")) {
                String watchedText = entity.getWatchedTimes();
                String tenThousandsText = watchedText.substring(0, watchedText.indexOf("万"));
                double tenThousands = Double.parseDouble(tenThousandsText);
                long watchedTimes = (long) (tenThousands * 10000);
                baseVideoBean.setWatchNums(watchedTimes);
            } else {
                // Counts that are neither 万-style nor numeric leave watch nums unset.
                if (StringUtil.isNumeric(entity.getWatchedTimes())) {
                    baseVideoBean.setWatchNums(Long.parseLong(entity.getWatchedTimes()));
                }
            }
        }
        baseVideoBean.setWatchMode(0);
        return baseVideoBean;
    }

    //------------------------------------点赞end-----------------------------------------

    //------------------------------------收藏start-----------------------------------------

    @Override
    public void onCollect() {
        // Same flow as onPraise, but the collected count is a string and is only adjusted when it
        // parses as a number.
        if (choosedPosition != -1 && choosedPosition < data.size()) {
            HomeMedia entity = (HomeMedia) data.get(choosedPosition);
            boolean isCollect = DataBaseManager.INSTANCE.isCollectionVideoInDB(entity.getId());
            int collectDelta;
            if (isCollect) {
                ((HomeMedia) data.get(choosedPosition)).setCollect(false);
                DataBaseManager.INSTANCE.delete(createCollectBean(entity));
                ToastUtils.showSuccessToast(context.getString(R.string.cancle_collect));
                collectDelta = -1;
            } else {
                ((HomeMedia) data.get(choosedPosition)).setCollect(true);
                DataBaseManager.INSTANCE.add(createCollectBean(entity));
                ToastUtils.showSuccessToast(context.getString(R.string.collect_success));
                collectDelta = 1;
            }
            NiuBuriedManager.getInstance().
                    trackClickEvent("click_32", "lockpage", mLabel,
                            entity.getId(), "收藏");
            // For example, "12" with collectDelta -1 becomes "11". Non-numeric text is left as it
            // is and shown unchanged.
            if (StringUtil.isNumeric(entity.getHasBeenCollected())) {
                int collectNum = Integer.parseInt(entity.getHasBeenCollected());
                collectNum += collectDelta;
                entity.setHasBeenCollected(collectNum + "");
            }
            if (videoHolder != null) {
                int textColor;
                if (DataBaseManager.INSTANCE.isCollectionVideoInDB(entity.getId())) {
                    videoHolder.collectImg.setImageResource(R.mipmap.shoucang_yishouc);
                    textColor = R.color.color_FF6C23;
                    entity.setCollect(true);
                    // A collected video never shows "0". The count is raised to "1" when the
                    // database has the row.
                    if ("0".equals(entity.getHasBeenCollected())) {
                        entity.setHasBeenCollected("1");
                    }
                } else {
                    videoHolder.collectImg.setImageResource(R.mipmap.shoucang);
                    textColor = R.color.color_D1D1D1;
                    entity.setCollect(false);
                }
                videoHolder.collectNum.setTextColor(context.getResources().getColor(textColor));
                videoHolder.collectNum.setText(entity.getHasBeenCollected());
            }
            if (morePopupWindow.isShowing()) {
                morePopupWindow.dismiss();
            }
            videoHolder = null;
            // Type 1 is the collect toggle, so the request carries add or remove from the final
            // isCollect flag.
            collectOrNotCollect(entity, 1);
        }
    }

    private CollectionBean createCollectBean(HomeMedia entity) {
        CollectionBean collectionBean = new CollectionBean();
        collectionBean.setUserId(UserManager.isLogin()
                ? UserManager.getUserId() + "" : UserManager.getGuestId());
        collectionBean.setVideoId(entity.getId());
        collectionBean.setContent(JsonUtils.toJson(createBaseVideo(entity)));
        return collectionBean;
    }

    private void collectOrNotCollect(HomeMedia media, int type) {
        // Type 1 sends 1 for add and 2 for remove. Any other type, such as the 2 used by onUnLike,
        // sends -1.
        int isAdd = -1;
        if (type == 1) {
            isAdd = media.isCollect() ? 1 : 2;
        }
        long userId = -1;
        if (UserManager.isLogin()) {
            userId = UserManager.getUserId();
        }
        BusinessRequest.collectVideo(media.getId(), categoryId, userId, isAdd, type, new LogCallback(TAG));
    }

    //------------------------------------收藏end-----------------------------------------

    //------------------------------------不喜欢start-----------------------------------------
    @Override
    public void onUnLike() {
        // Drops the chosen video from the feed and reports it through the collect request with
        // type 2, after clearing its collect flag.
        if (choosedPosition != -1 && choosedPosition < data.size()) {
            HomeMedia entity = (HomeMedia) data.get(choosedPosition);
            entity.setCollect(false);
            if (morePopupWindow.isShowing()) {
                morePopupWindow.dismiss();
            }
            videoHolder = null;
            // Removal comes before the notifications, so the index and count passed to them refer
            // to the list that is left.
            data.remove(choosedPosition);
            notifyItemRemoved(choosedPosition);
            // With 5 items and removal at 2, four remain and rows 2 to 3 (count 2) are rebound.
            // Removing the last row skips the range change.
            if (choosedPosition != data.size()) {
                notifyItemRangeChanged(choosedPosition, data.size() - choosedPosition);
            }
            ToastUtils.showSuccessToast(context.getString(R.string.delete_video_tip));
            // The request is sent after removal, but from the removed entity, so its id is still
            // available.
            collectOrNotCollect(entity, 2);
            NiuBuriedManager.getInstance().
                    trackClickEvent("click_33", "lockpage", mLabel,
                            entity.getId(), "不感兴趣");
        }
    }

    //------------------------------------不喜欢end-----------------------------------------

    //------------------------------------复制链接start-----------------------------------------

    @Override
    public void onCopyLink() {
        // The on* share and copy variants come from the more popup and use choosedPosition. The
        // variants with a position argument come from the share popup, which passes its own row.
        NiuBuriedManager.getInstance().
                trackClickEvent("click_30", "lockpage", mLabel,
                        ((HomeMedia) data.get(choosedPosition)).getId(), "复制");
        dealWithShareAndCopy(4, choosedPosition);
    }

    @Override
    public void copyLink(int position) {
        NiuBuriedManager.getInstance().
                trackClickEvent("click_30", "lockpage", mLabel,
                        ((HomeMedia) data.get(position)).getId(), "复制");
        dealWithShareAndCopy(4, position);
    }

    //------------------------------------复制链接end-----------------------------------------

    //------------------------------------QQ分享start-----------------------------------------

    @Override
    public void onQQShare() {
        NiuBuriedManager.getInstance().
                trackClickEvent("click_29", "lockpage", mLabel,
                        ((HomeMedia) data.get(choosedPosition)).getId(), "QQ分享");
        dealWithShareAndCopy(3, choosedPosition);
    }

    @Override
    public void shareQQ(int position) {
        NiuBuriedManager.getInstance().
                trackClickEvent("click_29", "lockpage", mLabel,
                        ((HomeMedia) data.get(position)).getId(), "QQ分享");
        dealWithShareAndCopy(3, position);
    }
    //------------------------------------QQ分享end-----------------------------------------

    //------------------------------------朋友圈分享start-----------------------------------------

    @Override
    public void onWxPyqShare() {
        NiuBuriedManager.getInstance().
                trackClickEvent("click_28", "lockpage", mLabel,
                        ((HomeMedia) data.get(choosedPosition)).getId(), "朋友圈分享");
        dealWithShareAndCopy(2, choosedPosition);
    }

    @Override
    public void sharePYQ(int position) {
        NiuBuriedManager.getInstance().
                trackClickEvent("click_28", "lockpage", mLabel,
                        ((HomeMedia) data.get(position)).getId(), "朋友圈分享");
        dealWithShareAndCopy(2, position);
    }

    //------------------------------------朋友圈分享end-----------------------------------------

    //------------------------------------微信分享start-----------------------------------------

    @Override
    public void onWXShare() {
        NiuBuriedManager.getInstance().
                trackClickEvent("click_27", "lockpage", mLabel,
                        ((HomeMedia) data.get(choosedPosition)).getId(), "微信分享");
        dealWithShareAndCopy(1, choosedPosition);
    }

    @Override
    public void shareWX(int position) {
        NiuBuriedManager.getInstance().
                trackClickEvent("click_27", "lockpage", mLabel,
                        ((HomeMedia) data.get(position)).getId(), "微信分享");
        dealWithShareAndCopy(1, position);
    }
    //------------------------------------微信分享end-----------------------------------------

    //------------------------------------分享+复制start-----------------------------------------

    private RxPermissions rxPermissions;

    /**
     * Shared path for every share and copy action. Type 1 is WeChat, 2 Moments, 3 QQ and 4 copy
     * link. Open popups are closed first, even when the position turns out to be invalid.
     */
    @SuppressLint("CheckResult")
    private void dealWithShareAndCopy(int type, int position) {
        //pop消失
        if (null != morePopupWindow && morePopupWindow.isShowing()) {
            morePopupWindow.dismiss();
            videoHolder = null;
        }
        if (null != commonPopupWindow && commonPopupWindow.isShowing() && !context.isFinishing()) {
            commonPopupWindow.dismiss();
        }
        //判断视频索引
        if (position == -1 || position >= data.size()) {
            return;
        }
        HomeMedia entity = (HomeMedia) data.get(position);
        // Every share type sets the same title, description, cover and link. Only the share type
        // code passed into ShareContent differs.
        switch (type) {
            case 1://微信分享
                ShareContent shareContent = new ShareContent();
                shareContent.setTitle(entity.getTitle());
                shareContent.setDescription(context.getString(R.string.share_msg));
                shareContent.setImageUrl(entity.getCoverImage());
                shareContent.setLinkUrl(H5Constants.getShareUrl());
                shareContent.setShareType(1);
                // The dialog is built only to call its share method directly for the chosen
                // channel.
                ShareDialog dialog = new ShareDialog(context,"",shareContent);
                dialog.share(context, shareContent);
                break;
            case 2://朋友圈分享
                ShareContent shareContent2 = new ShareContent();
                shareContent2.setTitle(entity.getTitle());
                shareContent2.setDescription(context.getString(R.string.share_msg));
                shareContent2.setImageUrl(entity.getCoverImage());
                shareContent2.setLinkUrl(H5Constants.getShareUrl());
                shareContent2.setShareType(2);
                ShareDialog dialog2 = new ShareDialog(context,"",shareContent2);
                dialog2.share(context, shareContent2);
                break;
            case 3://QQ分享
                ShareContent shareContent3 = new ShareContent();
                shareContent3.setTitle(entity.getTitle());
                shareContent3.setDescription(context.getString(R.string.share_msg));
                shareContent3.setImageUrl(entity.getCoverImage());
                shareContent3.setLinkUrl(H5Constants.getShareUrl());
                shareContent3.setShareType(5);
                ShareDialog dialog3 = new ShareDialog(context,"",shareContent3);

                // QQ sharing waits for the storage permission request to finish before the share
                // starts.
                rxPermissions
                        .request(Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe((Consumer<Boolean>) granted -> {
                            if (granted) {
                                dialog3.share(context, shareContent3);
                            } else {
                                dialog3.share(context, shareContent3);
                            }
                        });
                break;
            case 4://复制链接
                // Uses the application context for the clipboard service. The copied link is the
                // general share URL, not one tied to the video.
                ClipboardManager clipboard = (ClipboardManager) LwVideoApp.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setPrimaryClip(ClipData.newPlainText("Label", H5Constants.getShareUrl()));
                ToastUtils.showSuccessToast("复制成功,请在浏览器中打开");
                break;
        }


    }

    //------------------------------------分享+复制end-----------------------------------------

    //------------------------------------投诉start-----------------------------------------

    public void showComplainsPopupWindow() {
        // Does nothing while the screen is finishing or while a complaint popup is already
        // showing, so at most one is open.
        if (context.isFinishing()) {
            return;
        }
        if (null != complainPopupWindow && complainPopupWindow.isShowing()) {
            return;
        }
        // response must hold the reasons by now, or reading response.data fails.
        complainPopupWindow = MorePopWindowFactory.createComplainPopupWindow(context, response.data, this);
    }

    @Override
    public void onComplains() {
        // Closes the more popup first. The complaint popup appears only after the reasons request
        // comes back.
        if (morePopupWindow.isShowing()) {
            morePopupWindow.dismiss();
        }
        getComplainsReasons();
    }

    private void getComplainsReasons() {
        // The callback gets the adapter, so it can get back to the complaint popup once the
        // reasons arrive.
        BusinessRequest.getComplainsReasons(new ComplainsReasonsCallback(VideoFlowAdapter.this));
    }

    @Override
    public void onComplainsItem(String reason) {
        // A missing reason keeps the complaint popup open and only shows the prompt toast.
        if (reason == null) {
            ToastUtils.showSuccessToast("请选择投诉原因！");
            return;
        }
        if (complainPopupWindow.isShowing()) {
            complainPopupWindow.dismiss();
        }
        NiuBuriedManager.getInstance().
                trackClickEvent("click_34", "lockpage", mLabel,
                        ((HomeMedia) data.get(choosedPosition)).getId(), "投诉");
        videoHolder = null;
        // The report targets choosedPosition, which showMorePopupWindow set before the complaint
        // flow began.
        reportVideo(categoryId, ((HomeMedia) data.get(choosedPosition)).getId(), reason);
    }

    private void reportVideo(int category_id, String id, String reason) {
        // ReportCallback gets the adapter, which lets it use showReportSuccessToast.
        BusinessRequest.reportVideo(category_id, id, reason, new ReportCallback(VideoFlowAdapter.this));
    }
    //------------------------------------投诉end-----------------------------------------

    //------------------------------------点击start-----------------------------------------

    @Override
    public void onClick(View v) {

    }

    //------------------------------------点击end-----------------------------------------

    //------------------------------------升级start-----------------------------------------

    final void updateVideoScore(String videoId) {
        // Package-private so the player listeners can trigger it. The server reply is only logged.
        BusinessRequest.updateVideoScore(videoId, new LogCallback(TAG));
    }
    //------------------------------------升级end-----------------------------------------

    //------------------------------------弹出框start-----------------------------------------

    public void showMorePopupWindow(int position) {
        // The popup starts from the video's current praise and collect flags so its toggles show
        // the right state; its actions target this row.
        choosedPosition = position;
        HomeMedia data = (HomeMedia) this.data.get(position);
        Map<String, Boolean> map = new HashMap<>();
        map.put("isPraise", data.isPraise());
        map.put("isCollect", data.isCollect());
        // Each call builds a new popup and replaces the field. The praise, collect, unlike and
        // complain handlers later read this field to dismiss it, so it must be set before they
        // run.
        morePopupWindow = MorePopWindowFactory.createMorePopupWindow(context, map, this);
    }

    private void showSharePopupWindow(int position) {
        // Skips a finishing screen and an already open share popup, so only one share popup is
        // open at a time.
        if (context.isFinishing()) {
            return;
        }
        if (null != commonPopupWindow && commonPopupWindow.isShowing()) {
            return;
        }
        commonPopupWindow = MorePopWindowFactory.createSharePopupWindow(context, position, this);
    }

    @Override
    public void cancelShare() {
        // Dismisses only a showing popup and never while the activity is finishing.
        if (null != commonPopupWindow && commonPopupWindow.isShowing() && !context.isFinishing()) {
            commonPopupWindow.dismiss();
        }
    }
    //------------------------------------弹出框end-----------------------------------------

    //------------------------------------设置start-----------------------------------------
    public List<Object> getData() {
        // Returns the live list, not a copy.
        return this.data;
    }

    public void setData(List<Object> data, int pageIndex) {
        // Takes the caller's list as it is and rebinds every row. The page index is only stored.
        this.data = data;
        this.pageIndex = pageIndex;
        notifyDataSetChanged();
    }

    public void setCategoryBean(CategoryBean categoryBean) {
        this.categoryBean = categoryBean;
    }
    //------------------------------------设置end-----------------------------------------

    @Override
    public void showAd(int position, TTFeedAd entity) {
        // The ad show, hide and click callbacks only log the position.
        LogUtils.logDebug(TAG, "ad----show--->" + position);
    }

    @Override
    public void hideAd(int position) {
        LogUtils.logDebug(TAG, "ad----show--->hide" + position);
    }

    @Override
    public void clickAd(int position, TTFeedAd entity) {
        LogUtils.logDebug(TAG, "ad----show--->click" + position);
    }

    @Override
    public void showAdMore(int position, TTFeedAd entity, OnAdPauseCancleListener listener) {
        // Ignores a missing ad or an out-of-range position. Otherwise it opens the custom dislike
        // dialog when the ad has filter words, and falls back to the ad popup when it has none.
        if (entity == null || position < 0 || position >= data.size()) {
            return;
        }
        List<FilterWord> words = entity.getFilterWords();
        if (null != words && words.size() > 0) {
            HomeDislikeDialog dislikeDialog = new HomeDislikeDialog(context, words);
            dislikeDialog.setOnDismissListener(new DislikeDismissListener(listener));
            if (dislikeDialog.getData() != null) {
                dislikeDialog.setOnDislikeItemClick(new DislikeItemClickListener(this, position));
            }
            // Hands the custom dialog to the SDK ad before checking its data, which decides
            // between this dialog and the fallback popup.
            entity.getDislikeDialog(dislikeDialog);
            // The caller's listener goes to whichever dialog or popup is shown, through its
            // dismiss listener.
            if (dislikeDialog.getData() != null) {
                dislikeDialog.show();
            } else {
                showAdPopupWindow(position, listener);
            }
        } else {
            showAdPopupWindow(position, listener);
        }
    }

    /**
     * 直接显示广告
     */
    private void showAdData(TTFeedAd ad, VideoFlowAdapter.AdViewHolder vh, int position) {
        // Ad rows are bound directly, without the player setup that video rows need.
        bindData(vh, ad, position);
    }

    private void bindData(AdViewHolder adHolder, TTFeedAd ad, int position) {
        // Two view lists tell the SDK what the user may tap: the image as the click area and the
        // action button as the creative area. The SDK reports both to AdInteractionHandler with
        // this row's position.
        List<View> clickViewList = new ArrayList<>();
        clickViewList.add(adHolder.adImg);
        List<View> creativeViewList = new ArrayList<>();
        creativeViewList.add(adHolder.downloadButton);
        ad.registerViewForInteraction((ViewGroup) adHolder.itemView, clickViewList, creativeViewList, new AdInteractionHandler(this, position, adHolder));
        adHolder.adTitle.setText(ad.getDescription());
        adHolder.adName.setText(ad.getTitle());
        //设置广告图片
        if (null != ad.getImageList() && !ad.getImageList().isEmpty()) {
            // Only the first image is used, and only when the SDK marks it valid. When the image
            // list is null or empty, the button's text and visibility are left as they were.
            TTImage image = ad.getImageList().get(0);
            if (image != null && image.isValid()) {
                RequestBuilder<Drawable> requestBuilder = Glide.with(context).load(image.getImageUrl());
                requestBuilder.transition(new DrawableTransitionOptions().crossFade());
                requestBuilder.apply(requestOptions);
                requestBuilder.into(adHolder.adImg);
                LogUtils.logDebug(TAG, "ad_url------>" + image.getImageUrl());
            }
            // The button's label follows the ad's interaction type, and the download type also
            // gets a progress listener.
            TextView textView = adHolder.downloadButton;
            //根据广告的交互类型设置按钮
            final int interactionType = ad.getInteractionType();
            // Codes 2 and 3 show a details button, 5 a dial button, 4 the download-progress
            // button, and any other code hides it.
            switch (interactionType) {
                case 2:
                case 3:
                    textView.setVisibility(View.VISIBLE);
                    textView.setText("查看详情");
                    break;
                case 5:
                    textView.setVisibility(View.VISIBLE);
                    textView.setText("立即拨打");
                    break;
                case 4:
                    // Download ads need an activity set before the download starts. The context
                    // field is already typed as Activity.
                    if (context instanceof Activity) {
                        ad.setActivityForDownloadApp(context);
                    }
                    textView.setVisibility(View.VISIBLE);
                    //判断是否是应用类型的广告，只有应用类型的广告才进行下载回调
                    bindDownloadListener(textView, adHolder, ad);
                    break;
                default:
                    textView.setVisibility(View.GONE);
            }
        }
        // With filter words, the more button opens a dislike dialog whose item click removes this
        // ad. Without them, the more button has no click handler.
        List<FilterWord> words = ad.getFilterWords();
        if (null != words && words.size() > 0) {
            HomeDislikeDialog dislikeDialog = new HomeDislikeDialog(context, words);
            if (dislikeDialog.getData() != null) {
                dislikeDialog.setOnDislikeItemClick(new DislikeAdItemClickListener(this, position, adHolder));
            }
            adHolder.moreLayout.setOnClickListener(new DislikeButtonClickListener(dislikeDialog));
        } else {
            adHolder.moreLayout.setOnClickListener(null); // a recycled row's handler goes
        }
    }

    private void bindDownloadListener(TextView tv, AdViewHolder adHolder, TTFeedAd ad) {
        // A new listener is built and registered for each bind. It also gets the map, so it can
        // see which holder it belongs to.
        AppDownloadListener downloadListener = new AppDownloadListener(mTTAppDownloadListenerMap, tv, adHolder);
        ad.setDownloadListener(downloadListener); // 注册下载监听器
        // Replacing this holder's entry drops the listener from its earlier binding.
        mTTAppDownloadListenerMap.put(adHolder, downloadListener);
    }

    final void showAdPopupWindow(int position, OnAdPauseCancleListener listener) {
        if (context.isFinishing()) {
            return;
        }
        // Each call builds a new ad popup and replaces the field. cancel and unLikeAd dismiss the
        // newest one.
        adPopupWindow = MorePopWindowFactory.createAdPopupWindow(context, position, this);
        adPopupWindow.setOnDismissListener(new AdDismissListener(listener));
    }

    final void showReportSuccessToast() {
        ToastUtils.showIconToast("投诉成功", R.mipmap.right_img);
    }

    @Override
    public void cancel() {//广告弹窗取消
        // Assumes showAdPopupWindow has already created the popup.
        if (adPopupWindow.isShowing()) {
            adPopupWindow.dismiss();
        }
    }

    @Override
    public void unLikeAd(int position) {//广告不喜欢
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
        // An ad row is removed the same way as in onUnLike: first the removal, then a range change
        // for the rows after it, unless it was the last one.
        TTFeedAd remove = (TTFeedAd) data.remove(position);
        notifyItemRemoved(position);
        if (position != data.size()) {
            notifyItemRangeChanged(position, data.size() - position);
        }

    }

}
