package com.ralrobex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Frame that shows one of its two children and flips over, around the horizontal axis, to the
 * other one.
 */
public class FlipLayout extends FrameLayout {

    private int shown = 0;

    public FlipLayout(Context context) {
        super(context);
    }

    public FlipLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 1; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(View.GONE);
        }
    }

    /**
     * Flips from the shown child to the other one; the flip takes duration ms and starts after
     * delay ms. Does nothing with fewer than two children.
     */
    public void startFlip(final int duration, int delay) {
        if (getChildCount() < 2) return;
        final View from = getChildAt(shown);
        shown = (shown + 1) % 2;
        final View to = getChildAt(shown);
        from.animate().rotationX(90).setDuration(duration / 2).setStartDelay(delay)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        from.setVisibility(View.GONE);
                        from.setRotationX(0);
                        to.setRotationX(-90);
                        to.setVisibility(View.VISIBLE);
                        to.animate().rotationX(0).setDuration(duration / 2).setStartDelay(0).start();
                    }
                }).start();
    }
}
