// Stand-in for the Umeng share SDK (com.umeng.socialize): an image given by URL; nothing reads it.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    public UMImage(Context context, String url) {
    }
}
