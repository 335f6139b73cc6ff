/*
 * RecyclerView adapter for the user's collected videos, with an optional multi-select mode. Each
 * row shows a cover, title, duration and view count. In selection mode each row also shows a
 * checkbox whose state comes from selectedPositions, a list of adapter positions. Callers switch
 * the mode with setSelectionMode, set or clear the selection with selectAll, read it with
 * getSelectedPositions and pass it to removeItems. Row clicks go through
 * CollectionItemClickListener, which is built with this adapter, the position and the holder.
 */
package com.pelvivel.lw.module.mine.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;


import com.pelvivel.hongdou.R;
import com.pelvivel.lw.module.mine.model.MyCollectionBean;
import com.pelvivel.lw.util.StringUtil;

import java.util.ArrayList;
import java.util.List;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

public class CollectionAdapter extends RecyclerView.Adapter<CollectionAdapter.ViewHolder> {

    /**
     * Callback set through setOnItemClickListener; it is null until then.
     */
    OnItemClickListener listener;

    boolean selectionMode;

    /**
     * Holds positions, not beans, so any change to items makes them stale; setSelectionMode and
     * selectAll clear it.
     */
    List<Integer> selectedPositions = new ArrayList<Integer>();

    static class ViewHolder extends RecyclerView.ViewHolder {

        LinearLayout layout;
        CheckBox checkBox;
        private ImageView cover;
        private TextView duration;
        private TextView title;
        private TextView count;

        ViewHolder(View itemView) {
            super(itemView);
            layout = itemView.findViewById(R.id.collection_video_info_layout);
            cover = itemView.findViewById(R.id.history_item_video_cover);
            duration = itemView.findViewById(R.id.history_item_video_time);
            title = itemView.findViewById(R.id.history_item_video_name);
            count = itemView.findViewById(R.id.history_item_video_count);
            checkBox = itemView.findViewById(R.id.checkbox);
        }

    }

    private List<MyCollectionBean.DataBean> items;
    private Context context;

    public CollectionAdapter(List<MyCollectionBean.DataBean> items, Context mContext) {

        this.items = items;
        this.context = mContext;
    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both report zero rows.
        return items != null && items.size() > 0 ? items.size() : 0;
    }

    public interface OnItemClickListener{
        void onItemClick(View view,int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener=listener;
    }

    public void setSelectionMode(boolean select){

        // A repeated call with the same mode keeps the selection; it is cleared only when the mode
        // actually changes.
        if(selectionMode != select){
            selectedPositions.clear();
        }

        selectionMode = select;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View rootView = LayoutInflater.from(context).inflate(R.layout.item_collection_video_info,parent,
                false);

        ViewHolder holder = new ViewHolder(rootView);
        return holder;

    }

    public void selectAll(boolean isAll){

        // Always starts from an empty selection, then with isAll true adds 0 to count-1, e.g. 4
        // items gives [0,1,2,3].
        selectedPositions.clear();

        if(isAll){

            int size = getItemCount();

            for (int i=0;i<size;i++){
                selectedPositions.add(i);
            }
        }

        notifyDataSetChanged();
    }

    /**
     * Returns a copy, so changes the caller makes don't reach the adapter's selection.
     */
    public List<Integer> getSelectedPositions(){
        List<Integer> list = new ArrayList<Integer>();
        list.addAll(selectedPositions);
        return list;
    }

    public List<MyCollectionBean.DataBean> getItems(){
        List<MyCollectionBean.DataBean> list = new ArrayList<MyCollectionBean.DataBean>();
        list.addAll(items);
        return list;
    }

    public void removeItems(List<Integer> positions){

        if(positions == null || positions.isEmpty()){
            return;
        }

        // Beans are collected before any removal, so removing one doesn't shift the positions of
        // the rest. Removal matches by equals, so among equal beans the first match goes.
        for (MyCollectionBean.DataBean bean : getItemsAt(positions)){
            if(items.contains(bean)){
                items.remove(bean);
            }
        }

        notifyDataSetChanged();
    }

    /**
     * Each position goes through getItem, which returns null when the list is empty and throws for
     * an out-of-range index otherwise.
     */
    public List<MyCollectionBean.DataBean> getItemsAt(List<Integer> positions){

        List<MyCollectionBean.DataBean> list = new ArrayList<MyCollectionBean.DataBean>();

        if(positions != null && !positions.isEmpty()){

            for (Integer i : positions){
                list.add(getItem(i.intValue()));
            }
        }

        return list;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, @SuppressLint("RecyclerView") final int position) {

        MyCollectionBean.DataBean bean = items.get(position);

        RequestOptions requestOptions = new RequestOptions();

        requestOptions.error(R.drawable.shape_video_default);
        requestOptions.placeholder(R.drawable.shape_video_default);

        RequestBuilder<Drawable> builder = Glide.with(context).load(bean.getCoverImage());

        builder.apply(requestOptions);
        builder.into(holder.cover);

        holder.title.setText(bean.getTitle());
        holder.duration.setText(bean.getDuration());

        // A display count supplied by the server wins; otherwise StringUtil.formatCount formats
        // the raw watched count.
        if (bean.getShowWatchedTimes() == null) {
            holder.count.setText(StringUtil.formatCount(bean.getWatchedTimes()) + "次观看");
        } else {
            holder.count.setText(bean.getShowWatchedTimes() + "次观看");
        }

        // The checked state is only written in selection mode; outside it the box is hidden, so a
        // stale state is never seen.
        holder.checkBox.setVisibility(selectionMode ? View.VISIBLE : View.GONE);

        if(selectionMode){

            holder.checkBox.setChecked(selectedPositions.contains(position));
        }

        holder.itemView.setOnClickListener(new CollectionItemClickListener(this, position, holder));

    }

    public MyCollectionBean.DataBean getItem(int position){
        if (getItemCount() > 0) {
            return items.get(position);
        }
        return null;
    }

}
