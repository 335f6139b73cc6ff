/*
 * Drives the list under a video detail screen, where items mixes MediaBean and native ad objects.
 * A MediaBean whose showMedia flag is set becomes the detail header, other MediaBeans become plain
 * video rows and ads become ad rows. getAdapterItemViewType picks the type, onCreateViewHolder
 * inflates the matching layout, and onBindViewHolder dispatches on the holder's class to one of
 * three bind methods. The header's share buttons go through VideoInfoAdapter.shareMedia with this
 * adapter's RxPermissions. A row tap goes to the OnItemClickListener when one is set.
 */
package com.pelvivel.lw.module.home.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.CardView;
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
import com.pelvivel.lw.module.database.DataBaseManager;
import com.pelvivel.lw.module.home.model.MediaBean;
import com.pelvivel.lw.module.widget.CircleImageView;
import com.pelvivel.lw.util.LogUtils;
import com.pelvivel.lw.util.StringUtil;

import java.util.ArrayList;
import java.util.List;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.tbruyelle.rxpermissions2.RxPermissions;

public class VideoListAdapter extends BaseRecyclerAdapter<VideoListAdapter.BaseViewHolder> {

    /**
     * Also used as the log tag by DetailAdInteractionListener.
     */
    final String TAG = VideoListAdapter.class.getSimpleName();

    /**
     * View types returned by getAdapterItemViewType and matched in onCreateViewHolder. Any value
     * outside these three gets a null holder there.
     */
    private final int TYPE_DETAIL = 1;//头布局
    private final int TYPE_VIDEO = 2;//视频
    private final int TYPE_AD = 3;//广告

    private Activity activity;
    private LayoutInflater inflater;
    /**
     * Each entry must be a MediaBean or a native ad. Anything else is typed as TYPE_VIDEO, and its
     * bind casts it to MediaBean.
     */
    private List<Object> items;

    /**
     * Shared placeholder and error drawable for video covers and ad images, built once in the
     * constructor.
     */
    private final RequestOptions requestOptions;
    /**
     * Created once from the activity and handed to every share call from the header.
     */
    private final RxPermissions permissions;
    /**
     * Stays null until setOnItemClickListener is called. Row taps check it at click time, so
     * setting it after binding still takes effect.
     */
    OnItemClickListener itemClickListener;


    public interface OnItemClickListener {
        void onItemClick(VideoViewHolder videoViewHolder, MediaBean bean, int position);
    }

    /**
     * placeholder and error change requestOptions in place, so the result of the chained call need
     * not be kept.
     */
    public VideoListAdapter(FragmentActivity activity, List<Object> items) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        this.items = items;
        requestOptions = new RequestOptions();
        requestOptions.placeholder(R.drawable.shape_video_img_default)
                .error(R.drawable.shape_video_img_default);
        permissions = new RxPermissions(activity);
    }

    @Override
    public int getAdapterItemCount() {
        return items.size();
    }

    @Override
    public int getAdapterItemViewType(int position) {
        // A null list, or a position at or past the end, also yields TYPE_VIDEO. Example: [header
        // MediaBean, MediaBean, ad] gives 1, 2, 3.
        if (items != null && position < items.size()) {
            if (items.get(position) instanceof MediaBean) {
                if (((MediaBean) items.get(position)).getShowMedia()) {
                    return TYPE_DETAIL;
                } else {
                    return TYPE_VIDEO;
                }
            } else if (items.get(position) instanceof TTNativeAd) {
                return TYPE_AD;
            }
        }
        return TYPE_VIDEO;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * Returns a bare BaseViewHolder. It matches none of the subclasses, so onBindViewHolder binds
     * nothing into it.
     */
    @Override
    public VideoListAdapter.BaseViewHolder getViewHolder(View view) {
        return new VideoListAdapter.BaseViewHolder(view);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        BaseViewHolder viewHolder = null;
        View view = null;
        switch (viewType) {
            case TYPE_DETAIL:
                view = inflater.inflate(R.layout.item_video_detail_info, parent, false);
                viewHolder = new DetailViewHolder(view);
                break;
            case TYPE_VIDEO:
                view = inflater.inflate(R.layout.item_video_list, parent, false);
                viewHolder = new VideoViewHolder(view);
                break;
            case TYPE_AD:
                view = inflater.inflate(R.layout.video_info_ad_item, parent, false);
                viewHolder = new AdViewHolder(view);
                break;
        }
        return viewHolder;
    }


    /**
     * Dispatch goes by holder class, so the item at position must be of the type that the holder's
     * layout was created for.
     */
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position, boolean isItem) {
        if (holder instanceof DetailViewHolder) {
            bindDetailHolder((DetailViewHolder) holder, (MediaBean) items.get(position));
        } else if (holder instanceof VideoViewHolder) {
            bindVideoHolder((VideoViewHolder) holder, (MediaBean) items.get(position), position);
        } else if (holder instanceof AdViewHolder) {
            bindAdHolder((AdViewHolder) holder, (TTNativeAd) items.get(position));
        }
    }

    /**
     * Registers mediaPic as the ad's click view and lookInfo as its creative view on every bind.
     * The new DetailAdInteractionListener tells the two apart by checking for media_pic and by
     * reading lookInfo's text.
     */
    private void bindAdHolder(VideoListAdapter.AdViewHolder holder, TTNativeAd ad) {
        List<View> clickViews = new ArrayList<>();
        clickViews.add(holder.mediaPic); //传入需要添加点击的View
        List<View> creativeViews = new ArrayList();
        creativeViews.add(holder.lookInfo); //传入需要添加创意点击的View
        ad.registerViewForInteraction((ViewGroup) holder.itemView, clickViews, creativeViews, new DetailAdInteractionListener(this, holder));

        holder.mediaTitle.setText(ad.getDescription());

        //添加媒体元素为ImageView
        if (ad.getImageList() != null && !ad.getImageList().isEmpty()) {
            // Only the first image of the ad is used, and only when the SDK marks it valid.
            TTImage ttImage = ad.getImageList().get(0);
            if (ttImage != null && ttImage.isValid()) {
                //显示图片
                if (!activity.isFinishing()) {
                    // Loads are skipped once the activity is finishing, so no Glide request is
                    // started for an activity on its way out.
                    RequestBuilder<Drawable> builder = Glide.with(activity)
                            .load(ttImage.getImageUrl());
                    builder.transition(new DrawableTransitionOptions().crossFade());
                    builder.apply(requestOptions);
                    builder.into(holder.mediaPic);
                }
            }

        }

        // The label text is read back by the interaction listeners, which report "h5" when it
        // contains "详情" and "apk" otherwise. Type 4 also hands the activity to the SDK for
        // downloads, types 2 and 3 share one label, and any other type hides the label.
        TextView lookInfo = holder.lookInfo;
        int interactionType = ad.getInteractionType();
        switch (interactionType) {
            case 4:
                ad.setActivityForDownloadApp(activity);
                lookInfo.setVisibility(View.VISIBLE);
                lookInfo.setText("立即下载");
                break;
            case 2:
            case 3:
                lookInfo.setVisibility(View.VISIBLE);
                lookInfo.setText("查看详情");
                break;
            case 5:
                lookInfo.setVisibility(View.VISIBLE);
                lookInfo.setText("立即拨打");
                break;
            default:
                lookInfo.setVisibility(View.GONE);
        }
    }

    /**
     * The play count uses showWatchedTimes whenever it is non-null, even if it is empty, and
     * otherwise falls back to watchedTimes.
     */
    private void bindVideoHolder(VideoListAdapter.VideoViewHolder holder, MediaBean bean, int position) {
        holder.mediaTitle.setText(bean.getTitle());
        holder.mediaTime.setText(bean.getDuration());
        if (bean.getShowWatchedTimes() != null) {
            holder.mediaWatchNum.setText(bean.getShowWatchedTimes() + "次播放");
        } else {
            holder.mediaWatchNum.setText(bean.getWatchedTimes() + "次播放");
        }

        if (!activity.isFinishing()) {
            RequestBuilder<Drawable> builder = Glide.with(activity)
                    .load(bean.getCoverImage());
            builder.transition(new DrawableTransitionOptions().crossFade());
            builder.apply(requestOptions);
            builder.into(holder.mediaPic);
        }

        // The lambda captures the holder, bean and position of this bind, and those are what the
        // listener receives.
        holder.itemView.setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(holder, bean, position);
            }
        });
    }

    /**
     * This local RequestOptions hides the field, so the avatar and banner placeholders never touch
     * the options shared by the list rows.
     */
    private void bindDetailHolder(VideoListAdapter.DetailViewHolder holder, MediaBean bean) {
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.placeholder(R.mipmap.user_avatar_default);

        holder.videoTitle.setText(bean.getTitle());
        holder.userName.setText(bean.getNickname());

        // Builds "<time>发布 . <count>次播放" only when synchronizedTime is non-empty, and an empty
        // string otherwise. Example: time "T" and count "12" give "T发布 . 12次播放". The count prefers
        // showWatchedTimes when it is non-empty, a stricter test than bindVideoHolder's null
        // check.
        if (!TextUtils.isEmpty(bean.getShowWatchedTimes())) {
            holder.videoRelated.setText(!StringUtil.isEmpty(bean.getSynchronizedTime()) ? (bean.getSynchronizedTime() + "发布 . " + bean.getShowWatchedTimes() + "次播放") : (""));
        } else {
            holder.videoRelated.setText(!StringUtil.isEmpty(bean.getSynchronizedTime()) ? (bean.getSynchronizedTime() + "发布 . " + bean.getWatchedTimes() + "次播放") : (""));
        }

        // The share buttons share as on the video info screen.
        holder.wxContent.setOnClickListener(v -> VideoInfoAdapter.shareMedia(activity, permissions, 1, bean));
        holder.pyqContent.setOnClickListener(v -> VideoInfoAdapter.shareMedia(activity, permissions, 2, bean));
        holder.qqContent.setOnClickListener(v -> VideoInfoAdapter.shareMedia(activity, permissions, 3, bean));
        holder.copyContent.setOnClickListener(v -> VideoInfoAdapter.shareMedia(activity, permissions, 4, bean));

        // Reads the same local collection row that CollectClickListener writes, so the header icon
        // matches the feed's collect state.
        if (DataBaseManager.INSTANCE.isCollectionVideoInDB(bean.getId())) {
            holder.videoCollect.setImageResource(R.mipmap.shoucang_yishouc);
        } else {
            holder.videoCollect.setImageResource(R.mipmap.shoucang);
        }

        // Loads the bean's cover image URL into userIcon with the avatar placeholder.
        if (!activity.isFinishing()) {
            RequestBuilder<Drawable> builder = Glide.with(activity)
                    .load(bean.getCoverImage());
            builder.apply(requestOptions);
            builder.into(holder.userIcon);//加载用户icon
        }
        //加载广告banner图
        if (bean.getTtFeedAd() != null && bean.getTtFeedAd().getImageList() != null && !bean.getTtFeedAd().getImageList().isEmpty()) {
            TTImage ttImage = bean.getTtFeedAd().getImageList().get(0);
            if (ttImage != null && ttImage.isValid()) {
                //显示图片
                requestOptions.placeholder(R.drawable.shape_video_default);
                // The placeholder call just above changed the local options in place after the
                // avatar load was started, so this banner load gets the video placeholder.
                RequestBuilder<Drawable> builder = Glide.with(activity)
                        .load(ttImage.getImageUrl());
                builder.transition(new DrawableTransitionOptions().crossFade());
                builder.apply(requestOptions);
                builder.into(holder.bannerAd);
                LogUtils.logDebug(TAG, "ad_url------>" + ttImage.getImageUrl());
            }
            // The container is shown whenever the feed ad has a non-empty image list, even when
            // the first image is invalid and nothing was loaded.
            holder.bannerAdContainer.setVisibility(View.VISIBLE);
            List<View> clickViews = new ArrayList<>();
            clickViews.add(holder.bannerAd);
            // Only bannerAd is a click view, the creative list is empty and no interaction
            // listener is passed. Banner clicks therefore go to the SDK with no logging or
            // tracking here.
            bean.getTtFeedAd().registerViewForInteraction(holder.bannerAdContainer, clickViews, new ArrayList<>(), null);
        } else {
            holder.bannerAdContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Public because OnItemClickListener hands it to callers outside this adapter.
     */
    public class VideoViewHolder extends BaseViewHolder {
        ImageView mediaPic;
        TextView mediaTitle;
        TextView mediaTime;
        TextView mediaWatchNum;

        public VideoViewHolder(View itemView) {
            super(itemView);
            mediaPic = itemView.findViewById(R.id.media_pic);
            mediaTime = itemView.findViewById(R.id.media_time);
            mediaTitle = itemView.findViewById(R.id.media_title);
            mediaWatchNum = itemView.findViewById(R.id.media_watch_num);
        }
    }

    class DetailViewHolder extends BaseViewHolder {
        TextView videoTitle;
        CircleImageView userIcon;
        TextView userName;
        TextView videoRelated;
        LinearLayout wxContent;
        LinearLayout pyqContent;
        LinearLayout qqContent;
        LinearLayout copyContent;
        CardView bannerAdContainer;
        ImageView bannerAd;
        ImageView videoCollect;

        public DetailViewHolder(View itemView) {
            super(itemView);
            videoTitle = itemView.findViewById(R.id.video_title);
            userIcon = itemView.findViewById(R.id.user_icon);
            userName = itemView.findViewById(R.id.user_name);
            videoRelated = itemView.findViewById(R.id.video_related);
            wxContent = itemView.findViewById(R.id.wx_content);
            pyqContent = itemView.findViewById(R.id.pyq_content);
            qqContent = itemView.findViewById(R.id.qq_content);
            copyContent = itemView.findViewById(R.id.copy_content);
            bannerAdContainer = itemView.findViewById(R.id.banner_ad_container);
            bannerAd = itemView.findViewById(R.id.banner_ad);
            videoCollect = itemView.findViewById(R.id.video_collect);
        }
    }

    /**
     * lookInfo is the creative button whose text the ad listeners read back.
     */
    class AdViewHolder extends BaseViewHolder {
        ImageView mediaPic;
        TextView mediaTime;
        TextView mediaTitle;
        TextView mediaWatchNum;
        TextView lookInfo;

        public AdViewHolder(View itemView) {
            super(itemView);
            mediaPic = itemView.findViewById(R.id.media_pic);
            mediaTime = itemView.findViewById(R.id.media_time);
            mediaTitle = itemView.findViewById(R.id.media_title);
            mediaWatchNum = itemView.findViewById(R.id.media_watch_num);
            lookInfo = itemView.findViewById(R.id.look_info);
        }
    }

    /**
     * Common base so one generic adapter type covers all three holders and the bare one from
     * getViewHolder.
     */
    class BaseViewHolder extends RecyclerView.ViewHolder {
        public BaseViewHolder(View itemView) {
            super(itemView);
        }
    }

}
