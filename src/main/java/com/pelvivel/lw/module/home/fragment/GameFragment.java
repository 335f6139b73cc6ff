package com.pelvivel.lw.module.home.fragment;

import android.os.Build;
import android.widget.Toast;

import com.cmcm.cmgame.GameView;
import com.cmcm.cmgame.CmGameSdk;
import com.cmcm.cmgame.IGamePlayTimeCallback;
import com.cmcm.cmgame.view.CmGameTopView;
import com.pelvivel.hongdou.R;
import com.pelvivel.lw.module.base.MvpBaseFragment;
import com.pelvivel.lw.module.business.BusinessRequest;
import com.pelvivel.lw.module.http.LogCallback;
import com.pelvivel.lw.module.mine.model.WelfareCircleEvent;
import com.pelvivel.lw.util.LogUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Describe: 游戏页Fragment
 */
public class GameFragment extends MvpBaseFragment implements IGamePlayTimeCallback {
    GameView gameView;

    @Override
    public void gamePlayTimeCallback(String gameId, int playTimeSeconds) {
        LogUtils.logDebug(TAG, "gameId:" + gameId + " playTime:" + playTimeSeconds);
        // Each reported play time is uploaded with its game id; the callback holds this fragment.
        BusinessRequest.gameTimeUpload(gameId, playTimeSeconds, new LogCallback(TAG));
    }

    @Override
    public Object createPresenter() {
        return null;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_game;
    }

    @Override
    public void initData() {
        // Below API 21 only a toast is shown and gameView.inflate(...) is never called, so the game view
        // stays unstarted for the fragment's lifetime.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // 不支持低版本，仅支持android5.0以上
            Toast.makeText(getContext(), "不支持低版本，仅支持android 5.0或以上版本!", Toast.LENGTH_LONG).show();
            return;
        }
        // Runs on every initData, and only on API 21 or higher; HomeFragment adds the game tab
        // only under the same version check.
        gameView.inflate(getActivity());
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        CmGameSdk.removeGameClickCallback();
        CmGameSdk.setMoveView((CmGameTopView) null);
        CmGameSdk.removeGamePlayTimeCallback();
        CmGameSdk.removeGameAdCallback();
        CmGameSdk.removeGameAccountCallback();
    }

    @Override
    public void onResume() {
        super.onResume();
        // CmGameSdk.setGamePlayTimeCallback(this) runs both here and in setUserVisibleHint, so it is repeated whichever of
        // resume and becoming visible comes last; a resume while hidden skips it.
        if (getUserVisibleHint()) {
            CmGameSdk.setGamePlayTimeCallback(this);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {
            CmGameSdk.setGamePlayTimeCallback(this);
            // HomeFragment.onMsg(WelfareCircleEvent) shows or hides its welfare entry on this
            // event, but only while welfare is not complete.
            EventBus.getDefault().post(new WelfareCircleEvent(false));
        } else {
            EventBus.getDefault().post(new WelfareCircleEvent(true));
        }
    }
}
