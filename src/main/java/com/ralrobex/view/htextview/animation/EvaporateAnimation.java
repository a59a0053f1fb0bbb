package com.ralrobex.view.htextview.animation;

import android.graphics.Canvas;

/**
 * The old characters rise and fade like vapour, and the new ones rise into place from below.
 */
public class EvaporateAnimation extends BaseAnimation {

    @Override
    protected void drawFrame(Canvas canvas, float baseline) {
        float height = paint.getTextSize();
        float[] oldX = charX(oldText);
        for (int i = 0; i < oldText.length(); i++) {
            float p = charProgress(i, oldText.length(), 0.5f);
            paint.setAlpha((int) (255 * (1 - p)));
            drawChar(canvas, oldText, i, oldX[i], baseline - height * p);
        }
        float[] xs = charX(text);
        for (int i = 0; i < text.length(); i++) {
            float p = charProgress(i, text.length(), 0.5f);
            paint.setAlpha((int) (255 * p));
            drawChar(canvas, text, i, xs[i], baseline + height * (1 - p));
        }
    }
}
