package com.pelvivel.lw.module.home.adapter;

import android.view.View;

import com.pelvivel.lw.module.home.model.GeekAdBean;
import com.pelvivel.lw.util.ActivityUtils;

/** Opens the landing page of an own-server feed ad. */
class GeekAdClickListener implements View.OnClickListener {
    final VideoRecyclerViewAdapter adapter;
    final GeekAdBean ad;

    GeekAdClickListener(VideoRecyclerViewAdapter adapter, GeekAdBean ad) {
        this.adapter = adapter;
        this.ad = ad;
    }

    @Override
    public void onClick(View v) {
        ActivityUtils.openWebPage(adapter.context, ad.getTitle(), ad.getJumptoUrl(), true, true);
    }
}
