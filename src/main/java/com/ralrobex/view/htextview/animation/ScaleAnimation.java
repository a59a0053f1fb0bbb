/*
 * Shrinks every old character about its own centre during the first half of the run. Each new
 * character grows from nothing in turn. Alpha follows the scale throughout.
 */
package com.ralrobex.view.htextview.animation;

import android.graphics.Canvas;

/**
 * The old text shrinks away while the new characters grow in one after another.
 */
public class ScaleAnimation extends BaseAnimation {

    @Override
    protected void drawFrame(Canvas canvas, float baseline) {
        float[] oldX = charX(oldText);
        // out falls from 1 to 0 by progress 0.5, e.g. progress 0.25 gives 0.5.
        float out = Math.max(0, 1 - progress * 2);
        for (int i = 0; i < oldText.length() && out > 0; i++) {
            drawScaled(canvas, oldText, i, oldX[i], baseline, out);
        }
        float[] xs = charX(text);
        for (int i = 0; i < text.length(); i++) {
            // A share of 0.4 staggers the starts: with 3 characters, the last one begins at
            // progress 0.6.
            drawScaled(canvas, text, i, xs[i], baseline, charProgress(i, text.length(), 0.4f));
        }
    }

    private void drawScaled(Canvas canvas, CharSequence s, int i, float x, float y, float scale) {
        if (scale <= 0) return;
        // Scaling about the character's centre on the baseline keeps it in place as it shrinks or
        // grows.
        float cx = x + paint.measureText(s, i, i + 1) / 2;
        canvas.save();
        canvas.scale(scale, scale, cx, y);
        paint.setAlpha((int) (255 * scale));
        drawChar(canvas, s, i, x, y);
        canvas.restore();
    }
}
