package com.ralrobex.view.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Horizontal bar in stages: the first four values are the shares of the whole (images, videos,
 * audios, apps) drawn one after another in their own colours; the last value is the overall used
 * ratio, and the used part not covered by the four is drawn as "other".
 */
public class StageProgress extends View {

    private static final int[] COLORS = {0xFF42A5F5, 0xFFEF5350, 0xFFFFCA28, 0xFF66BB6A, 0xFFBDBDBD};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float[] stages = new float[5];

    public StageProgress(Context context) {
        super(context);
    }

    public StageProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStages(float[] stages) {
        this.stages = stages;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth(), h = getHeight();
        paint.setColor(0x40FFFFFF);
        canvas.drawRect(0, 0, w, h, paint);
        float left = 0;
        for (int i = 0; i < stages.length - 1; i++) {
            float right = left + stages[i] * w;
            paint.setColor(COLORS[i % COLORS.length]);
            canvas.drawRect(left, 0, right, h, paint);
            left = right;
        }
        float used = stages[stages.length - 1] * w;
        if (used > left) {
            paint.setColor(COLORS[COLORS.length - 1]);
            canvas.drawRect(left, 0, used, h, paint);
        }
    }
}
