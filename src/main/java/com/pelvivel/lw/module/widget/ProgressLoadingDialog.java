package com.pelvivel.lw.module.widget;

import android.app.Dialog;
import android.content.Context;

import com.pelvivel.hongdou.R;

/**
 * A spinner over the screen while a request runs.
 */
public class ProgressLoadingDialog extends Dialog {

    public ProgressLoadingDialog(Context context) {
        super(context, R.style.Dialog);
        // The content is set in the constructor, so the dialog can be shown straight after
        // creation.
        setContentView(R.layout.dialog_progress_loading);
    }
}
