/*
 * Hides the soft keyboard for whatever action or key the field reports, through the activity's
 * InputMethodManager.
 */
package com.pelvivel.lw.module.mine.activity;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

/**
 * The keyboard's action key closes the keyboard.
 */
class FeedbackEditorActionListener implements TextView.OnEditorActionListener {
    final FeedBackActivity activity;

    FeedbackEditorActionListener(FeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        // Returning false leaves the event unconsumed, so the TextView's own handling of the
        // action still runs after the keyboard is hidden.
        return false;
    }
}
