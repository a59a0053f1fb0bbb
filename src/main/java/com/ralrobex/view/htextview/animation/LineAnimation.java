/*
 * Reveals the new text from left to right through a clip that widens with progress. Until progress
 * reaches 1 it also draws an underline up to the moving edge and a vertical bar at it. The old
 * text is not drawn.
 */
package com.ralrobex.view.htextview.animation;

import android.graphics.Canvas;

/**
 * A line sweeps across under the text and uncovers the new text behind its moving end.
 */
public class LineAnimation extends BaseAnimation {

    @Override
    protected void drawFrame(Canvas canvas, float baseline) {
        float x = startX(text);
        // With text 100 px wide at progress 0.3, the edge sits 30 px past the start.
        float edge = x + paint.measureText(text, 0, text.length()) * progress;
        float stroke = Math.max(2, paint.getTextSize() / 12);
        float bottom = baseline + paint.descent();
        canvas.save();
        canvas.clipRect(0, 0, edge, view.getHeight());
        canvas.drawText(text, 0, text.length(), x, baseline, paint);
        canvas.restore();
        // At progress 1 the line and bar vanish, leaving only the text.
        if (progress < 1) {
            paint.setStrokeWidth(stroke);
            canvas.drawLine(x, bottom, edge, bottom, paint);
            canvas.drawLine(edge, baseline + paint.ascent(), edge, bottom, paint);
        }
    }
}
