// Stand-in for the GestureLock library's lock-dot view base, GestureLockView (no registry serves
// the library).
package com.sevenheaven.gesturelock;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

/**
 * One dot of a GestureLock; GestureLock sets its mode as the finger passes.
 */
public abstract class GestureLockView extends View {
    public static final int MODE_NORMAL = 0;
    public static final int MODE_SELECTED = 1;
    public static final int MODE_ERROR = 2;

    private int mode = MODE_NORMAL;

    public GestureLockView(Context context) {
        super(context);
    }

    public void setMode(int mode) {
        this.mode = mode;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawDot(canvas, mode);
    }

    /** Draws the dot in the given mode. */
    protected abstract void drawDot(Canvas canvas, int mode);
}
