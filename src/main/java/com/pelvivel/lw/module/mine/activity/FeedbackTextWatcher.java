package com.pelvivel.lw.module.mine.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Shows how many characters of the feedback are written, out of the 200 the field takes.
 */
class FeedbackTextWatcher implements TextWatcher {
    final FeedBackActivity activity;

    FeedbackTextWatcher(FeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Every edit rewrites the counter from the whole text, e.g. 12 characters show "12/200".
     */
    @Override
    public void afterTextChanged(Editable s) {
        activity.mTv_count.setText(s.length() + "/200");
    }
}
