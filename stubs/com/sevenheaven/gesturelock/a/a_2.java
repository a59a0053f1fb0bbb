// Stand-in for the GestureLock library's concrete lock-dot view, obfuscated as
// com.sevenheaven.gesturelock.a.a_2 (no registry serves the library).
package com.sevenheaven.gesturelock.a;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * A round dot: small and grey at rest, full and blue when touched, full and red on a wrong
 * pattern.
 */
public class a_2 extends com.sevenheaven.gesturelock.a_2 {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public a_2(Context context) {
        super(context);
    }

    @Override
    protected void drawDot(Canvas canvas, int mode) {
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        paint.setColor(mode == MODE_ERROR ? 0xFFE53935 : mode == MODE_SELECTED ? 0xFF1E88E5 : 0xFFBDBDBD);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, mode == MODE_NORMAL ? radius / 3 : radius, paint);
    }
}
