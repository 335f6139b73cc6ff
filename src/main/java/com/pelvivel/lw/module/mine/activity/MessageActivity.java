/*
 * Shows the current user's messages in a vertical list with pull-down refresh and a white
 * placeholder for when there are none. init builds the list over mMsgList and then requests data
 * through BusinessRequest.getUserMessage with a MessageDataCallback. Refreshes go through a
 * MessageRefreshListener. showEmpty and stopRefresh are package-visible and are not called from
 * within this class. onDestroy drops the refresh and list views.
 */
package com.pelvivel.lw.module.mine.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.headerview.RefreshHeaderView;
import com.pelvivel.hongdou.R;
import com.pelvivel.lw.module.base.BaseBackActivity;
import com.pelvivel.lw.module.business.BusinessRequest;
import com.pelvivel.lw.module.mine.adapter.MessageAdapter;
import com.pelvivel.lw.module.mine.model.MessageBean;
import com.pelvivel.lw.util.StatusBarUtils;

import java.util.ArrayList;
import java.util.List;

public class MessageActivity extends BaseBackActivity implements View.OnClickListener {

    final static String TAG = MessageActivity.class.getSimpleName();
    RecyclerView mMsgRecycleView;
    /**
     * This is the list handed to the adapter, and showEmpty reads it to choose between the list
     * and the placeholder.
     */
    List<MessageBean> mMsgList = new ArrayList<>();
    private XRefreshView xRefreshView;
    private RelativeLayout emptyView;
    private ImageView backBtn;

    final void getMessageData() {
        BusinessRequest.getUserMessage(new MessageDataCallback(this));
    }

    private void init() {
        backBtn = findViewById(R.id.back_btn);
        mMsgRecycleView = findViewById(R.id.xrecyclerview);
        xRefreshView = findViewById(R.id.message_xrefresh_view);
        // These four calls switch off loading on pull-up, so only pull-down refresh is left.
        xRefreshView.setPullLoadEnable(false);
        xRefreshView.enableReleaseToLoadMore(false);
        xRefreshView.enableRecyclerViewPullUp(false);
        xRefreshView.enablePullUpWhenLoadCompleted(false);
        RefreshHeaderView headerView = new RefreshHeaderView(this);
        xRefreshView.setCustomHeaderView(headerView);
        backBtn.setOnClickListener(this);
        emptyView = findViewById(R.id.msg_empty);
        emptyView.setBackgroundColor(getResources().getColor(R.color.white));
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mMsgRecycleView.setLayoutManager(layoutManager);
        // The adapter is created once over mMsgList, and nothing in this class replaces it.
        MessageAdapter messageAdapter = new MessageAdapter(mMsgList, this);
        mMsgRecycleView.setAdapter(messageAdapter);
        xRefreshView.setXRefreshViewListener(new MessageRefreshListener(this));
        // The fetch comes last, after the adapter and the refresh listener are in place.
        getMessageData();
    }

    final void showEmpty() {
        // A null or empty list shows the placeholder, and one or more messages hide it.
        if (mMsgList == null || mMsgList.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    final void stopRefresh() {
        // xRefreshView is null after onDestroy, so the null check stops a late call from failing;
        // the mPullRefreshing test means only a pull in progress gets stopped.
        if (xRefreshView != null && xRefreshView.mPullRefreshing) {
            xRefreshView.stopRefresh();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_btn) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        StatusBarUtils.setStatusBarViewHeight(findViewById(R.id.status_bar_view), StatusBarUtils.getStatusBarHeight(this));
        StatusBarUtils.setStatusBarTransparent(findViewById(R.id.status_bar_view));
        // The status bar view is sized, made transparent and then given the white color, in that
        // order.
        StatusBarUtils.setStatusBarColor(findViewById(R.id.status_bar_view), R.color.white);
        initImmersionBar(true);
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The views are dropped here, so any later call sees null; stopRefresh checks for this.
        xRefreshView = null;
        mMsgRecycleView = null;
    }
}
