/*
 * Circular progress view that draws a full track in firstColor and, over it, a round-capped
 * gradient arc from 12 o'clock. Progress is held in currentValue on a 0 to maxValue (600) scale,
 * and drawCircle turns it into the arc angle. setProgress(int) and setCurrentValue change the
 * value at once, while setValue animates it for one second and reports percentages to an
 * OnProgressListener. setProgress(int, boolean), cancel, pause and restart all reuse the animator
 * that setValue last created.
 */
package com.pelvivel.lw.module.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.pelvivel.hongdou.R;
import com.pelvivel.lw.util.LogUtils;
import com.pelvivel.lw.util.ScreenUtils;

public class CircleProgressBar extends View {

    /**
     * 画笔
     */
    private Paint circlePaint, textPaint;

    /**
     * 进度条外圆的颜色
     */
    private int firstColor;

    /**
     * 进度条颜色
     */
    private int secondColor;
    /**
     * 外圆的宽度
     */
    int circleWidth;

    /**
     * 当前的值
     */
    int currentValue = 0;

    //总计时长
    private int maxValue = 600;

    /**
     * 过渡值
     */
    private int changeValue = 0;


    /**
     * Null until setValue runs; each setValue call replaces it.
     */
    private ValueAnimator animator;
    /**
     * Derived on each draw as currentValue * 360 / maxValue, e.g. 150 gives 90 degrees.
     */
    private float sweepAngle;

    //百分比
    private int percentValue = 6;
    //渐变色
    private int[] colorArray = new int[]{Color.parseColor("#FF7024"), Color.parseColor("#FF7024")};

    private long currentTime;
    private boolean isFinish;
    /**
     * Seconds last passed to setProgress(int, boolean), read back by getTime.
     */
    private int time;

    /**
     * -1 after either setProgress call and after a full circle with a listener; otherwise it holds
     * what setCurrentPlayTime stored.
     */
    private int currentPlayTime = -1;
    private OnProgressListener onProgressListener;

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray a = context.getTheme().obtainStyledAttributes(attrs,
                R.styleable.circleProgressBar, defStyleAttr, 0);
        // Only attributes written in XML are visited, so an absent firstColor leaves 0 (fully
        // transparent).
        int n = a.getIndexCount();
        for (int i = 0; i < n; i++) {
            int attr = a.getIndex(i);
            switch (attr) {
                case R.styleable.circleProgressBar_circleWidth:
                    circleWidth = a.getDimensionPixelSize(attr, (int) TypedValue
                            .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources()
                                    .getDisplayMetrics()));
                    break;

                case R.styleable.circleProgressBar_firstColor:
                    firstColor = a.getColor(attr, 0xFFCCCCCC);
                    break;
                case R.styleable.circleProgressBar_secondColor:
                    secondColor = a.getColor(attr, Color.BLUE);
                    break;
            }
        }
        // These fixed values replace whatever the attribute loop read for secondColor and
        // circleWidth; only firstColor keeps its XML value.
        secondColor = getResources().getColor(R.color.color_FF7024);
        circleWidth = ScreenUtils.dp2px(context, 4);
        // Recycled only after all attributes are read, since the array cannot be used after this.
        a.recycle();
        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setDither(true);
        // Stroke width must equal circleWidth, because onDraw uses it to inset the radius.
        circlePaint.setStrokeWidth(circleWidth);
        textPaint = new Paint();
        textPaint.setAntiAlias(true);//抗锯齿
        textPaint.setDither(true);
    }


    /**
     * The view is always square with the smaller given side; the measure mode is ignored, so
     * wrap_content takes the full size offered.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int measureSize = Math.min(widthSize, heightSize);
        setMeasuredDimension(measureSize, measureSize);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int center = getWidth() / 2;
        // The radius is inset by half the stroke so the ring fits inside the view: width 100 and
        // stroke 8 give center 50, radius 46.
        int radius = center - circleWidth / 2;
        drawCircle(canvas, center, radius);
    }

    private void drawCircle(Canvas canvas, int center, int radius) {
        // The shader is cleared so the track is drawn in plain firstColor before the arc's
        // gradient is set.
        circlePaint.setShader(null);
        circlePaint.setColor(firstColor);
        circlePaint.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(center, center, radius, circlePaint);
        // 用于定义的圆弧的形状和大小的界限
        RectF oval = new RectF(center - radius, center - radius, center
                + radius, center + radius);
        // Diagonal gradient across the ring; the default colorArray holds one color twice, so the
        // arc looks solid.
        LinearGradient linearGradient = new LinearGradient(circleWidth, circleWidth, getMeasuredWidth() - circleWidth, getMeasuredHeight() - circleWidth, colorArray, null, Shader.TileMode.MIRROR);
        circlePaint.setShader(linearGradient);
        // While a shader is set, its colors are drawn and this color only supplies the alpha.
        circlePaint.setColor(secondColor);
        circlePaint.setStrokeCap(Paint.Cap.ROUND);
        sweepAngle = currentValue * 360.0f / maxValue * 1.0f;
        //第二个表示起始角点，第三个表示滑过的角度，第四个属性表示是否有中心点连接效果
        canvas.drawArc(oval, -90, sweepAngle, false, circlePaint);
    }

    /**
     * animator is created only in setValue, so setValue must have run before cancel, pause,
     * restart or setProgress(int, boolean) is called.
     */
    public void cancel() {
        if (animator.isStarted()) {
            animator.cancel();
        }
    }

    public int getCurrentPlayTime() {
        return currentPlayTime;
    }

    public int getCurrentValue() {
        return currentValue;
    }

    public int getTime() {
        return time;
    }

    public boolean isFinish() {
        return isFinish;
    }

    public void pause() {
        if (animator.isStarted()) {
            animator.pause();
        }
    }

    public void restart() {
        if (animator.isStarted()) {
            animator.resume();
        }
    }

    /**
     * The width is given in dp and converted to pixels; the radius follows on the next draw.
     */
    public void setCircleWidth(int width) {
        circleWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                width, this.getResources().getDisplayMetrics());
        circlePaint.setStrokeWidth(circleWidth);
        invalidate();
    }

    /**
     * LinearGradient needs at least two colors, so the array must have two entries or more.
     */
    public void setColorArray(int[] colorArray) {
        this.colorArray = colorArray;
        invalidate();

    }

    public void setCurrentPlayTime(int playTime) {
        this.currentPlayTime = playTime;
    }

    /**
     * Scales a count of seconds by percentValue: 10 with the default 6 gives 60 units, 36 degrees.
     * No clamp is applied.
     */
    public void setCurrentValue(int value) {
        //根据当前的时间，去更新progress
        currentValue = value * percentValue;
        invalidate();
    }

    public void setFirstColor(int color) {
        firstColor = color;
        circlePaint.setColor(firstColor);
        invalidate();
    }

    public void setOnProgressListener(OnProgressListener onProgressListener) {
        this.onProgressListener = onProgressListener;
    }

    /**
     * Integer division: 30 seconds gives 20 units per second, while 7 gives 85, so 7 steps reach
     * 595, not 600. Zero or negative input keeps the old value.
     */
    public void setPercentValue(int seconds) {
        if (seconds > 0) {
            percentValue = maxValue / seconds;
        }
    }

    /**
     * Replays the animator built by setValue, keeping its range and update listener; only the
     * duration changes, e.g. 3 gives 3000 ms.
     */
    public void setProgress(int time, boolean animFlag) {
        currentPlayTime = -1;
        this.time = time;
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(time * 1000);
        animator.start();
    }

    /**
     * 设置动画进度,最大值100
     *
     * @param progress progress
     */
    public void setProgress(int progress) {
        currentPlayTime = -1;
        // Maps 0..100 onto 0..600 and clamps: 25 gives 150, 120 gives 600, -5 gives 0. This local
        // hides the field of the same name, which is left as it was.
        int changeValue = progress * maxValue / 100;
        if (changeValue < 0) {
            changeValue = 0;
        }
        currentValue = (changeValue > maxValue) ? maxValue : changeValue;
        invalidate();
    }

    public void setSecondColor(int color) {
        secondColor = color;
        circlePaint.setColor(secondColor);
        invalidate();
    }

    public void setValue(int time) {

        // A running animation is finished at its target, and the new one goes on from there.
        if (animator != null && animator.isRunning()) {
            animator.end();
        }
        LogUtils.logDebug("circleProgress", "value--->" + time);
        // A lap that ended exactly at maxValue starts again from zero.
        if (currentValue == maxValue) {
            currentValue = 0;
        }
        // Zero is treated as one step so the animation always has a target above zero.
        if (time == 0) {
            time = 1;
        }
        // Animates from the current value to time * percentValue, e.g. from 60 to 120 for time 20
        // at 6 units each.
        animator = ValueAnimator.ofInt(currentValue, time * percentValue);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(1000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int curValue = (int) animation.getAnimatedValue();
                // On reaching a full circle, a listener resets the state and is told 100 without
                // a redraw. Other values are stored and redrawn, then reported to a listener.
                if (curValue == maxValue) {
                    Log.e("circleProgress", "maxValue--->");
                    //回调，告知播放页面 计算当前的初始时间点，并且停止播放
                    if (onProgressListener != null) {
                        currentValue = 0;
                        currentPlayTime = -1;
                        onProgressListener.showCurrentPercent(100);
                    }
                } else {
                    currentValue = curValue;
                    invalidate();
                    if (onProgressListener != null) {
                        // Integer percentage: 150 of 600 reports 25.
                        onProgressListener.showCurrentPercent(100 * curValue / maxValue);
                    }

                }

            }
        });
        animator.start();
    }


    /**
     * Gets 100 * value / maxValue for every animated step, and exactly 100 when a full circle is
     * reached.
     */
    public interface OnProgressListener {

        void showCurrentPercent(int percent);

    }
}
