/*
 * Toggles a like on a home-feed video, with the local database's praise row deciding the current
 * state. The listener then adds or deletes the row from the adapter's createPraiseBean, swaps the
 * icon and moves the like count by one. It also recolors the count, updates the model and notifies
 * the adapter through praiseOrNotPraise. Only liking sends a tracking event.
 */
package com.pelvivel.lw.module.home.adapter;

import android.view.View;

import com.pelvivel.hongdou.R;
import com.pelvivel.lw.module.database.DataBaseManager;
import com.pelvivel.lw.module.home.model.HomeMedia;
import com.pelvivel.lw.niuData.NiuBuriedManager;

class PraiseClickListener implements View.OnClickListener {
  final VideoRecyclerViewAdapter adapter;
  final HomeMedia media;
  final VideoRecyclerViewAdapter.VideoViewHolder holder;
  PraiseClickListener(VideoRecyclerViewAdapter adapter, HomeMedia media, VideoRecyclerViewAdapter.VideoViewHolder holder) {
    this.adapter = adapter;
    this.media = media;
    this.holder = holder;
  }

  @Override
  public void onClick(View v) {
    boolean praised = DataBaseManager.INSTANCE.isPraiseInDB(this.media.getId());
    int color;
    int nums = 1;
    if (praised) {//本地数据库中存在点赞的数据
      DataBaseManager.INSTANCE.delete(this.adapter.createPraiseBean(this.media));
      this.holder.praiseImg.setImageResource(R.mipmap.dianzan_weidian);
      color = R.color.color_333333;
      nums = -1;
      this.media.setPraise(false);
    } else {//本地数据库没有点赞的数据
      DataBaseManager.INSTANCE.add(this.adapter.createPraiseBean(this.media));
      this.holder.praiseImg.setImageResource(R.mipmap.dianzan_yizan);
      color = R.color.color_635BFF;
      this.media.setPraise(true);
      NiuBuriedManager.getInstance().trackClickEvent("click_1", "homepage_" + this.adapter.mPage_id, this.adapter.mLabel, this.media.getId(), "视频点赞");
    }
    // Unlike the collect count, this one is an int and is always updated. Example: 5 likes become
    // 6 on liking and 4 on unliking.
    this.media.setGiveThumbsNums(this.media.getGiveThumbsNums() + nums);
    this.holder.praiseNum.setText(this.media.getGiveThumbsNums() + "");
    this.holder.praiseNum.setTextColor(adapter.context.getResources().getColor(color));
    this.adapter.praiseOrNotPraise(this.media);
  }
}
