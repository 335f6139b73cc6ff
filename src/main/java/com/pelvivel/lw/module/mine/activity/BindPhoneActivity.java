/*
 * Lets a user bind a phone number with an SMS code; AccountManagerActivity opens it with a
 * LOGIN_TITLE extra. The activity is its own click listener and text watcher, so every edit in
 * either field re-evaluates whether the get-code link and the submit button are active. The
 * get-code link starts a 60-second countdown and requests a code. Submit sends the phone number,
 * the code, the user id and a stored value as openId to the WeChat phone-binding endpoint.
 * SmsCodeCallback and WechatBindCallback handle the replies.
 */
package com.pelvivel.lw.module.mine.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvivel.hongdou.R;
import com.pelvivel.lw.LwVideoApp;
import com.pelvivel.lw.common.user.UserManager;
import com.pelvivel.lw.common.user.widget.SmsCountDownTimer;
import com.pelvivel.lw.constants.H5Constants;
import com.pelvivel.lw.constants.RequestConstants;
import com.pelvivel.lw.module.base.BaseBackActivity;
import com.pelvivel.lw.module.business.BusinessRequest;
import com.pelvivel.lw.util.NetworkUtils;
import com.pelvivel.lw.util.SpUtils;
import com.pelvivel.lw.util.StatusBarUtils;
import com.pelvivel.lw.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 第三方登录绑定手机号
 */

public class BindPhoneActivity extends BaseBackActivity implements View.OnClickListener,TextWatcher {

    static final String TAG=BindPhoneActivity.class.getSimpleName();
    private ImageView backBtn;

    private EditText mPhone_login_input_number;
    private EditText mEdt_sms;
    private ImageView mPhone_number_clear;
    private TextView mTv_getsms;
    private TextView mTv_use_wx;


    /**
     * Counts down on mTv_getsms; onDestroy cancels it.
     */
    private SmsCountDownTimer mTimeCount;
    Button mBt_login;



    private void init(){

        // A non-null LOGIN_TITLE extra replaces the title; without it the layout's own text stays.
        TextView title = findViewById(R.id.login_title);
        Intent intent = getIntent();
        if(intent!=null){
            String login_title = intent.getStringExtra("LOGIN_TITLE");
            if(login_title!=null){
                title.setText(login_title);
            }
        }
        backBtn = findViewById(R.id.back_btn);
        mPhone_login_input_number = findViewById(R.id.phone_login_input_number);
        mPhone_number_clear= findViewById(R.id.phone_number_clear);
        mBt_login=findViewById(R.id.bt_login);
        mEdt_sms=findViewById(R.id.edt_sms);
        mTv_getsms = findViewById(R.id.tv_getsms);
        mTv_use_wx=findViewById(R.id.tv_use_wx);

        // 60000 ms in total with 1000 ms ticks gives 60 updates of mTv_getsms.
        mTimeCount = new SmsCountDownTimer(60000, 1000,mTv_getsms);

        backBtn.setOnClickListener(this);
        mTv_getsms.setOnClickListener(this);
        // Both inputs share this watcher, so after an edit in either one onTextChanged rechecks
        // both fields.
        mEdt_sms.addTextChangedListener(this);
        mBt_login.setOnClickListener(this);
        mPhone_login_input_number.addTextChangedListener(this);
        mPhone_number_clear.setOnClickListener(this);
        mTv_use_wx.setOnClickListener(this);
        findViewById(R.id.phone_login_agreement).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.back_btn:
                finish();
                break;

            case R.id.bt_login:
                String phone_number = mPhone_login_input_number.getText().toString().trim();
                // Only the length is checked here, so any 11 characters pass to the code check.
                if (mPhone_login_input_number.getText().length() != 11) {
                    ToastUtils.showSuccessToast("请输入正确手机号");
                    return;
                }

                if (TextUtils.isEmpty(mEdt_sms.getText().toString().trim())) {
                    ToastUtils.showSuccessToast("请输入正确验证码");
                    return;
                }

                // Made unclickable so a second tap cannot send a duplicate bind request.
                mBt_login.setClickable(false);
                // The value stored under USER_PHONE_NUMBER is what is sent as openId.
                String openId= (String) SpUtils.getWithContext(LwVideoApp.getInstance(), "USER_PHONE_NUMBER", "");

                Map<String, Object> params = new HashMap<String, Object>();
                params.put("phoneNum", phone_number);
                params.put("smsCode", mEdt_sms.getText().toString());
                params.put("userId",UserManager.getUserId());
                params.put("openId",openId);
                BusinessRequest.request(RequestConstants.WECHATBINGPHONE, params, new WechatBindCallback(this));


                break;
            case R.id.phone_number_clear:
                mPhone_login_input_number.getText().clear();
                break;

            case R.id.phone_login_agreement:
                Intent agreementIntent=new Intent(this, WebActivity.class);
                agreementIntent.putExtra("WEBVIEW_TITLE","用户协议");
                agreementIntent.putExtra("WEBVIEW_TITLE_URL", H5Constants.getUserAgreement());
                startActivity(agreementIntent);
                break;

            case R.id.tv_getsms:
                String phoneNum=mPhone_login_input_number.getText().toString().trim();
                // Only emptiness is checked here, but onTextChanged keeps the link unclickable
                // until the phone field holds exactly 11 characters.
                if(TextUtils.isEmpty(phoneNum)){
                    ToastUtils.showSuccessToast("请输入正确手机号");
                    return;
                }
                boolean result = NetworkUtils.isNetworkAvailable(LwVideoApp.getInstance());
                if(!result){
                    ToastUtils.showSuccessToast("当前无网络");
                    return;
                }
                // The countdown starts before the request is sent, so it runs even if the request
                // fails.
                mTimeCount.start();
                Map<String, Object> param = new HashMap<String, Object>();
                param.put("phoneNum", phoneNum);
                param.put("registerType", 1);
                param.put("type", 4);
                BusinessRequest.request(RequestConstants.GETSMSCODE, param, new SmsCodeCallback(BindPhoneActivity.this));
                break;
            default:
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
        // Stops pending ticks so they no longer update mTv_getsms after the screen is gone.
        mTimeCount.cancel();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Comparing with the idle label means that any other label text keeps the link grey and
        // unclickable, even when 11 characters are entered.
        if (mPhone_login_input_number.getText().length() == 11 && mTv_getsms.getText().toString().equals("获取验证码")) {
            mTv_getsms.setTextColor(Color.parseColor("#FF6C23"));
            mTv_getsms.setClickable(true);
        } else {
            mTv_getsms.setTextColor(Color.parseColor("#C7C5BD"));
            mTv_getsms.setClickable(false);
        }
        // Submit needs 11 phone characters and any non-empty code; for example, 10 characters with
        // a code keeps it disabled.
        if (mPhone_login_input_number.getText().length() == 11 && mEdt_sms.getText().length() > 0) {
            mBt_login.setEnabled(true);
        } else {
            mBt_login.setEnabled(false);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

}
