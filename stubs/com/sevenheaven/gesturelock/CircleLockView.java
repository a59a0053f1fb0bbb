// Stand-in for a concrete lock-dot view of the GestureLock library (no registry serves the
// library); the name says what it draws.
package com.sevenheaven.gesturelock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * A round dot: small and grey at rest, full and blue when touched, full and red on a wrong
 * pattern.
 */
public class CircleLockView extends GestureLockView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircleLockView(Context context) {
        super(context);
    }

    @Override
    protected void drawDot(Canvas canvas, int mode) {
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        paint.setColor(mode == MODE_ERROR ? 0xFFE53935 : mode == MODE_SELECTED ? 0xFF1E88E5 : 0xFFBDBDBD);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, mode == MODE_NORMAL ? radius / 3 : radius, paint);
    }
}
