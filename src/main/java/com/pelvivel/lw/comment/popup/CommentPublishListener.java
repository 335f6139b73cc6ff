package com.pelvivel.lw.comment.popup;

import android.view.View;
import android.widget.EditText;

/**
 * The popup's publish button: hands the text to the input listener and empties the field.
 */
class CommentPublishListener implements View.OnClickListener {
    final CommentPopup popup;
    final EditText editText;

    CommentPublishListener(CommentPopup popup, EditText editText) {
        this.popup = popup;
        this.editText = editText;
    }

    @Override
    public void onClick(View v) {
        // With no listener, the text stays in the field. Empty text is handed over too.
        if (popup.inputDoneListener != null) {
            popup.inputDoneListener.onDone(editText.getText().toString());
            editText.setText("");
        }
    }
}
