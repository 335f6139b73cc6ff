/*
 * Drives the video detail screen's RecyclerView over one mixed list of objects, picking a row type
 * from each entry's runtime class. A MediaBean becomes a user header or a related-video row, and
 * CommentBean, NullCommentMarker and Unfold become comment, empty-comment and unfold rows. A
 * TTNativeAd becomes a feed ad, and a CommonBean wrapping an ad becomes a closable recommend ad;
 * anything else gets a plain row. Type lookup also records positions as it goes: the first comment
 * of a run, the unfold row and the recommend ad. The activity reads these back through the
 * getters, and updateData resets two of them. Binding dispatches on the holder class. Video and
 * unfold taps post to VideoInfoActivity.mBus, and the header's buttons share through shareMedia.
 */
package com.pelvivel.lw.module.home.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.pelvivel.hongdou.R;
import com.pelvivel.lw.LwVideoApp;
import com.pelvivel.lw.constants.H5Constants;
import com.pelvivel.lw.module.home.activity.VideoInfoActivity;
import com.pelvivel.lw.module.home.model.CommentBean;
import com.pelvivel.lw.module.home.model.CommonBean;
import com.pelvivel.lw.module.home.model.MediaBean;
import com.pelvivel.lw.module.home.model.Unfold;
import com.pelvivel.lw.module.widget.CircleImageView;
import com.pelvivel.lw.base.ad.listener.AdActionListener;
import com.pelvivel.lw.common.share.bean.ShareContent;
import com.pelvivel.lw.module.share.view.ShareDialog;
import com.pelvivel.lw.util.DateUtil;
import com.pelvivel.lw.util.LogUtils;
import com.pelvivel.lw.util.ScreenUtils;
import com.pelvivel.lw.util.StringUtil;
import com.pelvivel.lw.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.tbruyelle.rxpermissions2.RxPermissions;

public class VideoInfoAdapter extends BaseRecyclerAdapter<VideoInfoAdapter.BaseViewHolder> {

    VideoInfoActivity activity;

    /**
     * 对应的item数据
     */
    List<Object> items;

    private LayoutInflater inflater;

    final String tag = VideoInfoAdapter.class.getSimpleName();

    private RequestOptions requestOptions;

    /**
     * Only its size is read here, to decide whether the unfold row is shown or collapsed.
     */
    List<MediaBean> mediaList;

    /**
     * Row type ids returned by getAdapterItemViewType and switched on in onCreateViewHolder; each
     * value selects one layout and holder class, so they must stay distinct.
     */
    private final int typeShare = 1;

    private final int typeUser = 2;

    private final int typeVideo = 3;

    private final int typeNullComment = 4;

    private final int typeComment = 5;

    private final int typeUnfold = 6;

    private final int typeDefault = 7;

    private final int typeAd = 8;

    private final int typeRecommendAd = 9;

    /**
     * Bound to the activity in the constructor; used only by the QQ share path to request storage
     * permissions.
     */
    private final RxPermissions permissions;

    private int selectedPosition = -1;

    /**
     * Empty marker placed in items to ask for the no-comment row; only its class is checked.
     */
    public static class NullCommentMarker {

    }

    /**
     * Index of the first comment row, or -1 until one has been typed; set as a side effect of
     * getAdapterItemViewType or by setCommentPosition.
     */
    private int commentPosition = -1;

    /**
     * Index of the most recently typed Unfold row, or -1; package-visible and reset by updateData.
     */
    int unfoldPosition = -1;

    /**
     * Index of the most recently typed CommonBean row, or -1; updateData does not reset it, so it
     * keeps its old value across data swaps.
     */
    private int commonPosition = -1;

    private int sourceType;

    private String pageLabel;

    AdActionListener listener;

    /**
     * Stores the lists as given, so the caller's list objects are the ones read and, for
     * recommend-ad closes, changed.
     */
    public VideoInfoAdapter(VideoInfoActivity activity, List<Object> items, List<MediaBean> mediaList, int sourceType, String pageLabel) {
        this.activity = activity;
        this.items = items;
        inflater = LayoutInflater.from(this.activity);
        this.mediaList = mediaList;
        this.sourceType = sourceType;
        this.pageLabel = pageLabel;
        // Shared by comment avatars, video covers and ad images; the same drawable serves as
        // placeholder and error image.
        requestOptions = new RequestOptions();
        requestOptions.placeholder(R.drawable.shape_video_img_default)
                .error(R.drawable.shape_video_img_default);

        permissions = new RxPermissions(activity);
    }

    @Override
    public int getAdapterItemCount() {
        // Every entry, including markers, comments and ads, counts as one row.
        return items.size();
    }

    @Override
    public int getAdapterItemViewType(int position) {
        Object object;
        if (items != null) {
            object = items.get(position);
        } else {
            // Type 0 matches none of the cases in onCreateViewHolder.
            return 0;
        }
        if (object instanceof MediaBean) {
            // The flag decides header versus list row for the same bean class, so one MediaBean
            // can be shown either way.
            if (((MediaBean) object).getShowMedia()) {
                return typeUser;
            }
            return typeVideo;
        } else if (object instanceof NullCommentMarker) {
            return typeNullComment;
        } else if (object instanceof CommentBean) {
            // Only the first comment of a run is recorded. With items [media, media, comment,
            // comment], typing position 2 sets commentPosition to 2. Position 3 leaves it
            // unchanged because the item before it is also a comment.
            if (!(items.get(position - 1) instanceof CommentBean)) {
                commentPosition = position;
                LogUtils.logDebug("VideoInfoActivity", "commentPosition--->" + commentPosition);
            }
            return typeComment;
        } else if (object instanceof Unfold) {
            // Positions are recorded whenever types are asked for, so these fields follow the last
            // layout pass rather than being computed from the list directly.
            unfoldPosition = position;
            return typeUnfold;
        } else if (object instanceof TTNativeAd) {
            return typeAd;
        } else if (object instanceof CommonBean) {
            // The CommonBean is the wrapper that onBindViewHolder unwraps to a TTNativeAd for the
            // recommend-ad row.
            commonPosition = position;
            return typeRecommendAd;
        }
        return typeDefault;
    }

    @Override
    public BaseViewHolder getViewHolder(View view) {
        // Wraps a view in a plain BaseViewHolder with no bound children.
        return new BaseViewHolder(view);
    }


    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        View view;
        BaseViewHolder holder = null;
        // holder stays null for any type not listed here.
        switch (viewType) {
            case typeUser: {
                view = inflater.inflate(R.layout.item_video_user, parent, false);
                holder = new UserVideoViewHolder(view);
                break;
            }
            case typeVideo: {
                view = inflater.inflate(R.layout.item_video_list, parent, false);
                holder = new VideoListViewHolder(view);
                break;
            }
            case typeNullComment: {
                view = inflater.inflate(R.layout.item_null_comment, parent, false);
                holder = new NullCommentViewHolder(view);
                break;
            }
            case typeComment: {
                view = inflater.inflate(R.layout.item_media_comment, parent, false);
                holder = new CommentViewHolder(view);
                break;
            }
            case typeUnfold: {
                view = inflater.inflate(R.layout.item_unfold_content, parent, false);
                holder = new UnfoldViewHolder(view);
                break;
            }
            case typeDefault: {
                view = inflater.inflate(R.layout.item_view, parent, false);
                holder = new BaseViewHolder(view);
                break;
            }
            case typeAd: {
                view = inflater.inflate(R.layout.video_info_ad_item, parent, false);
                holder = new AdViewHolder(view);
                break;
            }
            case typeRecommendAd: {
                view = inflater.inflate(R.layout.item_video_recommend_ad, parent, false);
                holder = new RecommendAdViewHolder(view);
                break;
            }
            default:
                break;
        }
        return holder;
    }

    /**
     * Swaps both lists without notifying the RecyclerView. Clearing the comment and unfold indexes
     * lets the next typing pass recompute them for the new data.
     */
    public void updateData(List<Object> items, List<MediaBean> mediaList) {
        this.items = items;
        this.mediaList = mediaList;
        commentPosition = -1;
        unfoldPosition = -1;
    }

    public void setListener(AdActionListener listener) {
        this.listener = listener;
    }

    public int getCommonPosition() {
        return commonPosition;
    }

    /**
     * Can later be overwritten by getAdapterItemViewType when it types the first comment of a run.
     */
    public void setCommentPosition(int position) {
        commentPosition = position;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position, boolean isItem) {
        // Dispatch goes by holder class; empty-comment and plain rows match no branch and get no
        // binding.
        if (holder instanceof UserVideoViewHolder) {
            bindUserVideo((UserVideoViewHolder) holder, (MediaBean) items.get(position));
        } else if (holder instanceof VideoListViewHolder) {
            bindVideoItem((VideoListViewHolder) holder, (MediaBean) items.get(position));
        } else if (holder instanceof CommentViewHolder) {
            CommentBean bean = (CommentBean) items.get(position);
            ((CommentViewHolder) holder).userName.setText(bean.getCmtUserNkName());
            ((CommentViewHolder) holder).commentText.setText(bean.getCtxt());
            ((CommentViewHolder) holder).commentTime.setText(DateUtil.formatTime(bean.getCtime(), "MM-dd HH:mm"));
            // param1 is loaded as the avatar URL. A null value sets the default avatar explicitly,
            // so a recycled row does not keep the previous commenter's picture.
            if (bean.getParam1() != null) {
                // Glide is not started for a finishing activity; the avatar then keeps whatever
                // the recycled view had.
                if (!activity.isFinishing()) {
                    RequestBuilder<Drawable> request =
                            Glide.with(activity).load(bean.getParam1());
                    request.apply(requestOptions);
                    request.into(((CommentViewHolder) holder).userIcon);
                }
            } else {
                ((CommentViewHolder) holder).userIcon.setImageResource(R.mipmap.user_avatar_default);
            }
        } else if (holder instanceof UnfoldViewHolder) {
            // With no media, the unfold row is collapsed to 0x0 and hidden rather than removed, so
            // item positions do not shift; with media it shows at its layout's size again.
            if (mediaList.size() == 0) {
                ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
                holder.itemView.setVisibility(View.GONE);
                params.height = 0;
                params.width = 0;
                holder.itemView.setLayoutParams(params);
            } else {
                ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
                holder.itemView.setVisibility(View.VISIBLE);
                params.height = ScreenUtils.dp2px(activity, 44);
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                holder.itemView.setLayoutParams(params);
            }
            ((UnfoldViewHolder) holder).itemView.setOnClickListener(v -> {
                VideoInfoActivity.mBus.post(new CommentEvent(this));
            });
        } else if (holder instanceof UserVideoViewHolder) {

        } else if (holder instanceof AdViewHolder) {
            bindAd((AdViewHolder) holder, (TTNativeAd) items.get(position));
        } else if (holder instanceof RecommendAdViewHolder) {
            // Unwraps the ad held by the CommonBean; bindRecommendAd expects a TTNativeAd.
            CommonBean bean = (CommonBean) items.get(position);
            TTNativeAd ad = (TTNativeAd) bean.getObject();
            bindRecommendAd((RecommendAdViewHolder) holder, ad);
        }
    }

    /**
     * Fills the header row: title, author name, a time-and-play-count line, the avatar, and four
     * share buttons.
     */
    private void bindUserVideo(UserVideoViewHolder holder, MediaBean bean) {
        // Separate options with only a placeholder, so a failed avatar load shows no error image
        // from the shared options.
        RequestOptions options = new RequestOptions();
        options.placeholder(R.mipmap.user_avatar_default);
        holder.titleText.setText(bean.getTitle());
        holder.userName.setText(bean.getNickname());
        if (!TextUtils.isEmpty(bean.getShowWatchedTimes())) {
            // The ternary covers the whole concatenation, so an empty synchronized time blanks the
            // entire line. For example, a time of 2小时前 with showWatchedTimes 1.2万 gives "2小时前发布 .
            // 1.2万次播放". watchedTimes is used only when showWatchedTimes is empty.
            holder.videoRelated.setText(StringUtil.isEmpty(bean.getSynchronizedTime()) ? "" : bean.getSynchronizedTime() + "发布" + " . " + bean.getShowWatchedTimes() + "次播放");
        } else {
            holder.videoRelated.setText(StringUtil.isEmpty(bean.getSynchronizedTime()) ? "" : bean.getSynchronizedTime() + "发布" + " . " + bean.getWatchedTimes() + "次播放");
        }

        if (!activity.isFinishing()) {
            RequestBuilder<Drawable> request =
                    Glide.with(activity).load(bean.getCoverImage());
            request.apply(options);
            request.into(holder.userIcon);
        }
        // Flags 1 to 4 select the share branches in shareMedia: two share types, QQ with a
        // permission request, and link copy.
        holder.wxContent.setOnClickListener(v -> {
            shareMedia(activity, permissions, 1, bean);
        });
        holder.pyqContent.setOnClickListener(v -> {
            shareMedia(activity, permissions, 2, bean);
        });
        holder.qqContent.setOnClickListener(v -> {
            shareMedia(activity, permissions, 3, bean);
        });
        holder.copyContent.setOnClickListener(v -> {
            shareMedia(activity, permissions, 4, bean);
        });

    }

    /**
     * Builds a ShareContent from the bean's title and cover, the shared message string and the
     * share URL, then shares through a ShareDialog. Flags 1, 2 and 3 set share types 1, 2 and 5.
     * Flag 4 copies the link to the clipboard instead. A null bean or any other flag does nothing.
     */
    static void shareMedia(Activity activity, RxPermissions permissions, int flag, MediaBean info) {
        if (info == null) {
            return;
        }
        switch (flag) {
            case 1:
                ShareContent shareInfoWX = new ShareContent();
                shareInfoWX.setTitle(info.getTitle());
                shareInfoWX.setDescription(activity.getString(R.string.share_msg));
                shareInfoWX.setImageUrl(info.getCoverImage());
                shareInfoWX.setLinkUrl(H5Constants.getShareUrl());
                shareInfoWX.setShareType(1);
                ShareDialog shareDialogWX = new ShareDialog(activity, "", shareInfoWX);
                shareDialogWX.share(activity, shareInfoWX);
                break;
            case 2:
                ShareContent shareInfo = new ShareContent();
                shareInfo.setTitle(info.getTitle());
                shareInfo.setDescription(activity.getString(R.string.share_msg));
                shareInfo.setImageUrl(info.getCoverImage());
                shareInfo.setLinkUrl(H5Constants.getShareUrl());
                shareInfo.setShareType(2);
                ShareDialog shareDialog = new ShareDialog(activity, "", shareInfo);
                shareDialog.share(activity, shareInfo);
                break;
            case 3:
                ShareContent shareInfoQQ = new ShareContent();
                shareInfoQQ.setTitle(info.getTitle());
                shareInfoQQ.setDescription(activity.getString(R.string.share_msg));
                shareInfoQQ.setImageUrl(info.getCoverImage());
                shareInfoQQ.setLinkUrl(H5Constants.getShareUrl());
                shareInfoQQ.setShareType(5);
                ShareDialog shareDialogQQ = new ShareDialog(activity, "", shareInfoQQ);
                // The share runs only after the storage permission request completes, and it runs
                // whether or not the permission was granted.
                permissions.request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(granted -> {
                    if (granted) {
                        shareDialogQQ.share(activity, shareInfoQQ);
                    } else {
                        shareDialogQQ.share(activity, shareInfoQQ);
                    }
                });
                break;
            case 4://复制链接
                // Only the share URL is copied; nothing from the bean goes to the clipboard.
                ClipboardManager cm = (ClipboardManager) LwVideoApp.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clipData = ClipData.newPlainText("Label", H5Constants.getShareUrl());
                cm.setPrimaryClip(clipData);
                ToastUtils.showSuccessToast(activity, "复制成功,请在浏览器中打开");
                break;
            default:
                break;
        }
    }

    /**
     * Fills a related-video row with title, duration, play count and cover. A tap posts
     * itemVideoPlay with the bean to the activity's bus.
     */
    private void bindVideoItem(VideoListViewHolder holder, MediaBean bean) {
        holder.titleText.setText(bean.getTitle());
        holder.durationText.setText(bean.getDuration());
        // Falls back to watchedTimes only when showWatchedTimes is null; an empty string is shown
        // as it is, followed by 次播放.
        if (bean.getShowWatchedTimes() != null) {
            holder.watchNumText.setText(bean.getShowWatchedTimes() + "次播放");
        } else {
            holder.watchNumText.setText(bean.getWatchedTimes() + "次播放");
        }
        if (!activity.isFinishing()) {
            RequestBuilder<Drawable> request =
                    Glide.with(activity).load(bean.getCoverImage());
            // Cross-fade from the placeholder to the loaded cover.
            request.transition(new DrawableTransitionOptions().crossFade());
            request.apply(requestOptions);
            request.into(holder.cover);
        }
        holder.itemView.setOnClickListener(v -> {
            VideoInfoActivity.mBus.postEvent("itemVideoPlay", bean);
        });
    }

    /**
     * Common base for every row type, so onCreateViewHolder and onBindViewHolder can use one
     * holder type and dispatch with instanceof.
     */
    class BaseViewHolder extends RecyclerView.ViewHolder {
        public BaseViewHolder(View view) {
            super(view);
        }
    }


    class UserVideoViewHolder extends BaseViewHolder {
        TextView titleText;
        CircleImageView userIcon;//用户头像
        TextView userName;//用户名称
        TextView videoRelated;//发布时间与播放次数
        LinearLayout wxContent;//微信
        LinearLayout pyqContent;//朋友圈
        LinearLayout qqContent;//QQ
        LinearLayout copyContent;//复制链接

        public UserVideoViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.video_title);
            userIcon = itemView.findViewById(R.id.user_icon);
            userName = itemView.findViewById(R.id.user_name);
            videoRelated = itemView.findViewById(R.id.video_related);
            wxContent = itemView.findViewById(R.id.wx_content);
            pyqContent = itemView.findViewById(R.id.pyq_content);
            qqContent = itemView.findViewById(R.id.qq_content);
            copyContent = itemView.findViewById(R.id.copy_content);
        }
    }

    class VideoListViewHolder extends BaseViewHolder {
        ImageView cover;//封面
        TextView durationText;//时长
        TextView titleText;//标题
        TextView watchNumText;//播放次数

        public VideoListViewHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.media_pic);
            durationText = itemView.findViewById(R.id.media_time);
            titleText = itemView.findViewById(R.id.media_title);
            watchNumText = itemView.findViewById(R.id.media_watch_num);
        }
    }

    class CommentViewHolder extends BaseViewHolder {

        private TextView checkAllComment;//全部评论

        private LinearLayout replyLayout;

        private TextView userName;//用户名

        private TextView commentText;//评论内容

        private TextView commentTime;//评论时间

        private ImageView userIcon;//用户头像

        public CommentViewHolder(View itemView) {
            super(itemView);
            checkAllComment = itemView.findViewById(R.id.check_all_comment);
            replyLayout = itemView.findViewById(R.id.reply_layout);
            userName = itemView.findViewById(R.id.user_name);
            commentText = itemView.findViewById(R.id.comment_txt);
            commentTime = itemView.findViewById(R.id.comment_time);
            userIcon = itemView.findViewById(R.id.user_icon);
        }
    }

    class NullCommentViewHolder extends BaseViewHolder {
        public NullCommentViewHolder(View itemView) {
            super(itemView);
        }

    }


    /**
     * "展开"按钮
     */
    class UnfoldViewHolder extends BaseViewHolder {

        public UnfoldViewHolder(View itemView) {
            super(itemView);
        }

    }

    /**
     * Holder for the feed ad row; the view ids match the related-video layout's ids, plus
     * look_info for the action button.
     */
    class AdViewHolder extends BaseViewHolder {
        // 广告的图片
        ImageView picture;

        TextView timeText;

        // 广告的标题文字
        TextView titleText;

        TextView watchNumText;

        // 广告点击
        TextView lookInfo;

        public AdViewHolder(View itemView) {
            super(itemView);
            picture = itemView.findViewById(R.id.media_pic);
            timeText = itemView.findViewById(R.id.media_time);
            titleText = itemView.findViewById(R.id.media_title);
            watchNumText = itemView.findViewById(R.id.media_watch_num);
            lookInfo = itemView.findViewById(R.id.look_info);
        }
    }

    /**
     * 推荐广告
     */
    class RecommendAdViewHolder extends BaseViewHolder {

        // 广告显示的图片
        ImageView adImage;

        // 广告描述
        TextView adDesc;

        // 关闭广告
        ImageView closeAd;

        public RecommendAdViewHolder(View itemView) {
            super(itemView);
            adImage = itemView.findViewById(R.id.ad_img);
            adDesc = itemView.findViewById(R.id.ad_desc);
            closeAd = itemView.findViewById(R.id.close_ad);
        }
    }

    /**
     * Registers the row with the ad so taps are reported to a FeedAdInteractionListener built with
     * this adapter and holder. It then shows the description, loads the first valid image and sets
     * the action button.
     */
    private void bindAd(AdViewHolder holder, TTNativeAd ad) {
        List<View> clickViews = new ArrayList<>();
        clickViews.add(holder.picture);
        List<View> creativeViews = new ArrayList<>();
        clickViews.add(holder.lookInfo);
        ad.registerViewForInteraction((ViewGroup) holder.itemView, clickViews, creativeViews, new FeedAdInteractionListener(this, holder));
        // The ad's description, not its title, fills the title text.
        holder.titleText.setText(ad.getDescription());
        if (ad.getImageList() != null && !ad.getImageList().isEmpty()) {
            TTImage ttImage = ad.getImageList().get(0);
            if (ttImage != null && ttImage.isValid()) {
                if (!activity.isFinishing()) {
                    RequestBuilder<Drawable> request =
                            Glide.with(activity).load(ttImage.getImageUrl());
                    request.transition(new DrawableTransitionOptions().crossFade());
                    request.apply(requestOptions);
                    request.into(holder.picture);
                }

            }
        }
        //可根据广告类型，为交互区域设置不同的提示信息
        switch (ad.getInteractionType()) {
            case 4:
                if (activity instanceof Activity) {
                    ad.setActivityForDownloadApp(activity);
                }
                holder.lookInfo.setVisibility(View.VISIBLE);
                holder.lookInfo.setText("立即下载");
                break;
            case 5:
                holder.lookInfo.setVisibility(View.VISIBLE);
                holder.lookInfo.setText("立即拨打");
                break;
            case 2:
            case 3:
                holder.lookInfo.setVisibility(View.VISIBLE);
                holder.lookInfo.setText("查看详情");
                break;
            default:
                holder.lookInfo.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 绑定推荐的广告
     */
    private void bindRecommendAd(RecommendAdViewHolder viewHolder, TTNativeAd ad) {
        // Only the image is a click view and no creative views are given, so the whole-row area
        // outside the image is not passed as clickable.
        List<View> clickViews = new ArrayList<>();
        clickViews.add(viewHolder.adImage);
        List<View> creativeViews = new ArrayList<>();
        // This listener only logs, under the VideoInfoActivity tag; no tracking events are sent
        // for recommend ads.
        ad.registerViewForInteraction((ViewGroup) viewHolder.itemView, clickViews, creativeViews, new TTNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, TTNativeAd ttNativeAd) {
                if (ttNativeAd != null) {
                    LogUtils.logDebug("VideoInfoActivity", "广告" + ttNativeAd.getTitle() + "被点击");
                }
            }

            @Override
            public void onAdCreativeClick(View view, TTNativeAd ttNativeAd) {
                if (ttNativeAd != null) {
                    LogUtils.logDebug("VideoInfoActivity", "广告" + ttNativeAd.getTitle() + "被创意按钮被点击");
                }
            }

            @Override
            public void onAdShow(TTNativeAd ttNativeAd) {
                if (ttNativeAd != null) {
                    LogUtils.logDebug("VideoInfoActivity", "广告" + ttNativeAd.getTitle() + "展示");
                }
            }
        });
        // The close button is rebound on every bind, so each closure captures this holder rather
        // than a fixed index.
        viewHolder.adDesc.setText(ad.getDescription());
        viewHolder.closeAd.setOnClickListener(v -> {
            // The item is removed from the list first, so the list already matches the adapter
            // when notifyItemRemoved runs. The row's current position is used, since rows before
            // it may have gone since it was bound.
            int current = viewHolder.getAdapterPosition();
            items.remove(current);
            notifyItemRemoved(current);
        });
        // Only the first image is tried; if it is null or invalid, the image view keeps what it
        // had.
        if (ad.getImageList() != null && !ad.getImageList().isEmpty()) {
            TTImage ttImage = ad.getImageList().get(0);
            if (ttImage != null && ttImage.isValid()) {
                if (!activity.isFinishing()) {
                    RequestBuilder<Drawable> request =
                            Glide.with(activity).load(ttImage.getImageUrl());
                    request.transition(new DrawableTransitionOptions().crossFade());
                    request.apply(requestOptions);
                    request.into(viewHolder.adImage);
                }
            }
        }
    }
}
