// Stand-in for the GestureLock library's view (no registry serves the library): a small working
// pattern lock. The adapter, the listener and their members carry the library's names where the
// meaning matches.
package com.sevenheaven.gesturelock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A pattern lock of depth x depth dots from its adapter. A finger drawn across them collects the
 * touched dots in order; on release the listener gets the pattern (the dot indices as a string)
 * and whether it equals the adapter's correct pattern. In verify mode a wrong pattern shows in red
 * and counts as a failure, and the failure that reaches the adapter's boundary also calls
 * {@link OnGestureEventListener#onUnmatchedExceedBoundary(int)} with the tries left (none) and
 * starts a new count.
 */
public class GestureLock extends ViewGroup {
    // Dot diameter and touch radius, as parts of a dot's square cell
    private static final float DOT_SIZE = 0.5f;
    private static final float TOUCH_RADIUS = 0.35f;

    private final Paint pathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Integer> touched = new ArrayList<>();
    private GestureLockAdapter adapter;
    private OnGestureEventListener listener;
    private int depth;
    private int failures;
    private boolean showPath = true;
    private boolean drawing;
    private float touchX, touchY;

    public GestureLock(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        pathPaint.setStyle(Paint.Style.STROKE);
        pathPaint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
        pathPaint.setColor(0xA01E88E5);
    }

    public void setAdapter(GestureLockAdapter adapter) {
        this.adapter = adapter;
        depth = adapter.depth;
        removeAllViews();
        for (int i = 0; i < depth * depth; i++) {
            addView(adapter.getGestureLockViewInstance(getContext(), i));
        }
        clear();
    }

    public void setOnGestureEventListener(OnGestureEventListener listener) {
        this.listener = listener;
    }

    /** Shows or hides the lines of the drawn path. */
    public void setShowPath(boolean showPath) {
        this.showPath = showPath;
        invalidate();
    }

    /** Clears the drawn pattern. */
    public void clear() {
        touched.clear();
        drawing = false;
        for (int i = 0; i < getChildCount(); i++) {
            dot(i).setMode(GestureLockView.MODE_NORMAL);
        }
        invalidate();
    }

    private GestureLockView dot(int index) {
        return (GestureLockView) getChildAt(index);
    }

    // The dots fill a square centred in the view
    private float cell() {
        return Math.min(getWidth(), getHeight()) / (float) depth;
    }

    private float centerX(int index) {
        return (getWidth() - cell() * depth) / 2 + cell() * (index % depth + 0.5f);
    }

    private float centerY(int index) {
        return (getHeight() - cell() * depth) / 2 + cell() * (index / depth + 0.5f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (depth > 0) {
            int size = (int) (Math.min(getMeasuredWidth(), getMeasuredHeight()) / depth * DOT_SIZE);
            int spec = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
            measureChildren(spec, spec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        float half = cell() * DOT_SIZE / 2;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).layout((int) (centerX(i) - half), (int) (centerY(i) - half), (int) (centerX(i) + half), (int) (centerY(i) + half));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (adapter == null || depth == 0) {
            return false;
        }
        touchX = event.getX();
        touchY = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                clear();
                drawing = true;
                // fall through: the first dot may be under the finger
            case MotionEvent.ACTION_MOVE:
                for (int i = 0; drawing && i < depth * depth; i++) {
                    if (!touched.contains(i) && Math.hypot(touchX - centerX(i), touchY - centerY(i)) < cell() * TOUCH_RADIUS) {
                        touched.add(i);
                        dot(i).setMode(GestureLockView.MODE_SELECTED);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (drawing) {
                    drawing = false;
                    finishPattern();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                clear();
                break;
        }
        invalidate();
        return true;
    }

    // Reports the drawn pattern and counts a failure in verify mode
    private void finishPattern() {
        if (touched.isEmpty()) {
            return;
        }
        StringBuilder pattern = new StringBuilder();
        for (int index : touched) {
            pattern.append(index);
        }
        boolean matched = pattern.toString().equals(adapter.getCorrectGestures());
        if (adapter.verifyMode && !matched) {
            for (int index : touched) {
                dot(index).setMode(GestureLockView.MODE_ERROR);
            }
        }
        if (listener != null) {
            listener.onGestureEvent(matched, pattern.toString());
        }
        if (matched) {
            failures = 0;
        } else if (adapter.verifyMode && ++failures >= adapter.unmatchedBoundary) {
            int restTimes = adapter.unmatchedBoundary - failures;
            failures = 0;
            if (listener != null) {
                listener.onUnmatchedExceedBoundary(restTimes);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!showPath || touched.isEmpty()) {
            return;
        }
        Path path = new Path();
        path.moveTo(centerX(touched.get(0)), centerY(touched.get(0)));
        for (int index : touched) {
            path.lineTo(centerX(index), centerY(index));
        }
        if (drawing) {
            path.lineTo(touchX, touchY);
        }
        canvas.drawPath(path, pathPaint);
    }

    /**
     * Supplies the dots and the correct pattern: depth dots a side, the number of failures that
     * ends a round, and whether drawn patterns are verified against {@link #getCorrectGestures()}.
     */
    public abstract static class GestureLockAdapter {
        private final int depth;
        private final int unmatchedBoundary;
        private final boolean verifyMode;

        public GestureLockAdapter(int depth, int unmatchedBoundary, boolean verifyMode) {
            this.depth = depth;
            this.unmatchedBoundary = unmatchedBoundary;
            this.verifyMode = verifyMode;
        }

        /** The dot view at the given index. */
        public abstract GestureLockView getGestureLockViewInstance(Context context, int index);

        /** The correct pattern as the string of dot indices, or null for none. */
        public abstract String getCorrectGestures();
    }

    /**
     * Gets each drawn pattern, and the end of a round of failures.
     */
    public interface OnGestureEventListener {
        void onGestureEvent(boolean matched, String pattern);

        /** The failures reached the boundary; restTimes is the number of tries left. */
        void onUnmatchedExceedBoundary(int restTimes);
    }
}
