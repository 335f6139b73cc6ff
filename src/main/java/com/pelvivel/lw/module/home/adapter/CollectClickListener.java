/*
 * Toggles whether a home-feed video is collected when its collect button is tapped. The local
 * database decides the current state, not the model's flag. The listener then adds or deletes the
 * row built by the adapter's createCollectBean, updates the icon, the count text and its color,
 * and the model, and shows a toast. Last, it tells the adapter through collectOrNotCollect. Only
 * collecting sends a tracking event.
 */
package com.pelvivel.lw.module.home.adapter;

import android.view.View;

import com.pelvivel.hongdou.R;
import com.pelvivel.lw.module.database.DataBaseManager;
import com.pelvivel.lw.module.home.model.HomeMedia;
import com.pelvivel.lw.niuData.NiuBuriedManager;
import com.pelvivel.lw.util.StringUtil;
import com.pelvivel.lw.util.ToastUtils;

class CollectClickListener implements View.OnClickListener {
  final VideoRecyclerViewAdapter adapter;
  final HomeMedia media;
  final VideoRecyclerViewAdapter.VideoViewHolder holder;
  CollectClickListener(VideoRecyclerViewAdapter adapter, HomeMedia media, VideoRecyclerViewAdapter.VideoViewHolder holder) {
    this.adapter = adapter;
    this.media = media;
    this.holder = holder;
  }
  @Override
  public void onClick(View v) {
    int color;
    int nums = 1;
    if (DataBaseManager.INSTANCE.isCollectionVideoInDB(this.media.getId())) {//本地数据库中存在收藏的数据
      DataBaseManager.INSTANCE.delete(this.adapter.createCollectBean(this.media));
      this.holder.collectImg.setImageResource(R.mipmap.shoucang);
      color = R.color.color_333333;
      nums = -1;
      this.media.setCollect(false);
      ToastUtils.showSuccessToast(adapter.context, adapter.context.getString(R.string.cancle_collect));
    } else {
      NiuBuriedManager.getInstance().trackClickEvent("click_2", "homepage_" + this.adapter.mPage_id, this.adapter.mLabel, this.media.getId(), "收藏");
      DataBaseManager.INSTANCE.add(this.adapter.createCollectBean(this.media));
      this.holder.collectImg.setImageResource(R.mipmap.shoucang_yishouc);
      color = R.color.color_635BFF;
      this.media.setCollect(true);
      ToastUtils.showSuccessToast(adapter.context, adapter.context.getString(R.string.collect_success));
    }
    // The count is a numeric string. When it is empty the text stays as it is and only its color
    // changes. Example: "12" becomes "11" after uncollecting. A non-numeric string makes parseInt
    // throw.
    if (StringUtil.isNotEmpty(this.media.getHasBeenCollected())) {
      int colledCount = Integer.parseInt(this.media.getHasBeenCollected());
      colledCount += nums;
      this.media.setHasBeenCollected(colledCount + "");
      this.holder.collectNum.setText(this.media.getHasBeenCollected());
    }
    this.holder.collectNum.setTextColor(adapter.context.getResources().getColor(color));
    this.adapter.collectOrNotCollect(this.media, 1);
  }
}
