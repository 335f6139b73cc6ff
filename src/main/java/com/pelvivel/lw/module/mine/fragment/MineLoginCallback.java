/*
 * Handles the response of the mine page's user-info request by writing straight into
 * MineFragment's views and fields. A request failure, a missing bean or code, or an unknown code
 * shows the login layout, while a parse error is only logged. Code "0000" with data shows the
 * logged-in layout, fills in the nickname and invitation code, stores the profile in SpUtils and
 * loads the avatar, then asks the fragment for its history. Code "a100007" logs the user out and
 * has the fragment refresh its user info.
 */
package com.pelvivel.lw.module.mine.fragment;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.pelvivel.hongdou.R;
import com.pelvivel.lw.common.user.UserManager;
import com.pelvivel.lw.module.http.HttpCallback;
import com.pelvivel.lw.module.mine.model.MineBean;
import com.pelvivel.lw.util.JsonUtils;
import com.pelvivel.lw.util.LogUtils;
import com.pelvivel.lw.util.SpUtils;
import com.pelvivel.lw.util.ToastUtils;
import com.google.gson.JsonSyntaxException;

class MineLoginCallback extends HttpCallback {

    final MineFragment fragment;
    MineLoginCallback(MineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailed(Exception e) {
        fragment.mMine_login_layout.setVisibility(View.VISIBLE);
        fragment.mMine_login_done_layout.setVisibility(View.GONE);
    }

    @Override
    public void onResult(String response, String url) {

        LogUtils.logInfo(MineFragment.TAG, "------" + response);
        // Skips everything once the fragment is detached or its activity is finishing; isAdded is
        // checked first, so getActivity is never reached on a detached fragment.
        if (fragment.isAdded() && !fragment.getActivity().isFinishing()) {

            MineBean bean;
            try {
                bean = JsonUtils.fromJson(response, MineBean.class);
            } catch (JsonSyntaxException e) {
                LogUtils.logError(MineFragment.TAG, "json error:" + e.getMessage());
                return;
            }

            if (bean != null && bean.getCode() != null) {
                // Code "0000" means success; getHistory is requested even when data is null.
                if (bean.getCode().equals("0000")) {
                    MineBean.DataBean responseData = bean.getData();
                    if (responseData != null) {
                        // If either layout is null, the on-screen text is skipped, but the profile
                        // is still stored below.
                        if (fragment.mMine_login_layout != null && fragment.mMine_login_done_layout != null) {
                            fragment.mMine_login_layout.setVisibility(View.GONE);
                            fragment.mMine_login_done_layout.setVisibility(View.VISIBLE);
                            fragment.userName.setText(responseData.getNickname());
                            fragment.mInviter = responseData.getInviter();  //  设置邀请码
                            fragment.mTv_invitation_code.setText("邀请码:" + fragment.mInviter);
                        }

                        //用户信息存到Sp中
                        String phoneNumber = (String) SpUtils.get("USER_PHONE_NUMBER", "");
                        // Keys are prefixed with the stored phone number so each account keeps its
                        // own entries; a phone number of "123" gives the key "123NAME".
                        SpUtils.put(phoneNumber + "NAME", responseData.getNickname());
                        // A missing WeChat id or phone number is stored as an empty string.
                        SpUtils.put(phoneNumber + "WECHAT", responseData.getWechat() == null ? "" : responseData.getWechat());
                        SpUtils.put(phoneNumber + "TEL", responseData.getPhoneNum() == null ? "" : responseData.getPhoneNum());

                        if (responseData.getUserAvatar() != null) {
                            SpUtils.put(phoneNumber + "PHOTO", responseData.getUserAvatar());
                            RequestOptions mOptions = new RequestOptions();
                            // The default photo shows while the avatar loads and again if the load
                            // fails.
                            mOptions.placeholder(R.mipmap.photo);
                            mOptions.error(R.mipmap.photo);
                            if (fragment.mCircleimageview != null) {
                                RequestBuilder<Drawable> mRequestBuilder = Glide.with(fragment.getActivity()).load(responseData.getUserAvatar());
                                mRequestBuilder.apply(mOptions);
                                mRequestBuilder.into(fragment.mCircleimageview);
                            }
                        } else {
                            // When the response has no avatar, the view is reset to the default
                            // photo instead of keeping the last one shown.
                            if (fragment.mCircleimageview != null)
                                fragment.mCircleimageview.setImageResource(R.mipmap.photo);
                        }

                    }

                    //获取历史记录
                    fragment.getHistory();

                } else {
                    // This code marks an expired token: the user is logged out and the fragment
                    // redraws itself for the logged-out state.
                    if (bean.getCode().equals("a100007")) {
                        ToastUtils.showSuccessToast("用户Token失效，请重新登录");
                        UserManager.logout();  //  退出登录
                        fragment.refreshUserInfo();  //  刷新用户信息
                    } else {
                        fragment.mMine_login_layout.setVisibility(View.VISIBLE);
                        fragment.mMine_login_done_layout.setVisibility(View.GONE);
                    }

                }
            } else {
                fragment.mMine_login_layout.setVisibility(View.VISIBLE);
                fragment.mMine_login_done_layout.setVisibility(View.GONE);
            }
        }
    }
}
