// Stand-in for SwipeBackLibrary (com.yang.swipeback.library), a small working replacement: an
// AppCompatActivity that a rightward swipe starting at its left edge drags along and, past a third
// of its width (or on a fast fling), finishes. setSwipeBackEnable(false) turns the gesture off.
// isTransparent() is kept for the app's overrides and changes nothing here.
package com.yang.swipeback.library;

import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

public class SwipeBackActivityImpl extends AppCompatActivity implements ISwipeBackActivity {

    private static final int EDGE_DP = 20;

    private boolean swipeBackEnable = true;
    private boolean tracking;
    private boolean dragging;
    private float downX;
    private float downY;
    private VelocityTracker velocityTracker;

    @Override
    public ISwipeBackActivity getPreActivity() {
        return null;
    }

    public boolean isTransparent() {
        return true;
    }

    public void setSwipeBackEnable(boolean enable) {
        swipeBackEnable = enable;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View decor = getWindow().getDecorView();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float edge = EDGE_DP * getResources().getDisplayMetrics().density;
                tracking = swipeBackEnable && ev.getX() <= edge;
                dragging = false;
                downX = ev.getX();
                downY = ev.getY();
                if (tracking) {
                    velocityTracker = VelocityTracker.obtain();
                    velocityTracker.addMovement(ev);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (!tracking) {
                    break;
                }
                velocityTracker.addMovement(ev);
                float dx = ev.getX() - downX;
                if (!dragging) {
                    int slop = ViewConfiguration.get(this).getScaledTouchSlop();
                    if (dx > slop && dx > Math.abs(ev.getY() - downY)) {
                        dragging = true;
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                    } else if (Math.abs(ev.getY() - downY) > slop) {
                        tracking = false;
                    }
                }
                if (dragging) {
                    decor.setTranslationX(Math.max(0, dx));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    velocityTracker.addMovement(ev);
                    velocityTracker.computeCurrentVelocity(1000);
                    float fling = ViewConfiguration.get(this).getScaledMinimumFlingVelocity() * 4;
                    boolean close = ev.getActionMasked() == MotionEvent.ACTION_UP
                            && (decor.getTranslationX() > decor.getWidth() / 3f
                            || velocityTracker.getXVelocity() > fling);
                    endTracking();
                    if (close) {
                        decor.animate().translationX(decor.getWidth()).setDuration(150)
                                .withEndAction(() -> {
                                    finish();
                                    overridePendingTransition(0, 0);
                                });
                    } else {
                        decor.animate().translationX(0).setDuration(150);
                    }
                    return true;
                }
                endTracking();
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void endTracking() {
        tracking = false;
        dragging = false;
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }
}
