/*
 * Draws a gauge from the smaller side of the view. A faint full arc is drawn first, then a white
 * arc whose sweep is the clamped share progress / max, then the progress with its suffix in the
 * centre and the tip text beneath. Every setter stores its value and invalidates, so the next
 * onDraw reads the new state.
 */
package com.ralrobex.view.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Gauge: a 270 degree arc filled by progress / max, the progress with its suffix in the middle
 * and a tip text below it. Clickable.
 */
public class ArcProgress extends View {

    /**
     * Canvas angles run clockwise from three o'clock, so starting at 135 and sweeping 270 ends at
     * 45, leaving the gap at the bottom.
     */
    private static final float START_ANGLE = 135;
    private static final float SWEEP_ANGLE = 270;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int max = 100;
    private int progress;
    private String tipText = "";
    private String suffixText = "%";

    public ArcProgress(Context context) {
        this(context, null);
    }

    public ArcProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Being clickable lets the view enter the pressed state that drawableStateChanged turns
        // into dimming.
        setClickable(true);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public void setTipText(String tipText) {
        this.tipText = tipText;
        invalidate();
    }

    public void setSuffixText(String suffixText) {
        this.suffixText = suffixText;
        invalidate();
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // A pressed gauge dims until released.
        setAlpha(isPressed() ? 0.6f : 1f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        float stroke = size / 14;
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        // The square is inset by one stroke width on each side, so the thick stroke, which is
        // centred on the rect edge, stays inside the view.
        rect.set(cx - size / 2 + stroke, cy - size / 2 + stroke, cx + size / 2 - stroke, cy + size / 2 - stroke);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(0x40FFFFFF);
        canvas.drawArc(rect, START_ANGLE, SWEEP_ANGLE, false, paint);
        // The fill is clamped to 0..1, so progress 150 of max 100 fills the whole 270 degrees, and
        // a max of zero or less draws no fill. The centre text still shows the raw progress.
        float rate = max > 0 ? Math.max(0, Math.min(1f, (float) progress / max)) : 0;
        paint.setColor(Color.WHITE);
        canvas.drawArc(rect, START_ANGLE, SWEEP_ANGLE * rate, false, paint);

        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(size / 4);
        canvas.drawText(progress + suffixText, cx, cy + size / 12, paint);
        paint.setTextSize(size / 14);
        canvas.drawText(tipText, cx, cy + size / 4, paint);
    }
}
