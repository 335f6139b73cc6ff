/*
 * Keeps the comment popup's publish button in step with the comment field. After every edit it
 * enables the button and gives it the highlight color when there is text, and disables it and
 * greys it out when the field is empty. The popup's context is used only to resolve those two
 * color resources.
 */
package com.pelvivel.lw.comment.popup;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.pelvivel.hongdou.R;

class CommentInputWatcher implements TextWatcher {
    final TextView publishButton;
    final CommentPopup popup;

    CommentInputWatcher(CommentPopup popup, TextView publishButton) {
        this.popup = popup;
        this.publishButton = publishButton;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Any character counts as content, whitespace included. The early return stops the
        // disabled branch from overriding the enabled state just set.
        if (editable.toString().length() > 0) {
            this.publishButton.setEnabled(true);
            this.publishButton.setTextColor(this.popup.context.getResources().getColor(R.color.color_FF6C23));
            return;
        }
        this.publishButton.setEnabled(false);
        this.publishButton.setTextColor(this.popup.context.getResources().getColor(R.color.color_BFBFBF));
    }
}
