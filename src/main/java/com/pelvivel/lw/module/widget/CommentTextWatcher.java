/*
 * Enables the owning dialog's send button and gives it the active colour whenever the edited text
 * is non-empty, and disables it with the inactive colour when the text is cleared; only
 * afterTextChanged does any work.
 */
package com.pelvivel.lw.module.widget;

import android.text.Editable;
import android.text.TextWatcher;

import com.pelvivel.hongdou.R;

class CommentTextWatcher implements TextWatcher {
    final InputCommentDialog dialog;

    CommentTextWatcher(InputCommentDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Any character, whitespace included, counts as content, so a message of only spaces still
        // enables sending.
        if (s.toString().length() > 0) {
            dialog.sendTextBtn.setEnabled(true);
            dialog.sendTextBtn.setTextColor(dialog.getContext().getResources().getColor(R.color.color_FF6C23));
        } else {
            dialog.sendTextBtn.setEnabled(false);
            dialog.sendTextBtn.setTextColor(dialog.getContext().getResources().getColor(R.color.color_BFBFBF));
        }
    }
}
