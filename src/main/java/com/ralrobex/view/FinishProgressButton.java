/*
 * Draws a pill-shaped progress bar: a faint full-width track, a brighter fill whose width follows
 * the percentage, and the percentage as black text centred over both. setProgress stores the raw
 * value and asks for a redraw, and onDraw does the clamping.
 */
package com.ralrobex.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Rounded button that fills from left to right with the progress and shows it as a percentage.
 */
public class FinishProgressButton extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int progress;

    public FinishProgressButton(Context context) {
        super(context);
    }

    public FinishProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Empties the button.
     */
    public void reset() {
        setProgress(0);
    }

    /**
     * Progress in percent; values outside 0..100 are drawn as the nearest end.
     */
    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Clamping only here means the stored value keeps whatever was set, e.g. 150 draws a full
        // bar reading 100%.
        int p = Math.max(0, Math.min(100, progress));
        // A radius of half the height makes both ends fully round.
        float radius = getHeight() / 2f;
        rect.set(0, 0, getWidth(), getHeight());
        paint.setColor(0x40FFFFFF);
        canvas.drawRoundRect(rect, radius, radius, paint);
        // Reuses the track rect and moves only its right edge: at width 200 and p 25 the fill ends
        // at 50.
        rect.right = getWidth() * p / 100f;
        paint.setColor(0xB0FFFFFF);
        canvas.drawRoundRect(rect, radius, radius, paint);

        paint.setColor(Color.BLACK);
        paint.setTextSize(getHeight() * 0.45f);
        paint.setTextAlign(Paint.Align.CENTER);
        // Centres the text vertically; ascent is negative, so this puts the glyphs' middle at half
        // the height.
        float baseline = (getHeight() - paint.ascent() - paint.descent()) / 2f;
        canvas.drawText(p + "%", getWidth() / 2f, baseline, paint);
    }
}
