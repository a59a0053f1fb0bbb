/*
 * Draws each frame of a one-second reveal: any non-whitespace character whose charProgress (with
 * 0.3f) is still below 1 is drawn as a random letter or digit at alpha 150. Characters that have
 * settled, and all whitespace, are drawn as themselves at full alpha.
 */
package com.ralrobex.view.htextview.animation;

import android.graphics.Canvas;

import java.util.Random;

/**
 * The new text shows as random letters that settle into the right characters from left to right.
 */
public class ScrambleAnimation extends BaseAnimation {

    private static final String LETTERS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";

    private final Random random = new Random();

    @Override
    protected long duration() {
        return 1000;
    }

    @Override
    protected void drawFrame(Canvas canvas, float baseline) {
        float x = startX(text);
        for (int i = 0; i < text.length(); i++) {
            CharSequence c = text.subSequence(i, i + 1);
            if (charProgress(i, text.length(), 0.3f) < 1 && !Character.isWhitespace(text.charAt(i))) {
                c = String.valueOf(LETTERS.charAt(random.nextInt(LETTERS.length())));
                paint.setAlpha(150);
            } else {
                paint.setAlpha(255);
            }
            canvas.drawText(c, 0, 1, x, baseline, paint);
            // The pen advances by the width of the real character, not the random one, so the line
            // keeps its final layout while the letters change.
            x += paint.measureText(text, i, i + 1);
        }
    }
}
