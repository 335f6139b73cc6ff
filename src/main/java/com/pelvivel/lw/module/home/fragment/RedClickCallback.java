package com.pelvivel.lw.module.home.fragment;

import com.pelvivel.lw.module.http.Answer;
import com.pelvivel.lw.module.http.HttpCallback;

/** The welfare reward was drawn: the circle is reloaded (it starts again from empty). */
class RedClickCallback extends HttpCallback {
    final HomeFragment fragment;

    RedClickCallback(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(String body, String url) {
        // An unparsable or non-"0000" answer leaves the circle as it is.
        if (Answer.of(body).ok()) {
            fragment.loadHomeGiftAd();
        }
    }
}
