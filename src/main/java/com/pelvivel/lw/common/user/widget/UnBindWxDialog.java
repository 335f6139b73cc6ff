package com.pelvivel.lw.common.user.widget;

import android.app.Dialog;
import android.content.Context;

import com.pelvivel.hongdou.R;

/**
 * Dialog of the account screen for unbinding WeChat (the screen builds it but never shows it).
 */
public class UnBindWxDialog extends Dialog {

    public UnBindWxDialog(Context context) {
        // Uses the app's Dialog style and sets no content of its own.
        super(context, R.style.Dialog);
    }
}
