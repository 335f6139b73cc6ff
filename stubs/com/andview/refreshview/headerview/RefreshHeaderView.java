// Stand-in for XRefreshView (com.andview.refreshview), the app's fork: the default refresh header, a
// 60dp line of text that follows the pull state.
package com.andview.refreshview.headerview;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.andview.refreshview.callback.IHeaderCallBack;

public class RefreshHeaderView extends FrameLayout implements IHeaderCallBack {

    private final TextView text;
    private final int height;

    public RefreshHeaderView(Context context) {
        super(context);
        height = Math.round(60 * context.getResources().getDisplayMetrics().density);
        text = new TextView(context);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        text.setTextColor(Color.GRAY);
        addView(text, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        onStateNormal();
    }

    @Override
    public void onHeaderMove(double percent, int offsetY, int deltaY) {
    }

    @Override
    public int getHeaderHeight() {
        return height;
    }

    @Override
    public void show() {
        setVisibility(VISIBLE);
    }

    @Override
    public void hide() {
        setVisibility(INVISIBLE);
    }

    @Override
    public void onStateNormal() {
        text.setText("下拉刷新");
    }

    @Override
    public void onStateReady() {
        text.setText("松开刷新");
    }

    @Override
    public void onStateRefreshing() {
        text.setText("正在刷新...");
    }

    @Override
    public void onStateFinish(boolean success) {
        text.setText(success ? "刷新完成" : "刷新失败");
    }

    @Override
    public void setRefreshTime(long lastRefreshTime) {
    }
}
