package com.ralrobex.view.htextview.animation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

/**
 * The new text starts as coarse blocks that get finer until the text is sharp.
 */
public class PixelateAnimation extends BaseAnimation {

    private static final int MAX_BLOCK = 12;

    private final Rect dst = new Rect();

    @Override
    protected void drawFrame(Canvas canvas, float baseline) {
        int block = Math.round(1 + (MAX_BLOCK - 1) * (1 - progress));
        int w = view.getWidth(), h = view.getHeight();
        if (block <= 1 || w <= 0 || h <= 0) {
            canvas.drawText(text, 0, text.length(), startX(text), baseline, paint);
            return;
        }
        // Draw at 1/block of the size, then scale up without filtering so the blocks show.
        Bitmap small = Bitmap.createBitmap(Math.max(1, w / block), Math.max(1, h / block), Bitmap.Config.ARGB_8888);
        Canvas smallCanvas = new Canvas(small);
        smallCanvas.scale(1f / block, 1f / block);
        smallCanvas.drawText(text, 0, text.length(), startX(text), baseline, paint);
        dst.set(0, 0, small.getWidth() * block, small.getHeight() * block);
        paint.setFilterBitmap(false);
        canvas.drawBitmap(small, null, dst, paint);
        small.recycle();
    }
}
