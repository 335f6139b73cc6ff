/*
 * Binds a feed that mixes short-video covers with two kinds of ads into one row layout, on top of
 * BaseRecyclerAdapter. onBindViewHolder picks a branch by the runtime class of each item's data: a
 * video cover gets a tap handler for OnVideoActionListener, a TTFeedAd is registered with the ad
 * SDK through bindFeedAd and registerAdView, and a GeekAdData opens its link on a row tap. The
 * package-private fields are shared with the listener classes in this package, which read
 * pageOffset and actionListener when a tap arrives. Callers set the list, page offset and
 * listeners through the setters.
 */
package com.pelvivel.lw.smallvideo.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.pelvivel.hongdou.R;
import com.pelvivel.lw.common.popup.CommonPopupWindow;
import com.pelvivel.lw.module.smallvideo.model.GeekAdData;
import com.pelvivel.lw.module.smallvideo.model.SmallVideoListData;
import com.pelvivel.lw.module.smallvideo.model.VideoOrAdData;
import com.pelvivel.lw.util.ActivityUtils;
import com.pelvivel.lw.util.ImageLoader;
import com.pelvivel.lw.util.LogUtils;
import com.pelvivel.lw.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class SmallVideoListAdapter extends BaseRecyclerAdapter<RecyclerView.ViewHolder> {
    /**
     * Log tag, also used by AdInteractionListener.
     */
    static final String TAG = "g";
    private List<VideoOrAdData> videos;
    private Context context;
    /**
     * Kept so showNoInterestPopup can refuse to open a second popup while this one is showing.
     */
    CommonPopupWindow popupWindow;
    OnItemClickListener itemClickListener;
    OnVideoActionListener actionListener;
    /**
     * Added to the page number reported with ad clicks.
     */
    int pageOffset;

    public SmallVideoListAdapter(Context context, List<VideoOrAdData> videos) {
        this.context = context;
        this.videos = videos;
    }


    @Override
    public int getAdapterItemCount() {
        // A null list shows no rows.
        return videos != null ? videos.size() : 0;
    }

    @Override
    public int getAdapterItemViewType(int position) {
        // The item's own type code; onCreateViewHolder builds holders for codes 0 and 1.
        return videos.get(position).getType();

    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        return new VideoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position, boolean isItem) {
        // The data object, not the type code, decides how this row is filled; every row is bound
        // as a VideoViewHolder.
        Object totalData = videos.get(position).getData();
        final VideoViewHolder holder = (VideoViewHolder) viewHolder;
        if (totalData instanceof SmallVideoListData.VideoCoverInfo) {

            final SmallVideoListData.VideoCoverInfo videoCoverInfo = (SmallVideoListData.VideoCoverInfo) totalData;
            ImageLoader.loadRoundedImage(context, videoCoverInfo.getCoverImage(), holder.coverView);
            holder.titleView.setText(videoCoverInfo.getTitle());
            holder.watchCountView.setText(videoCoverInfo.getWatchedTimes() + "观看");
            holder.commentCountView.setText(videoCoverInfo.getGiveThumbsNums() + "赞");
            // Clears the ad logo that an earlier ad bind may have put beside this text on a reused
            // holder.
            holder.commentCountView.setCompoundDrawables(null, null, null, null);

            // A new listener is made on every bind so it points at the current holder. The ad
            // click handlers of a recycled holder are dropped, so only the cover takes taps.
            OnVideoClickListener videoClickListener = new OnVideoClickListener(SmallVideoListAdapter.this, holder);
            holder.itemView.setOnClickListener(null);
            holder.titleView.setOnClickListener(null);
            holder.watchCountView.setOnClickListener(null);
            holder.commentCountView.setOnClickListener(null);

            holder.coverView.setOnClickListener(videoClickListener);


        } else if (totalData instanceof TTFeedAd) {
            final TTFeedAd ad = (TTFeedAd) totalData;
            holder.titleView.setText(ad.getDescription());
            holder.watchCountView.setText("广告");
            Drawable drawable;
            if (ad.getAdLogo() != null) {
                // The SDK's logo bitmap is preferred, and the bundled logo is used when the ad has
                // none.
                drawable = new BitmapDrawable(ad.getAdLogo());
            } else {
                drawable = context.getResources().getDrawable(R.mipmap.ad_logo_csj);
            }
            // setCompoundDrawables needs drawables that already have bounds, so they are set to
            // the drawable's own minimum size first.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight());//设置边界
            holder.commentCountView.setCompoundDrawables(drawable, null, null, null);
            holder.commentCountView.setCompoundDrawablePadding(10);
            holder.commentCountView.setText("查看详情");

            // Only a non-empty image list whose first image is valid replaces the cover; otherwise
            // the cover this holder already shows is left in place.
            if (ad.getImageList() != null && !ad.getImageList().isEmpty()) {
                TTImage tmpImg = ad.getImageList().get(0);
                if (tmpImg != null && tmpImg.isValid()) {
                    ImageLoader.loadRoundedImage(context, tmpImg.getImageUrl(), holder.coverView);
                }
            }

            // Casts the adapter's context, so the adapter must be built with an Activity when ad
            // rows are present.
            bindFeedAd((Activity) context, holder, ad);
        } else if (totalData instanceof GeekAdData) {
            final GeekAdData geekAdData = (GeekAdData) totalData;
            bindAdData(geekAdData, holder);


        }
        // Set after every branch, so a row of any data type gets a close handler with its own
        // data.
        holder.closeButton.setOnClickListener(new ItemClickListener(SmallVideoListAdapter.this, totalData, holder));

    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        if (viewType == 0 || viewType == 1) {
            View view = LayoutInflater.from(context).inflate(R.layout.layout_small_video_img, parent, false);
            return new VideoViewHolder(view);
        } else {
            return null;
        }
    }


    public class VideoViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        private ImageView closeButton;
        public TextView watchCountView;
        public ImageView coverView;
        public TextView commentCountView;

        public VideoViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.small_video_item_title);
            watchCountView = itemView.findViewById(R.id.small_video_item_watch_count);
            coverView = itemView.findViewById(R.id.small_video_img);
            commentCountView = itemView.findViewById(R.id.small_video_item_comment_count);
            closeButton = itemView.findViewById(R.id.small_list_item_close);
        }
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setActionListener(OnVideoActionListener actionListener) {
        this.actionListener = actionListener;
    }
    /**
     * Swaps the list without notifying the RecyclerView; the caller must refresh it.
     */
    public void setVideos(List<VideoOrAdData> videos) {
        this.videos = videos;
    }

    public void setPageOffset(int pageOffset) {
        this.pageOffset = pageOffset;
    }

    /**
     * Returns early on null data or holder. getIsDownload drives both label and tap: 0 shows the
     * details label and opens the link with ActivityUtils.openWebPage, 1 shows the download label
     * and uses ActivityUtils.openUrl, and any other value shows the download label while the tap
     * does nothing.
     */
    private void bindAdData(GeekAdData geekAdData, VideoViewHolder viewHolder) {
        if (geekAdData == null || viewHolder == null) {
            return;
        }
        viewHolder.titleView.setText(geekAdData.getTitle());
        viewHolder.watchCountView.setText("广告");
        viewHolder.commentCountView.setText(geekAdData.getIsDownload() == 0 ? "查看详情" : "下载");
        ImageLoader.loadRoundedImage(context, geekAdData.getMaterialUrl(), viewHolder.coverView);
        viewHolder.itemView.setOnClickListener(view -> {
            switch (geekAdData.getIsDownload()) {
                case 0:
                    ActivityUtils.openWebPage(context, "", geekAdData.getJumptoUrl(), true, true);
                    break;
                case 1:
                    ActivityUtils.openUrl(context, geekAdData.getJumptoUrl());
                    break;
            }
        });
    }

    /**
     * The whole row is the click view, and the title, cover, comment-count and watch-count views
     * are passed as creative views.
     */
    private void bindFeedAd(Activity context, final VideoViewHolder holder, final TTFeedAd ad) {
        if (ad == null) {
            return;
        }

        List<View> clickView = new ArrayList<>();
        clickView.add(holder.itemView);

        List<View> creativeView = new ArrayList<>();
        creativeView.add(holder.titleView);
        creativeView.add(holder.coverView);
        creativeView.add(holder.commentCountView);
        creativeView.add(holder.watchCountView);

        // The adapter position at bind time becomes the position reported in this row's click
        // events.
        this.registerAdView(clickView, creativeView, holder.itemView, ad, context, holder.getAdapterPosition());
    }


    /**
     * Registers the row with the ad SDK and attaches a new AdInteractionListener. Only interaction
     * type 4 needs more setup, giving the SDK the activity for app downloads; 2, 3 and other types
     * need none.
     */
    public void registerAdView(List<View> clickView, List<View> creativeView, View itemView, final TTFeedAd ad, Activity context, int position) {
        if (ad == null) {
            return;
        }
        ad.registerViewForInteraction((ViewGroup) itemView, clickView,
                creativeView, new AdInteractionListener(SmallVideoListAdapter.this, position));
        int interactionType = ad.getInteractionType();
        switch (interactionType) {
            case 2:

                break;
            case 3:

                break;
            case 4:
                //下载类广告设置 Activity
                ad.setActivityForDownloadApp(context);
                break;
            default:
        }

    }

    public interface OnItemClickListener {
        void onItemClick(Object data, int adapterPosition);
    }

    public interface OnVideoActionListener {
        void onAction(VideoViewHolder holder, int position, int viewType);
    }

    /**
     * Opens at most one popup at a time and builds a fresh one on each call. Its offset from the
     * tapped view scales with screen width: on a screen 1080 pixels wide, x is (int)(-140.4), that
     * is -140, and y is -108.
     */
    public void showNoInterestPopup(View view, Object data, int adapterPosition) {
        if (popupWindow != null && popupWindow.isShowing()) {
            return;
        }
        View contentView = LayoutInflater.from(view.getContext()).inflate(R.layout.popup_no_interest, null);
        CommonPopupWindow.Builder builder = new CommonPopupWindow.Builder(context);
        builder.setContentView(contentView);
        builder.setWidthAndHeight(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        builder.setAnimationStyle(R.style.AnimRight);
        builder.setBackgroundAlpha(0.5f);
        popupWindow = builder.create();
        // Taps on the popup's content go to NoInterestClickListener with this row's data and
        // position.
        contentView.setOnClickListener(new NoInterestClickListener(SmallVideoListAdapter.this, data, adapterPosition));
        LogUtils.logDebug(TAG, "----small show pop :" + (int) (ScreenUtils.getScreenWidth(context) * -0.13) + "  " + ScreenUtils.getScreenWidth(context));
        //以点击的 View 为锚点，按屏幕宽度比例偏移显示
        popupWindow.showAsDropDown(view, (int) ((ScreenUtils.getScreenWidth(context) * -0.13)), (int) (ScreenUtils.getScreenWidth(context) * -0.1));
    }


}
