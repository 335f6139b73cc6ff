/*
 * Shows the user's favourite videos in a pull-to-refresh list and lets them remove some in an edit
 * mode. When logged in, pages of 10 come from the server through MyCollectionsCallback, and
 * deletions go to the server with the selected positions handed to DeleteCollectionsCallback. When
 * logged out, every CollectionBean stored locally for the current user id is loaded at once,
 * paging gestures are switched off, and deletions remove database rows and adapter items directly.
 * mShowCollectionData is the list the adapter displays, and updateView re-derives the edit button
 * and the empty and offline placeholders from the adapter's items after each change.
 */
package com.pelvivel.lw.module.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.headerview.RefreshHeaderView;
import com.pelvivel.hongdou.R;
import com.pelvivel.lw.common.user.UserManager;
import com.pelvivel.lw.constants.RequestConstants;
import com.pelvivel.lw.module.base.BaseBackActivity;
import com.pelvivel.lw.module.business.BusinessRequest;
import com.pelvivel.lw.module.database.DataBaseManager;
import com.pelvivel.lw.module.database.data.CollectionBean;
import com.pelvivel.lw.module.home.activity.VideoInfoActivity;
import com.pelvivel.lw.module.home.model.BaseVideoBean;
import com.pelvivel.lw.module.mine.adapter.CollectionAdapter;
import com.pelvivel.lw.module.mine.model.MyCollectionBean;
import com.pelvivel.lw.module.smallvideo.activity.SmallVideoActivity;
import com.pelvivel.lw.niuData.NiuBuriedManager;
import com.pelvivel.lw.util.JsonUtils;
import com.pelvivel.lw.util.LogUtils;
import com.pelvivel.lw.util.NetworkUtils;
import com.pelvivel.lw.util.StatusBarUtils;
import com.pelvivel.lw.util.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 我的收藏
 *
 */

public class CollectionsActivity extends BaseBackActivity implements View.OnClickListener {

  static final String TAG = CollectionsActivity.class.getSimpleName();

  private ImageView backBtn;
  private FrameLayout bottomLayout;
  private CheckBox checkBox;
  private RecyclerView mRecyclerView;
  private TextView titleTxt;
  private TextView modeTxt;
  private TextView cancel;
  private TextView delete;
  private RelativeLayout noDataLayout;
  private RelativeLayout noNetworkLayout;
  private Button refreshNetBtn;
  /**
   * True while the list is in selection mode. It hides the edit button, shows the bottom bar and
   * blocks item taps from starting playback.
   */
  private boolean mIsEdit;
  XRefreshView xRefreshView;
  /**
   * Set to 1 in init while the first request asks for page 0.
   */
  int currentpageIndex = 0;
  List<MyCollectionBean.DataBean> mShowCollectionData = new ArrayList<>();
  /**
   * The adapter is built over mShowCollectionData itself, so clearing or filling that list and
   * then calling notifyDataSetChanged is how the local path refreshes the display.
   */
  CollectionAdapter collectionAdapter = new CollectionAdapter(mShowCollectionData, this);

  /**
   * Maps the adapter's selected positions to video ids in the same order. With nothing selected
   * the id list is empty and nothing is deleted.
   */
  private void deleteCollections() {
    List<Integer> selectedPositions = this.collectionAdapter.getSelectedPositions();
    List<String> ids = new ArrayList<>();

    for (Integer position : selectedPositions) {
      ids.add(this.collectionAdapter.getItem(position.intValue()).getId());
    }

    if (!ids.isEmpty()) {
      String[] videoIds = new String[ids.size()];
      ids.toArray(videoIds);
      // Logged-in deletes are only requested here, and the positions travel to the callback.
      // Logged-out deletes remove the local rows and the adapter items at once.
      if (UserManager.isLogin()) {
        this.deleteCollections(UserManager.getUserId(), videoIds, selectedPositions);
      } else {
        this.deleteLocalCollections(ids, selectedPositions);
      }

    }
  }

  /**
   * Removes the rows first, then the items at the given positions, then refreshes the placeholders
   * and the edit button from the adapter's new item count.
   */
  private void deleteLocalCollections(List<String> ids, List<Integer> positions) {
    DataBaseManager.INSTANCE.deleteCollectionList(ids);
    this.collectionAdapter.removeItems(positions);
    this.updateView();
  }

  /**
   * When logged in, uid, page size and page index go into the request, and pageIndex is also
   * passed to the callback. When logged out, all three arguments are ignored and the whole local
   * list is reloaded.
   */
  final void getCollectionData(int uid, int num, int pageIndex) {
    LogUtils.logInfo(TAG, ">>> pageIndex:" + pageIndex);
    if (UserManager.isLogin()) {
      Map<String, Object> map = new HashMap<>();
      map.put("uid", uid);
      map.put("pageCount", num);
      map.put("pageIndex", pageIndex);
      BusinessRequest.request(RequestConstants.MINE_MYCOLLECTIONS, map, new MyCollectionsCallback(CollectionsActivity.this, pageIndex));
    } else {
      this.loadLocalCollectionData();
    }

  }

  private void init() {
    this.titleTxt = this.findViewById(R.id.clear_or_edit_connections_title);
    this.modeTxt = this.findViewById(R.id.clear_or_edit_connections_mode);
    this.titleTxt.setText("我的收藏");
    this.modeTxt.setText("编辑");
    this.modeTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0F);
    this.xRefreshView = this.findViewById(R.id.xrefreshview);
    this.mRecyclerView = this.findViewById(R.id.history_recycler);
    this.backBtn = this.findViewById(R.id.back);
    this.bottomLayout = this.findViewById(R.id.bottom_layout);
    this.checkBox = this.findViewById(R.id.checkbox);
    this.cancel = this.findViewById(R.id.cancel);
    this.delete = this.findViewById(R.id.delete);
    this.noNetworkLayout = this.findViewById(R.id.no_network);
    this.noDataLayout = this.findViewById(R.id.no_data);
    this.refreshNetBtn = this.findViewById(R.id.refresh_net);
    this.refreshNetBtn.setOnClickListener(new RetryRequestClickListener(CollectionsActivity.this));
    this.checkBox.setOnClickListener(this);
    this.cancel.setOnClickListener(this);
    this.delete.setOnClickListener(this);
    this.mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    this.mRecyclerView.setAdapter(this.collectionAdapter);
    RefreshHeaderView headerView = new RefreshHeaderView(this);
    this.xRefreshView.setCustomHeaderView(headerView);
    // These switches enable pulling up to load more. loadLocalCollectionData turns them off again
    // when the user is not logged in.
    this.xRefreshView.setPullLoadEnable(true);
    this.xRefreshView.enableReleaseToLoadMore(true);
    this.xRefreshView.enableRecyclerViewPullUp(true);
    this.xRefreshView.enablePullUpWhenLoadCompleted(true);
    this.xRefreshView.setXRefreshViewListener(new CollectionsRefreshListener(CollectionsActivity.this));
    this.collectionAdapter.setOnItemClickListener(new CollectionItemClickListener(CollectionsActivity.this));
    this.backBtn.setOnClickListener(this);
    this.modeTxt.setOnClickListener(this);
    // The next line asks for page 0 with 10 items for the current user.
    this.currentpageIndex = 1;
    this.getCollectionData(UserManager.getUserId(), 10, 0);
  }

  private void loadLocalCollectionData() {
    // The local list is loaded in full, so refresh and load-more gestures are turned off.
    // onSwitchEdit toggles them only when logged in, so they stay off here.
    this.xRefreshView.setPullLoadEnable(false);
    this.xRefreshView.setPullRefreshEnable(false);
    this.xRefreshView.enableReleaseToLoadMore(false);
    this.xRefreshView.enableRecyclerViewPullUp(false);
    this.xRefreshView.enablePullUpWhenLoadCompleted(false);
    // Rows for every user are read, and the loop keeps only those whose user id string equals the
    // current user's. The display list is cleared first, so an empty or null result leaves the
    // list empty.
    List allCollections = DataBaseManager.INSTANCE.queryAll(CollectionBean.class);
    this.mShowCollectionData.clear();
    if (allCollections != null && !allCollections.isEmpty()) {
      List collectionList = new ArrayList<>();
      Iterator iterator = ((List<CollectionBean>) allCollections).iterator();

      while (iterator.hasNext()) {
        CollectionBean collectionBean = (CollectionBean) iterator.next();
        if (collectionBean.getUserId().equals(UserManager.getUserIdString())) {
          // Each row stores its video as JSON in content. It is parsed into a BaseVideoBean and
          // copied field by field into the server-side item type the adapter shows.
          BaseVideoBean videoBean = JsonUtils.fromJson(collectionBean.getContent(), BaseVideoBean.class);
          MyCollectionBean.DataBean dataBean = new MyCollectionBean.DataBean();
          dataBean.setId(videoBean.getId());
          dataBean.setTitle(videoBean.getTitle());
          dataBean.setCoverImage(videoBean.getCoverImage());
          dataBean.setUrl(videoBean.getUrl());
          dataBean.setDuration(videoBean.getDuration());
          dataBean.setCommentNums(videoBean.getCommentNums());
          // The watch count is narrowed to int to fit the setter.
          dataBean.setWatchedTimes((int) videoBean.getWatchNums());
          dataBean.setWatchMode(videoBean.getWatchMode());
          collectionList.add(dataBean);
        }
      }

      // The matching rows are shown in the reverse of the order queryAll returned them.
      Collections.reverse(collectionList);
      this.mShowCollectionData.addAll(collectionList);
    }

    this.collectionAdapter.notifyDataSetChanged();
    this.updateView();
  }

  /**
   * Entering or leaving edit mode always unchecks select-all. Pull gestures are toggled only for
   * logged-in users, because in local mode loadLocalCollectionData keeps them off. updateView then
   * runs with the new mode.
   */
  private void onSwitchEdit(boolean isEdit) {
    this.collectionAdapter.setSelectionMode(isEdit);
    this.mIsEdit = isEdit;
    this.modeTxt.setVisibility(!this.mIsEdit ? View.VISIBLE : View.GONE);
    this.checkBox.setChecked(false);
    this.bottomLayout.setVisibility(this.mIsEdit ? View.VISIBLE : View.GONE);
    if (UserManager.isLogin()) {
      this.xRefreshView.setPullLoadEnable(!isEdit);
      this.xRefreshView.setPullRefreshEnable(!isEdit);
      this.xRefreshView.enableReleaseToLoadMore(!isEdit);
      this.xRefreshView.enableRecyclerViewPullUp(!isEdit);
      this.xRefreshView.enablePullUpWhenLoadCompleted(!isEdit);
    }

    this.updateView();
  }

  /**
   * Selection state is kept by the adapter. The checkbox state is passed through as it is after
   * the click.
   */
  private void selectOrCancelAll(boolean isSelected) {
    this.collectionAdapter.selectAll(isSelected);
  }

  /**
   * Taps are ignored during a fast double click and while in edit mode.
   */
  final void startVideoPlay(MyCollectionBean.DataBean bean) {
    if (!StringUtil.isFastDoubleClick()) {
      if (!this.mIsEdit) {
        // watchMode 0 opens the regular video page flagged as a collected item. Any other value
        // opens the small-video player in single mode with the title.
        if (bean.getWatchMode() == 0) {
          Intent videoIntent = new Intent(this.getApplicationContext(), VideoInfoActivity.class);
          videoIntent.putExtra("mediaId", bean.getId());
          videoIntent.putExtra("isCollect", true);
          // FLAG_ACTIVITY_NEW_TASK is needed because the intent is built from the application
          // context.
          videoIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          this.startActivity(videoIntent);
        } else {
          Intent smallVideoIntent = new Intent(this.getApplicationContext(), SmallVideoActivity.class);
          smallVideoIntent.putExtra("mediaId", bean.getId());
          smallVideoIntent.putExtra("mediaTitle", bean.getTitle());
          smallVideoIntent.putExtra("singleMode", true);
          smallVideoIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          this.startActivity(smallVideoIntent);
        }
      }

    }
  }

  /**
   * The adapter may return null, which is treated as zero items.
   */
  final void updateView() {
    List<MyCollectionBean.DataBean> items = this.collectionAdapter.getItems();
    int size = 0;
    if (items != null) {
      size = items.size();
    }

    // The edit button is only adjusted outside edit mode, since onSwitchEdit hides it while
    // editing. Logged in, it needs at least one item and a network connection. Logged out, one
    // item is enough.
    if (!this.mIsEdit) {
      if (UserManager.isLogin()) {
        boolean networkAvailable = NetworkUtils.isNetworkAvailable(this.getApplicationContext());
        if (size > 0 && networkAvailable) {
          this.modeTxt.setVisibility(View.VISIBLE);
        } else {
          this.modeTxt.setVisibility(View.GONE);
        }
      } else if (size > 0) {
        this.modeTxt.setVisibility(View.VISIBLE);
      } else {
        this.modeTxt.setVisibility(View.GONE);
      }
    }

    // With zero items the no-data layout is shown.
    this.noDataLayout.setVisibility(size > 0 ? View.GONE : View.VISIBLE);
    // The no-network layout is only updated for logged-in users, so in local mode it keeps
    // whatever visibility it already had.
    if (UserManager.isLogin()) {
      this.noNetworkLayout.setVisibility(NetworkUtils.isNetworkAvailable(this) ? View.GONE : View.VISIBLE);
    }


  }

  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.back:
        this.finish();
        break;
      case R.id.cancel:
        this.onSwitchEdit(false);
        break;
      case R.id.checkbox:
        this.selectOrCancelAll(this.checkBox.isChecked());
        break;
      case R.id.clear_or_edit_connections_mode:
        this.onSwitchEdit(true);
        break;
      // Selection mode is left straight after the delete starts, so the bar hides and select-all
      // is cleared whether the delete was local or sent to the server.
      case R.id.delete:
        this.deleteCollections();
        this.onSwitchEdit(false);
        // Records a click event for the delete action. This branch has no break, but it is the
        // last case.
        NiuBuriedManager.getInstance().trackClickEvent("click_15", "personal_3", "我的收藏", "", "删除收藏");
    }

  }

  protected void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    this.setContentView(R.layout.layout_my_collection);
    StatusBarUtils.setStatusBarViewHeight(this.findViewById(R.id.status_bar_view), StatusBarUtils.getStatusBarHeight(this));
    StatusBarUtils.setStatusBarTransparent(this.findViewById(R.id.status_bar_view));
    this.init();
  }

  /**
   * Page-view tracking is paired with onResume, ending the page on pause and starting it on
   * resume.
   */
  public void onPause() {
    super.onPause();
    NiuBuriedManager.getInstance().onPageEnd("personal_3", "我的收藏", "", "", "页面浏览表");
  }

  protected void onResume() {
    super.onResume();
    NiuBuriedManager.getInstance().onPageStart("view_page", "页面浏览表");
  }

  /**
   * The selected ids are sent as an array with the user id. The positions are not used here and
   * are passed on to the callback.
   */
  private void deleteCollections(int uid, String[] videoList, List<Integer> positions) {
    Map<String, Object> map = new HashMap<>();
    map.put("uid", uid);
    map.put("videoList", videoList);
    BusinessRequest.request(RequestConstants.MINE_DELETE_MYCOLLECTIONS, map, new DeleteCollectionsCallback(CollectionsActivity.this, positions));
  }
}
