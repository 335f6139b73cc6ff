/*
 * Multi-type RecyclerView adapter for the message screen, choosing among comment, notification and
 * share row layouts. getItemViewType maps each element to a type by its runtime class: Integer to
 * comment, MessageBean to notification, Double to share, and anything else or null to 0.
 * onCreateViewHolder inflates the layout for that type. onBindViewHolder dispatches on the
 * holder's class and fills notification rows with the message title and time.
 */
package com.pelvivel.lw.module.mine.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvivel.hongdou.R;
import com.pelvivel.lw.module.mine.model.MessageBean;
import com.pelvivel.lw.module.widget.CircleImageView;

import java.util.List;

public class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<MessageBean> messages;
    private Context context;

    /**
     * Type codes shared by getItemViewType and onCreateViewHolder; a type of 0 matches none of
     * them.
     */
    private final int TYPE_COMMENT = 2;
    private final int TYPE_NOTIFICATION = 3;
    private final int TYPE_SHARE = 4;

    public MessageAdapter(List<MessageBean> messages, Context context) {


        this.messages = messages;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both give zero rows.
        return messages != null && messages.size() > 0 ? messages.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {

        // The element is read as Object so the instanceof checks can pick a type, tested in the
        // order comment, notification, share.
        Object item = messages.get(position);

        if (item != null) {
            if (item instanceof Integer) {
                return TYPE_COMMENT;
            }

            if (item instanceof MessageBean) {
                return TYPE_NOTIFICATION;
            }

            if (item instanceof Double) {
                return TYPE_SHARE;
            }
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // Binding is chosen by the holder's class, not by the view type, so whichever holder
        // onCreateViewHolder made decides what gets filled.
        if (holder instanceof NotificationViewHolder) {

            // The time text is the message's ctime string exactly as given, with no formatting.
            MessageBean message = messages.get(position);

            ((NotificationViewHolder) holder).content.setText(message.getTitle());
            ((NotificationViewHolder) holder).time.setText(message.getCtime());

        } else if (holder instanceof CommentViewHolder) {

        } else if (holder instanceof ShareViewHolder) {

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder = null;

        // Each case inflates with the adapter's context and attachToRoot false, leaving
        // RecyclerView to attach the row. A type outside the three leaves holder null.
        switch (viewType) {
            case TYPE_COMMENT:
                View commentView = LayoutInflater.from(context)
                        .inflate(R.layout.item_comment, parent, false);

                holder = new CommentViewHolder(commentView);

                break;

            case TYPE_NOTIFICATION:

                View notificationView = LayoutInflater.from(context)
                        .inflate(R.layout.item_notification, parent, false);

                holder = new NotificationViewHolder(notificationView);

                break;

            case TYPE_SHARE:
                View shareView = LayoutInflater.from(context)
                        .inflate(R.layout.item_share, parent, false);

                holder = new ShareViewHolder(shareView);
                break;
        }

        return holder;

    }

    public class NotificationViewHolder extends RecyclerView.ViewHolder {

        private final ImageView icon;
        private final TextView time;
        private final TextView content;

        public NotificationViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.msg_item_icon);
            time = itemView.findViewById(R.id.tv_time);
            content = itemView.findViewById(R.id.tv_notification);
        }
    }

    public class CommentViewHolder extends RecyclerView.ViewHolder {

        private final CircleImageView avatar;
        private final TextView name;
        private final TextView time;
        private final TextView comment;
        private final TextView otherComment;
        private final ImageView image;
        private final TextView content;

        CommentViewHolder(View itemView) {
            super(itemView);

            avatar = itemView.findViewById(R.id.circleimageview);
            name = itemView.findViewById(R.id.tv_name);
            time = itemView.findViewById(R.id.tv_time);
            comment = itemView.findViewById(R.id.tv_comment);
            otherComment = itemView.findViewById(R.id.tv_other_comment);
            image = itemView.findViewById(R.id.iv_img);
            content = itemView.findViewById(R.id.tv_content);
        }
    }

    public class ShareViewHolder extends RecyclerView.ViewHolder {


        public ShareViewHolder(View itemView) {
            super(itemView);

        }
    }
}
