package com.ralrobex.view.htextview.animation;

import android.graphics.Canvas;

/**
 * The old characters tip over and fall out of the view while the new text fades in.
 */
public class FallAnimation extends BaseAnimation {

    @Override
    protected long duration() {
        return 1200;
    }

    @Override
    protected void drawFrame(Canvas canvas, float baseline) {
        float[] oldX = charX(oldText);
        for (int i = 0; i < oldText.length(); i++) {
            float p = charProgress(i, oldText.length(), 0.6f);
            if (p >= 1) continue;
            canvas.save();
            // Accelerating fall with a turn around the character's foot.
            canvas.translate(0, view.getHeight() * p * p);
            canvas.rotate(60 * p, oldX[i], baseline);
            paint.setAlpha((int) (255 * (1 - p)));
            drawChar(canvas, oldText, i, oldX[i], baseline);
            canvas.restore();
        }
        float[] xs = charX(text);
        for (int i = 0; i < text.length(); i++) {
            paint.setAlpha((int) (255 * charProgress(i, text.length(), 0.6f)));
            drawChar(canvas, text, i, xs[i], baseline);
        }
    }
}
