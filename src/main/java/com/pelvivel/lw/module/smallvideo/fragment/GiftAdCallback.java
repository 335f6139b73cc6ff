/*
 * Shows or hides the grid's gift icon from the red-packet ad answer, loading the ad's picture into
 * it when there is one.
 */
package com.pelvivel.lw.module.smallvideo.fragment;

import android.view.View;

import com.pelvivel.lw.module.http.HttpCallback;
import com.pelvivel.lw.module.smallvideo.model.GeekAdData;
import com.pelvivel.lw.util.ImageLoader;
import com.pelvivel.lw.util.JsonUtils;

/** The gift icon shows the red-packet ad's picture while there is one, and hides without. */
class GiftAdCallback extends HttpCallback {
    final SmallVideoFragment fragment;

    GiftAdCallback(SmallVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(String body, String url) {
        // A fragment no longer attached to an activity is left untouched, since the image load
        // needs the activity.
        if (fragment.getActivity() == null) return;
        GeekAdData.Response response = JsonUtils.fromJson(body, GeekAdData.Response.class);
        // The icon shows only for code "0000" with a data object. An unparsable body, another code
        // or null data hides it with GONE.
        boolean show = response != null && "0000".equals(response.code) && response.data != null;
        fragment.giftImage.setVisibility(show ? View.VISIBLE : View.GONE);
        if (show) ImageLoader.loadImage(fragment.getActivity(), response.data.getMaterialUrl(), fragment.giftImage);
    }
}
