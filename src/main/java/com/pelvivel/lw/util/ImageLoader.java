/*
 * Wraps Glide so callers can load a url into an ImageView with one call. Each method builds a
 * drawable request from the given context. The request uses either caller-supplied options, a
 * fixed placeholder, no options, or centre-crop with rounded corners. The first three methods also
 * add a cross-fade when the image appears.
 */
package com.pelvivel.lw.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.pelvivel.hongdou.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

public class ImageLoader {
    /**
     * The caller's options are applied as given, and the cross-fade uses Glide's default duration.
     */
    public static void loadImage(Context context, String url, RequestOptions options, ImageView imageView) {
        RequestBuilder<Drawable> requestBuilder = Glide.with(context).asDrawable();
        requestBuilder.load(url);
        requestBuilder.apply(options);
        requestBuilder.transition(new DrawableTransitionOptions().crossFade());
        requestBuilder.into(imageView);
    }

    /**
     * shape_video_default shows until the load completes, after which the image fades in over 300
     * ms.
     */
    public static void loadImageWithPlaceholder(Context context, String url, ImageView imageView) {
        RequestBuilder<Drawable> requestBuilder = Glide.with(context).asDrawable();
        requestBuilder.load(url);
        requestBuilder.apply(createOptions(R.drawable.shape_video_default));
        requestBuilder.transition(new DrawableTransitionOptions().crossFade(300));
        requestBuilder.into(imageView);
    }

    /**
     * No options are applied, so no placeholder is set; only the default cross-fade is added.
     */
    public static void loadImage(Context context, String url, ImageView imageView) {
        RequestBuilder<Drawable> requestBuilder = Glide.with(context).asDrawable();
        requestBuilder.load(url);
        requestBuilder.transition(new DrawableTransitionOptions().crossFade());
        requestBuilder.into(imageView);
    }

    /**
     * Builds the options argument for loadImage from a drawable resource id.
     */
    public static RequestOptions createOptions(int placeholder) {
        return new RequestOptions().placeholder(placeholder);
    }

    /**
     * Loads the url into the view cropped to fill it, with 4 dp rounded corners and the
     * shape_video_default placeholder.
     */
    public static void loadRoundedImage(Context context, String url, ImageView imageView) {
        // CenterCrop is listed before RoundedCorners, so the corners are cut on the already
        // cropped image. The 4 dp radius goes through dp2px for the context's screen, and this
        // method adds no cross-fade.
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.shape_video_default)
                .transforms(new com.bumptech.glide.load.resource.bitmap.CenterCrop(),
                        new com.bumptech.glide.load.resource.bitmap.RoundedCorners(ScreenUtils.dp2px(context, 4)));
        Glide.with(context).load(url).apply(options).into(imageView);
    }
}
