/*
 * Draws a 100-degree arc whose start angle comes from the uptime clock and, while the view is
 * shown, asks for the next animation frame from each onDraw. It keeps turning without any timer or
 * state of its own.
 */
package com.ralrobex.view.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * Indeterminate spinner: an arc that turns round for as long as the view is shown.
 */
public class ProgressWheel extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public ProgressWheel(Context context) {
        this(context, null);
    }

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(Color.WHITE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        float stroke = size / 10;
        paint.setStrokeWidth(stroke);
        // The radius is half the smaller side minus a full stroke, which keeps the stroke inside
        // the view.
        float cx = getWidth() / 2f, cy = getHeight() / 2f, r = size / 2 - stroke;
        rect.set(cx - r, cy - r, cx + r, cy + r);
        // One turn a second.
        float angle = (SystemClock.uptimeMillis() % 1000) * 0.36f;
        canvas.drawArc(rect, angle, 100, false, paint);
        if (isShown()) {
            // Each frame schedules the next one, so the chain stops at the first draw made while
            // isShown is false.
            postInvalidateOnAnimation();
        }
    }
}
