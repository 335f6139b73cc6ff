/*
 * RecyclerView adapter listing game entries from CmGameConfigData, each row showing an icon loaded
 * through ImageLoader and a title. GameHolder gets its views from ButterKnife.bind, which fills
 * them through GameAdapter$GameHolder_ViewBinding. Row clicks are handled by a
 * GameItemClickListener built with this adapter, the holder, the position and the data item.
 */
package com.pelvivel.lw.module.mine.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelvivel.hongdou.R;
import com.pelvivel.lw.module.mine.model.CmGameConfigData;
import com.pelvivel.lw.util.ImageLoader;

import java.util.List;

public class GameAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<CmGameConfigData> items;

    public GameAdapter(Context mContext, List<CmGameConfigData> mItems) {
        context = mContext;
        items = mItems;
    }

    @Override
    public int getItemCount() {
        // A null list means zero rows.
        return items != null ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // onCreateViewHolder only creates GameHolder, so this check passes for every row it
        // produced.
        if (holder instanceof GameHolder) {
            final CmGameConfigData data = items.get(position);
            ImageLoader.loadImage(context, data.getMaterialUrl(), ((GameHolder) holder).gameIcon);
            ((GameHolder) holder).gameName.setText(data.getTitle());
            holder.itemView.setOnClickListener(new GameItemClickListener(this, holder, position, data));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_mine_game_info, parent, false);

        GameHolder holder = new GameHolder(view);
        return holder;

    }

    /**
     * Set through setOnItemClickListener and null until then.
     */
    GameAdapter.OnGameClickListener listener;

    public interface OnGameClickListener {
        void onItemClick(RecyclerView.ViewHolder holder, int position, CmGameConfigData data);
    }

    public void setOnItemClickListener(GameAdapter.OnGameClickListener listener) {
        this.listener = listener;
    }

    public class GameHolder extends RecyclerView.ViewHolder{

        ImageView gameIcon;

        TextView gameName;

        public GameHolder(View itemView) {
            super(itemView);
            // Fills gameIcon and gameName, which the binding class assigns directly, so they must
            // stay non-private.
            ButterKnife.bind(this, itemView);
        }

    }
}
