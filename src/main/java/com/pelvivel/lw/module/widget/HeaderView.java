/*
 * Pull-to-refresh header that inflates list_header_layout into itself and, as the pull goes on,
 * swaps the image's background through the mipmap frames refresh_1 to refresh_10. The other header
 * callbacks do nothing, and the reported header height is 0.
 */
package com.pelvivel.lw.module.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.andview.refreshview.callback.IHeaderCallBack;
import com.pelvivel.hongdou.R;

public class HeaderView extends LinearLayout implements IHeaderCallBack {

    private ImageView loadImg;

    public HeaderView(Context context) {
        this(context,null);
    }

    public HeaderView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public HeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * This four-argument LinearLayout constructor needs API level 21 or higher.
     */
    public HeaderView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        //初始化UI
        LayoutInflater inflater = LayoutInflater.from(context);
        //为当前控件生成布局，并找到loadView控件
        loadImg = inflater.inflate(R.layout.list_header_layout, this).findViewById(R.id.load);
    }

    private void setLoadContent(int level) {
        // The frame is found by name at runtime; an unknown name gives id 0, and
        // setBackgroundResource(0) clears the background.
        int resId = getResources().getIdentifier("refresh_"+level, "mipmap", getContext().getPackageName());
        loadImg.setBackgroundResource(resId);
    }

    /**
     * percent is the pulled fraction and selects the frames refresh_1 to refresh_10; for example,
     * percent 0.35 gives frame 4. From percent 1.0 upward, the last frame set stays shown.
     */
    @Override
    public void onHeaderMove(double percent, int offsetY, int deltaY) {
        if (percent < 1.0){
            setLoadContent((int) (percent * 10 + 1));
        }
    }

    @Override
    public int getHeaderHeight() {
        // Reports a height of 0 to the refresh library.
        return 0;
    }

    @Override
    public void show() {

    }

    @Override
    public void hide() {

    }

    @Override
    public void onStateNormal() {

    }

    @Override
    public void onStateReady() {

    }

    @Override
    public void onStateRefreshing() {

    }

    @Override
    public void onStateFinish(boolean success) {

    }

    @Override
    public void setRefreshTime(long lastRefreshTime) {

    }
}
