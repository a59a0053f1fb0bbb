package com.ralrobex.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A rocket: it hovers with a flickering flame while flying and shoots up out of the view when
 * stopped.
 */
public class FlyView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final RectF rect = new RectF();
    private ValueAnimator animator;
    private float phase;
    private float lift;
    private boolean flying;

    public FlyView(Context context) {
        super(context);
    }

    public FlyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows the rocket hovering at the centre with its engine burning.
     */
    public void startFly() {
        stopAnimator();
        flying = true;
        lift = 0;
        setVisibility(View.VISIBLE);
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(400);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phase = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    /**
     * Sends the rocket up and out of the view.
     */
    public void stopFly() {
        if (!flying) return;
        flying = false;
        stopAnimator();
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(600);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                lift = (Float) animation.getAnimatedValue();
                phase = lift;
                invalidate();
            }
        });
        animator.start();
    }

    private void stopAnimator() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!flying && lift == 0) return;
        float w = Math.min(getWidth(), getHeight()) / 4f;
        float cx = getWidth() / 2f;
        // The rocket runs from its nose at -w to its fins at 2.3w; hovering shakes it sideways,
        // stopping lifts it past the top edge.
        float shake = flying ? (float) Math.sin(phase * 2 * Math.PI) * w / 20f : 0;
        float top = getHeight() / 2f - 1.5f * w - lift * (getHeight() / 2f + 1.5f * w);
        canvas.save();
        canvas.translate(cx + shake, top);

        // Flame, its length flickering with the phase.
        float flame = w * (0.8f + 0.4f * (float) Math.abs(Math.sin(phase * 4 * Math.PI)));
        paint.setColor(0xFFFF9800);
        path.reset();
        path.moveTo(-w / 3, 2.2f * w);
        path.lineTo(0, 2.2f * w + flame);
        path.lineTo(w / 3, 2.2f * w);
        path.close();
        canvas.drawPath(path, paint);

        // Fins.
        paint.setColor(0xFFE53935);
        path.reset();
        path.moveTo(-w / 2, 1.2f * w);
        path.lineTo(-w, 2.3f * w);
        path.lineTo(w, 2.3f * w);
        path.lineTo(w / 2, 1.2f * w);
        path.close();
        canvas.drawPath(path, paint);

        // Body with a pointed nose.
        paint.setColor(0xFFF5F5F5);
        path.reset();
        path.moveTo(0, -w);
        path.quadTo(w / 2, -w / 2, w / 2, 0);
        path.lineTo(w / 2, 2.2f * w);
        path.lineTo(-w / 2, 2.2f * w);
        path.lineTo(-w / 2, 0);
        path.quadTo(-w / 2, -w / 2, 0, -w);
        path.close();
        canvas.drawPath(path, paint);

        // Window.
        paint.setColor(0xFF29B6F6);
        rect.set(-w / 4, w / 4, w / 4, 3 * w / 4);
        canvas.drawOval(rect, paint);
        canvas.restore();
    }
}
