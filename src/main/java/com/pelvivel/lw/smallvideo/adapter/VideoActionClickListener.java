/*
 * Handles taps on the comment, like, edit-comment and favourite areas of one video row of
 * SmallVideoTikTokAdapter by calling the adapter's TikTokActionListener. Comment-count and like
 * taps also send a click event through NiuDataAPI, after the callback returns and only when a
 * listener is set.
 */
package com.pelvivel.lw.smallvideo.adapter;

import android.view.View;

import com.pelvivel.hongdou.R;
import com.pelvivel.lw.module.smallvideo.model.SmallVideoListData;
import com.xiaoniu.statistic.NiuDataAPI;

import org.json.JSONObject;

class VideoActionClickListener implements View.OnClickListener {
    final SmallVideoTikTokAdapter owner;
    /**
     * Position and video are captured at bind time; a later rebind makes a new listener.
     */
    final int position;
    final SmallVideoListData.VideoCoverInfo videoInfo;
    final SmallVideoTikTokAdapter.TikTokViewHolder holder;


    VideoActionClickListener(SmallVideoTikTokAdapter owner, int position, SmallVideoListData.VideoCoverInfo videoInfo, SmallVideoTikTokAdapter.TikTokViewHolder holder) {
        this.owner = owner;
        this.position = position;
        this.videoInfo = videoInfo;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the id of the tapped view, so one instance can serve all four views.
        switch (v.getId()) {
            case R.id.small_video_details_comment_count_layout:
                // Without a listener there is no callback and no tracking event.
                if (owner.listener != null) {
                    owner.listener.onCommentCountClick(v, position);


                    try {
                        // Event with click_type click_12 and button_id comment_replay; the comment
                        // and reply ids are sent as empty strings.
                        JSONObject object = new JSONObject();
                        object.put("event_type", "click");
                        object.put("click_type", "click_12");
                        object.put("page_id", "video");
                        object.put("page_cate", "小视频");
                        object.put("comments_id", "");//评论id
                        object.put("reply_id", "");//回复id
                        object.put("video_id", videoInfo.getId());
                        object.put("video_type", "小视频");
                        object.put("button_id", "comment_replay");
                        NiuDataAPI.trackClick("click", "点击评论", object);
                    } catch (Exception je) {
                        je.printStackTrace();
                    }
                }
                break;
            // Edit-comment taps send no event.
            case R.id.small_video_details_edit_comment:
                if (owner.listener != null) {
                    owner.listener.onEditCommentClick(position);
                }
                break;
            case R.id.small_video_details_like_layout:
                if (owner.listener != null) {
                    owner.listener.onLikeClick(holder);
                    try {
                        JSONObject object = new JSONObject();
                        object.put("event_type", "click");
                        object.put("page_id", "video");
                        object.put("page_cate", "小视频");
                        object.put("video_id", videoInfo.getId());
                        object.put("video_type", "小视频");
                        object.put("comments_id", "");
                        object.put("reply_id", "");
                        // The like event uses click_1 and the button id homepage_click_praise.
                        object.put("click_type", "click_1");
                        object.put("button_id", "homepage_click_praise");
                        NiuDataAPI.trackClick("click", "视频点赞", object);
                    } catch (Exception je) {
                        je.printStackTrace();
                    }
                }
                break;
            // Favourite taps call back with the holder and send no event.
            case R.id.small_video_details_connections_layout:
                if (owner.listener != null) {
                    owner.listener.onConnectionsClick(holder);
                }
                break;
            default:break;
        }
    }
}
