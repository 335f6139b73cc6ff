/*
 * RecyclerView adapter for watch history. Each row shows a cover loaded by Glide, plus the title,
 * duration and view count. Tapping a row's layout goes to a HistoryClickListener built with this
 * adapter and the row's bean. openVideo is the package-visible method that opens a bean's video on
 * the screen that matches its watch mode. The bean list is read directly on every bind, so callers
 * must notify the adapter after changing it.
 */
package com.pelvivel.lw.module.mine.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;


import com.pelvivel.hongdou.R;
import com.pelvivel.lw.module.home.activity.VideoInfoActivity;
import com.pelvivel.lw.module.mine.model.HistoryBean;
import com.pelvivel.lw.module.smallvideo.activity.SmallVideoActivity;
import com.pelvivel.lw.util.StringUtil;

import java.util.List;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.ViewHolder> {

    private List<HistoryBean.DataBean> items;
    private Context context;

    public HistoryAdapter(List<HistoryBean.DataBean> items, Context context) {

        this.items = items;
        this.context = context;

    }

    @Override
    public int getItemCount() {
        return items != null && items.size() > 0 ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(HistoryAdapter.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {

        final HistoryBean.DataBean bean = items.get(position);

        RequestOptions requestOptions = new RequestOptions();

        // One default shape covers both loading and failure, so a missing or broken cover URL
        // still shows the default shape.
        requestOptions.error(R.drawable.shape_video_default);
        requestOptions.placeholder(R.drawable.shape_video_default);

        RequestBuilder<Drawable> builder = Glide.with(context).load(bean.getCoverImage());

        builder.transition(new DrawableTransitionOptions().crossFade());
        builder.apply(requestOptions);

        builder.into(holder.cover);

        holder.title.setText(bean.getTitle());
        holder.duration.setText(bean.getDuration());

        // StringUtil.isEmpty decides whether the display count is absent, in which case the
        // numeric watchTimes is formatted instead. CollectionAdapter checks only for null here.
        if (StringUtil.isEmpty(bean.getShowWatchedTimes())) {
            holder.count.setText(StringUtil.formatCount(bean.getWatchTimes()) + "次观看");
        } else {
            holder.count.setText(bean.getShowWatchedTimes() + "次观看");
        }

        // The listener sits on the inner layout rather than itemView, and it holds the bean itself
        // rather than the position.
        holder.layout.setOnClickListener(new HistoryClickListener(this, bean));

    }

    @Override
    public HistoryAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View rootView = LayoutInflater.from(context).inflate(R.layout.item_history_video_info, parent, false);

        ViewHolder holder = new ViewHolder(rootView);
        return holder;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        LinearLayout layout ;
        private ImageView cover;
        private TextView duration;
        private TextView title;
        private TextView count;

        ViewHolder(View itemView) {
            super(itemView);
            layout = itemView.findViewById(R.id.history_video_info_layout);
            cover = itemView.findViewById(R.id.history_item_video_cover);
            duration = itemView.findViewById(R.id.history_item_video_time);
            title = itemView.findViewById(R.id.history_item_video_name);
            count = itemView.findViewById(R.id.history_item_video_count);
        }

    }

    /**
     * A rapid repeat tap, as reported by StringUtil.isFastDoubleClick, is ignored, so one tap
     * can't open two screens.
     */
    final void openVideo(HistoryBean.DataBean bean){

        if(StringUtil.isFastDoubleClick()){
            return;
        }

        // Watch mode 0 opens VideoInfoActivity with just the media id. Any other value opens
        // SmallVideoActivity in single mode with the id and the title.
        if (bean.getWatchMode() == 0) {
            Intent intent = new Intent(context, VideoInfoActivity.class);
            intent.putExtra("mediaId", bean.getMediaId());
            context.startActivity(intent);
        } else {
            Intent intent = new Intent(context, SmallVideoActivity.class);
            intent.putExtra("mediaId", bean.getMediaId());
            intent.putExtra("mediaTitle", bean.getTitle());
            intent.putExtra("singleMode", true);
            context.startActivity(intent);
        }
    }
}
