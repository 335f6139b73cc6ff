/*
 * Shows feedback image thumbnails, each path in imagePaths loaded through Glide with a cross-fade.
 * The add-image button is visible only on the last row, and only while that row is not index 2, so
 * it disappears once there are three entries. Its click is handled by a
 * FeedbackAddImgClickListener built with this adapter and the row position. listener is the
 * callback registered through setOnAddImgListener.
 */
package com.pelvivel.lw.module.mine.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;


import com.pelvivel.hongdou.R;

import java.util.List;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

public class FeedbackImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<String> imagePaths;
    private Context context;
    /**
     * Null until setOnAddImgListener is called.
     */
    OnAddImgListener listener = null;

    public interface OnAddImgListener {
        void addImg(int position);
    }

    public void setOnAddImgListener(OnAddImgListener listener) {
        this.listener = listener;
    }

    public FeedbackImageAdapter(Context context, List<String> imagePaths) {
        this.context = context;
        this.imagePaths = imagePaths;
    }

    @Override
    public int getItemCount() {
        // Has no null check, so imagePaths must be set in the constructor.
        return imagePaths.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof ImgViewHolder) {
            // Only the last item shows the add button, and not once three images are present
            if (position == imagePaths.size() - 1) {
                // Index 2 is the third slot. With paths [a, b, c] the last row is 2 and the button
                // hides; with [a, b] the last row is 1 and it shows.
                if (position == 2) {
                    ((ImgViewHolder) viewHolder).addButton.setVisibility(View.GONE);
                } else {
                    ((ImgViewHolder) viewHolder).addButton.setVisibility(View.VISIBLE);
                }

            } else {
                ((ImgViewHolder) viewHolder).addButton.setVisibility(View.GONE);
            }
            // Each bind starts a new Glide load into the same ImageView, and Glide replaces any
            // earlier request on a recycled view.
            String path = imagePaths.get(position);

            RequestBuilder<Drawable> requestBuilder = Glide.with(context).load(path);
            requestBuilder.transition(new DrawableTransitionOptions().crossFade());

            requestBuilder.into(((ImgViewHolder) viewHolder).image);

            ((ImgViewHolder) viewHolder).addButton.setOnClickListener(new FeedbackAddImgClickListener(this, position));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_feedback, parent, false);

        FeedbackImageAdapter.ImgViewHolder holder = new FeedbackImageAdapter.ImgViewHolder(view);
        return holder;
    }

    public class ImgViewHolder extends RecyclerView.ViewHolder {
        private ImageView image;
        private LinearLayout addButton;

        public ImgViewHolder(View itemView) {
            super(itemView);

            image = itemView.findViewById(R.id.iv_img);

            addButton = itemView.findViewById(R.id.ll_add_img);
        }
    }

}
