// Stand-in for XRefreshView (com.andview.refreshview): the load-more footer row, a line of text that
// XRefreshView switches between "pull up" and "loading".
package com.andview.refreshview;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class XRefreshViewFooter extends FrameLayout {

    private final TextView text;

    public XRefreshViewFooter(Context context) {
        super(context);
        int padding = Math.round(12 * context.getResources().getDisplayMetrics().density);
        setPadding(0, padding, 0, padding);
        text = new TextView(context);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        text.setTextColor(Color.GRAY);
        addView(text, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        onStateNormal();
    }

    void onStateNormal() {
        text.setText("上拉加载更多");
    }

    void onStateLoading() {
        text.setText("正在加载...");
    }
}
