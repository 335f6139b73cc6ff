/*
 * Horizontal strip of history videos. Each row shows a rounded cover loaded by ImageLoader, a
 * title and a duration. Taps on the row layout go to a HorizontalVideoClickListener built with
 * this adapter, the holder and the position. The click callback type is reused from
 * CollectionAdapter.OnItemClickListener and stored in listener by setOnItemClickListener. Image
 * loading and inflation both take the context from views, not from the context field.
 */
package com.pelvivel.lw.module.mine.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvivel.hongdou.R;
import com.pelvivel.lw.module.mine.model.HistoryBean;
import com.pelvivel.lw.util.ImageLoader;

import java.util.List;

public class HorizontalVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Null until setOnItemClickListener is called.
     */
    CollectionAdapter.OnItemClickListener listener;

    private List<HistoryBean.DataBean> items;
    private Context context;

    public HorizontalVideoAdapter(List<HistoryBean.DataBean> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // Has no null check, so the list given to the constructor must not be null.
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        if (viewHolder instanceof ViewHolder) {

            final HistoryBean.DataBean bean = items.get(position);

            ImageLoader.loadRoundedImage(viewHolder.itemView.getContext(), bean.getCoverImage(), ((ViewHolder) viewHolder).cover);

            ((ViewHolder) viewHolder).title.setText(bean.getTitle());
            ((ViewHolder) viewHolder).duration.setText(bean.getDuration());

            ((ViewHolder) viewHolder).layout.setOnClickListener(new HorizontalVideoClickListener(this, viewHolder, position));

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflates with the parent's context, so creating rows doesn't depend on the adapter's
        // context field.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_horizonal_video, parent, false);

        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout layout;
        private ImageView cover;
        private TextView duration;
        private TextView title;

        public ViewHolder(View itemView) {
            super(itemView);

            layout = itemView.findViewById(R.id.mine_horizonal_video_layout);
            cover = itemView.findViewById(R.id.mine_history_item_video_cover);
            duration = itemView.findViewById(R.id.mine_history_item_video_time);
            title = itemView.findViewById(R.id.mine_history_item_video_title);
        }
    }

    /**
     * Returns null only for an empty list; a bad index on a non-empty list throws from List.get.
     */
    public HistoryBean.DataBean getItem(int position) {
        if (getItemCount() > 0) {
            return items.get(position);
        }
        return null;
    }

    public void setOnItemClickListener(CollectionAdapter.OnItemClickListener listener) {
        this.listener = listener;
    }
}
