package com.pelvivel.lw.module.widget;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

/**
 * Focuses the comment input again once the dialog's window is attached and opens the keyboard for it.
 */
class FocusRunnable implements Runnable {
    final InputCommentDialog dialog;

    FocusRunnable(InputCommentDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        // Focus comes first, because showSoftInput opens the keyboard only for the view that has
        // focus.
        dialog.editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) dialog.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // An implicit request, which the system may decline.
            imm.showSoftInput(dialog.editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
