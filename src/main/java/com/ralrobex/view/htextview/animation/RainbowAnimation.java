/*
 * Cross-fades the old text out and the new text in. The new text is coloured with a repeating
 * rainbow gradient that slides one view width to the right over the run.
 */
package com.ralrobex.view.htextview.animation;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Shader;

/**
 * The text is painted in rainbow colours that slide across it, fading in over the old text.
 */
public class RainbowAnimation extends BaseAnimation {

    /**
     * The first and last colours match, so repeated tiles join without a seam.
     */
    private static final int[] COLORS = {0xFFFF2B22, 0xFFFF7F22, 0xFFEDFF22, 0xFF22FF22, 0xFF22F4FF,
            0xFF2239FF, 0xFF5400F7, 0xFFFF2B22};

    private final Matrix matrix = new Matrix();

    @Override
    protected long duration() {
        return 1500;
    }

    @Override
    protected void drawFrame(Canvas canvas, float baseline) {
        paint.setAlpha((int) (255 * (1 - progress)));
        // This is drawn before setShader; BaseAnimation.onDraw copies the view's paint each frame,
        // replacing the previous frame's shader.
        canvas.drawText(oldText, 0, oldText.length(), startX(oldText), baseline, paint);

        // At least 1, so the gradient never has zero width.
        float width = Math.max(1, view.getWidth());
        LinearGradient shader = new LinearGradient(0, 0, width, 0, COLORS, null, Shader.TileMode.REPEAT);
        // The shift reaches a full tile at progress 1, so with REPEAT the colours end where they
        // started.
        matrix.setTranslate(width * progress, 0);
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
        paint.setAlpha((int) (255 * progress));
        canvas.drawText(text, 0, text.length(), startX(text), baseline, paint);
    }
}
