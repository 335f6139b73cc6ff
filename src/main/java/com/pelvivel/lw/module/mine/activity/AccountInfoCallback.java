/*
 * Fills the account screen of an AccountManagerActivity with the nickname, a masked phone number,
 * a WeChat bind label and an avatar, using the result of an account-info HTTP request. On success
 * it parses the JSON into MineBean and goes on only when the code is "0000" and data is present.
 * It then updates the views and caches the values in SpUtils under keys that begin with the
 * locally stored phone number. On failure, and only when the user is logged in, it rebuilds the
 * same views from UserManager and the stored phone number. Both paths write straight into the
 * activity's package-visible view and state fields, so those views must already be set when the
 * callback runs.
 */
package com.pelvivel.lw.module.mine.activity;

import android.graphics.drawable.Drawable;
import android.util.Log;


import com.pelvivel.hongdou.R;
import com.pelvivel.lw.LwVideoApp;
import com.pelvivel.lw.common.user.UserManager;
import com.pelvivel.lw.module.http.HttpCallback;
import com.pelvivel.lw.module.mine.model.MineBean;
import com.pelvivel.lw.util.JsonUtils;
import com.pelvivel.lw.util.SpUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

class AccountInfoCallback extends HttpCallback {

    /**
     * Activity whose views and mPhone/mWechat fields both callbacks write into.
     */
    final AccountManagerActivity activity;

    AccountInfoCallback(AccountManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailed(Exception ex) {
        // Fall back to the locally stored user info
        if(UserManager.isLogin()){
            // Nothing is shown for a logged-out user; otherwise the avatar comes from the URL
            // UserManager holds.
            Glide.with(activity).load(UserManager.getAvatar()).into(activity.accountImage);
            activity.nameTxt.setText(UserManager.getNickname());
            String userNumber = (String) SpUtils.getWithContext(LwVideoApp.getInstance(), "USER_PHONE_NUMBER","");
            // A stored phone that passes isChinaPhoneLegal is masked by keeping characters 0–2 and
            // 7–10, e.g. 13812345678 becomes 138****5678. The WeChat label then depends on whether
            // UserManager holds a non-empty WeChat value.
            if(activity.isChinaPhoneLegal(userNumber)){
                String phone = userNumber.substring(0,3)+"****"+userNumber.substring(7,11);
                activity.mPhone = userNumber;
                activity.phoneTxt.setText("手机号 ("+phone+")");
                activity.mTv_updata.setText("变更");
                if(!UserManager.getWechat().equals("")){
                    activity.weixinBindTxt.setText("已绑定");
                    activity.accountWeixinLayout.setEnabled(false);
                }else{
                    activity.weixinBindTxt.setText("去绑定");
                    activity.accountWeixinLayout.setEnabled(true);
                }
            }else{
                // Otherwise the WeChat row is fixed as "已绑定" (bound) and disabled, and the phone
                // row falls back to UserManager.getPhone(). An empty value shows "去绑定" (bind); any
                // other value shows "变更" (change), and is masked only when it is valid.
                activity.weixinBindTxt.setText("已绑定");
                activity.accountWeixinLayout.setEnabled(false);
                String tel = UserManager.getPhone();
                activity.mPhone = tel;
                if(tel.equals("")){
                    activity.mTv_updata.setText("去绑定");
                }else{
                    if(activity.isChinaPhoneLegal(tel)){
                        String phoneNum = tel.substring(0,3)+"****"+tel.substring(7,11);
                        activity.phoneTxt.setText("手机号 ("+phoneNum+")");
                    }
                    activity.mTv_updata.setText("变更");
                }
            }
        }
    }

    @Override
    public void onResult(String result, String url) {
        // A null model, a code other than "0000", or null data each return silently, leaving the
        // views as they were.
        MineBean model = JsonUtils.fromJson(result, MineBean.class);
        if (model == null) {
            return;
        }
        if (model.getCode() == null || !model.getCode().equals("0000")) {
            return;
        }
        MineBean.DataBean bean = model.getData();
        if (bean == null) {
            return;
        }
        activity.nameTxt.setText(bean.getNickname());
        activity.mPhone = bean.getPhoneNum();
        // Only an 11-character number is masked, and the length check keeps substring(7,11) in
        // range. Anything else shows the bare label with "去绑定".
        if(activity.mPhone != null && activity.mPhone.length() == 11){
            String phone = activity.mPhone.substring(0,3)+"****"+bean.getPhoneNum().substring(7,11);
            activity.phoneTxt.setText("手机号 ("+phone+")");
            activity.mTv_updata.setText("变更");
        }else{
            activity.phoneTxt.setText("手机号");
            activity.mTv_updata.setText("去绑定");
        }
        activity.mWechat = bean.getWechat();
        // A null WeChat value and an empty one both count as unbound.
        if(activity.mWechat == null || activity.mWechat.equals("")){
            activity.weixinBindTxt.setText("去绑定");
        }else{
            activity.weixinBindTxt.setText("已绑定");
        }
        // Cache keys are the stored phone number plus a suffix, e.g. 13812345678NAME. A null
        // WeChat or phone value is stored as an empty string.
        String username = (String) SpUtils.getWithContext(LwVideoApp.getInstance(),"USER_PHONE_NUMBER","");
        SpUtils.put(activity,username+"NAME",bean.getNickname());
        SpUtils.put(activity,username+"WECHAT",bean.getWechat()==null?"":bean.getWechat());
        SpUtils.put(activity,username+"TEL",bean.getPhoneNum()==null?"":bean.getPhoneNum());
        // The default photo is shown when the avatar URL is null or when starting the Glide load
        // throws. A loaded drawable goes to AccountImageListener rather than directly to the view.
        if (bean.getUserAvatar() != null) {
            try {
                SpUtils.put(activity,username+"PHOTO",bean.getUserAvatar());
                RequestBuilder<Drawable> imageBuilder = Glide.with(activity).load(bean.getUserAvatar());
                imageBuilder.transition(new DrawableTransitionOptions().crossFade());
                imageBuilder.into(new AccountImageListener(this));
            } catch (Exception e) {
                activity.accountImage.setImageResource(R.mipmap.photo);
            }
        } else {
            activity.accountImage.setImageResource(R.mipmap.photo);
        }
        Log.d(activity.TAG,"onResult: http://"+bean.getUserAvatar());
    }
}
