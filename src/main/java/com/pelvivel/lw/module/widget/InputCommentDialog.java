/*
 * Bottom comment box: onCreate sets a full-width window at the bottom, allows the soft keyboard,
 * sets the layout and wires the views. show() gives the text field focus and posts a FocusRunnable
 * 50 ms later. Tapping publish passes the text to the listener, clears it, dismisses the dialog
 * and hides the keyboard.
 */
package com.pelvivel.lw.module.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.pelvivel.hongdou.R;
import com.pelvivel.lw.util.LogUtils;

public class InputCommentDialog extends AlertDialog implements View.OnClickListener {

    EditText editText;
    TextView sendTextBtn;
    private onInputDoneListener onInputDoneListener;

    public InputCommentDialog(Context context) {
        super(context, R.style.InputDialog);
    }

    private void initView() {
        editText = findViewById(R.id.input_edit_text);
        sendTextBtn = findViewById(R.id.publish_btn);
        sendTextBtn.setOnClickListener(this);
        // The send button starts disabled while the field is empty; a CommentTextWatcher given
        // this dialog watches later edits.
        sendTextBtn.setEnabled(false);
        editText.addTextChangedListener(new CommentTextWatcher(this));
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.publish_btn) {

            String content = editText.getText().toString();
            if (onInputDoneListener != null) {
                onInputDoneListener.onDone(content);
                // The text is cleared only after a listener received it; without one it stays for
                // the next show.
                editText.setText("");
            }
            // The dialog closes whether or not a listener was set.
            dismiss();
            //关闭输入法
            InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            //隐藏输入法
            imm.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // AlertDialog windows can carry FLAG_ALT_FOCUSABLE_IM, which keeps the soft keyboard from
        // serving the EditText; clearing it lets the input method attach.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.getDecorView().setPadding(0, 0, 0, 0);
        final WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        window.setGravity(Gravity.BOTTOM);
        // The content must be set before initView, whose findViewById calls need it.
        setContentView(R.layout.smallvideo_send_comment_layout);
        initView();
    }

    public void setOnInputDoneListener(onInputDoneListener onInputDoneListener) {
        this.onInputDoneListener = onInputDoneListener;
    }

    /**
     * The no-argument Handler uses the looper of the thread that creates the dialog.
     */
    private Handler handler = new Handler();

    @Override
    public void show() {
        super.show();
        // super.show() runs onCreate on first display, so the field is normally set by this point.
        if(editText != null){
            LogUtils.logDebug("dev","small ---- show");
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
            editText.requestFocus();
            handler.postDelayed(new FocusRunnable(this), 50);
        }
    }

    public interface onInputDoneListener {
        void onDone(String content);
    }

}
