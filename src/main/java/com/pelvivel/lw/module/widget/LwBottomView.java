/*
 * A bottom-navigation tab item that shows an icon and a title and swaps drawables and text colour
 * when checked. initialize must run before setChecked, because unchecking cancels the animation it
 * loads. A checked tab other than index 2 shows 刷新 as its title. Tapping it again (onRepeat) posts
 * an EventMessage on the default EventBus for index 0 or 1, unless startAnimation has set the
 * spinning flag. cancelAnimation, or unchecking while the spin runs, clears that flag.
 */
package com.pelvivel.lw.module.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvivel.hongdou.R;
import com.pelvivel.lw.ijkPlayer.EventMessage;

import me.majiajie.pagerbottomtabstrip.item.BaseTabItem;

import org.greenrobot.eventbus.EventBus;

public class LwBottomView extends BaseTabItem {
    private ImageView mIcon;
    private TextView mTitle;

    private Drawable mDefaultDrawable;
    private Drawable mCheckedDrawable;
    /**
     * Both colours start as the same translucent black (alpha 0x56), so checked and unchecked text
     * look alike until setTextDefaultColor or setTextCheckedColor is called.
     */
    private int mDefaultTextColor = 0x56000000;
    private int mCheckedTextColor = 0x56000000;
    private boolean mChecked;
    /**
     * Set through setIndex. 0 and 1 pick the event posted on a re-tap. 2 posts nothing and keeps
     * its own title when checked.
     */
    private int index;
    /**
     * Title given to initialize and restored on uncheck. setTitle changes only the shown text, not
     * this field.
     */
    private String title;
    private Animation animation;
    /**
     * True from startAnimation until cancelAnimation, or until an uncheck while the animation is
     * still running.
     */
    private boolean isStarted;

    public LwBottomView(Context context) {
        this(context, null);
    }

    public LwBottomView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LwBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.tab_item_layout, this, true);

        mIcon = findViewById(R.id.tab_icon);
        mTitle = findViewById(R.id.indictor_text);
    }

    @Override
    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setTextDefaultColor(int color) {
        mDefaultTextColor = color;

    }

    public void setTextCheckedColor(int color) {
        mCheckedTextColor = color;
    }

    @Override
    public void setMessageNumber(int num) {
    }

    @Override
    public void setHasMessage(boolean hasMsg) {
    }

    /**
     * 设置高亮
     */
    @Override
    public void setChecked(boolean checked) {
        if (checked) {
            mIcon.setImageDrawable(mCheckedDrawable);
            mTitle.setTextColor(mCheckedTextColor);
            // Every tab except index 2 replaces its title with 刷新 while checked.
            if (index != 2) {
                mTitle.setText("刷新");
            }
        } else {
            mIcon.setImageDrawable(mDefaultDrawable);
            mTitle.setTextColor(mDefaultTextColor);
            mTitle.setText(title);
            // Stops a running spin so the unchecked tab no longer rotates and a later re-tap is
            // not blocked. animation is null until initialize runs.
            if (!animation.hasEnded()) {
                animation.cancel();
                isStarted = false;
            }
        }
        mChecked = checked;
    }

    public void initialize(@DrawableRes int defaultDrawable, @DrawableRes int checkedDrawable, String title) {

        mDefaultDrawable = ContextCompat.getDrawable(getContext(), defaultDrawable);
        mCheckedDrawable = ContextCompat.getDrawable(getContext(), checkedDrawable);
        mTitle.setText(title);
        // One Animation instance is reused for every start, so cancelling it stops whichever spin
        // is on the icon.
        animation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_roate);
        animation.setInterpolator(new LinearInterpolator());
        this.title = title;
    }

    @Override
    public void setDefaultDrawable(Drawable drawable) {
        mDefaultDrawable = drawable;
        // The icon shows the new default only while unchecked. Otherwise it appears at the next
        // setChecked(false).
        if (!mChecked)
            mIcon.setImageDrawable(drawable);
    }

    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    public void setSelectedDrawable(Drawable drawable) {
        mCheckedDrawable = drawable;
        if (mChecked)
            mIcon.setImageDrawable(drawable);
    }

    @Override
    public void onRepeat() {
        super.onRepeat();
        // For example, index 0 re-tapped before cancelAnimation returns here without posting.
        if (isStarted) {
            return;
        }
        switch (index) {
            case 0:
                // Index 0 posts EventMessage(1) and index 1 posts EventMessage(2). The subscribers
                // decide what these codes mean.
                EventBus.getDefault().post(new EventMessage(1));
                break;
            case 1:
                EventBus.getDefault().post(new EventMessage(2));
                break;
            case 2:
                break;
        }
    }

    /**
     * Spins the icon while the tab's page refreshes; a re-tap meanwhile posts nothing.
     */
    public void startAnimation() {
        isStarted = true;
        mIcon.startAnimation(animation);
    }

    public void cancelAnimation() {
        // Both the cancel and the clear are needed so the icon drops the rotation, and resetting
        // the flag lets the next re-tap post again.
        animation.cancel();
        mIcon.clearAnimation();
        isStarted = false;
    }

    @Override
    public String getTitle() {
        // Returns the displayed text, which for a checked tab other than index 2 is 刷新, not the
        // initialized title.
        return mTitle.getText().toString();
    }

    @Override
    public CharSequence getAccessibilityClassName() {
        return LwBottomView.class.getName();
    }

}
