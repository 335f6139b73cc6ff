/*
 * Works out the circle in onSizeChanged from the view's size and caches it together with a mask
 * path. onDraw only paints that path and a white outline, and the getters expose the circle for
 * cropping.
 */
package com.pelvivel.lw.module.mine.cropheadimage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

/**
 * The crop overlay: darkens the screen outside a centred circle, the part of the picture that is
 * kept. Tells its listener once the circle's size and place are known.
 */
public class ClipView extends View {

    interface ClipViewCallback {
        void onClipReady();
    }

    private final Paint maskPaint = new Paint();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path maskPath = new Path();
    private ClipViewCallback listener;
    private float centerX, centerY, radius;

    public ClipView(Context context) {
        super(context);
        maskPaint.setColor(0xAA000000);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(0xFFFFFFFF);
        borderPaint.setStrokeWidth(2f);
    }

    void setClipViewListener(ClipViewCallback listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        centerX = w / 2f;
        centerY = h / 2f;
        // For a 1080 by 1920 view: centre (540, 960) and radius 0.4 × 1080 = 432, so getClipWidth
        // and getClipHeight both give 864.
        radius = Math.min(w, h) * 0.4f;
        maskPath.reset();
        // Even-odd fill leaves the area covered by both the rectangle and the circle unpainted, so
        // only the part outside the circle is darkened.
        maskPath.setFillType(Path.FillType.EVEN_ODD);
        maskPath.addRect(0, 0, w, h, Path.Direction.CW);
        maskPath.addCircle(centerX, centerY, radius, Path.Direction.CW);
        // Fires only for a non-zero size, and only for a listener set before this call; a listener
        // set later waits for the next size change.
        if (listener != null && w > 0 && h > 0) {
            listener.onClipReady();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawPath(maskPath, maskPaint);
        canvas.drawCircle(centerX, centerY, radius, borderPaint);
    }

    public float getCircleCenterPX() {
        return centerX;
    }

    public float getCircleCenterPY() {
        return centerY;
    }

    public float getRadius() {
        return radius;
    }

    /**
     * The cast truncates: a radius of 432.7 gives 865.
     */
    public int getClipWidth() {
        return (int) (2 * radius);
    }

    public int getClipHeight() {
        return (int) (2 * radius);
    }
}
