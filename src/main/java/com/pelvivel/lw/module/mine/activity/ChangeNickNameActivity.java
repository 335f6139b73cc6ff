/*
 * Lets the user change their nickname. The save button is enabled only while the input holds
 * something other than whitespace. A click on it sends the trimmed text, the user id and update
 * type "1" as a user-settings request, and NickNameUpdateCallback handles the reply. The back
 * button only finishes the activity.
 */
package com.pelvivel.lw.module.mine.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.pelvivel.hongdou.R;
import com.pelvivel.lw.common.user.UserManager;
import com.pelvivel.lw.constants.RequestConstants;
import com.pelvivel.lw.module.base.BaseBackActivity;
import com.pelvivel.lw.module.business.BusinessRequest;
import com.pelvivel.lw.util.StatusBarUtils;
import com.pelvivel.lw.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class ChangeNickNameActivity extends BaseBackActivity implements View.OnClickListener, TextWatcher {
    
    private ImageView backBtn;
    private Button nickname_save_btn;
    private EditText nickname_input_nickname;
    /**
     * Finds the views and registers this activity as the click listener for both buttons and as
     * the text watcher of the input. onCreate calls it only after setContentView, because
     * findViewById needs the inflated layout.
     */
    private void init() {
        backBtn = findViewById(R.id.back_btn);
        nickname_save_btn = findViewById(R.id.nickname_save_btn);
        nickname_save_btn.setOnClickListener(this);
        nickname_input_nickname = findViewById(R.id.nickname_input_nickname);
        backBtn.setOnClickListener(this);
        nickname_input_nickname.addTextChangedListener(this);
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.nickname_save_btn:
                // Trimming means an input of "  " is treated as empty and stopped by the check
                // below, even though onTextChanged already keeps the button disabled in that case.
                String nick_name = nickname_input_nickname.getText().toString().trim();
                if (TextUtils.isEmpty(nick_name)){
                    ToastUtils.showSuccessToast("请输入正确格式昵称");
                    return;
                }
                // The request body pairs the logged-in user's id with update type "1", which marks
                // this call as a nickname change on the shared SETUPUSER endpoint that the
                // phone-number screen also uses with type "2".
                Map<String,Object> map = new HashMap<>();
                map.put("id", UserManager.getUserId());
                map.put("updateType", "1");
                map.put("nickname", nick_name);
                // The request is not awaited here. Any success or failure handling happens in the
                // callback, which gets this activity as its context.
                BusinessRequest.request(RequestConstants.SETUPUSER, map, new NickNameUpdateCallback(ChangeNickNameActivity.this));
                break;
            default:
                break;
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_nickname);
        StatusBarUtils.setStatusBarViewHeight(findViewById(R.id.status_bar_view), StatusBarUtils.getStatusBarHeight(this));
        StatusBarUtils.setStatusBarTransparent(findViewById(R.id.status_bar_view));
        init();
        
    }
    
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    
    }
    
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The button state is recomputed on every edit from the whole current text. Typing "a"
        // enables it, and deleting back to "" or " " disables it again.
        if (s.length() > 0 && !s.toString().trim().equals("")) {
            nickname_save_btn.setEnabled(true);
        } else {
            nickname_save_btn.setEnabled(false);
        }
    }
    
    @Override
    public void afterTextChanged(Editable s) {
    
    }
}
