/*
 * Binds each item of a video list to one full item layout. Video covers get their thumbnail,
 * title, like, comment and favourite counts; other items get a default image and a visible
 * download button. The four action areas of a video row share one VideoActionClickListener, which
 * reports taps to the TikTokActionListener kept in listener. The activity supplies the inflater
 * context and the resources for colours.
 */
package com.pelvivel.lw.smallvideo.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvivel.hongdou.R;
import com.pelvivel.lw.module.smallvideo.activity.SmallVideoActivity;
import com.pelvivel.lw.module.smallvideo.model.SmallVideoListData;
import com.pelvivel.lw.module.smallvideo.model.VideoOrAdData;
import com.pelvivel.lw.module.widget.CircleImageView;
import com.pelvivel.lw.util.ImageLoader;
import com.pelvivel.lw.util.LogUtils;
import com.pelvivel.lw.util.StringUtil;

import java.util.ArrayList;

public class SmallVideoTikTokAdapter extends RecyclerView.Adapter<SmallVideoTikTokAdapter.TikTokViewHolder> {
    /**
     * Must not be null; counts and binds read it without checks.
     */
    private ArrayList<VideoOrAdData> videos;
    private SmallVideoActivity activity;
    TikTokActionListener listener;

    public SmallVideoTikTokAdapter(ArrayList<VideoOrAdData> videos, SmallVideoActivity activity) {
        this.videos = videos;
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The type comes from the data, though onCreateViewHolder inflates the same layout for
        // every type.
        return videos.get(position).getType();
    }

    public void setListener(TikTokActionListener listener) {
        this.listener = listener;
    }

    @Override
    public TikTokViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.small_video_item_tik_tok, parent, false);
        return new TikTokViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TikTokViewHolder holder, int position) {
        // Emptying the container first detaches thumb, so adding it back below never passes
        // addView a view that already has a parent, which addView rejects.
        holder.container.removeAllViews();
        // Positions outside the list and any data other than a video cover take the placeholder
        // branch.
        if (position >= 0 && position <= videos.size() - 1 && videos.get(position).getData() instanceof SmallVideoListData.VideoCoverInfo) {
            holder.container.addView(holder.thumb);
            holder.commentPraiseLayout.setVisibility(View.VISIBLE);
            holder.downloadButton.setVisibility(View.GONE);
            SmallVideoListData.VideoCoverInfo videoInfo = (SmallVideoListData.VideoCoverInfo) videos.get(position).getData();
            ImageLoader.loadRoundedImage(activity, videoInfo.getCoverImage(), holder.thumb);
            holder.titleView.setText(videoInfo.getTitle());
            // Icons and colours are set on each bind, so a reused holder starts from the default
            // like and favourite look.
            holder.likeIcon.setImageResource(R.mipmap.small_details_praise);
            holder.likeCountView.setTextColor(activity.getResources().getColor(R.color.color_FFFFFF));

            // An empty like count, as StringUtil.isEmpty judges it, is shown as 0: "" gives "0点赞",
            // "12" gives "12点赞".
            holder.likeCountView.setText((StringUtil.isEmpty(videoInfo.getGiveThumbsNums()) ? 0 : videoInfo.getGiveThumbsNums()) + "点赞");
            holder.commentCountView.setText(videoInfo.getCommentNums() + "条评论");
            holder.connectionsIcon.setImageResource(R.mipmap.small_details_connections);
            holder.connectionsCountView.setTextColor(activity.getResources().getColor(R.color.color_FFFFFF));
            // The favourite count follows the same empty-to-0 rule.
            holder.connectionsCountView.setText((StringUtil.isEmpty(videoInfo.getHasBeenCollected()) ? 0 : videoInfo.getHasBeenCollected()) + "收藏");
            // One listener serves all four action views and picks the action by view id; it keeps
            // this bind's position, video and holder.
            VideoActionClickListener listener = new VideoActionClickListener(this, position, videoInfo, holder);
            holder.commentCountLayout.setOnClickListener(listener);
            holder.likeLayout.setOnClickListener(listener);
            holder.editCommentView.setOnClickListener(listener);
            holder.connectionsLayout.setOnClickListener(listener);
        } else {
            // Non-video rows show a default shape instead of a cover, hide the comment and like
            // bar and show the download button; no click handlers are set here.
            LogUtils.logDebug("debug", "small ----bind ad ----");
            holder.container.addView(holder.thumb);
            holder.thumb.setImageResource(R.drawable.shape_video_default);
            holder.commentPraiseLayout.setVisibility(View.GONE);
            holder.downloadButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Views of one row; the private layouts and edit view are wired only in onBindViewHolder.
     */
    public class TikTokViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumb;
        public TextView titleView;
        public CircleImageView avatar;
        public TextView likeCountView;
        public TextView commentCountView;
        public TextView nicknameView;
        public FrameLayout container;
        private TextView editCommentView;
        private LinearLayout commentCountLayout;
        public ImageView likeIcon;
        private LinearLayout likeLayout;
        private LinearLayout connectionsLayout;
        public TextView connectionsCountView;
        public ImageView connectionsIcon;
        public LinearLayout commentPraiseLayout;
        public Button downloadButton;

        TikTokViewHolder(View itemView) {
            super(itemView);
            commentPraiseLayout = itemView.findViewById(R.id.comment_praise_layout);
            thumb = itemView.findViewById(R.id.small_video_details_thumb);
            titleView = itemView.findViewById(R.id.small_video_details_title);
            avatar = itemView.findViewById(R.id.small_video_details_avatar);
            commentCountView = itemView.findViewById(R.id.small_video_details_comment_count_txt);
            likeCountView = itemView.findViewById(R.id.small_video_details_like_count_txt);
            nicknameView = itemView.findViewById(R.id.small_video_details_nickname);
            commentCountLayout = itemView.findViewById(R.id.small_video_details_comment_count_layout);
            likeLayout = itemView.findViewById(R.id.small_video_details_like_layout);
            editCommentView = itemView.findViewById(R.id.small_video_details_edit_comment);
            likeIcon = itemView.findViewById(R.id.small_video_details_like);
            downloadButton = itemView.findViewById(R.id.small_ad_details_download);
            connectionsLayout = itemView.findViewById(R.id.small_video_details_connections_layout);
            connectionsIcon = itemView.findViewById(R.id.small_video_details_connections_icon);
            connectionsCountView = itemView.findViewById(R.id.small_video_details_connections_count_txt);
            container = itemView.findViewById(R.id.small_video_details_container);
        }
    }

    /**
     * Callbacks for the row actions: comment and edit clicks pass a position, while like and
     * favourite clicks pass the holder.
     */
    public interface TikTokActionListener {
        void onCommentCountClick(View v, int position);

        void onEditCommentClick(int position);

        void onLikeClick(TikTokViewHolder holder);

        void onConnectionsClick(TikTokViewHolder holder);
    }
}
