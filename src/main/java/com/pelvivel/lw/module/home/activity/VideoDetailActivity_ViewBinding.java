/*
 * Finds the activity's four views by id and writes them into its fields, failing with the named
 * field when a required view is missing. unbind nulls those fields and may run only once.
 */
package com.pelvivel.lw.module.home.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.andview.refreshview.XRefreshView;
import com.pelvivel.hongdou.R;

public class VideoDetailActivity_ViewBinding implements Unbinder {
  private VideoDetailActivity target;

  public VideoDetailActivity_ViewBinding(VideoDetailActivity target) {
    // The window's decor view is the root used for the id lookups.
    this(target, target.getWindow().getDecorView());
  }

  public VideoDetailActivity_ViewBinding(VideoDetailActivity target, View source) {
    this.target = target;

    target.videoDetailPlayerContent = Utils.findRequiredViewAsType(source, R.id.video_detail_player_content, "field 'videoDetailPlayerContent'", FrameLayout.class);
    target.videoDetailReturn = Utils.findRequiredViewAsType(source, R.id.video_detail_return, "field 'videoDetailReturn'", ImageView.class);
    target.videoDetailXrefresh = Utils.findRequiredViewAsType(source, R.id.video_detail_xrefresh, "field 'videoDetailXrefresh'", XRefreshView.class);
    target.videoDetailRecycler = Utils.findRequiredViewAsType(source, R.id.video_detail_recycler, "field 'videoDetailRecycler'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    VideoDetailActivity target = this.target;
    // A second unbind throws, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoDetailPlayerContent = null;
    target.videoDetailReturn = null;
    target.videoDetailXrefresh = null;
    target.videoDetailRecycler = null;
  }
}
