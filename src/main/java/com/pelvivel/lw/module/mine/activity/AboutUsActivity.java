/*
 * Runs the about screen: it shows the app version, and a support phone number and QQ group read
 * from stored preferences. Clicks open the user agreement or privacy policy in WebActivity, start
 * a version check, open the dialer after asking for the call permission, or copy the QQ text to
 * the clipboard. The phone and copy actions read the text currently displayed, so init must fill
 * the views before those clicks are handled.
 */
package com.pelvivel.lw.module.mine.activity;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import com.tbruyelle.rxpermissions2.RxPermissions;

import com.pelvivel.hongdou.R;
import com.pelvivel.lw.LwVideoApp;
import com.pelvivel.lw.constants.H5Constants;
import com.pelvivel.lw.module.base.BaseBackActivity;
import com.pelvivel.lw.module.business.BusinessRequest;
import com.pelvivel.lw.util.SpUtils;
import com.pelvivel.lw.util.StatusBarUtils;
import com.pelvivel.lw.util.StringUtil;
import com.pelvivel.lw.util.ToastUtils;

public class AboutUsActivity extends BaseBackActivity implements View.OnClickListener {
    private ImageView backBtn;
    private TextView mTv_get_versionname,mTv_qq;
    private ImageView mIv_logo;
    private TextView mTv_tel_number;
    TextView mTv_get_versionname2;
    private TextView mTv_copy_qq;
    /**
     * Created in init, so it already exists when a customer_tel click needs to request a
     * permission.
     */
    private RxPermissions rxPermissions;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_about_vs);
        StatusBarUtils.setStatusBarViewHeight(findViewById(R.id.status_bar_view), StatusBarUtils.getStatusBarHeight(this));
        StatusBarUtils.setStatusBarTransparent(findViewById(R.id.status_bar_view));
        init();
    }

    /**
     * 拨打电话（跳转到拨号界面，用户手动点击拨打）
     *
     * @param phoneNum 电话号码
     */
    private void callPhone(String phoneNum) {
        // ACTION_DIAL only fills in the dialer for the user to confirm. A null or empty number
        // does nothing, and on a device with no dialer the ActivityNotFoundException is printed
        // instead of ending the activity.
        try {
            if(phoneNum != null && phoneNum.length() > 0) {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + phoneNum);
                intent.setData(data);
                startActivity(intent);
            }
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }

    }
    private void checkAppVersion(){
        // CheckVersionCallback gets this activity so the response can be handled against this
        // screen.
        BusinessRequest.checkAppVersion(new CheckVersionCallback(this));
    }

    private void init() {
        rxPermissions = new RxPermissions(this);
        backBtn = findViewById(R.id.back_btn);
        backBtn.setOnClickListener(this);
        mTv_get_versionname = findViewById(R.id.tv_get_versionname);
        mTv_qq = findViewById(R.id.tv_qq);
        mIv_logo = findViewById(R.id.iv_logo);
        mTv_tel_number = findViewById(R.id.tv_tel_number);
        mTv_get_versionname2 = findViewById(R.id.tv_get_versionname2);
        findViewById(R.id.user_agreement).setOnClickListener(this);
        findViewById(R.id.check_for_updates).setOnClickListener(this);
        findViewById(R.id.privacy_policy).setOnClickListener(this);
        findViewById(R.id.customer_tel).setOnClickListener(this);
        findViewById(R.id.tv_copy_qq).setOnClickListener(this);
        // The same version name appears twice, for example "1.2.0" shown as "V 1.2.0" and "1.2.0".
        mTv_get_versionname.setText("V " + StringUtil.getVersionName(this));
        mTv_get_versionname2.setText(StringUtil.getVersionName(this));
        // Values come from app-wide preferences through the application context, with an empty
        // string when a key is absent.
        String qq = (String) SpUtils.getWithContext(LwVideoApp.getInstance(),
                "qq_group","");
        String phone = (String) SpUtils.getWithContext(LwVideoApp.getInstance(),
                "customer_phone","");
        String logo = (String) SpUtils.getWithContext(LwVideoApp.getInstance(),
                "logo", "");
        // Only non-empty stored values replace the layout text, so otherwise the phone and QQ
        // views keep their layout text, which the dial and copy actions then use.
        if (!TextUtils.isEmpty(phone)) {
            mTv_tel_number.setText(phone);
        }
        if(!TextUtils.isEmpty(qq)) {
            mTv_qq.setText(qq);
        }
        // The stored logo value only acts as a flag; the image loaded is always the bundled
        // app_icon resource.
        if(!TextUtils.isEmpty(logo)) {
            Glide.with(this).load(R.mipmap.app_icon).into(mIv_logo);
        }
    }
    private void setClipBoard(String text){
        // From API 11 the content ClipboardManager takes a plain-text clip labelled "label"; older
        // devices use the text ClipboardManager's setText.
        if(android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.HONEYCOMB) {
            ClipboardManager c = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData mClipData = ClipData.newPlainText("label", text);
            c.setPrimaryClip(mClipData);
        } else {
            android.text.ClipboardManager c = (android.text.ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            c.setText(text);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_btn:
                finish();
                break;
            case R.id.check_for_updates:
                checkAppVersion();
                break;
            case R.id.privacy_policy:
                // WebActivity receives the page title and its address under these two extra keys.
                Intent privacyIntent = new Intent(this, WebActivity.class);
                privacyIntent.putExtra("WEBVIEW_TITLE","隐私政策");
                privacyIntent.putExtra("WEBVIEW_TITLE_URL",H5Constants.getPrivacyPolicy());
                startActivity(privacyIntent);
                break;
            case R.id.user_agreement:
                Intent intent = new Intent(this, WebActivity.class);
                intent.putExtra("WEBVIEW_TITLE","用户协议");
                intent.putExtra("WEBVIEW_TITLE_URL", H5Constants.getUserAgreement());
                startActivity(intent);
                break;
            case R.id.customer_tel:
                // Without CALL_PHONE, RxPermissions asks the user and the subscriber dials only
                // when the result is granted, otherwise it shows a toast; with the permission
                // already held it dials at once.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE)
                        != PackageManager.PERMISSION_GRANTED) {
                    rxPermissions.request(new String[]{Manifest.permission.CALL_PHONE})
                            .subscribe(granted -> {
                                if (granted) {
                                    callPhone(mTv_tel_number.getText().toString());
                                } else {
                                    ToastUtils.showSuccessToast("电话权限拒绝");
                                }
                            });
                } else {
                    callPhone(mTv_tel_number.getText().toString());
                }
                break;

            case R.id.tv_copy_qq:
                // Copies whatever the QQ view currently shows, and the success toast appears
                // without checking the copy's result.
                setClipBoard(mTv_qq.getText().toString());
                ToastUtils.showSuccessToast("复制成功");
                break;
            default:
                break;
        }
    }
}
