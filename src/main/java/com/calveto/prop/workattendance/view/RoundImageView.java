/*
 * Image view that clips everything it draws to a rounded rectangle covering the whole view. The 8
 * dp corners are converted to pixels on every draw.
 */
package com.calveto.prop.workattendance.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆角图片
 */
public class RoundImageView extends ImageView {

    private static final float RADIUS_DP = 8;

    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Density turns dp into pixels, for example 8 dp at density 2.0 gives 16 px corners.
        float radius = RADIUS_DP * getResources().getDisplayMetrics().density;
        bounds.set(0, 0, getWidth(), getHeight());
        clipPath.reset();
        clipPath.addRoundRect(bounds, radius, radius, Path.Direction.CW);
        // The clip is set before super.onDraw so the image itself is cut. The path and rect are
        // reused to avoid allocating on each frame.
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
    }
}
