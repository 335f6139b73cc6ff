/*
 * Settings screen that binds switches to values persisted through SpUtils, opens the account,
 * about and debug screens, clears the cache and starts logout. onCreate registers with EventBus
 * and onDestroy unregisters, so the RefreshToken subscriber only runs while the activity lives.
 * The logout button's visibility follows login state on every onResume and on each RefreshToken
 * event. In non-product builds, tapping the hint text three times toggles test mode and the debug
 * entry.
 */
package com.pelvivel.lw.module.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.eagle.locker.service.LockerService;
import com.pelvivel.hongdou.R;
import com.pelvivel.lw.LwVideoApp;
import com.pelvivel.lw.app.config.AppEnvironment;
import com.pelvivel.lw.common.user.UserManager;
import com.pelvivel.lw.constants.RequestConstants;
import com.pelvivel.lw.debugtool.activity.DebugManagerActivity;
import com.pelvivel.lw.ijkPlayer.player.BaseIjkVideoView;
import com.pelvivel.lw.module.base.BaseBackActivity;
import com.pelvivel.lw.module.business.BusinessRequest;
import com.pelvivel.lw.module.mine.model.RefreshToken;
import com.pelvivel.lw.module.widget.LoginDialog;
import com.pelvivel.lw.niuData.NiuBuriedManager;
import com.pelvivel.lw.util.CacheManager;
import com.pelvivel.lw.util.SpUtils;
import com.pelvivel.lw.util.StatusBarUtils;
import com.pelvivel.lw.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 设置 - 账户管理, 退出登录, 继续播放, 无WiFi播放
 */
public class SettingActivity extends BaseBackActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener{
	static final String TAG = "SettingActivity";
	private ImageView back;
	private LinearLayout accountManager;
	private LinearLayout aboutOur;
	private Switch mSwitch_no_wifi;
	private Switch mSwitch_continuous_playback;
	private boolean switch_no_wifi;
	private boolean switch_continuous_playback;
	private TextView mTv_clear_cache;
	Button mBt_safe_exit;


	private LoginDialog mLoginDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_setting_activity);
		EventBus.getDefault().register(this);
		initImmersionBar(false);
		StatusBarUtils.setStatusBarViewHeight(findViewById(R.id.status_bar_view),StatusBarUtils.getStatusBarHeight(this));
		StatusBarUtils.setStatusBarTransparent((findViewById(R.id.status_bar_view)));
		StatusBarUtils.setStatusBarColor((findViewById(R.id.status_bar_view)),R.color.color_635BFF);
		init();
	}

	private void init() {
		mLoginDialog = new LoginDialog(this, "请登录");
		back = findViewById(R.id.back);
		accountManager = findViewById(R.id.account_manage);
		aboutOur = findViewById(R.id.about_ourself);
		mSwitch_continuous_playback = findViewById(R.id.switch_continuous_playback);
		mSwitch_no_wifi = findViewById(R.id.switch_no_wifi);
		mDebugLayout = findViewById(R.id.debug_layout);
		// Listeners are attached before the restored values are applied below. Any setChecked call
		// that changes state therefore fires onCheckedChanged, which writes the same preference
		// back and, for the lock switch, starts or stops LockerService.
		mSwitch_continuous_playback.setOnCheckedChangeListener(this);
		mSwitch_no_wifi.setOnCheckedChangeListener(this);

		findViewById(R.id.ll_clear_cache).setOnClickListener(this);
		findViewById(R.id.tv_hint_click).setOnClickListener(this);

		switchLockPage = findViewById(R.id.settings_switch_lock);
		switchLockPage.setOnCheckedChangeListener(this);

		mDebugLayout.setOnClickListener(this);
		mTv_clear_cache = findViewById(R.id.tv_clear_cache);
		// Reading the cache size can throw; on failure the label keeps its layout text.
		try {
			mTv_clear_cache.setText(CacheManager.getTotalCacheSize(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
		mBt_safe_exit = findViewById(R.id.bt_safe_exit);
		mBt_safe_exit.setOnClickListener(this);
		back.setOnClickListener(this);
		accountManager.setOnClickListener(this);
		aboutOur.setOnClickListener(this);
		// 埋点
		NiuBuriedManager.getInstance().trackClickEvent("click_10", "personal_1", "设置", "", "切换分类");

		switch_no_wifi = (Boolean) SpUtils.getWithContext(LwVideoApp.getInstance(), "SWITCH_NO_WIFI", Boolean.valueOf(false));
		// Continuous playback defaults to on when nothing has been saved yet.
		switch_continuous_playback = (Boolean) SpUtils.getWithContext(LwVideoApp.getInstance(), "SWITCH_CONTINUOUS_PLAYBACK", Boolean.valueOf(true));

		// SWITCH_NO_WIFI is stored inverted relative to the switch: a stored false, the default,
		// shows the switch checked, and checking it stores false.
		mSwitch_no_wifi.setChecked(!switch_no_wifi);
		mSwitch_continuous_playback.setChecked(switch_continuous_playback);

		boolean showLock = (Boolean) SpUtils.get("showLock", Boolean.valueOf(true));
		switchLockPage.setChecked(showLock);

		// The debug entry is shown in every environment except Product.
		if (AppEnvironment.getEnvironment() != AppEnvironment.BuildEnvironment.Product) {
			mDebugLayout.setVisibility(View.VISIBLE);
		} else {
			mDebugLayout.setVisibility(View.GONE);
		}
	}


	/**
	 * Hiding uses INVISIBLE, unlike init which uses GONE, so the row keeps its space after test
	 * mode is turned off.
	 */
	public void switchDebugMode(boolean isOpen) {
		if (isOpen) {
			mDebugLayout.setVisibility(View.VISIBLE);
		} else {
			mDebugLayout.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Delivered on the main thread, so view visibility can be changed directly; it mirrors the
	 * check in onResume.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void messageEventBus(RefreshToken refreshToken){//刷新  界面view
		if (UserManager.isLogin()) {
			mBt_safe_exit.setVisibility(View.VISIBLE);
		} else {
			mBt_safe_exit.setVisibility(View.GONE);
		}
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()){
			case R.id.switch_no_wifi:
				// Persists the negation of the switch state and also applies it at once to the
				// player's static flag, so checking the switch makes IS_PLAY_ON_MOBILE_NETWORK
				// false.
				SpUtils.put(this, "SWITCH_NO_WIFI", Boolean.valueOf(!isChecked));
				// 播放器播放时, 是否允许在移动网下播放?
				BaseIjkVideoView.IS_PLAY_ON_MOBILE_NETWORK = !isChecked;
				break;
			case R.id.switch_continuous_playback:
				SpUtils.put(this, "SWITCH_CONTINUOUS_PLAYBACK", Boolean.valueOf(isChecked));
				break;
			case R.id.settings_switch_lock:
				// Unlike the other two switches, this preference is written without a context.
				// Toggling it also starts or stops LockerService with the application context
				// rather than the activity.
				SpUtils.put("showLock", Boolean.valueOf(isChecked));
				if (isChecked) {
					LockerService.startLocker(getApplicationContext());
				}else{
					LockerService.stopLocker(getApplicationContext());
				}

				break;
			default:
				break;
		}
	}



	@Override
	protected void onResume() {
		super.onResume();
		if (UserManager.isLogin()) {
			mBt_safe_exit.setVisibility(View.VISIBLE);
		} else {
			mBt_safe_exit.setVisibility(View.GONE);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// 页面结束埋点
		NiuBuriedManager.getInstance().onPageEnd("personal_1", "设置", "", "", "页面浏览表");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_hint_click:
				// Taps are counted only outside Product builds, and the count is never reset by
				// time, so three taps spread over any interval switch the mode.
				if (AppEnvironment.getEnvironment() != AppEnvironment.BuildEnvironment.Product) {
					mClickTimes++;
					checkClickTimeSwitchTestMode();
				}
				break;
			case R.id.back:
				finish();
				break;
			case R.id.account_manage:
				if (!UserManager.isLogin()) {
					// Avoids showing the login dialog on a window that is being torn down.
					if (!isFinishing()) {
						mLoginDialog.show();
					}
				} else {
					Intent accountIntent = new Intent(this, AccountManagerActivity.class);
					startActivity(accountIntent);
				}
				break;

			case R.id.about_ourself:
				Intent aboutIntent = new Intent(this, AboutUsActivity.class);
				startActivity(aboutIntent);
				break;

			case R.id.bt_safe_exit:
				// 退出登录
				Map<String, Object> params = new HashMap<>();
				params.put("appId", UserManager.getAppId());
				// Only the appId is sent; the response is handled by LogoutCallback.
				BusinessRequest.request(RequestConstants.LOGINOUT, params, new LogoutCallback(this));
				break;

			case R.id.ll_clear_cache:
				// 清除缓存
				CacheManager.clearAllCache(this);
				try {
					mTv_clear_cache.setText(CacheManager.getTotalCacheSize(this));
					ToastUtils.showSuccessToast("清除成功");
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			case R.id.debug_layout:
				DebugManagerActivity.start(v.getContext());
				break;

			default:
				break;
		}

	}

	/**连续点击提示文字3次，切换测试模式*/
	private RelativeLayout mDebugLayout;
	private int mClickTimes = 0;
	private static final int TIMES_TO_SWITCH = 3;
	private static final int TIMES_TO_TIPS = 2;
	private Switch switchLockPage;

	/**
	 * Trace with the limits 3 and 2: the first tap does nothing, and the second shows a tip saying
	 * 1 more tap is needed and which way the mode will switch. The third tap resets the count to 0
	 * and toggles the mode.
	 */
	private void checkClickTimeSwitchTestMode() {
		if (mClickTimes >= TIMES_TO_SWITCH) {
			mClickTimes = 0;
			switchTestMode();
		} else if (mClickTimes >= TIMES_TO_TIPS) {
			String switchToMode = AppEnvironment.isTestMode() ? getString(R.string.switch_close)
					: getString(R.string.switch_open);
			String switchTips = getString(R.string.switch_test_mode_tips,
					TIMES_TO_SWITCH - mClickTimes, switchToMode);
			ToastUtils.showSuccessToast(switchTips);
		}
	}

	/**
	 * Flips the AppEnvironment test flag, keeps the debug row's visibility in step with it, then
	 * confirms with a toast.
	 */
	private void switchTestMode() {
		if (AppEnvironment.isTestMode()) {
			AppEnvironment.setTestMode(false);
			switchDebugMode(false);
			ToastUtils.showSuccessToast(getString(R.string.switch_off_test_mode_tips));
		} else {
			AppEnvironment.setTestMode(true);
			switchDebugMode(true);
			ToastUtils.showSuccessToast(getString(R.string.switch_on_test_mode_tips));
		}
	}
}
