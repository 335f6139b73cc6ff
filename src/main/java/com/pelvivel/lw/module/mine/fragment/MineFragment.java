/*
 * Builds the "mine" tab. onCreateView wires the header, the entry buttons and a horizontal history
 * strip, then refreshUserInfo chooses between a logged-in user and a guest. For a user, the
 * profile goes out to the server and the history comes back through MineHistoryCallback into
 * showHistory. For a guest, the login prompt shows and the history is read from the local
 * database. The fragment stays on EventBus from onCreate to onDestroy, so view creation, onResume
 * and RefreshToken events all run the same refresh.
 */
package com.pelvivel.lw.module.mine.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvivel.hongdou.R;
import com.pelvivel.lw.common.user.UserManager;
import com.pelvivel.lw.constants.RequestConstants;
import com.pelvivel.lw.module.business.BusinessRequest;
import com.pelvivel.lw.module.database.DataBaseManager;
import com.pelvivel.lw.module.database.data.HistoricalRecordBean;
import com.pelvivel.lw.module.home.activity.VideoInfoActivity;
import com.pelvivel.lw.module.home.model.BaseVideoBean;
import com.pelvivel.lw.module.mine.activity.CollectionsActivity;
import com.pelvivel.lw.module.mine.activity.FeedBackActivity;
import com.pelvivel.lw.module.mine.activity.GameCenterActivity;
import com.pelvivel.lw.module.mine.activity.MessageActivity;
import com.pelvivel.lw.module.mine.activity.SettingActivity;
import com.pelvivel.lw.module.mine.activity.WatchHistoryActivity;
import com.pelvivel.lw.module.mine.adapter.HorizontalVideoAdapter;
import com.pelvivel.lw.module.mine.model.HistoryBean;
import com.pelvivel.lw.module.mine.model.RefreshToken;
import com.pelvivel.lw.module.smallvideo.activity.SmallVideoActivity;
import com.pelvivel.lw.module.widget.CircleImageView;
import com.pelvivel.lw.module.widget.LoginDialog;
import com.pelvivel.lw.niuData.NiuBuriedManager;
import com.pelvivel.lw.util.JsonUtils;
import com.pelvivel.lw.util.StringUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The third tab: the user's header (or the login prompt for a guest), the watch history strip and
 * the entries to collections, history, messages, feedback, game center and settings.
 */
public class MineFragment extends Fragment implements View.OnClickListener {

    static final String TAG = "MineFragment";

    View mMine_login_layout;
    View mMine_login_done_layout;
    TextView userName;
    TextView mTv_invitation_code;
    CircleImageView mCircleimageview;
    String mInviter;
    /**
     * The list historyAdapter was built on. It is final and only cleared and refilled, so the
     * adapter always reads the current rows.
     */
    final List<HistoryBean.DataBean> mHistoryData = new ArrayList<>();
    final HorizontalVideoAdapter historyAdapter = new HorizontalVideoAdapter(mHistoryData);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any view exists, so an event can arrive before onCreateView;
        // refreshUserInfo checks for its views first for that reason.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        mMine_login_layout = view.findViewById(R.id.mine_login_layout);
        mMine_login_done_layout = view.findViewById(R.id.mine_login_done_layout);
        userName = view.findViewById(R.id.mine_user_name);
        mTv_invitation_code = view.findViewById(R.id.mine_invitation_code);
        mCircleimageview = view.findViewById(R.id.mine_avatar);
        // One listener serves every entry, and onClick tells them apart by view id.
        for (int id : new int[]{R.id.mine_login_layout, R.id.mine_setting, R.id.mine_history, R.id.mine_collection,
                R.id.mine_message, R.id.mine_feedback, R.id.mine_game_center}) {
            view.findViewById(id).setOnClickListener(this);
        }
        RecyclerView strip = view.findViewById(R.id.mine_history_recycler);
        // Horizontal and not reversed, so position 0 of mHistoryData is the leftmost item.
        strip.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        strip.setAdapter(historyAdapter);
        // The row is looked up in mHistoryData at click time, so a click follows whatever list
        // showHistory last put in.
        historyAdapter.setOnItemClickListener((v, position) -> openVideo(mHistoryData.get(position)));
        // Fills the header when the view is first built; later refreshes come from onResume and
        // login events.
        refreshUserInfo();
        return view;
    }

    /** Back from a screen it opened, while it is the visible tab. */
    @Override
    public void onResume() {
        super.onResume();
        // Skips the refresh while the fragment is marked as not visible to the user, as a pager
        // does for its off-screen pages.
        if (getUserVisibleHint()) {
            refreshUserInfo();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register in onCreate; without it the bus would keep calling a destroyed
        // fragment.
        EventBus.getDefault().unregister(this);
    }

    /** A login or logout elsewhere. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginChanged(RefreshToken refreshToken) {
        // Runs on the main thread, which the views it updates require.
        refreshUserInfo();
    }

    /**
     * A user's profile comes from the server (MineLoginCallback shows it and then the history);
     * a guest gets the login prompt and the local history.
     */
    public void refreshUserInfo() {
        // Before onCreateView the views are missing, so an early event or call does nothing.
        if (mMine_login_layout == null) {
            return;
        }
        if (UserManager.isLogin()) {
            Map<String, Object> params = new HashMap<>();
            params.put("id", UserManager.getUserId());
            // The header is not switched here; it waits for the server's answer.
            BusinessRequest.request(RequestConstants.MINE_CENTER, params, new MineLoginCallback(this));
        } else {
            mMine_login_layout.setVisibility(View.VISIBLE);
            mMine_login_done_layout.setVisibility(View.GONE);
            // A guest's history is local and is shown at once.
            getHistory();
        }
    }

    /** The history strip: the server's first page for a user, the local rows (newest first) for a guest. */
    void getHistory() {
        if (UserManager.isLogin()) {
            Map<String, Object> params = new HashMap<>();
            params.put("userId", UserManager.getUserId());
            // Only page 0 is asked for, which is all the strip shows.
            params.put("pageIndex", 0);
            BusinessRequest.request(RequestConstants.MINE_HISTORY, params, new MineHistoryCallback(this));
            return;
        }
        List<HistoryBean.DataBean> list = new ArrayList<>();
        // Keeps only rows whose stored user id equals UserManager.getUserIdString().
        for (HistoricalRecordBean record : DataBaseManager.INSTANCE.queryAll(HistoricalRecordBean.class)) {
            if (UserManager.getUserIdString().equals(record.getUserId())) {
                // Each row holds the video as JSON. Its fields are copied into a DataBean so the
                // strip uses one row type for both sources; id and url stay unset.
                BaseVideoBean video = JsonUtils.fromJson(record.getContent(), BaseVideoBean.class);
                HistoryBean.DataBean bean = new HistoryBean.DataBean();
                bean.setMediaId(video.getId());
                bean.setTitle(video.getTitle());
                bean.setCoverImage(video.getCoverImage());
                bean.setDuration(video.getDuration());
                bean.setWatchMode(video.getWatchMode());
                list.add(bean);
            }
        }
        // Reverses the query order, so the last stored row comes first.
        Collections.reverse(list);
        showHistory(list);
    }

    /**
     * Replaces the contents in place and redraws the whole strip; an empty list empties it.
     */
    final void showHistory(List<HistoryBean.DataBean> list) {
        mHistoryData.clear();
        mHistoryData.addAll(list);
        historyAdapter.notifyDataSetChanged();
    }

    /** Watch mode 0 opens the video page, any other the small-video pager on this one video. */
    private void openVideo(HistoryBean.DataBean bean) {
        // A second tap inside the double-click window is ignored, so one tap cannot open two
        // screens.
        if (StringUtil.isFastDoubleClick()) {
            return;
        }
        // For example, watch mode 0 opens VideoInfoActivity with only mediaId. Mode 1 opens
        // SmallVideoActivity with mediaId, mediaTitle and singleMode=true.
        Intent intent = new Intent(getActivity(), bean.getWatchMode() == 0 ? VideoInfoActivity.class : SmallVideoActivity.class);
        intent.putExtra("mediaId", bean.getMediaId());
        if (bean.getWatchMode() != 0) {
            intent.putExtra("mediaTitle", bean.getTitle());
            intent.putExtra("singleMode", true);
        }
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        Class<?> screen = null;
        switch (v.getId()) {
            case R.id.mine_login_layout:
                // The login row opens a dialog instead of a screen, so it returns before the
                // shared startActivity.
                new LoginDialog(getActivity()).show();
                return;
            case R.id.mine_setting:
                screen = SettingActivity.class;
                break;
            case R.id.mine_history:
                screen = WatchHistoryActivity.class;
                break;
            case R.id.mine_collection:
                screen = CollectionsActivity.class;
                break;
            case R.id.mine_message:
                screen = MessageActivity.class;
                break;
            case R.id.mine_feedback:
                screen = FeedBackActivity.class;
                break;
            case R.id.mine_game_center:
                screen = GameCenterActivity.class;
                break;
        }
        // An id not listed leaves screen null, and nothing starts.
        if (screen != null) {
            startActivity(new Intent(getActivity(), screen));
        }
    }

    /**
     * Reports the end of this page's view to NiuBuriedManager under the page key "personal".
     */
    public void onPageEnd() {
        NiuBuriedManager.getInstance().onPageEnd("personal", "我的", "", "", "页面浏览表");
    }
}
