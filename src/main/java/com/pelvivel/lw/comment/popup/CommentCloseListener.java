/*
 * Dismisses the comment popup's window on a tap, reaching the window through the popup it holds.
 */
package com.pelvivel.lw.comment.popup;

import android.view.View;

class CommentCloseListener implements View.OnClickListener {
    final CommentPopup popup;

    CommentCloseListener(CommentPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        popup.popupWindow.dismiss();
    }
}
