/*
 * Shows GameFragment inside game_center_container under a title bar titled for the game center,
 * uses no presenter, and closes when onViewClick receives the title bar back view.
 */
package com.pelvivel.lw.module.mine.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvivel.hongdou.R;
import com.pelvivel.lw.module.base.MvpBaseBackActivity;
import com.pelvivel.lw.module.home.fragment.GameFragment;

public class GameCenterActivity extends MvpBaseBackActivity {

    ImageView back;
    TextView titleTxt;

    @Override
    public Object createPresenter() {
        return null;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_game_center;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initImmersionBar(true);
        // titleTxt must already be bound when super.onCreate returns, or this call fails on a null
        // field.
        titleTxt.setText("游戏中心");

        GameFragment fragment = new GameFragment();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // replace is used rather than add, so any fragment already in the container is swapped
        // out.
        fragmentTransaction.replace(R.id.game_center_container, fragment);
        fragmentTransaction.commit();
    }

    public void onViewClick(View view) {
        switch (view.getId()) {
            // Only the back view is handled; any other id does nothing.
            case R.id.title_bar_back:
                //返回
                finish();
                break;
        }
    }
}
