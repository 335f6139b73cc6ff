/*
 * Lets a logged-in user move the account to a new phone number. Three inputs, for the new number,
 * the old number and an SMS code, share one text watcher. On every edit it recomputes whether the
 * send-code link can be tapped and whether the confirm button is enabled. Tapping the link starts
 * a 60-second SmsCountDownTimer on that link and requests a code for the new number. Confirm
 * checks the fields again and sends the old number, new number and code as a SETUPUSER request
 * with update type "2". The timer is cancelled in onDestroy.
 */
package com.pelvivel.lw.module.mine.activity;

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
import com.pelvivel.lw.constants.RequestConstants;
import com.pelvivel.lw.module.base.BaseBackActivity;
import com.pelvivel.lw.module.business.BusinessRequest;
import com.pelvivel.lw.util.NetworkUtils;
import com.pelvivel.lw.util.StatusBarUtils;
import com.pelvivel.lw.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class ChangePhoneNumberActivity extends BaseBackActivity implements View.OnClickListener, TextWatcher {
    static final String TAG = ChangePhoneNumberActivity.class.getSimpleName();
    
    private ImageView backBtn;
    
    private TextView mTv_getsms;
    private EditText mEdt_phone_new_number;
    private Button mBt_confirm_modification;
    /**
     * Counts down on the send-code TextView. It is created in init, so it exists once onCreate has
     * run, and onDestroy relies on that.
     */
    private SmsCountDownTimer mTimeCount;
    private EditText mEdt_sms;
    private EditText mEdt_phone_old_number;
    
    private void init() {
        backBtn = findViewById(R.id.back_btn);
        mTv_getsms = findViewById(R.id.tv_getsms);
        mEdt_phone_new_number = findViewById(R.id.edt_phone_new_number);
        mBt_confirm_modification = findViewById(R.id.bt_confirm_modification);
        mEdt_sms = findViewById(R.id.edt_sms);
        mEdt_phone_old_number = findViewById(R.id.edt_phone_old_number);
        backBtn.setOnClickListener(this);
        mTv_getsms.setOnClickListener(this);
        mBt_confirm_modification.setOnClickListener(this);
        mEdt_phone_new_number.addTextChangedListener(this);
        mEdt_sms.addTextChangedListener(this);
        mEdt_phone_old_number.addTextChangedListener(this);
        
        // Runs for 60000 ms in total and ticks every 1000 ms, which gives 60 one-second steps on
        // the send-code link.
        mTimeCount = new SmsCountDownTimer(60000L, 1000L, mTv_getsms);//构造CountDownTimer对象
    
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.tv_getsms: {
                // The code is requested for the new number, not the old one. Blank input after
                // trimming only shows a toast.
                String phoneNumber = mEdt_phone_new_number.getText().toString().trim();
                if (!TextUtils.isEmpty(phoneNumber)) {
                    if (NetworkUtils.isNetworkAvailable(LwVideoApp.getInstance())) {
                        // The countdown starts as soon as the request is sent, before any reply
                        // arrives. The network check before it means that with no connection
                        // neither the timer nor the request starts.
                        mTimeCount.start();
                        Map<String, Object> map = new HashMap<>();
                        map.put("phoneNum", phoneNumber);
                        map.put("registerType", 1);
                        map.put("type", 5);
                        BusinessRequest.request(RequestConstants.GETSMSCODE, map, new SmsCodeCallback(ChangePhoneNumberActivity.this));
                    } else {
                        ToastUtils.showSuccessToast("当前无网络");
                    }
                    
                } else {
                    ToastUtils.showSuccessToast("请输入正确手机号");
                }
            }
            
            
            break;
            case R.id.bt_confirm_modification: {
                
                
                // These are not trimmed, so the length checks below count any spaces as well.
                String newPhone = mEdt_phone_new_number.getText().toString();
                String oldPhone = mEdt_phone_old_number.getText().toString();
                // Checks run in a fixed order and only the first failure is shown. For example,
                // new "13800000001" and old "13800000001" both pass the length tests but stop at
                // the equality check. A blank SMS code is reported only after both numbers are
                // valid and different.
                if (mEdt_phone_new_number.length() != 11) {
                    ToastUtils.showSuccessToast("请输入正确手机号");
                } else if (mEdt_phone_old_number.length() != 11) {
                    ToastUtils.showSuccessToast("请输入正确手机号");
                } else if (newPhone.equals(oldPhone)) {
                    ToastUtils.showSuccessToast("请输入与原号码不同手机号");
                } else if (mEdt_sms.length() == 0) {
                    ToastUtils.showSuccessToast("请输入正确验证码");
                } else {
                    // The old number is sent alongside the new one and the SMS code.
                    // PhoneUpdateCallback handles the server's answer.
                    Map<String, Object> map = new HashMap<>();
                    map.put("id", UserManager.getUserId());
                    map.put("updateType", "2");
                    map.put("oldPhoneNum", mEdt_phone_old_number.getText().toString());
                    map.put("smsCode", mEdt_sms.getText().toString());
                    map.put("phoneNum",mEdt_phone_new_number.getText().toString());
                    BusinessRequest.request(RequestConstants.SETUPUSER, map, new PhoneUpdateCallback(ChangePhoneNumberActivity.this));
                }
            }
            
            break;
            
            default:
                break;
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_phone_number);
        StatusBarUtils.setStatusBarViewHeight(findViewById(R.id.status_bar_view), StatusBarUtils.getStatusBarHeight(this));
        StatusBarUtils.setStatusBarTransparent(findViewById(R.id.status_bar_view));
        init();
        
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks from reaching the TextView after the activity is gone.
        mTimeCount.cancel();
    }
    
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    
    }
    
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs for edits in any of the three inputs. With an 11-character new number, the
        // send-code link stays grey and unclickable while its text is anything other than the idle
        // label compared here, and turns orange and clickable when the text matches it. Any other
        // length keeps the link grey and unclickable.
        if (mEdt_phone_new_number.length() == 11 && !mTv_getsms.getText().toString().equals("获取验证码")) {
            mTv_getsms.setTextColor(Color.parseColor("#C7C5BD"));
            mTv_getsms.setClickable(false);
            
        }else if ( mEdt_phone_new_number.length() == 11 ){
            mTv_getsms.setTextColor(Color.parseColor("#FF6C23"));
            mTv_getsms.setClickable(true);
        }else {
            mTv_getsms.setTextColor(Color.parseColor("#C7C5BD"));
            mTv_getsms.setClickable(false);
        }
        // Confirm is enabled only when both numbers are exactly 11 characters and the code is
        // non-empty. The click handler repeats these checks and adds the different-number rule.
        if (mEdt_phone_new_number.length() == 11 && mEdt_sms.length() > 0 && mEdt_phone_old_number.length() == 11){
            mBt_confirm_modification.setEnabled(true);
        }else {
            mBt_confirm_modification.setEnabled(false);
        }
    }
    
    @Override
    public void afterTextChanged(Editable s) {
    
    }
}
