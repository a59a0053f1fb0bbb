package com.ralrobex.view.htextview.animation;

import android.graphics.Canvas;

/**
 * The new text is typed in character by character behind a cursor.
 */
public class TyperAnimation extends BaseAnimation {

    @Override
    protected long duration() {
        // About 50 ms a character.
        return Math.max(300, 50L * text.length());
    }

    @Override
    protected void drawFrame(Canvas canvas, float baseline) {
        int typed = Math.round(text.length() * progress);
        float x = startX(text);
        canvas.drawText(text, 0, typed, x, baseline, paint);
        if (progress < 1) {
            canvas.drawText("|", x + paint.measureText(text, 0, typed), baseline, paint);
        }
    }
}
