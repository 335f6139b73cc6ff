package com.pelvivel.lw.ttAdvertise;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.cmcm.cmgame.IImageLoader;

/**
 * The game SDK's image loader: loads through Glide, showing defaultRes until the image arrives.
 */
public class CmGameImageLoader implements IImageLoader {

    @Override
    public void loadImage(Context context, String url, ImageView imageView, int defaultRes) {
        // Glide.with(context) ties the load to that context's lifecycle, and with no error image
        // set, defaultRes stays shown on failure.
        Glide.with(context).load(url).apply(new RequestOptions().placeholder(defaultRes)).into(imageView);
    }
}
