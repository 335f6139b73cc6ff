/*
 * Shows the watch history list, fetched from the server for a logged-in user and from the local
 * database otherwise. init wires the pull-to-refresh view and loads page 0 through getHistoryData,
 * which either sends a paged request or calls loadLocalHistoryData. mShowHistoryData is the list
 * handed to the adapter; it is changed in place, and each change is followed by
 * notifyDataSetChanged and updateView. updateView derives the empty, no-network and clear-button
 * states from the list's size. The clear action also branches on login: it either sends a server
 * request or deletes local rows and empties the list.
 */
package com.pelvivel.lw.module.mine.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.headerview.RefreshHeaderView;
import com.pelvivel.hongdou.R;
import com.pelvivel.lw.constants.RequestConstants;
import com.pelvivel.lw.module.base.BaseBackActivity;
import com.pelvivel.lw.module.business.BusinessRequest;
import com.pelvivel.lw.module.database.DataBaseManager;
import com.pelvivel.lw.module.database.data.HistoricalRecordBean;
import com.pelvivel.lw.module.home.model.BaseVideoBean;
import com.pelvivel.lw.module.mine.adapter.HistoryAdapter;
import com.pelvivel.lw.module.mine.model.HistoryBean;
import com.pelvivel.lw.niuData.NiuBuriedManager;
import com.pelvivel.lw.common.user.UserManager;
import com.pelvivel.lw.util.JsonUtils;
import com.pelvivel.lw.util.LogUtils;
import com.pelvivel.lw.util.NetworkUtils;
import com.pelvivel.lw.util.StatusBarUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 观看历史
 */
public class WatchHistoryActivity extends BaseBackActivity implements View.OnClickListener {
	static final String TAG = "WatchHistoryActivity";

	XRefreshView xRefreshView;
	/**
	 * Page index passed to the server request; set to 0 before the first load in init.
	 */
	int currentpageIndex = 0;
	private ImageView backBtn;
	private TextView titleTxt;
	private TextView modeTxt;
	private RecyclerView mRecyclerView;
	private RelativeLayout noDataLayout;
	private RelativeLayout noNetworkLayout;
	private Button refreshNetBtn;

	/**
	 * Only cleared and refilled, never reassigned, so the reference passed to HistoryAdapter below
	 * stays the one that every update changes.
	 */
	List<HistoryBean.DataBean> mShowHistoryData = new ArrayList<>();
	HistoryAdapter historyAdapter = new HistoryAdapter(mShowHistoryData, this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_watch_history);
		StatusBarUtils.setStatusBarViewHeight(findViewById(R.id.status_bar_view),StatusBarUtils.getStatusBarHeight(this));
		StatusBarUtils.setStatusBarTransparent((findViewById(R.id.status_bar_view)));
		init();
	}

	private void init() {
		titleTxt = findViewById(R.id.clear_or_edit_connections_title);
		modeTxt = findViewById(R.id.clear_or_edit_connections_mode);
		titleTxt.setText("观看历史");
		modeTxt.setText("清空记录");
		modeTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		backBtn = findViewById(R.id.back);
		noNetworkLayout = findViewById(R.id.no_network);
		noDataLayout = findViewById(R.id.no_data);
		refreshNetBtn = findViewById(R.id.refresh_net);
		refreshNetBtn.setOnClickListener(new RetryClickListener(this));
		xRefreshView = findViewById(R.id.xrefreshview);
		mRecyclerView = findViewById(R.id.history_recycler);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
		mRecyclerView.setAdapter(historyAdapter);
		RefreshHeaderView headerView = new RefreshHeaderView(this);
		xRefreshView.setCustomHeaderView(headerView);
		// Load-more and pull-up are enabled here for the server case; loadLocalHistoryData turns
		// them off when the data comes from the database.
		xRefreshView.setPullLoadEnable(true);
		xRefreshView.enableReleaseToLoadMore(true);
		xRefreshView.enableRecyclerViewPullUp(true);
		xRefreshView.enablePullUpWhenLoadCompleted(true);
		xRefreshView.setXRefreshViewListener(new HistoryRefreshListener(this));

		backBtn.setOnClickListener(this);
		modeTxt.setOnClickListener(this);
		NiuBuriedManager.getInstance().trackClickEvent(
				"click_10", "personal_2",
				"历史记录", "", "切换分类");
		currentpageIndex = 0;
		getHistoryData(UserManager.getUserId(), currentpageIndex);
	}

	@Override
	protected void onResume() {
		super.onResume();
		NiuBuriedManager.getInstance().onPageStart("view_page", "页面浏览表");
	}

	@Override
	public void onPause() {
		super.onPause();
		// 页面结束埋点
		NiuBuriedManager.getInstance().onPageEnd("personal_2", "历史记录", "", "", "页面浏览表");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back:
				finish();
				break;

			case R.id.clear_or_edit_connections_mode:
				clearHistoty();

				// 埋点清空历史
				NiuBuriedManager.getInstance().trackClickEvent(
						"click_14", "personal_2",
						"观看历史", "", "清空历史");

				break;

			default:
				break;
		}
	}

	final void updateView() {
		// A size of 0 hides the clear action and shows the empty-state layout; any other size does
		// the reverse.
		int size = mShowHistoryData == null ? 0 : mShowHistoryData.size();
		modeTxt.setVisibility(size > 0 ? View.VISIBLE : View.GONE);
		noDataLayout.setVisibility(size > 0 ? View.GONE : View.VISIBLE);
		// The no-network layout is only updated when logged in, since local history needs no
		// network; when logged out it keeps whatever visibility it last had.
		if (UserManager.isLogin()){
			noNetworkLayout.setVisibility(NetworkUtils.isNetworkAvailable(this) ? View.GONE : View.VISIBLE);
		}
	}

	private void clearHistoty() {

		if (UserManager.isLogin()) {
			//登录 清除网络 历史记录
			String clearHistoryUrl = RequestConstants.MINE_CLEAR_HISTORY_USER + "?userId=" + UserManager.getUserId();
			BusinessRequest.startGet(clearHistoryUrl,
					new ClearHistoryCallback(this));
		} else {
			// 清除数据库历史记录
			DataBaseManager.INSTANCE.deleteAll(HistoricalRecordBean.class);
			// 清空历史记录界面
			mShowHistoryData.clear();
			historyAdapter.notifyDataSetChanged();
			updateView();
		}
	}

	final void getHistoryData(int userId, int pageIndex) {
		// 登录网络获取历史记录,未登录查询本地记录
		if (UserManager.isLogin()) {
			Map<String, Object> params = new HashMap<>();
			// 用户id
			params.put("userId", userId);
			// 页码
			params.put("pageIndex", pageIndex);
			// The page index goes both into the request parameters and to HistoryRequestCallback.
			BusinessRequest.request(RequestConstants.MINE_HISTORY, params, new HistoryRequestCallback
					(this, pageIndex));
		} else {
			// 从数据库查询历史记录
			loadLocalHistoryData();
		}
	}

	private void loadLocalHistoryData() {
		// The whole local history is loaded in one pass, so the refresh and load-more gestures are
		// switched off.
		xRefreshView.setPullLoadEnable(false);
		xRefreshView.setPullRefreshEnable(false);
		xRefreshView.enableReleaseToLoadMore(false);
		xRefreshView.enableRecyclerViewPullUp(false);
		xRefreshView.enablePullUpWhenLoadCompleted(false);

		List<HistoricalRecordBean> historicalRecordBeanList = DataBaseManager.INSTANCE.queryAll(HistoricalRecordBean.class);
		LogUtils.logInfo("loadLocalHistoryData","size =="+(historicalRecordBeanList != null ?
				historicalRecordBeanList.size() :0));
		// Cleared before the null check, so a missing or empty table still ends with an empty list
		// and the empty-state view.
		mShowHistoryData.clear();
		if (historicalRecordBeanList != null && !historicalRecordBeanList.isEmpty()) {
			List<HistoryBean.DataBean> temp = new ArrayList<>();
			for (HistoricalRecordBean record : historicalRecordBeanList) {
				// 过滤出当前用户的历史数据
				if (record.getUserId().equals(UserManager.getUserIdString())) {
					BaseVideoBean baseVideoBean = JsonUtils.fromJson(record.getContent(),
							BaseVideoBean.class);
					HistoryBean.DataBean bean = new HistoryBean.DataBean();
					// The video id fills both id and mediaId, and the watch count is narrowed to
					// int.
					bean.setId(baseVideoBean.getId());
					bean.setMediaId(baseVideoBean.getId());
					bean.setTitle(baseVideoBean.getTitle());
					bean.setCoverImage(baseVideoBean.getCoverImage());
					bean.setUrl(baseVideoBean.getUrl());
					bean.setDuration(baseVideoBean.getDuration());
					bean.setWatchTimes((int)baseVideoBean.getWatchNums());
					bean.setWatchMode(baseVideoBean.getWatchMode());
					temp.add(bean);
				}
			}
			// 按插入顺序倒序显示
			Collections.reverse(temp);
			mShowHistoryData.addAll(temp);
		}
		historyAdapter.notifyDataSetChanged();
		updateView();
	}
}
