/*
 * Shows video comments in a RecyclerView, each row with an avatar loaded through Glide, the
 * commenter's nickname, the comment text and its time. One layout and one holder type serve every
 * row, and the RequestOptions built in the constructor are applied to every avatar load.
 */
package com.pelvivel.lw.smallvideo.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

import com.pelvivel.hongdou.R;
import com.pelvivel.lw.module.smallvideo.model.SmallVideoCommentData;
import com.pelvivel.lw.module.widget.CircleImageView;
import com.pelvivel.lw.util.DateUtil;

import java.util.List;

public class SmallVideoCommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<SmallVideoCommentData.CommentData> comments;
    private Context context;
    private LayoutInflater inflater;
    private RequestOptions options;

    public SmallVideoCommentAdapter(Context context, List<SmallVideoCommentData.CommentData> comments) {
        this.context = context;
        this.comments = comments;
        this.inflater = LayoutInflater.from(context);
        // Placeholder and error both fall back to the default avatar, and override asks Glide to
        // load it at 300 by 300 pixels.
        options = new RequestOptions();
        options.placeholder(R.mipmap.user_avatar_default);
        options.error(R.mipmap.user_avatar_default);
        options.override(300, 300);
    }

    @Override
    public int getItemCount() {
        // The list must not be null; it is read without checks here and in onBindViewHolder.
        return comments.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder only creates CommentViewHolder, so this check passes for every row.
        if (holder instanceof CommentViewHolder) {
            final SmallVideoCommentData.CommentData comment = comments.get(position);
            // The comment's getParam1 value is the avatar source.
            RequestBuilder<Drawable> requestBuilder = Glide.with(context)
                    .load(comment.getParam1());
            requestBuilder.apply(options);
            CommentViewHolder viewHolder = (CommentViewHolder) holder;
            requestBuilder.into(viewHolder.avatar);

            viewHolder.nameView.setText(comment.getCmtUserNkName());
            viewHolder.contentView.setText(comment.getCtxt());
            // Formats the comment time with the pattern "MM-dd HH:mm", month and day, then hours
            // and minutes.
            viewHolder.timeView.setText(DateUtil.formatTime(comment.getCtime(), "MM-dd HH:mm"));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching gives the row the layout params its root
        // declares, while RecyclerView adds the view itself.
        View view = inflater.inflate(R.layout.item_video_comment, parent, false);
        return new CommentViewHolder(view);
    }

    public class CommentViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView avatar;
        private TextView nameView;
        private TextView contentView;
        private TextView timeView;
        private TextView praiseCountView;

        public CommentViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.small_comment_user_avatar);
            nameView = itemView.findViewById(R.id.small_comment_user_name);
            contentView = itemView.findViewById(R.id.small_comment_content);
            timeView = itemView.findViewById(R.id.small_comment_time);
            praiseCountView = itemView.findViewById(R.id.item_comment_praise_count_txt);
        }
    }

}
