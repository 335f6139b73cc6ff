package com.pelvivel.lw.module.mine.activity;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.pelvivel.hongdou.R;

/**
 * Glide target of the account screen's avatar: shows the loaded picture, the default photo when
 * it cannot be loaded.
 */
class AccountImageListener extends SimpleTarget<Drawable> {

    private final AccountInfoCallback callback;

    AccountImageListener(AccountInfoCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
        // The avatar view belongs to the callback's activity. This target only swaps the drawable.
        callback.activity.accountImage.setImageDrawable(resource);
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        // Any load failure shows the bundled default photo and ignores errorDrawable.
        callback.activity.accountImage.setImageResource(R.mipmap.photo);
    }
}
