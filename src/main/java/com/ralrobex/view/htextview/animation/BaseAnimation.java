package com.ralrobex.view.htextview.animation;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Gravity;

import com.ralrobex.view.htextview.HTextView;

/**
 * Common part of the animations: old and new text, a progress from 0 to 1 run by a ValueAnimator,
 * and a paint copied from the HTextView before each frame. Text is drawn on one line at the view's
 * baseline, placed by its horizontal gravity.
 */
abstract class BaseAnimation implements Animation {

    protected HTextView view;
    protected final TextPaint paint = new TextPaint();
    protected CharSequence oldText = "";
    protected CharSequence text = "";
    protected float progress = 1;
    protected ValueAnimator animator;

    @Override
    public void init(HTextView view, AttributeSet attrs, int defStyle) {
        this.view = view;
        text = view.getText();
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(duration());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (Float) animation.getAnimatedValue();
                BaseAnimation.this.view.invalidate();
            }
        });
    }

    /**
     * Length of one animation in ms.
     */
    protected long duration() {
        return 800;
    }

    @Override
    public void animateText(CharSequence text) {
        oldText = this.text;
        this.text = text;
        view.setText(text);
        animator.cancel();
        animator.setDuration(duration());
        progress = 0;
        animator.start();
    }

    @Override
    public void onDraw(Canvas canvas) {
        paint.set(view.getPaint());
        paint.setColor(view.getCurrentTextColor());
        drawFrame(canvas, view.getBaseline());
    }

    protected abstract void drawFrame(Canvas canvas, float baseline);

    /**
     * x at which s starts with the current paint.
     */
    protected float startX(CharSequence s) {
        int left = view.getCompoundPaddingLeft();
        float room = view.getWidth() - left - view.getCompoundPaddingRight();
        float w = paint.measureText(s, 0, s.length());
        switch (view.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK) {
            case Gravity.CENTER_HORIZONTAL:
                return left + (room - w) / 2;
            case Gravity.RIGHT:
                return left + room - w;
            default:
                return left;
        }
    }

    /**
     * Start x of each character of s.
     */
    protected float[] charX(CharSequence s) {
        float[] xs = new float[s.length()];
        float x = startX(s);
        for (int i = 0; i < s.length(); i++) {
            xs[i] = x;
            x += paint.measureText(s, i, i + 1);
        }
        return xs;
    }

    /**
     * Progress of character i of n when the characters start one after another and each takes
     * the given share of the whole run.
     */
    protected float charProgress(int i, int n, float share) {
        float start = n > 1 ? (1 - share) * i / (n - 1) : 0;
        return Math.max(0, Math.min(1, (progress - start) / share));
    }

    protected void drawChar(Canvas canvas, CharSequence s, int i, float x, float y) {
        canvas.drawText(s, i, i + 1, x, y, paint);
    }
}
