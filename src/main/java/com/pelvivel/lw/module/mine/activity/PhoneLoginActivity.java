/*
 * Logs a user in with a phone number and a texted code. The activity watches both input fields
 * itself. Every edit rechecks both lengths: the get-code link is enabled at 11 digits, and the
 * login button at 11 digits plus a 6-character code. A tracking event is logged the first time
 * each of these becomes complete. Requesting a code starts a countdown on the link and sends the
 * number through BusinessRequest; login sends the number and the code with a PhoneLoginCallback.
 */
package com.pelvivel.lw.module.mine.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvivel.hongdou.R;
import com.pelvivel.lw.LwVideoApp;
import com.pelvivel.lw.common.user.widget.SmsCountDownTimer;
import com.pelvivel.lw.constants.H5Constants;
import com.pelvivel.lw.constants.RequestConstants;
import com.pelvivel.lw.module.base.BaseBackActivity;
import com.pelvivel.lw.module.business.BusinessRequest;
import com.pelvivel.lw.niuData.NiuBuriedManager;
import com.pelvivel.lw.util.NetworkUtils;
import com.pelvivel.lw.util.StatusBarUtils;
import com.pelvivel.lw.util.StringUtil;
import com.pelvivel.lw.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class PhoneLoginActivity extends BaseBackActivity implements View.OnClickListener, TextWatcher {

    final static String TAG = PhoneLoginActivity.class.getSimpleName();
    Button mBt_login;
    private ImageView backBtn;
    private EditText mPhone_login_input_number;
    private EditText mEdt_sms;
    private TextView mTv_getsms;
    private TextView mTv_use_wx;
    private ImageView mPhone_number_clear;
    private SmsCountDownTimer mTimeCount;
    /**
     * Set when the number first becomes complete, so click_20 is logged once per completion;
     * cleared when the number stops qualifying.
     */
    private boolean isCompeltePhoneNum = false;
    /**
     * Works the same way for the code: click_22 fires once each time the number and the code
     * become complete together.
     */
    private boolean isCompelteSms = false;

    /**
     * An empty number or no network only shows a toast. Otherwise the countdown starts at once,
     * before any reply, and the request sends the number with registerType and type both set to 1.
     */
    private void getSmsCode(String phone) {
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showSuccessToast("请输入正确的手机号");
        } else if (!NetworkUtils.isNetworkAvailable(LwVideoApp.getInstance())) {
            ToastUtils.showSuccessToast("当前无网络");
        } else {
            NiuBuriedManager.getInstance().trackClickEvent("click_21", "reg_page", "注册登录", "", "获取验证码");
            mTimeCount.start();
            Map<String, Object> map = new HashMap<>();
            map.put("phoneNum", phone);
            map.put("registerType", 1);
            map.put("type", 1);
            BusinessRequest.request(RequestConstants.GETSMSCODE, map, new SmsCodeCallback(this));
        }
    }

    private void init() {
        backBtn = findViewById(R.id.back_btn);
        mPhone_login_input_number = findViewById(R.id.phone_login_input_number);
        mPhone_number_clear = findViewById(R.id.phone_number_clear);
        mBt_login = findViewById(R.id.bt_login);
        mEdt_sms = findViewById(R.id.edt_sms);
        mTv_getsms = findViewById(R.id.tv_getsms);
        mTv_use_wx = findViewById(R.id.tv_use_wx);
        // 60000 ms in all with 1000 ms ticks, giving sixty one-second steps shown on the get-code
        // link.
        mTimeCount = new SmsCountDownTimer(60000L, 1000L, mTv_getsms);
        backBtn.setOnClickListener(this);
        mTv_getsms.setOnClickListener(this);
        // This activity is the watcher for both fields, so a change in either one reruns all the
        // checks in onTextChanged.
        mEdt_sms.addTextChangedListener(this);
        mBt_login.setOnClickListener(this);
        mPhone_login_input_number.addTextChangedListener(this);
        mPhone_number_clear.setOnClickListener(this);
        mTv_use_wx.setOnClickListener(this);
        findViewById(R.id.phone_login_agreement).setOnClickListener(this);
        // A phone input type brings up a number pad for this field.
        mPhone_login_input_number.setInputType(InputType.TYPE_CLASS_PHONE);
        NiuBuriedManager.getInstance().trackClickEvent("click_10", "reg_page","注册登陆页面","","切换分类");
    }

    /**
     * The number must be exactly 11 characters and the code non-empty, otherwise a toast is shown.
     * When both pass, the login button is made unclickable before the request goes out, and lng
     * and lat are sent as the fixed value 12.
     */
    private void login(String phone) {
        if (phone.length() != 11) {
            ToastUtils.showSuccessToast("请输入正确手机号");
        } else if (mEdt_sms.length() == 0) {
            ToastUtils.showSuccessToast("请输入正确验证码");
        } else {
            mBt_login.setClickable(false);
            Map<String, Object> map = new HashMap<>();
            map.put("phoneNum", phone);
            map.put("smsCode", mEdt_sms.getText().toString());
            map.put("lng", 12);
            map.put("lat", 12);
            // The phone number is passed to the callback as well.
            BusinessRequest.request(RequestConstants.LOGIN, map, new PhoneLoginCallback(this, phone));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.tv_getsms:
                getSmsCode(mPhone_login_input_number.getText().toString().trim());
                break;
            case R.id.phone_login_agreement:
                NiuBuriedManager.getInstance().trackClickEvent("click_24","reg_page", "注册登录","","点击用户协议");
                // Opens the user agreement in WebActivity, with its title and URL passed as
                // extras.
                Intent intent = new Intent(this, WebActivity.class);
                intent.putExtra("WEBVIEW_TITLE", "用户协议");
                intent.putExtra("WEBVIEW_TITLE_URL", H5Constants.getUserAgreement());
                startActivity(intent);
                break;
            case R.id.bt_login:
                // A second tap that comes too quickly is dropped.
                if (StringUtil.isFastDoubleClick()) return;
                login(mPhone_login_input_number.getText().toString());
                break;
            case R.id.phone_number_clear:
                // Clearing the text fires onTextChanged, which turns the link grey and disables
                // login again.
                mPhone_login_input_number.getText().clear();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_phone_login);
        StatusBarUtils.setStatusBarViewHeight(findViewById(R.id.status_bar_view), StatusBarUtils.getStatusBarHeight(this));
        StatusBarUtils.setStatusBarTransparent(findViewById(R.id.status_bar_view));
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown when the screen is destroyed.
        mTimeCount.cancel();
    }

    @Override
    public void onPause() {
        super.onPause();
        NiuBuriedManager.getInstance().onPageEnd("reg_page","注册登陆页面","","","页面浏览表");
    }

    @Override
    protected void onResume() {
        super.onResume();
        NiuBuriedManager.getInstance().onPageStart("view_page","页面浏览表");
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * The arguments are ignored, and both fields are read again on every change. The link is
     * enabled only when the number has 11 characters and the link still shows its default label;
     * any other label keeps it disabled. For example, typing the 11th digit turns the link orange
     * and logs click_20 once. Deleting a digit turns it grey and clears the flag, so typing the
     * digit again logs the event again.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if ((mPhone_login_input_number.length() == 11) && (mTv_getsms.getText().toString().equals("获取验证码"))) {
            mTv_getsms.setTextColor(Color.parseColor("#FF6C23"));
            mTv_getsms.setClickable(true);
            if (!isCompeltePhoneNum) {
                NiuBuriedManager.getInstance().trackClickEvent("click_20","reg_page","注册登录","","输入手机号");
                isCompeltePhoneNum = true;
            }
        } else {
            isCompeltePhoneNum = false;
            mTv_getsms.setTextColor(Color.parseColor("#C7C5BD"));
            mTv_getsms.setClickable(false);
        }
        // Login needs exactly 11 and 6 characters, so a code of 5 or 7 characters keeps the button
        // disabled.
        if (mPhone_login_input_number.length() == 11 && mEdt_sms.length() == 6) {
            mBt_login.setEnabled(true);
            if (!isCompelteSms) {
                NiuBuriedManager.getInstance().trackClickEvent("click_22","reg_page","注册登录","","输入验证码");
                isCompelteSms = true;
            }
        } else {
            isCompelteSms = false;
            mBt_login.setEnabled(false);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
