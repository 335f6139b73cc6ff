/*
 * Handles the adapter's item-click callback as a dislike action. For a video cover with a
 * logged-in user it sends a state update for that video id through CommentManager; otherwise it
 * shows the delete tip toast. In every case it then asks the fragment to drop the item at the
 * clicked position.
 */
package com.pelvivel.lw.module.smallvideo.fragment;

import com.pelvivel.hongdou.R;
import com.pelvivel.lw.common.user.UserManager;
import com.pelvivel.lw.logic.video.CommentManager;
import com.pelvivel.lw.smallvideo.adapter.SmallVideoListAdapter;
import com.pelvivel.lw.util.LogUtils;
import com.pelvivel.lw.util.ToastUtils;
import com.pelvivel.lw.module.smallvideo.model.SmallVideoListData;

/**
 * 不喜欢
 */
class DislikeClickListener implements SmallVideoListAdapter.OnItemClickListener {

    final SmallVideoFragment fragment;

    DislikeClickListener(SmallVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(Object data, int position) {
        LogUtils.logDebug(SmallVideoFragment.TAG, "onDisinclination:" + position);
        if (data instanceof SmallVideoListData.VideoCoverInfo) {
            if (UserManager.isLogin()) {
                SmallVideoListData.VideoCoverInfo coverInfo = (SmallVideoListData.VideoCoverInfo) data;
                CommentManager.INSTANCE.updateVideoState(coverInfo.getId(), 2, 2, true);
            } else {
                ToastUtils.showSuccessToast(fragment.getString(R.string.delete_video_tip));
            }
        } else {
            ToastUtils.showSuccessToast(fragment.getString(R.string.delete_video_tip));
        }
        // This runs after all three branches, so the item leaves the grid even when no state
        // update was sent.
        fragment.notifyListViewChanged(position);
    }
}
