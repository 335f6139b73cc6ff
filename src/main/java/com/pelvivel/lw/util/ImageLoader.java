package com.pelvivel.lw.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.pelvivel.hongdou.R;

public class ImageLoader {
    public static void loadImage(Context context, String url, b.a.a.g.e_2 options, ImageView imageView) {
        b.a.a.k<Drawable> requestBuilder = b.a.a.c_2.b(context).d();
        requestBuilder.a(url);
        requestBuilder.a(options);
        // Applies a transition with its default settings, while loadImageWithPlaceholder below
        // passes 300 instead.
        requestBuilder.a(new b.a.a.c.d.c.c_2().b());
        requestBuilder.a(imageView);
    }

    public static void loadImageWithPlaceholder(Context context, String url, ImageView imageView) {
        b.a.a.k<Drawable> requestBuilder = b.a.a.c_2.b(context).d();
        requestBuilder.a(url);
        // Shows shape_video_default until the image arrives.
        requestBuilder.a(createOptions(R.drawable.shape_video_default));
        requestBuilder.a(new b.a.a.c.d.c.c_2().a(300));
        requestBuilder.a(imageView);
    }

    public static void loadImage(Context context, String url, ImageView imageView) {
        b.a.a.k<Drawable> requestBuilder = b.a.a.c_2.b(context).d();
        requestBuilder.a(url);
        requestBuilder.a(new b.a.a.c.d.c.c_2().b());
        requestBuilder.a(imageView);
    }

    /**
     * Builds request options that show the given drawable resource as a placeholder.
     */
    public static b.a.a.g.e_2 createOptions(int placeholder) {
        return new b.a.a.g.e_2().a(placeholder);
    }
}
