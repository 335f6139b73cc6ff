// Stand-in for the CmGame mini-game SDK (com.cmcm.cmgame): the image loader the app hands to
// CmGameSdk.initCmGameSdk (its CmGameImageLoader).
package com.cmcm.cmgame;

import android.content.Context;
import android.widget.ImageView;

public interface IImageLoader {
    void loadImage(Context context, String url, ImageView imageView, int defaultResId);
}
