/*
 * Turns each item of the current video's "more" popup into a call on the activity. Like and
 * collect go through holder(), which closes the popup and finds the view holder of the page
 * CommentManager reports as current. Not interested and complain close the popup themselves. The
 * four share items pass the codes 1 to 4 to dealWithShareAndCopy and do not close the popup here.
 */
package com.pelvivel.lw.module.smallvideo.activity;

import com.pelvivel.lw.common.popup.MorePopupListener;
import com.pelvivel.lw.logic.video.CommentManager;
import com.pelvivel.lw.smallvideo.adapter.SmallVideoTikTokAdapter;

/**
 * The "more" menu of the current video: like, collect, not interested, complain and the shares.
 */
class SettingsClickListener implements MorePopupListener {
    final SmallVideoActivity activity;

    SettingsClickListener(SmallVideoActivity activity) {
        this.activity = activity;
    }

    /**
     * The popup is closed before the lookup. findViewHolderForAdapterPosition returns null when
     * that position is not laid out, so praiseVideo and onConnectionsStateChanged can receive
     * null.
     */
    private SmallVideoTikTokAdapter.TikTokViewHolder holder() {
        activity.commonSettingsWindow.dismiss();
        return (SmallVideoTikTokAdapter.TikTokViewHolder) activity.videoRecycler
                .findViewHolderForAdapterPosition(CommentManager.INSTANCE.getCurrentPosition());
    }

    @Override
    public void onPraise() {
        activity.praiseVideo(holder());
    }

    @Override
    public void onCollect() {
        activity.onConnectionsStateChanged(holder());
    }

    @Override
    public void onUnLike() {
        activity.commonSettingsWindow.dismiss();
        activity.unLikeOrUnCollections(2, 2, false);
        // The list is notified at the current position straight after the call, without waiting
        // for any server answer here.
        activity.notifyListViewChanged(CommentManager.INSTANCE.getCurrentPosition());
    }

    @Override
    public void onComplains() {
        activity.commonSettingsWindow.dismiss();
        activity.getComplainsReasons();
    }

    @Override
    public void onWXShare() {
        activity.dealWithShareAndCopy(1);
    }

    @Override
    public void onWxPyqShare() {
        activity.dealWithShareAndCopy(2);
    }

    @Override
    public void onQQShare() {
        activity.dealWithShareAndCopy(3);
    }

    @Override
    public void onCopyLink() {
        activity.dealWithShareAndCopy(4);
    }
}
