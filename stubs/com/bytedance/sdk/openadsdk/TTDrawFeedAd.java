// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk): a full-screen (draw) feed ad.
package com.bytedance.sdk.openadsdk;

import android.graphics.Bitmap;
import android.view.View;

public interface TTDrawFeedAd extends TTFeedAd {

    void setCanInterruptVideoPlay(boolean canInterrupt);

    void setPauseIcon(Bitmap icon, int size);

    View getAdView();
}
