/*
 * Login choice dialog with close, phone and WeChat buttons and an optional title. A tap on either
 * login button sets a LoginCallback and a LoginRequest on the LoginManager singleton, starts
 * login() and dismisses the dialog at once without waiting for the result.
 */
package com.pelvivel.lw.module.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvivel.hongdou.R;
import com.pelvivel.lw.account.login.manager.core.LoginManager;
import com.pelvivel.lw.account.login.request.LoginRequest;

public class LoginDialog extends AlertDialog implements View.OnClickListener {

    private ImageView close;
    private LinearLayout phoneLogin,wxLogin;

    private TextView mTitleView;

    public LoginDialog(Context context) {
        super(context, R.style.Dialog);
    }

    onLoginDoneListener onLoginDoneListener;
    /**
     * An empty title keeps the layout's own text; a null title would fail at the equals check in
     * initView.
     */
    private String mTitle = "";

    public LoginDialog(Context context, String title) {
        super(context, R.style.Dialog);
        mTitle = title;
    }

    private void initView() {
        close = findViewById(R.id.close);
        phoneLogin = findViewById(R.id.phone_login);
        wxLogin = findViewById(R.id.wx_login);
        mTitleView = findViewById(R.id.login_dialog_title);
        close.setOnClickListener(this);
        phoneLogin.setOnClickListener(this);
        wxLogin.setOnClickListener(this);
        if (!mTitle.equals("")){
            mTitleView.setText(mTitle);
        }
    }


    /**
     * The callback and request must be set before login(), and the tapped layout passed to
     * LoginRequest is the only thing that differs between the two buttons.
     */
    private void startLogin(View view) {
        LoginManager loginManager = LoginManager.getInstance();
        loginManager.setCallback(new LoginCallback(this));
        LoginRequest request = new LoginRequest(getContext(), view);
        loginManager.setRequest(request);
        loginManager.login();
        dismiss();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.close) {
            dismiss();
        } else if (id == R.id.phone_login) {
            startLogin(phoneLogin);
        } else if (id == R.id.wx_login) {
            startLogin(wxLogin);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        final WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        // The content is set after the window attributes, and initView must follow it so its
        // lookups find the views.
        setContentView(R.layout.dialog_no_login);
        initView();
    }

    public void setOnLoginDoneListener(LoginDialog.onLoginDoneListener onLoginDoneListener) {
        this.onLoginDoneListener = onLoginDoneListener;
    }

    public interface onLoginDoneListener {
        void onLoginDone();
    }


}
